/*
 * Binder interface that carries one boolean, audio enabled or not, across processes. The stub is
 * the receiving side: it unpacks incoming transactions and calls setAudioEnabled on its subclass.
 * asInterface gives callers either the same-process object or a proxy that packs the call into a
 * Parcel. Both sides must use the same descriptor string and transaction code 1.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AudioCallBack extends IInterface {
    void setAudioEnabled(boolean bEn) throws RemoteException;

    public static abstract class AudioCallBackStub extends Binder implements AudioCallBack {

        public AudioCallBackStub() {
            this.attachInterface(this, "com.tortafen.service.AudioCallBack");
        }

        /**
         * Returns null for a null binder; a binder living in this process yields its own
         * implementation directly with no parceling, and any other binder is wrapped in a new
         * proxy.
         */
        public static AudioCallBack asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            IInterface iinterface = ibinder.queryLocalInterface("com.tortafen.service.AudioCallBack");
            if ((iinterface != null) && (iinterface instanceof AudioCallBack)) {
                return (AudioCallBack) iinterface;
            }
            return new AudioCallBackProxy(ibinder);
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
                throws RemoteException {
            // Codes 1 through 0xffffff get their interface token checked, so a caller writing
            // another descriptor makes enforceInterface throw before dispatch; code 1598968902
            // lies outside that range and skips the check.
            if (i >= 1 && i <= 0xffffff) {
                parcel.enforceInterface("com.tortafen.service.AudioCallBack");
            }
            switch (i) {
                // Answers this code by writing the descriptor string into the reply.
                case 1598968902:
                    parcel1.writeString("com.tortafen.service.AudioCallBack");
                    return true;

                case 1:
                    // Any nonzero int reads as true, matching the proxy's 1/0 encoding;
                    // writeNoException lets the proxy's readException see success.
                    setAudioEnabled(0 != parcel.readInt());
                    parcel1.writeNoException();
                    return true;

                default:
                    return super.onTransact(i, parcel, parcel1, j);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class AudioCallBackProxy implements AudioCallBack {
            private IBinder binder;

            AudioCallBackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public void setAudioEnabled(boolean bEn) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.tortafen.service.AudioCallBack");
                    // Booleans travel as ints, 1 for true and 0 for false.
                    parcel.writeInt(bEn ? 1 : 0);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    binder.transact(1, parcel, parcel1, 0);
                    // Rethrows on this side any exception the stub wrote into the reply.
                    parcel1.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
