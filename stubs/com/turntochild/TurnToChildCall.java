package com.turntochild;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in helper shared by the child apps' IturnToChildAppService stand-ins: the one binder
 * transaction of that AIDL interface (interface token, the login JSON), sent and read the way
 * aidl-generated code does.
 */
public final class TurnToChildCall {

    public static final int TRANSACTION_turnToChildApps = IBinder.FIRST_CALL_TRANSACTION;

    private TurnToChildCall() {
    }

    public static void send(IBinder remote, String descriptor, String json) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            data.writeString(json);
            remote.transact(TRANSACTION_turnToChildApps, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static String receive(Parcel data, String descriptor) {
        data.enforceInterface(descriptor);
        return data.readString();
    }
}
