// Stand-in for the head unit speech library's Bluetooth telephony (com.ts.tsspeechlib), a device
// SDK that can't be had here. It keeps the last number it is asked to dial.
package com.ts.tsspeechlib.bt;

public final class BtTelephony {

    private static final BtTelephony INSTANCE = new BtTelephony();
    private String lastDialled;

    private BtTelephony() {
    }

    public static BtTelephony getInstance() {
        return INSTANCE;
    }

    public void dial(String number) {
        lastDialled = number;
    }
}
