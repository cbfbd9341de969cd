/*
 * Binder interface with no calls beyond asBinder. asInterface returns the local object when the
 * binder belongs to this process, and otherwise a Proxy that only exposes the remote binder.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface EngineUpdateTimerCallback extends IInterface {

	abstract class EngineUpdateTimerCallbackStub extends Binder implements EngineUpdateTimerCallback {

		private static final String DESCRIPTOR = "com.tortafen.service.EngineUpdateTimerCallback";

		/**
		 * Cast an IBinder object into an EngineUpdateTimerCallback interface,
		 * generating a proxy if needed.
		 */
		public static EngineUpdateTimerCallback asInterface(IBinder obj) {
			// A null binder maps to null.
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof EngineUpdateTimerCallback) {
				return (EngineUpdateTimerCallback) iin;
			}
			return new Proxy(obj);
		}

		private static class Proxy implements EngineUpdateTimerCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
		}
	}

}
