package gps;

import android.content.res.Resources;
import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.res.ResourceIds4;

/**
 * The four summary lines of the GPS status screen, worked out from the last update it was given:
 * satellites used in the fix, the fix time, the location's provider and the fix level.
 */
public final class GpsSummary {
    private static final String NONE = "--";

    private static int satellitesInFix;
    private static Location location;
    private static boolean hasSignal;

    private GpsSummary() {
    }

    /**
     * The current location is preferred; without one the last known location stands in, so the
     * screen shows where and when the last fix was.
     */
    public static synchronized void updateStatusInfo(int satUsedInFix, Location current, Location lastKnown,
            boolean gpsSignal) {
        satellitesInFix = Math.max(0, satUsedInFix);
        location = current != null ? current : lastKnown;
        hasSignal = gpsSignal;
    }

    public static synchronized String getFirstInfo() {
        return String.valueOf(satellitesInFix);
    }

    public static synchronized String getSecondInfo() {
        if (location == null || location.getTime() <= 0) {
            return NONE;
        }
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(location.getTime()));
    }

    public static synchronized String getThirdInfo() {
        return location != null && location.getProvider() != null ? location.getProvider() : NONE;
    }

    /** The fix level: a fix needs the signal and at least three satellites. */
    public static synchronized String getFourthInfo(Resources resources) {
        boolean fixed = hasSignal && satellitesInFix >= 3;
        return resources.getString(fixed ? ResourceIds4.gps_level_fixed : ResourceIds4.gps_level_no_fix);
    }
}
