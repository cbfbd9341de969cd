// Stand-in for the head unit speech SDK's audio functions (a vendor service that can't be had).
// It keeps the mute state and a volume level from 0 to 15.
package com.ts.tsspeechlib.function;

public final class SpeechFunctionController {
    private static final SpeechFunctionController INSTANCE = new SpeechFunctionController();
    private static final int MAX_VOLUME = 15;

    private boolean muted;
    private int volume = 8;

    private SpeechFunctionController() {}

    public static SpeechFunctionController getInstance() {
        return INSTANCE;
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public void volumeUp() {
        volume = Math.min(MAX_VOLUME, volume + 1);
    }

    public void volumeDown() {
        volume = Math.max(0, volume - 1);
    }

    public int getVolume() {
        return volume;
    }
}
