package gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.util.Log;

import com.tortafen.model.MyGpsSatellite;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the GPS status events that LocationService receives: on each satellite report it keeps
 * the satellites that the location manager lists, and when GPS stops it forgets them.
 */
public final class GpsStatusHandler {

    private static final List<MyGpsSatellite> satellites = new ArrayList<>();

    private GpsStatusHandler() {
    }

    /**
     * updateSatellites: whether a satellite report refreshes the kept list; log: whether each
     * event goes to the Android log.
     */
    @SuppressLint("MissingPermission")
    public static void handleStatusChange(Context context, LocationManager locationManager, boolean updateSatellites,
                                          boolean log, int event) {
        if (log) {
            Log.d("GpsStatusHandler", "gps status event " + event);
        }
        if (event == GpsStatus.GPS_EVENT_STOPPED) {
            synchronized (satellites) {
                satellites.clear();
            }
        } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS && updateSatellites && locationManager != null) {
            GpsStatus status;
            try {
                status = locationManager.getGpsStatus(null);
            } catch (SecurityException e) {
                return;
            }
            if (status == null) {
                return;
            }
            List<MyGpsSatellite> found = new ArrayList<>();
            for (GpsSatellite satellite : status.getSatellites()) {
                found.add(new MyGpsSatellite(satellite));
            }
            synchronized (satellites) {
                satellites.clear();
                satellites.addAll(found);
            }
        }
    }

    /** The satellites of the last report, a copy. */
    public static List<MyGpsSatellite> getSatellites() {
        synchronized (satellites) {
            return new ArrayList<>(satellites);
        }
    }
}
