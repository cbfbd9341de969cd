package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Place checks, toasts and the screen size, as the dialogs and voice actions call them.
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    /**
     * A stored place (home, company) is usable when it has a name and a WGS84 position other
     * than 0; the road ID may be 0 for a place set by coordinates.
     */
    public static boolean isValidLocation(String name, double lat, double lon, int roadId) {
        return name != null && !name.trim().isEmpty()
                && lat != 0 && lon != 0
                && Math.abs(lat) <= 90 && Math.abs(lon) <= 180;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The activity's display size in pixels. */
    public static Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
