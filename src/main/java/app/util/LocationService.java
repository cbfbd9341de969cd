/*
 * Feeds Android location fixes into the native map engine as car and search positions. The
 * constructor starts a maximum-priority HandlerThread and obtains a LocationManager. It registers
 * listeners if a location permission is granted, then seeds the car position from the last known
 * fix and after that from the position stored in settings. Both listeners run on that thread and
 * pass fixes to processLocation. Once the engine is initialised, processLocation records the mock
 * flag, periodically persists GPS fixes, sets the car position on the first fix and updates the
 * search position on every fix. awaitingFirstFix and recenterPending carry that one-time first-fix
 * state, and callers clear the recenter request with clearRecenter.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import java.util.Iterator;
import java.util.List;

import gps.GpsStatusHandler;

public class LocationService implements GpsStatus.NmeaListener {

    private static LocationService instance;
    private final String tag = "LocationService";
    /**
     * True until the first accepted fix; it is read and cleared only inside synchronized methods,
     * so a single fix sets the initial car position.
     */
    private boolean awaitingFirstFix = true;
    /**
     * Cleared by disableAutoCenter. It decides whether the first fix raises a recenter request and
     * whether setCarPosition calls UI_GoCurrent.
     */
    private boolean autoCenter = true;
    private boolean mockLocation = false;
    /**
     * Counts the GPS fixes left before the position is written to settings again. It starts at 60
     * and is reset from the speed each time it runs out.
     */
    private int updateCountdown;
    /**
     * Latest fix whose provider is exactly gps; null until one arrives.
     */
    private Location lastLocation;
    private Context context;
    /**
     * Volatile, so a request set on the location thread is seen by threads that poll
     * isRecenterPending.
     */
    private volatile boolean recenterPending = false;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            processLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    // Listens to all non-GPS providers; GPS fixes are handled by gpsListener.
    private final LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Keeps GPS fixes on the gpsListener path, whichever provider delivers them. A null
            // fix still passes here, and processLocation drops it.
            if (location != null && location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                return;
            }
            processLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationManager locationManager;

    /**
     * Its looper delivers every listener callback, so processLocation and the engine calls it
     * makes run on this thread.
     */
    private HandlerThread locationThread;

    public LocationService(Context context) {
        this.updateCountdown = 60;

        if (this.locationManager == null) {
            this.context = context;
            this.locationThread = new HandlerThread("LocationThread");
            this.locationThread.setPriority(Thread.MAX_PRIORITY);
            this.locationThread.start();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 the manager comes from an attribution context, so the platform
                // attributes location access to that tag.
                this.locationManager = (LocationManager) context.createAttributionContext("location_usage_naviking").getSystemService(Context.LOCATION_SERVICE);
            } else {
                this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            int permission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
            boolean fineLocation = permission == PackageManager.PERMISSION_GRANTED;

            // Without fine permission, listeners are registered only with coarse permission and no
            // GPS status listener is added, but the last known and stored positions below are
            // still applied.
            if (this.locationManager != null) {
                registerListeners(context, locationManager);
                // GpsStatus is gone for apps that target Android 12 and later (it throws there).
                if (fineLocation && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                    this.locationManager.addGpsStatusListener((status) -> onGpsStatusChanged(context, status));
            }
        }

        // Order matters. When the engine is initialised, the stored or default position is applied
        // after the last known fix, so it is the car position that remains. Both calls do nothing
        // before the engine is initialised.
        applyLastKnownLocation(context);
        applyStoredPosition(context);
    }

    public boolean isGpsProvider(String provider) {
        if (provider == null) {
            return false;
        }
        return provider.equals(LocationManager.GPS_PROVIDER);
    }

    public void disableAutoCenter() {
        this.autoCenter = false;
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
    }

    public void stop() {
    }

    private Criteria createCriteria() {
        Criteria criteria = new Criteria();
        // The two values of 1 are Criteria.ACCURACY_FINE and Criteria.POWER_LOW.
        // findLastKnownLocation passes these criteria to getBestProvider and getProviders.
        criteria.setAccuracy(1);
        criteria.setPowerRequirement(1);
        criteria.setCostAllowed(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setSpeedRequired(false);
        return criteria;
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    private boolean isGpsLocation(Location loc) {
        String provider = loc.getProvider();
        if (provider == null) {
            return false;
        }
        return provider.equals(LocationManager.GPS_PROVIDER);
    }

    private void updateMockFlag(Location loc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.mockLocation = loc.isMock();
        } else {
            this.mockLocation = loc.isFromMockProvider();
        }
    }

    private void onGpsStatusChanged(Context ctx, int status) {
        GpsStatusHandler.handleStatusChange(ctx, locationManager, true, false, status);
    }

    private boolean isAccurate(Location loc) {
        return loc.getAccuracy() <= 30.0f;
    }

    private void processLocation(Location loc) {
        // Fixes that arrive before the engine is initialised are dropped, not queued.
        if (!EngineApiHelper.INSTANCE.hasInit()) {
            return;
        }

        // A fix with exactly 0 latitude or longitude is treated as missing, so points on the
        // equator or the prime meridian are dropped too.
        if (loc == null || loc.getLongitude() == 0.0 || loc.getLatitude() == 0.0) {
            return;
        }

        updateMockFlag(loc);

        // These run for fixes from any provider. updateCurrentPosition filters to gps itself,
        // setInitialCarPos takes whichever fix comes first, and updateSearchPos moves the search
        // position on every fix.
        updateCurrentPosition(loc);
        setInitialCarPos(loc);
        updateSearchPos(loc);

        boolean accurate = isAccurate(loc);

        // Only gps fixes reach the engine's GPS input.
        if (!isGpsLocation(loc)) {
            return;
        }

        EngineApiHelper.setGpsAndroidInfo(loc);
        setInitialPosition(loc);
    }

    /**
     * Fine and coarse permission lead to the same registration. With neither, no listener is
     * registered and no fixes arrive.
     */
    private void registerListeners(Context context, LocationManager manager) {
        int fineLocationPermission = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates(manager);
        } else {
            int coarsePermission = ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (coarsePermission == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates(manager);
            }
        }
    }

    private void requestLocationUpdates(LocationManager manager) {
        try {
            // getAllProviders also lists disabled providers, so listeners are registered for those
            // as well.
            List<String> providers = manager.getAllProviders();
            Iterator<String> it = providers.iterator();

            while (it.hasNext()) {
                String provider = it.next();
                if (provider == null) {
                    continue;
                }
                if (provider.equals(LocationManager.GPS_PROVIDER)) {
                    manager.requestLocationUpdates(provider, 1000L, 0.0f, gpsListener, this.locationThread.getLooper());
                } else {
                    // Other providers deliver updates at most every 30 s and only after 100 m of
                    // movement.
                    manager.requestLocationUpdates(provider, 30000L, 100.0f, networkListener, this.locationThread.getLooper());
                }
            }
        } catch (Exception e) {
            Log.e("LocationService", "requestLocationUpdate: ", e);
        }
    }

    /**
     * True only for the exact name gps, which also passes the prefix check.
     */
    private boolean isGpsProviderStrict(String provider) {
        boolean isGpsType = this.isGpsProvider(provider);
        boolean startsWithGps = this.startsWithGpsPrefix(provider);
        return isGpsType && startsWithGps;
    }

    private boolean startsWithGpsPrefix(String provider) {
        return provider.startsWith("gps");
    }

    private void updateCurrentPosition(Location loc) {
        if (loc == null) {
            return;
        }

        String provider = loc.getProvider();
        if (!this.isGpsProviderStrict(provider)) {
            return;
        }

        this.lastLocation = loc;
        --this.updateCountdown;

        // Persist the position again after a number of fixes that depends on the speed.
        if (this.updateCountdown <= 0) {
            try {
                // getSpeed is in metres per second; it is truncated, then doubled. At 12.7 m/s the
                // countdown is 24 fixes. At 1 m/s it is 2, which is raised to 5. Below 1 m/s it is
                // 0, which resets to 60.
                int speed = (int) loc.getSpeed();
                this.updateCountdown = speed << 1;

                if (this.updateCountdown == 0) {
                    this.updateCountdown = 60;
                } else if (this.updateCountdown < 5) {
                    this.updateCountdown = 5;
                }

                if (this.context != null) {
                    AppSettings.setLastLocation(this.context, loc.getLatitude(), loc.getLongitude());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles the first fix from any provider. The converter takes longitude first. If
     * SYS_SetCarPos fails, the error is logged and the search position is still set. The recenter
     * request is raised only if disableAutoCenter was not called earlier.
     */
    private synchronized void setInitialCarPos(Location loc) {
        if (awaitingFirstFix) {
            awaitingFirstFix = false;
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();
            Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(lon, lat);

            try {
                EngineApi.SYS_SetCarPos(mapPoint.x, mapPoint.y);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            EngineApi.SYS_SetCarPos_ForSearch(mapPoint.x, mapPoint.y);

            if (autoCenter) {
                recenterPending = true;
            }
        }
    }

    private void updateSearchPos(Location loc) {
        Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(loc.getLongitude(), loc.getLatitude());
        EngineApi.SYS_SetCarPos_ForSearch(mapPoint.x, mapPoint.y);
    }

    /**
     * Seeds the car position from the cached fix before live updates arrive. It always recenters
     * with UI_GoCurrent, whatever autoCenter is.
     */
    private void applyLastKnownLocation(Context ctx) {
        Location lastKnown = findLastKnownLocation(ctx);
        if (lastKnown == null) {
            return;
        }

        try {
            double lat = lastKnown.getLatitude();
            double lon = lastKnown.getLongitude();

            if (!EngineApiHelper.INSTANCE.hasInit()) {
                return;
            }

            Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(lon, lat);
            // A zero x or y in map coordinates leaves the position unchanged.
            if (mapPoint.x == 0 || mapPoint.y == 0) {
                return;
            }

            EngineApi.SYS_SetCarPos(mapPoint.x, mapPoint.y);
            EngineApi.SYS_SetCarPos_ForSearch(mapPoint.x, mapPoint.y);
            EngineApi.UI_GoCurrent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets both car and search position. It recenters only while autoCenter is still set, and
     * engine exceptions are only logged.
     */
    private void setCarPosition(double lat, double lon) {
        if (!EngineApiHelper.INSTANCE.hasInit()) {
            return;
        }

        try {
            Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(lon, lat);
            EngineApi.SYS_SetCarPos(mapPoint.x, mapPoint.y);
            EngineApi.SYS_SetCarPos_ForSearch(mapPoint.x, mapPoint.y);

            if (autoCenter) {
                EngineApi.UI_GoCurrent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private synchronized void setInitialPosition(Location loc) {
        if (awaitingFirstFix) {
            awaitingFirstFix = false;
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();
            setCarPosition(lat, lon);
        }
    }

    private void applyStoredPosition(Context ctx) {
        if (!EngineApiHelper.INSTANCE.hasInit()) {
            return;
        }

        KwPosition stored = this.loadStoredPosition(ctx);
        this.setCarPosition(stored.getLat(), stored.getLon());
    }

    public void clearRecenter() {
        this.recenterPending = false;
    }

    /**
     * Reads the position saved through AppSettings. If either coordinate is 0, the default
     * position is used. The (0, 0) fallback is returned only when reading the settings throws a
     * NullPointerException.
     */
    public KwPosition loadStoredPosition(Context ctx) {
        KwPosition defaultPos = new KwPosition(0.0, 0.0);
        KwPosition result = defaultPos;

        try {
            double lat = AppSettings.getLastLocationLat(ctx);
            double lon = AppSettings.getLastLocationLon(ctx);

            if (lat == 0.0 || lon == 0.0) {
                result = KwPosition.createByDefaultPosition();
            } else {
                result = new KwPosition(lat, lon);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when neither location permission is granted or no provider has a last known fix.
     */
    public Location findLastKnownLocation(Context ctx) {
        Location result = null;

        try {
            Criteria criteria = this.createCriteria();
            // Looks up its own LocationManager from ctx instead of using the field.
            LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

            if (manager != null) {
                boolean canProceed = true;

                // enabledOnly=true limits the choice to enabled providers. The permission check
                // below runs only when such a provider exists.
                String provider = manager.getBestProvider(criteria, true);
                if (provider != null) {
                    int fineLocation = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION);
                    int coarseLocation = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION);

                    boolean hasFineLocation = fineLocation == PackageManager.PERMISSION_GRANTED;
                    boolean hasCoarseLocation = coarseLocation == PackageManager.PERMISSION_GRANTED;

                    if (!hasFineLocation && !hasCoarseLocation) {
                        canProceed = false;
                    }

                    if (!canProceed) {
                        return null;
                    }

                    result = manager.getLastKnownLocation(provider);
                }

                // Fall back to the first enabled provider that has a last known fix.
                if (result == null) {
                    // This lookup has no permission check of its own. If it throws a
                    // SecurityException, the exception is caught below and the method returns
                    // null.
                    List<String> providers = manager.getProviders(criteria, true);
                    Iterator<String> it = providers.iterator();

                    while (it.hasNext()) {
                        String prov = it.next();
                        result = manager.getLastKnownLocation(prov);
                        if (result != null) {
                            break;
                        }
                    }
                }
            }
        } catch (NullPointerException | SecurityException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public Location getLastLocation() {
        return this.lastLocation;
    }

    public boolean isMockLocation() {
        return this.mockLocation;
    }

    /**
     * Set once by the first fix when auto-centering is on; it stays true until clearRecenter is
     * called.
     */
    public boolean isRecenterPending() {
        return this.recenterPending;
    }

    public enum LocationSource {
        SYSTEM,
        NMEA,
        BLUETOOTH
    }
}
