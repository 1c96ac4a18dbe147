package com.turntochild.finance;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.turntochild.TurnToChildCall;

/**
 * Stand-in for the AIDL interface of the child app finance (another APK, not available): the app
 * binds that app's service and hands it the login JSON (binder protocol in TurnToChildCall).
 */
public interface IturnToChildAppService extends IInterface {

    void turnToChildApps(String json) throws RemoteException;

    abstract class Stub extends Binder implements IturnToChildAppService {
        static final String DESCRIPTOR = "com.turntochild.finance.IturnToChildAppService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IturnToChildAppService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IturnToChildAppService) {
                return (IturnToChildAppService) iin;
            }
            return new IturnToChildAppService() {
                public IBinder asBinder() {
                    return obj;
                }

                public void turnToChildApps(String json) throws RemoteException {
                    TurnToChildCall.send(obj, DESCRIPTOR, json);
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TurnToChildCall.TRANSACTION_turnToChildApps) {
                return super.onTransact(code, data, reply, flags);
            }
            turnToChildApps(TurnToChildCall.receive(data, DESCRIPTOR));
            reply.writeNoException();
            return true;
        }
    }
}
