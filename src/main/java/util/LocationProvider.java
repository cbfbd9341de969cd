package util;

import android.content.Context;
import android.location.Location;

import app.util.LocationService;

/**
 * The last known position, as app.util.LocationService keeps it.
 */
public final class LocationProvider {

    private static LocationProvider instance;
    private final LocationService service;

    private LocationProvider(Context context) {
        service = LocationService.getInstance(context.getApplicationContext());
    }

    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider(context);
        }
        return instance;
    }

    public Location getLastLocation(Context context) {
        return service.getLastLocation();
    }

    public Location lastLocation() {
        return service.getLastLocation();
    }
}
