// Stand-in for the head unit speech SDK's radio control (a vendor service that can't be had).
// It keeps the radio state it is told: open or closed, the band and the frequency.
package com.ts.tsspeechlib.radio;

public final class RadioController {
    private static final RadioController INSTANCE = new RadioController();
    public static final int BAND_FM = 1;
    public static final int BAND_AM = 4;

    private boolean open;
    private int band = BAND_FM;
    private int frequency = 8750;

    private RadioController() {}

    public static RadioController getInstance() {
        return INSTANCE;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void switchToFm() {
        band = BAND_FM;
    }

    public void switchToAm() {
        band = BAND_AM;
    }

    public int getBand() {
        return band;
    }

    public void setFmFrequency(int value) {
        band = BAND_FM;
        frequency = value;
    }

    public void setFrequency(int band, int value) {
        this.band = band;
        frequency = value;
    }

    public int getFrequency() {
        return frequency;
    }

    /** One step is 10 kHz on FM (in 10 kHz units) and 9 kHz on AM. */
    public void tuneUp() {
        frequency += band == BAND_FM ? 10 : 9;
    }

    public void tuneDown() {
        frequency -= band == BAND_FM ? 10 : 9;
    }

    public void seekNext() {
        tuneUp();
    }

    public void seekPrevious() {
        tuneDown();
    }
}
