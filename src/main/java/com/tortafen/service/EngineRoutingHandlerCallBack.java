/*
 * Binder callback that carries one int event id. RoutingHandlerStub checks the interface token,
 * reads the int, passes it to onRoutingEvent and then writes an empty success reply.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EngineRoutingHandlerCallBack extends IInterface {

	abstract class RoutingHandlerStub extends Binder implements EngineRoutingHandlerCallBack {

		private static final String DESCRIPTOR = "com.tortafen.service.EngineRoutingHandlerCallBack";

		static final int TRANSACTION_onRoutingEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public RoutingHandlerStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only user codes carry a token, so INTERFACE_TRANSACTION is answered without a check.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onRoutingEvent: {
				int _arg0;
				// The event id is the single int the caller writes after the interface token.
				_arg0 = data.readInt();
				this.onRoutingEvent(_arg0);
				reply.writeNoException();
				return true;
			}
			default: {
				break;
			}
			}
			// Codes without a case go to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void onRoutingEvent(int actionID);

}
