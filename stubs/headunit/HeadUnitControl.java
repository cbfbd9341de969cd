// Stand-in for the head unit's control interface (camera views, screen, radio band and tuning),
// a device that can't be had here. It keeps the state it is set to.
package headunit;

import android.content.Context;

public final class HeadUnitControl {

    public enum CameraView { OPEN, CLOSE, LEFT, RIGHT, FRONT, REAR }

    public static final HeadUnitControl controller = new HeadUnitControl();

    private int cameraView = CameraView.CLOSE.ordinal();
    private boolean screenOn = true;
    private boolean fmBand = true;
    private String frequency = "";
    private int stationStep;
    private int seekStep;

    private HeadUnitControl() {
    }

    public void setCameraView(Context context, int view) {
        cameraView = view;
    }

    public void setScreen(Context context, boolean on) {
        screenOn = on;
    }

    /** Moves to the previous (back true) or next preset station. */
    public void skip(Context context, boolean back) {
        stationStep += back ? -1 : 1;
    }

    /** Seeks down (back true) or up the band. */
    public void seek(Context context, boolean back) {
        seekStep += back ? -1 : 1;
    }

    public void setBand(Context context, boolean fm) {
        fmBand = fm;
    }

    public void setFrequency(Context context, boolean fm, String freq) {
        fmBand = fm;
        frequency = freq;
    }
}
