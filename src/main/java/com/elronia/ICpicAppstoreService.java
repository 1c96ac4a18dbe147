package com.elronia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICpicAppstoreService extends IInterface{
/**
 * Receives an encrypted request string from a calling app.
 */
 void handleEncryptedCode(String encryptedCode)
            throws RemoteException;

  abstract class Stub extends Binder implements ICpicAppstoreService {

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            this.attachInterface(this,"com.elronia.ICpicAppstoreService");
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.elronia.ICpicAppstoreService");
                    return true;
                }
                case TRANSACTION_handleEncryptedCode: {
                    data.enforceInterface("com.elronia.ICpicAppstoreService");
                    String addr = data.readString();
                    this.handleEncryptedCode(addr);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    static final int TRANSACTION_handleEncryptedCode = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
