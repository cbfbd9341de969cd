/*
 * Defines a one-method Binder interface that passes a string message across processes, with the
 * usual stub and proxy pair. The stub unpacks incoming transactions and calls onMessage on the
 * local implementation. asInterface returns the local object when the binder is in the same
 * process; otherwise it wraps the binder in a proxy that writes the string into a Parcel and
 * transacts code 1.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResponseCallBack extends IInterface
{
	public abstract void onMessage(String msg) throws RemoteException;
	
    public static abstract class ResponseCallBackStub extends Binder implements ResponseCallBack
    {
        /**
         * The proxy writes this token and onTransact checks it, so both sides must use the same
         * string or enforceInterface throws.
         */
        private static final String DESCRIPTOR = "com.tortafen.service.ResponseCallBack";
        static final int TRANSACTION_onMessage = 1;

        public ResponseCallBackStub()
        {
            attachInterface(this, DESCRIPTOR);
        }
        
        public static ResponseCallBack asInterface(IBinder obj)
        {
        	if (obj == null)
        		return null;
        	
        	// Finds the stub itself when obj was created in this process, so calls then skip
        	// marshalling.
        	IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        	
        	if (iin != null && iin instanceof ResponseCallBack)
        		return (ResponseCallBack) iin;
        	
        	return new ResponseCallBackProxy(obj);
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
        	// Every user-defined call code must carry this interface's token
        	if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
        		data.enforceInterface(DESCRIPTOR);
        	
        	switch (code)
        	{
        		// Answers the interface query with the descriptor; unknown codes go to Binder's
        		// default handling.
        		case INTERFACE_TRANSACTION:
        			reply.writeString(DESCRIPTOR);
        			return true;
        		case TRANSACTION_onMessage:
        			String msg = data.readString();
        			onMessage(msg);
        			reply.writeNoException();
        			return true;
        		default:
        			return super.onTransact(code, data, reply, flags);
        	}
        }
        
        @Override
        public IBinder asBinder()
        {
        	return this;
        }
        
        private static class ResponseCallBackProxy implements ResponseCallBack
        {
        	private IBinder remote;

			ResponseCallBackProxy(IBinder remote)
			{
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder()
			{
				return remote;
			}

			@Override
			public void onMessage(String msg) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(msg);
					remote.transact(TRANSACTION_onMessage, data, reply, 0);
					// Rethrows any exception the remote side wrote into the reply.
					reply.readException();
				}
				finally
				{
					// Both parcels are recycled in finally, even when transact or readException
					// throws.
					reply.recycle();
					data.recycle();
				}
			}
        }
    }
}
