package com.turntochild.addpeople;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the child app addpeople (another APK, not available): the app
 * binds that app's service and hands it the login JSON. Same binder protocol as an aidl-generated
 * interface (descriptor, one transaction), so a real child app or a test service can answer.
 */
public interface IturnToChildAppService extends IInterface {

    void turnToChildApps(String json) throws RemoteException;

    abstract class Stub extends Binder implements IturnToChildAppService {
        private static final String DESCRIPTOR = "com.turntochild.addpeople.IturnToChildAppService";
        static final int TRANSACTION_turnToChildApps = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IturnToChildAppService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IturnToChildAppService) {
                return (IturnToChildAppService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_turnToChildApps) {
                data.enforceInterface(DESCRIPTOR);
                turnToChildApps(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IturnToChildAppService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void turnToChildApps(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    remote.transact(TRANSACTION_turnToChildApps, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
