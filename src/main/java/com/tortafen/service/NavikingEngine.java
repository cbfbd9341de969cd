/*
 * Declares the engine calls a client can make over Binder: int, boolean and string lookups by key,
 * a float setter, a route option setter and a place search. NavikingEngineStub reads each call's
 * arguments from the Parcel in parameter order, calls the matching abstract method and writes any
 * result after the no-exception header.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface NavikingEngine extends IInterface {

	// 取值
	int getValue(int key);

	// 浮點數設值
	void setFloatValue(int key, float value);

	// 關鍵字查詢
	List queryPlaces(String keyword, boolean inside, int visibility);

	// 路徑設定
	boolean setRouteOption(int v1, int v2, int key);

	// 布林值取值
	boolean isEnabled(int key);

	// 字串取值
	String getString(int key);

	public abstract static class NavikingEngineStub extends Binder
			implements NavikingEngine {

		/**
		 * Callers must write this token first; it is checked for user codes and returned for
		 * INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "com.tortafen.service.NavikingEngine";

		public NavikingEngineStub() {
			this.attachInterface(this, DESCRIPTOR);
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

			case TRANSACTION_queryPlaces: {
				String _arg0;
				_arg0 = data.readString();
				boolean _arg1;
				// Booleans arrive as ints, so any non-zero value means true.
				_arg1 = (0 != data.readInt());
				int _arg2;
				_arg2 = data.readInt();
				List _result = this.queryPlaces(_arg0, _arg1, _arg2);
				reply.writeNoException();
				// writeTypedList needs Parcelable elements; it writes a null list as -1 and each
				// null element as 0.
				reply.writeTypedList(_result);
				return true;
			}

			case TRANSACTION_setRouteOption: {
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				// Arguments are read as v1, v2, then key, so the caller must write them in the
				// same order.
				boolean _result = this.setRouteOption(_arg0, _arg1, _arg2);
				reply.writeNoException();
				// The boolean result goes back as 1 or 0.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_isEnabled: {
				int _arg0;
				_arg0 = data.readInt();
				boolean _result = this.isEnabled(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getString: {
				int _arg0;
				_arg0 = data.readInt();
				String _result = this.getString(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getValue: {
				int _arg0;
				_arg0 = data.readInt();
				int _result = this.getValue(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setFloatValue: {
				int _arg0;
				_arg0 = data.readInt();
				float _arg1;
				// The key int is read before the float, so a caller that writes them the other way
				// round gets both misread.
				_arg1 = data.readFloat();
				this.setFloatValue(_arg0, _arg1);
				// No result follows the exception header for this void call.
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in this order, which differs from the
		 * declaration order above; both ends must use the same values.
		 */
		static final int TRANSACTION_queryPlaces = IBinder.FIRST_CALL_TRANSACTION + 0;

		static final int TRANSACTION_setRouteOption = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_getString = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 4;

		static final int TRANSACTION_setFloatValue = IBinder.FIRST_CALL_TRANSACTION + 5;
	}
}
