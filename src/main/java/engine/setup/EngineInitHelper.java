/*
 * Supplies the values the navigation engine starts with. getEngineMode picks a mode from chipset
 * and embedded-device checks. createInitData builds an InitData from the screen size, a zoom for
 * that area, pixels per centimetre, the engine path and a user data folder under external storage.
 * killApp ends the running process.
 */
package engine.setup;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.tortafen.engine.model.InitData;
import com.tortafen.navi.NaviMapHelper;
import com.tortafen.utility.device.DeviceChecker;

import app.text.DeviceInfo2;
import app.util.MapPathManager;

import kotlin.jvm.internal.Intrinsics;

public final class EngineInitHelper {
    public static final EngineInitHelper instance = new EngineInitHelper();

    private EngineInitHelper() {
    }

    /** Approximate pixels per centimetre of the screen. */
    private final float getPixelsPerCm(Context context) {
        // densityDpi is dots per inch, and multiplying by 0.39 (about the inches in a centimetre)
        // gives dots per centimetre, so 480 dpi gives 187.2.
        return ((float) context.getResources().getDisplayMetrics().densityDpi) * 0.39f;
    }

    public final int getEngineMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Checks run in order and the first match wins. Both chipset checks come before the
        // embedded-device check, and a device that matches none of them gets mode 1.
        DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
        if (deviceChecker.getChipsetChecker().usesModeOne()) {
            return 1;
        }
        if (deviceChecker.getChipsetChecker().usesModeTwo()) {
            return 2;
        }
        // On an embedded device, the mode is 1 only when the chipset supports it, otherwise 0.
        if (DeviceChecker.isEmbeddedDevice(context)) {
            if (deviceChecker.getChipsetChecker().supportsModeOne()) {
                return 1;
            }
            return 0;
        }
        return 1;
    }

    public final void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final InitData createInitData(Context activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        DisplayMetrics displayMetrics = DeviceInfo2.getDisplayMetrics2(activity);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // The zoom is derived from the same width and height that go into InitData.
        int zoomForArea = NaviMapHelper.getZoomForArea(widthPixels, heightPixels);
        float pixelsPerCm = getPixelsPerCm(activity);
        String naviEnginePath = MapPathManager.getNaviEnginePath(activity);
        // The user data folder is fixed under the external storage root rather than taken from
        // MapPathManager.
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LocalKingUserData";
        Intrinsics.checkNotNullExpressionValue(naviEnginePath, "enginePath");
        return new InitData(widthPixels, heightPixels, zoomForArea, pixelsPerCm, naviEnginePath, str);
    }
}
