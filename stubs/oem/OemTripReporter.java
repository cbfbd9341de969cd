// Stand-in for the OEM car unit's trip report (the car maker's unit takes the finished trip),
// a device that can't be had here. It keeps the time of the last report.
package oem;

import android.content.Context;

public final class OemTripReporter {
    private static long lastReportTime;

    private OemTripReporter() {}

    public static void report(Context context) {
        lastReportTime = System.currentTimeMillis();
    }

    public static long getLastReportTime() {
        return lastReportTime;
    }
}
