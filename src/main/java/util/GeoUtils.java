package util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.media.ExifInterface;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.util.FormatUtils;
import app.util.GeoUtil;

import java.io.IOException;

/**
 * Distance, photo position, text, toast and soft-keyboard helpers that the screens and models call as one set.
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    /** Meters as FormatUtils shows them, e.g. 850 gives " 850m" and 12345 gives "12.3km". */
    public static String formatDistance(double meters) {
        return FormatUtils.formatDistance((int) meters);
    }

    /** The distance in meters between two WGS84 points. */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public static boolean isBlank(String source) {
        return FormatUtils.isBlank(source);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInputFromWindow(Context context, IBinder windowToken) {
        if (windowToken == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /** Hides the soft keyboard of the activity's focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideSoftInputFromWindow(activity, view != null ? view.getWindowToken() : activity.getWindow().getDecorView().getWindowToken());
    }

    /** The photo's EXIF position as {latitude, longitude}, or null when it has none or can't be read. */
    public static double[] getExifLocation(String path) {
        try {
            float[] latLon = new float[2];
            return new ExifInterface(path).getLatLong(latLon) ? new double[]{latLon[0], latLon[1]} : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether the photo was taken at a position the map covers. */
    public static boolean isLocationInRange(String path) {
        double[] latLon = getExifLocation(path);
        return latLon != null && GeoUtil.isInTaiwanRange(latLon[0], latLon[1]);
    }
}
