/*
 * Binder callback that reports a chosen route index. MultiRouteStub checks the interface token,
 * reads one int, passes it to onRouteSelected and then writes an empty success reply.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiRouteCallBack extends IInterface {

	public void onRouteSelected(int routeIndex);

	abstract class MultiRouteStub extends Binder implements MultiRouteCallBack {
		private static final String DESCRIPTOR = "com.tortafen.service.MultiRouteCallBack";

		static final int TRANSACTION_onRouteSelected = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public MultiRouteStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Token checks apply only to user codes, since INTERFACE_TRANSACTION arrives without
			// one.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onRouteSelected: {
				int _arg0;
				// The index is the single int the caller writes after the token.
				_arg0 = data.readInt();
				this.onRouteSelected(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Unmatched codes fall through to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

}
