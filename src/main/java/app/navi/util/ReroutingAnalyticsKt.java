/*
 * Logs a Firebase "Rerouting" event built from the engine's current map-match result. The event
 * holds the matched point and the raw GPS point, both converted from TWD97 to WGS84, along with
 * speed, road id, the routing vehicle type name and the last fix's accuracy. Nothing is logged
 * when the location is mocked, or when the application, its engine service or the engine is not
 * available.
 */
package app.navi.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import analytics.NaviAnalytics;

import app.route.planner.VehicleType;
import app.util.LocationService;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortafen.MyApplication;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.model.map.CoordinateExtensionKt;
import com.tortafen.model.map.Twd97;
import com.tortafen.model.map.Wgs84;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.EngineService;

import kotlin.jvm.internal.Intrinsics;

public abstract class ReroutingAnalyticsKt {
    public static final void logRerouting(FirebaseAnalytics firebaseAnalytics, Context context) {
        Intrinsics.checkNotNullParameter(firebaseAnalytics, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns early for mock locations, so simulated positions produce no event.
        if (LocationService.getInstance(context).isMockLocation()) {
            return;
        }
        EngineService engineService = null;
        Context applicationContext = context.getApplicationContext();
        MyApplication myApplication = applicationContext instanceof MyApplication ? (MyApplication) applicationContext : null;
        // The short-circuit chain stops at the first missing link, so EngineApi.Road is queried
        // only once an engine exists.
        if (myApplication != null && (engineService = myApplication.getEngineService()) != null && engineService.getEngine() != null) {
            int vehicleType = NaviPrefs.RoutingSettings.getVehicleType(context, 0);
            MAP_MATCH_RESULT_INFO matchResult = EngineApi.Road.MM_GetResult();
            int roadId = matchResult.kwt_roadId;
            int speed = matchResult.speed;
            // Map-match results come as TWD97 x/y, so both the matched and the GPS point are
            // converted before logging.
            Wgs84 wgs84 = CoordinateExtensionKt.toWgs84(new Twd97(matchResult.x, matchResult.y));
            Wgs84 gpsWgs84 = CoordinateExtensionKt.toWgs84(new Twd97(matchResult.gps_x, matchResult.gps_y));
            String typeName = VehicleType.INSTANCE.getTypeName(vehicleType);
            LocationService locationService = LocationService.getInstance(context);
            Location lastLocation;
            // Accuracy is 0.0 when the service or a last location is missing, so a logged 0 can
            // also mean that no fix was available.
            float accuracy = (locationService == null || (lastLocation = locationService.getLastLocation()) == null) ? 0.0f : lastLocation.getAccuracy();
            Bundle bundle = new Bundle();
            NaviAnalytics.EventParams eventParams = NaviAnalytics.EventParams.INSTANCE;
            // The destination_* keys carry the map-matched position from the engine, not a route
            // destination.
            bundle.putDouble("destination_lat", wgs84.getLat());
            bundle.putDouble("destination_lon", wgs84.getLon());
            bundle.putDouble("gps_lat", gpsWgs84.getLat());
            bundle.putDouble("gps_lon", gpsWgs84.getLon());
            bundle.putString("transportations", typeName);
            bundle.putInt("speed", speed);
            bundle.putInt("road_id", roadId);
            bundle.putFloat("gps_accuracy", accuracy);
            firebaseAnalytics.logEvent("Rerouting", bundle);
        }
    }
}
