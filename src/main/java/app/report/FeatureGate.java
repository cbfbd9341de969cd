package app.report;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Whether a head-up display is attached (a presentation display beside the main screen), and
 * which of the HUD models it is, told apart by its resolution.
 */
public final class FeatureGate {

    public enum ScreenResolution {
        RESOLUTION_1920_720, RESOLUTION_1280_800, NONE
    }

    private static Display hudDisplay(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (manager == null) {
            return null;
        }
        Display[] displays = manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        return displays.length > 0 ? displays[0] : null;
    }

    public boolean isEnabled(Context context) {
        return hudDisplay(context) != null;
    }

    /** The attached HUD's name as the system reports it; empty when none is attached. */
    public String getLabel(Context context) {
        Display display = hudDisplay(context);
        return display == null ? "" : display.getName();
    }

    public ScreenResolution getScreenResolution(Context context) {
        Display display = hudDisplay(context);
        if (display == null) {
            return ScreenResolution.NONE;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (longSide == 1920 && shortSide == 720) {
            return ScreenResolution.RESOLUTION_1920_720;
        }
        if (longSide == 1280 && shortSide == 800) {
            return ScreenResolution.RESOLUTION_1280_800;
        }
        return ScreenResolution.NONE;
    }
}
