/*
 * Binder interface for a no-argument update callback. A service holding a client's binder turns it
 * into an EngineUpdatePreSecond with asInterface and calls onPreSecondUpdate. Across processes,
 * the Proxy sends that call and the client's stub receives it in onTransact and runs the method.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EngineUpdatePreSecond extends IInterface {

	void onPreSecondUpdate() throws RemoteException;

	abstract class EngineUpdatePreSecondStub extends Binder implements EngineUpdatePreSecond {

		private static final String DESCRIPTOR = "com.tortafen.service.EngineUpdatePreSecond";

		public EngineUpdatePreSecondStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an EngineUpdatePreSecond interface,
		 * generating a proxy if needed.
		 */
		public static EngineUpdatePreSecond asInterface(IBinder obj) {
			// A null binder gives null, so callers must check the result.
			if ((obj == null)) {
				return null;
			}
			// Within the same process, queryLocalInterface returns the stub itself, so calls skip
			// Parcel marshalling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof EngineUpdatePreSecond) {
				return (EngineUpdatePreSecond) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onPreSecondUpdate: {
				onPreSecondUpdate();
				reply.writeNoException();
				return true;
			}
			default: {
				break;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements EngineUpdatePreSecond {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onPreSecondUpdate() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this a two-way call that waits for the reply.
					mRemote.transact(TRANSACTION_onPreSecondUpdate, _data, _reply, 0);
					// Rethrows an exception the stub reported; after writeNoException it returns
					// normally.
					_reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * A constant expression, so declaring it after Proxy does not affect its use there.
		 */
		static final int TRANSACTION_onPreSecondUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);

	}

}
