package com.ts.tsspeechlib;

import android.content.Context;

/**
 * Stand-in for the head unit's speech SDK manager (a vendor service that can't be had): there is
 * no speech service on this machine, so a connection attempt reports false and it stays
 * disconnected.
 */
public final class TsSpeechManager {
    private static final TsSpeechManager INSTANCE = new TsSpeechManager();
    private boolean connected;
    private com.ts.tsspeechlib.bt.ITsSpeechBtListener btListener;

    public interface OnConnectListener {
        void onConnected(boolean connected);
    }

    private TsSpeechManager() {}

    public static TsSpeechManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Kept for the service to call; with no service connected it is never called. */
    public void setBtListener(com.ts.tsspeechlib.bt.ITsSpeechBtListener listener) {
        btListener = listener;
    }

    public void connect(Context context, OnConnectListener listener) {
        connected = false;
        listener.onConnected(false);
    }
}
