/*
 * Defines a Binder IPC contract for three calls that each return a string: reading an activation
 * state, submitting an activation code, and fetching an upgrade URL. Stub is the service side: a
 * subclass implements the three methods, and onTransact decodes each numbered transaction, calls
 * the matching method and writes the result into the reply. Proxy is the client side: each method
 * writes the interface token and any argument into pooled Parcels, sends the matching code and
 * reads the status and result back in the same order. asInterface chooses between them, so both
 * sides must agree on the descriptor literal and the codes 1 to 3.
 */
package com.dalvonor.kuaishua.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProxyService extends IInterface {

    String getActivationState() throws RemoteException;

    String activate(String activationCode) throws RemoteException;

    String getUpgradeUrl() throws RemoteException;

    public abstract static class Stub extends Binder implements IProxyService {

        /**
         * Interface token that both sides write or check; the call sites below repeat this same
         * literal, so a change must be made at every one of them.
         */
        private static final String DESCRIPTOR = "com.dalvonor.kuaishua.proxy.IProxyService";

        /**
         * Proxy sends these codes and onTransact switches on them, so the numbers must stay
         * identical on both sides.
         */
        static final int TRANSACTION_getActivationState = 1;

        static final int TRANSACTION_activate = 2;

        static final int TRANSACTION_getUpgradeUrl = 3;

        public Stub()
        {
            // Registers this object under the descriptor, which lets queryLocalInterface in
            // asInterface hand it back directly to callers in the same process.
            attachInterface(this, "com.dalvonor.kuaishua.proxy.IProxyService");
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy that marshals every call through transact.
         */
        public static IProxyService asInterface(IBinder obj)
        {
            if(obj == null)
                return null;
            android.os.IInterface iin = obj.queryLocalInterface("com.dalvonor.kuaishua.proxy.IProxyService");
            if(iin != null && (iin instanceof IProxyService))
                return (IProxyService)iin;
            else
                return new Proxy(obj);
        }

        @Override
		public IBinder asBinder()
        {
            return this;
        }

        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
        {
            switch(code)
            {
            default:
                // Codes not handled here fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);

            case TRANSACTION_getActivationState:
                // enforceInterface throws a SecurityException when the caller's token does not
                // match this descriptor, so mismatched clients never reach getActivationState.
                data.enforceInterface("com.dalvonor.kuaishua.proxy.IProxyService");
                String result = getActivationState();
                // The status has to be written before the string because Proxy calls readException
                // first and then readString; swapping them would misread the reply.
                reply.writeNoException();
                reply.writeString(result);
                return true;

            case TRANSACTION_activate:
                data.enforceInterface("com.dalvonor.kuaishua.proxy.IProxyService");
                // Reads the single argument in the same position Proxy.activate wrote it, right
                // after the interface token.
                String _arg0 = data.readString();
                String _result = activate(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;

            case TRANSACTION_getUpgradeUrl:
                data.enforceInterface("com.dalvonor.kuaishua.proxy.IProxyService");
                String _result_ = getUpgradeUrl();
                reply.writeNoException();
                reply.writeString(_result_);
                return true;

            case 1598968902:
            	// This case answers with the descriptor alone, without checking a token or writing
            	// an exception status first.
            	reply.writeString("com.dalvonor.kuaishua.proxy.IProxyService");
                return true;
            }
        }

        private static class Proxy
            implements IProxyService
        {
            @Override
			public IBinder asBinder()
            {
                // Returns the wrapped remote binder rather than this object, since the real
                // implementation lives on the other side.
                return mRemote;
            }

			public String getInterfaceDescriptor()
            {
                return "com.dalvonor.kuaishua.proxy.IProxyService";
            }

            @Override
			public String getActivationState()
            throws RemoteException
            {
                // Both Parcels come from the system pool and are recycled in the finally block, so
                // they return to it even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.dalvonor.kuaishua.proxy.IProxyService");
                    // Flags of 0 make this a synchronous call that blocks until the service has
                    // filled _reply.
                    mRemote.transact(Stub.TRANSACTION_getActivationState, _data, _reply, 0);
                    // Rethrows any exception recorded in the reply before the result string is
                    // read.
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
			public String activate(String activationCode)
            throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.dalvonor.kuaishua.proxy.IProxyService");
                    // The argument follows the token, matching the order onTransact reads them.
                    _data.writeString(activationCode);
                    mRemote.transact(Stub.TRANSACTION_activate, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
			public String getUpgradeUrl()
            throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.dalvonor.kuaishua.proxy.IProxyService");
                    mRemote.transact(Stub.TRANSACTION_getUpgradeUrl, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Set once by the constructor and used for every transaction this Proxy sends.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
        }
    }

}
