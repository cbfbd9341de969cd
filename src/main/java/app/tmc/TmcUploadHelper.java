/*
 * Formats map-match and GPS data into comma-separated, mostly uppercase-hex strings for TMC
 * uploads. buildUploadInfo fills a DotSample from buildPosInfo, buildMatchInfo and
 * buildLocationString, and buildUploadString later joins those parts with a chosen timestamp.
 * getTmcLineInfo turns a UploadTmcThread.RoadState into a LineSpeed, which formatTmcInfo
 * serialises. Coordinates go through MapPoint, and matched positions are first projected to WGS84
 * by the engine.
 */
package app.tmc;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.KwPosition;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.navi.DisplayLevelHolder;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import app.util.DebugLog;

import app.route.planner.DotSample;
import app.route.planner.LineSpeed;
import app.route.planner.VehicleMarkSource;
import app.route.planner.VehicleMark;
import app.route.planner.VehicleType;

/**
 * Builds TMC upload data strings from map match results and GPS location.
 */
public abstract class TmcUploadHelper {
    private static final String name = "TmcUploadThreadHelper";

    public static int toSeconds(long msTime) {
        // Integer division truncates, so 1999 ms gives 1.
        return (int) (msTime / 1000);
    }

    public static String toHexString(int val) {
        // Uppercase hex without prefix or padding: 255 gives FF, and -1 prints as FFFFFFFF.
        return String.format("%X", Integer.valueOf(val));
    }

    private static String toSecondsString(long msTime) {
        String ret = "";
        try {
            ret = String.valueOf(msTime / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static DotSample buildUploadInfo(MAP_MATCH_RESULT_INFO matchResult, Location loc,
            int additionalInfo, long epoch, int extraValue) {
        // matchResult must be non-null here because buildMatchInfo reads it without a check, and
        // loc must be non-null for getTime. The roadId in posInfo comes from matchResult even when
        // is_match is not 1.
        int roadId = getRoadId(matchResult);
        DotSample uploadInfo = new DotSample();
        uploadInfo.epoch = epoch;
        uploadInfo.posInfo = buildPosInfo(matchResult, loc, roadId, extraValue);
        uploadInfo.matchInfo = buildMatchInfo(matchResult, loc);
        uploadInfo.additionalInfo = toHexString(additionalInfo);
        uploadInfo.locationTime = loc.getTime();
        uploadInfo.locationInfo = buildLocationString(loc);
        uploadInfo.timeSeconds = toSeconds(loc.getTime());
        uploadInfo.setStatus(0);
        return uploadInfo;
    }

    public static String buildUploadString(DotSample sample) {
        String formattedEpoch;
        // Each value is compared in its raw units against the constant and then divided by 1000.
        // The first one above the constant wins; with both at zero, the current time in seconds is
        // used.
        if (sample.locationTime > 1420070400L) {
            formattedEpoch = "" + toSecondsString(sample.locationTime);
        } else if (sample.epoch > 1420070400L) {
            formattedEpoch = "" + toSecondsString(sample.epoch);
        } else {
            formattedEpoch = "" + toSecondsString(System.currentTimeMillis());
        }
        return joinUploadFields(sample, formattedEpoch);
    }

    public static String joinUploadFields(DotSample uploadInfo, String formattedEpoch) {
        // Fields go in this order: posInfo, timestamp, additionalInfo, locationInfo. A null
        // locationInfo is concatenated as the text null.
        return uploadInfo.posInfo + "," + formattedEpoch + "," + uploadInfo.additionalInfo + "," + uploadInfo.locationInfo;
    }

    public static String formatTmcInfo(LineSpeed tmcInfo, int hasAvgSpeed) {
        // Produces seven fields: hex roadId, speed and elapseTime, then wallTime as decimal
        // seconds, hasAvgSpeed in decimal, then hex msTime and flags.
        String result = String.format("%X,%X,%X,", tmcInfo.roadId, tmcInfo.speed, tmcInfo.elapseTime);
        result = result + toSecondsString(tmcInfo.wallTime);
        result = result + "," + hasAvgSpeed;
        result = result + "," + String.format("%X", Integer.valueOf(tmcInfo.msTime));
        return result + "," + String.format("%X", Integer.valueOf(tmcInfo.flags));
    }

    public static double calcTargetDist(int segNum, RG_GUIDE_INFO guideInfo) {
        boolean isPositionSource = true;
        double result = 1.0;
        RG_GUIDE_INFO prevGuideInfo = new RG_GUIDE_INFO();

        // For segment 0 the result stays 1.0. Otherwise it is this segment's targDist minus the
        // previous one's, unless that difference is -1 or less, in which case the raw targDist is
        // kept. A current 500 and previous 300 give 200; a current 100 and previous 300 give -200,
        // so 100 is returned.
        if (segNum != 0) {
            EngineApi.RG_GetGuideInfo(segNum - 1, prevGuideInfo, isPositionSource, isPositionSource);
            result = guideInfo.targDist;
            double delta = result - prevGuideInfo.targDist;
            if (!(delta <= -1.0)) {
                result = delta;
            }
        }

        return result;
    }

    public static int getRoadId(MAP_MATCH_RESULT_INFO matchResult) {
        return (matchResult == null) ? 0 : matchResult.kwt_roadId;
    }

    /**
     * Build the "lat,lon,heading" portion of the upload string.
     * Returns null if the location is null.
     */
    public static String buildLocationString(Location loc) {
        String result = null;

        try {
            // Degrees become millionths truncated toward zero: latitude 25.0 becomes 25000000,
            // printed as 17D7840. A null loc throws here, and the method then returns null.
            MapPoint mapPoint = new MapPoint(loc.getLatitude(), loc.getLongitude());
            int lat = mapPoint.getX();
            int lon = mapPoint.getY();
            int heading = (int) loc.getBearing();

            result = String.format("%X,%X,%X", lat, lon, heading);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Build the "matchLat,matchLon,speed,heading,roadId" portion.
     * Uses map matched position if available, otherwise falls back to Location GPS.
     */
    public static String buildMatchInfo(MAP_MATCH_RESULT_INFO matchResult, Location gpsLoc) {
        boolean isMatched;
        int lat;
        int lon;
        int speed;
        int heading;
        int roadId;

        // Unlike buildPosInfo, this throws when matchResult is null.
        isMatched = matchResult.is_match == 1;
        if (isMatched) {
            // Map-engine coordinates are projected to WGS84 before scaling, so both branches print
            // the same degree-based units.
            KwPosition coord = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84((int) matchResult.x, (int) matchResult.y);
            MapPoint mapPoint = new MapPoint(coord.getLat(), coord.getLon());
            lat = mapPoint.getX();
            lon = mapPoint.getY();
            speed = matchResult.speed;
            heading = matchResult.angle;
            roadId = matchResult.kwt_roadId;
        } else {
            // No map match available, use raw GPS as fallback
            KwPosition coord = new KwPosition(gpsLoc.getLatitude(), gpsLoc.getLongitude());
            MapPoint mapPoint = new MapPoint(coord.getLat(), coord.getLon());
            lat = mapPoint.getX();
            lon = mapPoint.getY();
            // The cast truncates: 10 m/s gives 36, and 9.99 m/s gives 35.
            speed = (int) (gpsLoc.getSpeed() * 3.6F); // m/s to km/h
            heading = (int) gpsLoc.getBearing();
            roadId = 0;
        }

        return String.format("%X,%X,%X,%X,%X", lat, lon, speed, heading, roadId);
    }

    /**
     * Build the "matchLat,matchLon,roadId,extraValue" portion.
     */
    public static String buildPosInfo(MAP_MATCH_RESULT_INFO matchResult, Location location, int roadId, int extraValue) {
        int lat;
        int lon;
        // A null matchResult falls back to the GPS position instead of throwing.
        boolean isMatched = (matchResult != null && matchResult.is_match == 1);

        if (isMatched) {
            KwPosition coord = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84((int) matchResult.x, (int) matchResult.y);
            MapPoint mapPoint = new MapPoint(coord.getLat(), coord.getLon());
            lat = mapPoint.getX();
            lon = mapPoint.getY();
        } else {
            // No map match, use raw GPS as fallback
            MapPoint mapPoint = new MapPoint(location.getLatitude(), location.getLongitude());
            lat = mapPoint.getX();
            lon = mapPoint.getY();
        }

        // roadId and extraValue are printed as the caller passes them, not read from matchResult.
        return String.format("%X,%X,%X,%X", lat, lon, roadId, extraValue);
    }

    static int getTmcRoadSpeed(boolean hasTmc, EX_RG_GUIDE_INFO guideInfo) {
        return hasTmc ? guideInfo.getTMCRoadSpeed() : -1;
    }

    public static int getMapCode(int cartype) {
        // Looks up the vehicle type for the car type code through VehicleType.findByVehicle and
        // returns its truck code.
        VehicleMarkSource vehicleType = VehicleType.findByVehicle(new VehicleMark(cartype));
        return vehicleType.getTruckCode();
    }

    public static int getCurrentMapCode(Context context) {
        int currentZoomLevel = DisplayLevelHolder.getLevel();
        return getMapCode(NaviPrefs.RoutingSettings.getVehicleType(context, currentZoomLevel));
    }

    /**
     * Convert a road state to the line speed upload info.
     */
    public static LineSpeed getTmcLineInfo(UploadTmcThread.RoadState roadState, int msTime, int flags) {
        LineSpeed tmcInfo = new LineSpeed();
        tmcInfo.roadId = roadState.roadId;
        tmcInfo.msTime = msTime;
        tmcInfo.wallTime = roadState.wallTime;
        // lastTime minus startTime, cast to int. The later division by 1000 treats this as
        // milliseconds.
        tmcInfo.elapseTime = (int) (roadState.lastTime - roadState.startTime);

        if (tmcInfo.elapseTime == 0) {
            // Avoid dividing by zero
            tmcInfo.elapseTime = 1;
        }

        double targetDist = roadState.speedHint;

        int elapseTime = tmcInfo.elapseTime;
        // Computes speedHint * 3600 / elapsed: 500 over 30000 ms gives 60, and elapseTime then
        // becomes 30. Under 1000 ms, elapseTime ends as 0 after the speed has been computed.
        tmcInfo.speed = (int) (targetDist * 3600.0 / elapseTime);
        tmcInfo.elapseTime = (int) ((float) elapseTime / 1000.0F);
        DebugLog.logIfEnabled(name, "getTmcLineInfo,targetDist=" + targetDist + ",elapseTime=" + tmcInfo.elapseTime + ",speed=" + tmcInfo.speed);

        tmcInfo.flags = flags;
        tmcInfo.localSpeed = tmcInfo.speed;
        // webSpeed receives the flags value, while localSpeed holds the computed speed.
        tmcInfo.webSpeed = flags;
        return tmcInfo;
    }

    /**
     * Stores latitude in x and longitude in y, each multiplied by one million and truncated toward
     * zero. Negative coordinates stay negative and print as two's-complement hex.
     */
    static class MapPoint extends Point {
        public MapPoint(double lat, double lon) {
            x = (int) (lat * 1000000);
            y = (int) (lon * 1000000);
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
