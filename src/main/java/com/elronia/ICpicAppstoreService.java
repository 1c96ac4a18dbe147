/*
 * Defines the binder contract for passing one string to the service, shaped like generated Android
 * AIDL code. Stub is the receiving side that unpacks transactions and calls handleEncryptedCode,
 * while Proxy packs the string into a Parcel and sends it. Both sides must agree on the descriptor
 * string and on TRANSACTION_handleEncryptedCode for a call to be dispatched.
 */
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
            // Registering the descriptor lets queryLocalInterface find this stub, so callers in
            // the same process get the object itself instead of a proxy.
            this.attachInterface(this,"com.elronia.ICpicAppstoreService");
        }
        /**
         * Returns null for a null binder, the local object when it lives in this process, and
         * otherwise a Proxy that marshals calls across processes.
         */
        public static ICpicAppstoreService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.elronia.ICpicAppstoreService");
            if (iin != null && (iin instanceof ICpicAppstoreService))
                return (ICpicAppstoreService) iin;
            return new Proxy(obj);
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
                    // Checks that the caller wrote the same descriptor token, as Proxy does,
                    // before the string is read.
                    data.enforceInterface("com.elronia.ICpicAppstoreService");
                    String addr = data.readString();
                    this.handleEncryptedCode(addr);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICpicAppstoreService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void handleEncryptedCode(String encryptedCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.elronia.ICpicAppstoreService");
                    _data.writeString(encryptedCode);
                    // Flag 0 makes the call synchronous, blocking until the stub replies;
                    // readException then rethrows any exception the remote side recorded.
                    mRemote.transact(Stub.TRANSACTION_handleEncryptedCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    static final int TRANSACTION_handleEncryptedCode = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
