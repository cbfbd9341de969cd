// Stand-in for the head unit speech library's radio control (com.ts.tsspeechlib), a device SDK
// that can't be had here. It keeps whether the radio is open and the band and frequency tuned.
package com.ts.tsspeechlib.radio;

public final class RadioControl {

    private static final RadioControl INSTANCE = new RadioControl();
    private boolean open;
    private int band;
    private int frequency;

    private RadioControl() {
    }

    public static RadioControl getInstance() {
        return INSTANCE;
    }

    public void open() {
        open = true;
    }

    public void tune(int band, int frequency) {
        this.band = band;
        this.frequency = frequency;
    }

    /** FM frequency in hundredths of a MHz, e.g. 9850 for 98.5 MHz. */
    public void tuneFm(int frequency) {
        tune(0, frequency);
    }
}
