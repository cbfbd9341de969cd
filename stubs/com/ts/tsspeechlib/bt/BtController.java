// Stand-in for the head unit speech SDK's Bluetooth phone control (a vendor service that can't
// be had). No phone is connected on this machine, so the state is 0 and nothing is dialled.
package com.ts.tsspeechlib.bt;

public final class BtController {
    private static final BtController INSTANCE = new BtController();

    private BtController() {}

    public static BtController getInstance() {
        return INSTANCE;
    }

    public int getConnectionState() {
        return 0;
    }

    public boolean dial(String number) {
        return false;
    }
}
