// Stand-in for the native navigation engine (libkwengine's JNI class KwEngineJni), whose
// library can't be had. It keeps what it is given (car and GPS positions, settings, route plan
// positions, search parameters) and answers from that: projections between WGS84 and the
// engine's TWD97 map coordinates, distances, a route planned through the given points (road
// distance 1.3 times the straight line, time from an average speed), guidance towards the next
// point, a demo drive along the route's points on the timer, and searches over the places and kinds in engine_places.tsv beside this file. It draws
// no map: the MV3D_ drawing calls only keep their settings. The engine licence check
// (qxvaxvmvyaw) always fails, as no licence server can be had.
package com.tortafen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Surface;

import com.tortafen.engine.struct.*;
import com.tortafen.engine.wrap.WrapDouble;
import com.tortafen.engine.wrap.WrapFloat;
import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.map.Twd97;
import com.tortafen.model.map.Wgs84;
import com.tortafen.model.navi.GoStation;
import com.tortafen.model.tmc.LocationTableResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import l4.CoordinateConverter;

public final class KwEngineJni {

    private KwEngineJni() {
    }

    private static int asInt(Object v, int d) {
        return v instanceof Number ? ((Number) v).intValue() : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : d;
    }

    private static long asLong(Object v, long d) {
        return v instanceof Number ? ((Number) v).longValue() : d;
    }

    private static float asFloat(Object v, float d) {
        return v instanceof Number ? ((Number) v).floatValue() : d;
    }

    private static double asDouble(Object v, double d) {
        return v instanceof Number ? ((Number) v).doubleValue() : d;
    }

    private static boolean asBool(Object v, boolean d) {
        return v instanceof Boolean ? (Boolean) v : v instanceof Number ? ((Number) v).intValue() != 0 : d;
    }

    private static String asString(Object v, String d) {
        return v instanceof String ? (String) v : d;
    }

    // ---------------------------------------------------------------------------------------
    // State the stand-in keeps
    // ---------------------------------------------------------------------------------------

    /** Values given through the SYS_/MV3D_/SND_ setters, read back by their getters. */
    private static final Map<String, Object> settings = new HashMap<>();

    private static EngineCallback callback;
    private static String enginePath = "";
    private static String deviceId = "";
    private static boolean initialized;

    /** The car position in map (TWD97) coordinates; Taipei Main Station until a fix comes. */
    private static int carX = 302000;
    private static int carY = 2771000;
    private static int searchX = Integer.MIN_VALUE;
    private static int searchY = Integer.MIN_VALUE;
    private static double gpsSpeed;
    private static double gpsBearing;
    private static int gpsActive;
    private static long tripDistance;
    /** Seconds of the trip (timer ticks of one second) with the car moving, and standing. */
    private static int tripMoveSeconds, tripStopSeconds;

    private static final int MAX_ZOOM = 15;
    private static int zoom = 8;

    /** Route plan positions by mode: 0 end, 1 start, 2..4 via points. */
    private static final RoutePos[] routePos = new RoutePos[5];
    private static final POI_INFO searchPos = new POI_INFO();
    private static boolean highway = true;

    /** The planned route: its corner points (start, via points, end). */
    private static final List<int[]> route = new ArrayList<>();
    private static int routeDist;
    private static int routeTime;
    private static int routeSequence;
    private static boolean guiding;
    private static final List<Integer> avoidRoads = new ArrayList<>();

    private static final class RoutePos {
        final int x, y, roadId;
        final String name;

        RoutePos(int x, int y, int roadId, String name) {
            this.x = x;
            this.y = y;
            this.roadId = roadId;
            this.name = name == null ? "" : name;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Init, licence and timer
    // ---------------------------------------------------------------------------------------

    public static int UI_InitializeAll(Context context, String path, String savePath, String id,
                                       EngineCallback engineCallback, int width, int height, boolean checkLicense) {
        enginePath = path == null ? "" : path;
        deviceId = id == null ? "" : id;
        callback = engineCallback;
        initialized = true;
        return 0;
    }

    public static int UI_IsInitOK() {
        return 0;
    }

    /** The engine's authorisation block: the device id it was started with. */
    public static byte[] gjawzrbcqx() {
        return deviceId.getBytes(StandardCharsets.UTF_8);
    }

    /** Verifying an engine licence: this stand-in has no licence server, so it always fails. */
    public static int qxvaxvmvyaw(String data, String iv) {
        return 2;
    }

    /** Saving a verified licence: nothing was verified, so nothing is saved. */
    public static int ufzutleq() {
        return -1;
    }

    /** Timer ticks so far: the engine's own work runs on each second's tick. */
    private static int timerTicks;

    public static void UI_OnTimer() {
        if (++timerTicks % (1000 / SYS_GetMainTimerInterval()) != 0) return;
        if (KwProxyJni.getInteger(10, 0) == 1 && !KwProxyJni.getBoolean(15, false) && route.size() >= 2) {
            demoStep();
        } else if (guiding && gpsSpeed > 0) {
            tripDistance += (long) gpsSpeed;
            tripMoveSeconds++;
        } else if (guiding) {
            tripStopSeconds++;
        }
    }

    /** The leg the demo drives on. */
    private static int demoPart;

    /**
     * One second of the demo: the car goes along the route's points at the route's average
     * speed (times the demo speed set through KwProxyJni), and stops at the end.
     */
    private static void demoStep() {
        double roadMetres = routeTime == 0 ? 0 : (double) routeDist / routeTime * KwProxyJni.getInteger(20, 1);
        double step = roadMetres / 1.3;
        tripDistance += Math.round(roadMetres);
        tripMoveSeconds++;
        while (step > 0 && demoPart + 1 < route.size()) {
            int[] end = route.get(demoPart + 1);
            double left = Math.hypot(end[0] - carX, end[1] - carY);
            if (left <= step) {
                carX = end[0];
                carY = end[1];
                step -= left;
                demoPart++;
            } else {
                carX += (int) Math.round((end[0] - carX) * step / left);
                carY += (int) Math.round((end[1] - carY) * step / left);
                step = 0;
            }
        }
    }

    /** Half a second: the app counts half-second and one-second ticks of the timer, so a tick is shorter than both. */
    public static int SYS_GetMainTimerInterval() {
        return 500;
    }

    public static String SYS_GetEngineVersion() {
        return "stand-in 1.0";
    }

    public static String SYS_GetEngineDate() {
        return "20260101";
    }

    // ---------------------------------------------------------------------------------------
    // Positions and projections
    // ---------------------------------------------------------------------------------------

    public static void GPS_Android_SetInfo(int provider, int active, double speed, double bearing,
                                           double lon, double lat, double accuracy, double altitude) {
        gpsActive = active;
        gpsSpeed = speed;
        gpsBearing = bearing;
        logGpsFix(active, speed, bearing, lon, lat);
        if (lon == 0 && lat == 0) return;
        Twd97 p = CoordinateConverter.INSTANCE.toTwd97(new Wgs84(lat, lon));
        carX = (int) p.getX();
        carY = (int) p.getY();
    }

    public static void GPS_Android_SetInfo(int provider, int active, float speed, float bearing,
                                           double lon, double lat, float accuracy, double altitude) {
        GPS_Android_SetInfo(provider, active, (double) speed, (double) bearing, lon, lat, (double) accuracy, altitude);
    }

    public static void GPS_Android_SetActive(int active) {
        gpsActive = active;
    }

    public static void SYS_SetCarPos(int x, int y) {
        carX = x;
        carY = y;
    }

    public static IPOINT SYS_GetCarPos() {
        IPOINT p = new IPOINT();
        p.x = carX;
        p.y = carY;
        return p;
    }

    public static void SYS_SetCarPos_ForSearch(int x, int y) {
        searchX = x;
        searchY = y;
    }

    /** The position searches are centred on: the one set for search, else the car. */
    public static IPOINT SYS_GetCarPos_ForSearch() {
        IPOINT p = new IPOINT();
        p.x = searchX == Integer.MIN_VALUE ? carX : searchX;
        p.y = searchY == Integer.MIN_VALUE ? carY : searchY;
        return p;
    }

    public static void PROJ_WGS84toMAP(double lon, double lat, WrapDouble x, WrapDouble y) {
        Twd97 p = CoordinateConverter.INSTANCE.toTwd97(new Wgs84(lat, lon));
        x.value = p.getX();
        y.value = p.getY();
    }

    public static void PROJ_MAPtoWGS84(int x, int y, WrapDouble lon, WrapDouble lat) {
        Wgs84 p = CoordinateConverter.INSTANCE.toWgs84(new Twd97(x, y));
        lon.value = p.getLon();
        lat.value = p.getLat();
    }

    public static int SYS_CalcDistance(int x1, int y1, int x2, int y2) {
        return (int) Math.round(Math.hypot(x2 - x1, y2 - y1));
    }

    public static int SYS_CalcDistanceWithWGS84(double lon1, double lat1, double lon2, double lat2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    public static int NDB_MakeDistance(int x, int y) {
        IPOINT c = SYS_GetCarPos_ForSearch();
        return SYS_CalcDistance(c.x, c.y, x, y);
    }

    /** The compass bearing (0 north, clockwise) from the search centre to the point. */
    public static int NDB_MakeDirectionAngle(int x, int y) {
        IPOINT c = SYS_GetCarPos_ForSearch();
        double deg = Math.toDegrees(Math.atan2(x - c.x, y - c.y));
        return (int) Math.round((deg + 360) % 360);
    }

    public static void MM_GetResult(MAP_MATCH_RESULT_INFO info) {
        info.x = carX;
        info.y = carY;
        info.gps_x = carX;
        info.gps_y = carY;
        info.angle = (int) gpsBearing;
        info.speed = (int) Math.round(gpsSpeed * 3.6);
        info.is_match = 1;
        Place p = nearestPlace(carX, carY);
        info.kwt_roadId = p == null ? 0 : p.roadId;
        info.roadName = p == null ? "" : p.road;
    }

    public static int MM_GetCurrentRoadSpeed() {
        return (int) Math.round(gpsSpeed * 3.6);
    }

    public static String SYS_GetRoadName(int x, int y, int dist) {
        Place p = nearestPlace(x, y);
        return p == null || (dist > 0 && p.distanceTo(x, y) > dist) ? "" : p.road;
    }

    public static int SYS_GetRoadId(int x, int y, int dist) {
        Place p = nearestPlace(x, y);
        return p == null || (dist > 0 && p.distanceTo(x, y) > dist) ? 0 : p.roadId;
    }

    public static int SYS_GetHouseNumber_CurrMMPos(WrapString realHouseNumber, WrapString houseNumber) {
        Place p = nearestPlace(carX, carY);
        if (p == null) return 0;
        // the callers append the second to the road name (RoadNameProvider) or show it alone (MapUiApi)
        houseNumber.value = p.address.startsWith(p.county + p.town + p.road)
                ? p.address.substring((p.county + p.town + p.road).length()) : "";
        realHouseNumber.value = houseNumber.value;
        return 1;
    }

    /** The county and town of the nearest known place. */
    public static int ADMIN_GetName(int x, int y, WrapString name) {
        Place p = nearestPlace(x, y);
        if (p == null) return 0;
        name.value = p.county + p.town;
        return adminIndex(p.county, p.town);
    }

    public static String[] ADMIN_GetNames(int x, int y, int mode) {
        Place p = nearestPlace(x, y);
        return p == null ? new String[0] : new String[]{p.county, p.town};
    }

    public static IPOINT NET_FindLinkPosWithRoadId(int x, int y, int dist) {
        IPOINT p = new IPOINT();
        p.x = x;
        p.y = y;
        return p;
    }

    // ---------------------------------------------------------------------------------------
    // Map view: zoom kept as a level between 0 and MAX_ZOOM
    // ---------------------------------------------------------------------------------------

    public static void UI_ZoomIn() {
        if (zoom > 0) zoom--;
    }

    public static void UI_ZoomOut() {
        if (zoom < MAX_ZOOM) zoom++;
    }

    public static boolean MV3D_IsCanZoomIn() {
        return zoom > 0;
    }

    public static boolean MV3D_IsCanZoomOut() {
        return zoom < MAX_ZOOM;
    }

    public static int MV3D_GetZf() {
        return zoom;
    }

    public static void MV3D_SetZf(int zf) {
        zoom = Math.max(0, Math.min(MAX_ZOOM, zf));
    }

    /** Zoom steps taken after a button zoom switches between driving and bird view: none, the switch is the step. */
    public static int MV3D_Get3DZoomCount() {
        return 0;
    }

    public static int MV3D_GetDriveZoomCount() {
        return 0;
    }

    public static void MV_GetZoomInfo(WrapInt level, WrapInt index, WrapInt scale) {
        level.value = zoom;
        index.value = zoom;
        scale.value = 25 << Math.min(zoom, 14);
    }

    /** Metres on the map that a width in pixels covers at the current zoom (25 m per 100 px at 0). */
    public static double MV_Scr2MapWidth(int width) {
        return width * 0.25 * (1 << Math.min(zoom, 20));
    }

    public static void MV_GetExtViewSize(WrapInt width, WrapInt height) {
        width.value = 512;
        height.value = 512;
    }

    public static void MV3D_GetMapPosition(WrapFloat x, WrapFloat y) {
        x.value = carX;
        y.value = carY;
    }

    public static boolean UI_GoCurrent() {
        settings.put("CarToCenter", true);
        return true;
    }

    public static void SYS_PauseMoveCenter() {
        settings.put("CarToCenter", false);
    }

    public static boolean SYS_IsCarToCenter() {
        return Boolean.TRUE.equals(settings.getOrDefault("CarToCenter", true));
    }

    public static String[] MV3D_GetThemeList() {
        return new String[]{"日間", "夜間"};
    }

    /** Whether the map shows its night colours: map colour mode 2 is night, 0 follows the clock. */
    public static boolean MV3D_IsNight() {
        int mode = SYS_GetMapColorMode();
        if (mode == 0) {
            int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
            return hour < 6 || hour >= 18;
        }
        return mode == 2;
    }

    public static boolean MV_GetPickOnMap(int x, int y, int range, MAP_PICK_INFO info) {
        info.init();
        info.map_x = carX;
        info.map_y = carY;
        WrapDouble lon = new WrapDouble();
        WrapDouble lat = new WrapDouble();
        PROJ_MAPtoWGS84(carX, carY, lon, lat);
        info.lon = lon.value;
        info.lat = lat.value;
        Place p = nearestPlace(carX, carY);
        if (p != null && p.distanceTo(carX, carY) <= Math.max(range, 50)) {
            info.info_type = 1;
            info.poi_idx = p.index;
            info.name = p.name;
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Route planning and guidance, from the positions given
    // ---------------------------------------------------------------------------------------

    public static boolean SYS_SetRPPos(int mode, int x, int y, int roadId, String name, boolean auto) {
        if (mode < 0 || mode >= routePos.length) return false;
        routePos[mode] = new RoutePos(x, y, roadId, name);
        return true;
    }

    public static boolean SYS_ResetRPPos(int mode, boolean auto) {
        if (mode < 0 || mode >= routePos.length) return false;
        routePos[mode] = null;
        if (mode == 2) {
            routePos[3] = null;
            routePos[4] = null;
        }
        return true;
    }

    public static boolean SYS_IsStartPos() {
        return routePos[1] != null;
    }

    public static int UI_CheckStartPos() {
        return routePos[1] != null ? 1 : 0;
    }

    public static int UI_CheckEndPos() {
        return routePos[0] != null ? 1 : 0;
    }

    public static int UI_CheckMidPos() {
        int n = 0;
        for (int i = 2; i < routePos.length; i++) if (routePos[i] != null) n++;
        return n;
    }

    public static boolean SYS_GetMidPos(int index, WrapInt x, WrapInt y, WrapString name) {
        int n = 0;
        for (int i = 2; i < routePos.length; i++) {
            if (routePos[i] == null) continue;
            if (n++ == index) {
                x.value = routePos[i].x;
                y.value = routePos[i].y;
                name.value = routePos[i].name;
                return true;
            }
        }
        return false;
    }

    public static void UI_SetStartPos(boolean highWay, boolean boat) {
        routePos[1] = new RoutePos(carX, carY, 0, "");
    }

    public static void UI_SetEndPos(boolean highWay, boolean boat) {
        IPOINT p = SYS_GetCarPos_ForSearch();
        routePos[0] = new RoutePos(searchPos.x != 0 ? searchPos.x : p.x, searchPos.y != 0 ? searchPos.y : p.y,
                searchPos.road_id, searchPos.name);
    }

    public static void UI_SetMidPos(boolean highWay, boolean boat, boolean refresh) {
        if (searchPos.x == 0 && searchPos.y == 0) return;
        for (int i = 2; i < routePos.length; i++) {
            if (routePos[i] == null) {
                routePos[i] = new RoutePos(searchPos.x, searchPos.y, searchPos.road_id, searchPos.name);
                return;
            }
        }
    }

    public static void SYS_SetSearchPos(int x, int y, int roadId, String name, String address) {
        searchPos.x = x;
        searchPos.y = y;
        searchPos.road_id = roadId;
        searchPos.name = name == null ? "" : name;
        searchPos.address = address == null ? "" : address;
    }

    public static boolean SYS_GetSearchPos(POI_INFO info) {
        info.x = searchPos.x;
        info.y = searchPos.y;
        info.road_id = searchPos.road_id;
        info.name = searchPos.name;
        info.address = searchPos.address;
        return searchPos.x != 0 || searchPos.y != 0;
    }

    public static void UI_SetRoutePlanOption(int mode, int autoType, int roadType, boolean highway, boolean boat) {
        KwEngineJni.highway = highway;
        settings.put("RoutePlanMode", mode);
    }

    /**
     * Plans the route through the start (or the car), the via points and the end that were
     * given. The road distance is taken as 1.3 times the straight line, the time from an
     * average of 60 km/h with highways and 35 km/h without. Error 1: no end point.
     */
    public static boolean UI_RoutePlan(boolean highWay, boolean boat, int simulateType, WrapInt error, boolean wait) {
        route.clear();
        if (routePos[0] == null) {
            if (error != null) error.value = 1;
            return false;
        }
        RoutePos start = routePos[1] != null ? routePos[1] : new RoutePos(carX, carY, 0, "");
        route.add(new int[]{start.x, start.y});
        for (int i = 2; i < routePos.length; i++) {
            if (routePos[i] != null) route.add(new int[]{routePos[i].x, routePos[i].y});
        }
        route.add(new int[]{routePos[0].x, routePos[0].y});
        double dist = 0;
        for (int i = 1; i < route.size(); i++) {
            dist += Math.hypot(route.get(i)[0] - route.get(i - 1)[0], route.get(i)[1] - route.get(i - 1)[1]);
        }
        routeDist = (int) Math.round(dist * 1.3);
        double kmh = (highWay && highway) ? 60 : 35;
        routeTime = (int) Math.round(routeDist / (kmh / 3.6));
        routeSequence++;
        guiding = true;
        tripDistance = 0;
        tripMoveSeconds = 0;
        tripStopSeconds = 0;
        if (error != null) error.value = 0;
        if (callback != null) callback.onRouteSearchFinished();
        return true;
    }

    public static boolean UI_RouteCancel(boolean pauseGps) {
        boolean had = !route.isEmpty();
        route.clear();
        routeDist = 0;
        routeTime = 0;
        guiding = false;
        KwProxyJni.setGuideMode(0);
        return had;
    }

    public static boolean RG_IsAble() {
        return !route.isEmpty();
    }

    public static int RG_GetSequenceNo() {
        return routeSequence;
    }

    public static int RG_GetRouteSize() {
        return route.isEmpty() ? 0 : 1;
    }

    public static int RG_GetPartNum(int index) {
        return Math.max(0, route.size() - 1);
    }

    /** The leg the car is on: the one whose end is nearest ahead. */
    public static int RG_GetCurrentPart() {
        if (route.size() < 2) return 0;
        int best = 0;
        double bestD = Double.MAX_VALUE;
        for (int i = 1; i < route.size(); i++) {
            double d = Math.hypot(route.get(i)[0] - carX, route.get(i)[1] - carY)
                    + Math.hypot(route.get(i - 1)[0] - carX, route.get(i - 1)[1] - carY);
            if (d < bestD) {
                bestD = d;
                best = i - 1;
            }
        }
        return best;
    }

    public static double RG_GetPartLength(int part) {
        if (part < 0 || part + 1 >= route.size()) return 0;
        return 1.3 * Math.hypot(route.get(part + 1)[0] - route.get(part)[0], route.get(part + 1)[1] - route.get(part)[1]);
    }

    public static int RG_GetTotalDist(int part) {
        return routeDist;
    }

    public static int RG_GetTotalTime(int part) {
        return routeTime;
    }

    /** Toll: NT$1.2 a km on highway routes, none otherwise. */
    public static int RG_GetTotalFare(int part) {
        return highway ? (int) Math.round(routeDist / 1000.0 * 1.2) : 0;
    }

    /** What is left: the road distance from the car through the legs not yet driven. */
    public static boolean RG_GetRemainInfo(RG_REMAIN_INFO info) {
        if (route.size() < 2) {
            info.dist = 0;
            info.time = 0;
            info.etaTime = 0;
            return false;
        }
        int part = RG_GetCurrentPart();
        double d = Math.hypot(route.get(part + 1)[0] - carX, route.get(part + 1)[1] - carY) * 1.3;
        for (int i = part + 2; i < route.size(); i++) d += RG_GetPartLength(i - 1);
        info.dist = (int) Math.round(d);
        int seconds = routeDist == 0 ? 0 : (int) Math.round((double) routeTime * info.dist / routeDist);
        info.time = (seconds + 59) / 60;
        java.util.Calendar eta = java.util.Calendar.getInstance();
        eta.add(java.util.Calendar.SECOND, seconds);
        info.etaTime = eta.get(java.util.Calendar.HOUR_OF_DAY) * 10000 + eta.get(java.util.Calendar.MINUTE) * 100
                + eta.get(java.util.Calendar.SECOND);
        return true;
    }

    public static int RG_GetPastDist() {
        RG_REMAIN_INFO info = new RG_REMAIN_INFO();
        return RG_GetRemainInfo(info) ? Math.max(0, routeDist - info.dist) : 0;
    }

    public static long SYS_GetTripDataDistance() {
        return tripDistance;
    }

    /** The trip so far (KwEngineSysJni's native call hands on here): its distance and times; no emission model, so no CO2. */
    public static com.tortafen.engine.struct.TripData SYS_GetTripData() {
        return new com.tortafen.engine.struct.TripData(tripDistance, 0, 0, tripMoveSeconds + tripStopSeconds, tripMoveSeconds, tripStopSeconds);
    }

    private static String roadClosures;

    /** The road closures the app hands on (KwEngineRpJni's native call comes here), kept as given. */
    public static boolean RP_SetRoadClosure(String json) {
        roadClosures = json;
        return json != null;
    }

    public static String RP_GetRoadClosure() {
        return roadClosures;
    }

    /** Saving the trip (KwEngineSysJni's native calls come here): the trip is kept in memory for the process, so nothing is written. */
    public static void SYS_SaveTripData() {
    }

    public static void SYS_SaveTripTodayData() {
    }

    /** The guide mode (the proxy's: 0 none, 1 demo, 2 guiding); the app sets 2 when real navigation starts from the route-list map. */
    public static int SYS_GetGuideMode() {
        return KwProxyJni.getInteger(10, 0);
    }

    public static void SYS_SetGuideMode(int mode) {
        KwProxyJni.setGuideMode(mode);
    }

    /** The next guidance point is the end of the current leg; the one after it follows. */
    public static boolean RG_GetCurrentGuide(RG_GUIDE_INFO now, RG_GUIDE_INFO next) {
        if (route.size() < 2) return false;
        int part = RG_GetCurrentPart();
        fillGuide(now, part + 1);
        if (next != null && part + 2 < route.size()) fillGuide(next, part + 2);
        return true;
    }

    public static boolean RG_GetGuideInfo(int index, RG_GUIDE_INFO info, boolean back, boolean skipCheck) {
        if (index < 0 || index + 1 >= route.size()) return false;
        fillGuide(info, index + 1);
        return true;
    }

    private static void fillGuide(RG_GUIDE_INFO info, int point) {
        int[] p = route.get(point);
        // a guide point ends a part: the target is that part (point - 1); the last one is the destination (8)
        info.targIdx = point - 1;
        info.snd_info_code = point == route.size() - 1 ? 8 : 0;
        info.targX = p[0];
        info.targY = p[1];
        info.nodeX = p[0];
        info.nodeY = p[1];
        info.targDist = (int) Math.round(Math.hypot(p[0] - carX, p[1] - carY) * 1.3);
        info.snd_dist = info.targDist;
        Place near = nearestPlace(p[0], p[1]);
        info.rname = near == null ? "" : near.road;
        info.cname = info.rname;
        info.kwt_RoadId = near == null ? 0 : near.roadId;
    }

    public static ArrayList<PointF> RG_GetReducedPoint(int part) {
        ArrayList<PointF> list = new ArrayList<>();
        for (int[] p : route) list.add(new PointF(p[0], p[1]));
        return list;
    }

    /** The route's corner points in Google's encoded polyline form (WGS84, 5 decimals). */
    public static String RG_GetEncodedPolylineOfReducedPoint(int step) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0, prevLon = 0;
        for (int[] p : route) {
            Wgs84 w = CoordinateConverter.INSTANCE.toWgs84(new Twd97(p[0], p[1]));
            long lat = Math.round(w.getLat() * 1e5);
            long lon = Math.round(w.getLon() * 1e5);
            encodeSigned(sb, lat - prevLat);
            encodeSigned(sb, lon - prevLon);
            prevLat = lat;
            prevLon = lon;
        }
        return sb.toString();
    }

    private static void encodeSigned(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    public static String RG_GetRouteGeoJson(int index) {
        StringBuilder sb = new StringBuilder("{\"type\":\"LineString\",\"coordinates\":[");
        for (int i = 0; i < route.size(); i++) {
            Wgs84 w = CoordinateConverter.INSTANCE.toWgs84(new Twd97(route.get(i)[0], route.get(i)[1]));
            if (i > 0) sb.append(',');
            sb.append('[').append(w.getLon()).append(',').append(w.getLat()).append(']');
        }
        return sb.append("]}").toString();
    }

    public static String RG_GetRouteSummary(int part) {
        if (route.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int[] p : route) {
            Place near = nearestPlace(p[0], p[1]);
            String road = near == null ? "" : near.road;
            if (road.isEmpty() || sb.indexOf(road) >= 0) continue;
            if (sb.length() > 0) sb.append(" > ");
            sb.append(road);
        }
        return sb.toString();
    }

    public static String[] RP_GetPartAdmin(int part) {
        List<String> names = new ArrayList<>();
        if (part >= 0 && part + 1 < route.size()) {
            for (int k = 0; k < 2; k++) {
                int[] p = route.get(part + k);
                Place near = nearestPlace(p[0], p[1]);
                if (near != null && !names.contains(near.county + near.town)) names.add(near.county + near.town);
            }
        }
        return names.toArray(new String[0]);
    }

    public static int RP_AddAvoidanceWithRoadId(int roadId) {
        avoidRoads.add(roadId);
        return avoidRoads.size();
    }

    /** Starts the demo drive along the planned route (guide mode 1), from its start. */
    public static boolean UI_GuideDemo() {
        if (route.isEmpty()) return false;
        demoPart = 0;
        carX = route.get(0)[0];
        carY = route.get(0)[1];
        KwProxyJni.setGuideMode(1);
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Search database (NDB): the places and kinds in engine_places.tsv
    // ---------------------------------------------------------------------------------------

    private static final class Kind {
        final int index, code, parent;
        final String name;

        Kind(int index, int code, int parent, String name) {
            this.index = index;
            this.code = code;
            this.parent = parent;
            this.name = name;
        }
    }

    private static final class Place {
        int index, kind, brand, roadId, x, y;
        String name, county, town, road, number, address, tel, ubcode, initials;
        /** The Zhuyin of each Chinese character of the name, in order. */
        String[] reading;
        final Map<Long, Long> annotations = new HashMap<>();

        int distanceTo(int px, int py) {
            return (int) Math.round(Math.hypot(x - px, y - py));
        }
    }

    private static final List<Kind> kinds = new ArrayList<>();
    private static final List<Place> places = new ArrayList<>();
    /** Admin areas: index 0 is none, then each county and each town in the order first seen. */
    private static final List<String[]> admins = new ArrayList<>();

    private static synchronized void load() {
        if (!places.isEmpty() || !kinds.isEmpty()) return;
        admins.add(new String[]{"", ""});
        InputStream in = KwEngineJni.class.getResourceAsStream("engine_places.tsv");
        if (in == null) return;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                if (f[0].equals("K")) {
                    kinds.add(new Kind(kinds.size(), Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                } else if (f[0].equals("P")) {
                    Place p = new Place();
                    p.index = places.size() + 1;
                    p.name = f[1];
                    p.kind = Integer.parseInt(f[2]);
                    p.brand = f[3].isEmpty() ? 0 : Integer.parseInt(f[3]);
                    p.county = f[4];
                    p.town = f[5];
                    p.road = f[6];
                    p.number = f[7];
                    p.address = f[4] + f[5] + f[6] + f[7];
                    p.tel = f[8];
                    Twd97 t = CoordinateConverter.INSTANCE.toTwd97(new Wgs84(Double.parseDouble(f[10]), Double.parseDouble(f[9])));
                    p.x = (int) t.getX();
                    p.y = (int) t.getY();
                    p.roadId = Math.abs((p.county + p.road).hashCode() % 1000000) + 1;
                    p.ubcode = String.format(Locale.ROOT, "P%05d", p.index);
                    if (f.length > 11 && !f[11].isEmpty()) {
                        for (String a : f[11].split(",")) {
                            String[] kv = a.split("=");
                            p.annotations.put(Long.parseLong(kv[0]), Long.parseLong(kv[1]));
                        }
                    }
                    p.reading = f.length > 12 && !f[12].isEmpty() ? f[12].split(" ") : new String[0];
                    // The name with each Chinese character replaced by the first symbol of its
                    // reading, which quick spelling (台北: ㄊㄅ) matches
                    StringBuilder initials = new StringBuilder();
                    int syllable = 0;
                    for (char c : p.name.toCharArray()) {
                        initials.append(isHan(c) && syllable < p.reading.length ? p.reading[syllable++].charAt(0) : c);
                    }
                    p.initials = initials.toString();
                    adminIndex(p.county, "");
                    adminIndex(p.county, p.town);
                    places.add(p);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private static int adminIndex(String county, String town) {
        for (int i = 1; i < admins.size(); i++) {
            if (admins.get(i)[0].equals(county) && admins.get(i)[1].equals(town)) return i;
        }
        admins.add(new String[]{county, town});
        return admins.size() - 1;
    }

    private static Place nearestPlace(int x, int y) {
        load();
        Place best = null;
        for (Place p : places) {
            if (best == null || p.distanceTo(x, y) < best.distanceTo(x, y)) best = p;
        }
        return best;
    }

    private static Kind kindByCode(int code) {
        load();
        for (Kind k : kinds) if (k.code == code) return k;
        return null;
    }

    /** Whether a place's kind is the given kind or falls under it. */
    private static boolean kindUnder(int placeKindCode, int code) {
        Kind k = kindByCode(placeKindCode);
        while (k != null) {
            if (k.code == code) return true;
            k = k.parent == 0 ? null : kindByCode(k.parent);
        }
        return false;
    }

    // Search parameters, reset by NDB_Param_Reset
    private static int openType;
    private static String paramName = "";
    private static String paramName2 = "";
    private static final List<Integer> paramKinds = new ArrayList<>();
    private static int paramAdmin = -1;
    private static int paramX = Integer.MIN_VALUE;
    private static int paramY = Integer.MIN_VALUE;
    private static int paramRadius;
    private static boolean paramExact;
    private static final Map<Long, Long> paramAnnotations = new HashMap<>();
    /** Results by list type: 0 and 5 places, 2 roads, 3 areas, 4 crossings. */
    private static final Map<Integer, List<NDB_RESULT>> resultLists = new HashMap<>();
    private static int resultType;

    public static boolean NDB_Open(int type) {
        load();
        openType = type;
        return true;
    }

    public static void NDB_Close() {
        NDB_Clear();
    }

    public static void NDB_Clear() {
        resultLists.clear();
    }

    public static void NDB_Param_Reset() {
        paramName = "";
        paramName2 = "";
        paramKinds.clear();
        paramAdmin = -1;
        paramX = Integer.MIN_VALUE;
        paramY = Integer.MIN_VALUE;
        paramRadius = 0;
        paramExact = false;
        paramAnnotations.clear();
    }

    public static void NDB_Param_SetName(String name, String name2) {
        paramName = name == null ? "" : name.trim();
        paramName2 = name2 == null ? "" : name2.trim();
    }

    public static void NDB_Param_AddKind(int kind) {
        paramKinds.add(kind);
    }

    public static void NDB_Param_AddAdmin(int admin) {
        paramAdmin = admin;
    }

    public static void NDB_Param_SetRadius(int x, int y, int radius) {
        paramX = x;
        paramY = y;
        paramRadius = radius;
    }

    public static void NDB_Param_SetExactMatch(boolean exact) {
        paramExact = exact;
    }

    public static void NDB_Param_AddAnnotation(long type, long value) {
        paramAnnotations.put(type, value);
    }

    private static boolean nameMatches(String text, String keyword) {
        if (keyword.isEmpty()) return true;
        // 臺 and 台 are one character to a place search (臺北101 finds 台北101)
        String t = text.toUpperCase(Locale.ROOT).replace('臺', '台');
        keyword = keyword.replace('臺', '台');
        return paramExact ? t.equals(keyword) : t.contains(keyword);
    }

    private static boolean placeMatches(Place p) {
        // A search opened for codes (NDB_Open(3)) looks a place up by its code
        if (openType == 3) return p.ubcode.equals(paramName);
        if (!paramName.isEmpty() && !nameMatches(p.name, paramName) && !nameMatches(p.address, paramName)
                && !nameMatches(p.initials, paramName)
                && !nameMatches(p.tel.replace("-", ""), paramName.replace("-", ""))) return false;
        if (!paramKinds.isEmpty()) {
            boolean any = false;
            for (int k : paramKinds) {
                if (k >= 0 && k < kinds.size() && kindUnder(p.kind, kinds.get(k).code)) any = true;
            }
            if (!any) return false;
        }
        if (paramAdmin > 0 && paramAdmin < admins.size()) {
            String[] a = admins.get(paramAdmin);
            if (!a[0].equals(p.county) || (!a[1].isEmpty() && !a[1].equals(p.town))) return false;
        }
        for (Map.Entry<Long, Long> e : paramAnnotations.entrySet()) {
            Long v = p.annotations.get(e.getKey());
            if (e.getKey() == 16L) {
                if (v != null && v < e.getValue()) return false;
            } else if (v == null || (v & e.getValue()) == 0) {
                return false;
            }
        }
        if (paramRadius > 0 && paramX != Integer.MIN_VALUE && p.distanceTo(paramX, paramY) > paramRadius) return false;
        return true;
    }

    private static int centreX() {
        return paramX != Integer.MIN_VALUE ? paramX : SYS_GetCarPos_ForSearch().x;
    }

    private static int centreY() {
        return paramY != Integer.MIN_VALUE ? paramY : SYS_GetCarPos_ForSearch().y;
    }

    private static NDB_RESULT toResult(Place p, int dbType) {
        NDB_RESULT r = new NDB_RESULT();
        r.x = p.x;
        r.y = p.y;
        // the phone search (NDB_Open(2)) gives the number in name1 and the name in name2
        r.name1 = openType == 2 ? p.tel : p.name;
        // a lookup by code gives the name in name2 too
        r.name2 = openType == 3 || openType == 2 ? p.name : "";
        r.db_type = dbType;
        r.body_idx = p.index;
        r.roadid_and_se = p.roadId;
        r.brd_code = p.brand;
        r.admin_idx = (short) adminIndex(p.county, p.town);
        r.distance = p.distanceTo(centreX(), centreY());
        r.angle = (short) NDB_MakeDirectionAngle(p.x, p.y);
        int at = paramName.isEmpty() ? -1 : p.name.toUpperCase(Locale.ROOT).indexOf(paramName);
        if (at < 0 && !paramName.isEmpty()) at = p.initials.toUpperCase(Locale.ROOT).indexOf(paramName);
        r.ch_seq = Math.max(at, 0);
        r.poiAnnotationInfoArrayList = new ArrayList<>();
        for (Map.Entry<Long, Long> e : p.annotations.entrySet()) {
            r.poiAnnotationInfoArrayList.add(new POI_ANNOTATION_INFO(e.getKey(), e.getValue()));
        }
        return r;
    }

    /**
     * Searches the places with the parameters set: list 0 (and 5) gets the matching places,
     * list 2 the roads whose names hold the keyword, and the houses (road and number) that it
     * names, list 3 the areas whose names hold the keyword, list 4 the crossings of the two roads
     * named. Each list is ordered by distance and cut to maxCount.
     */
    public static int NDB_SearchStart(int confId, int maxCount, int subCount) {
        load();
        resultLists.clear();
        int cx = centreX(), cy = centreY();
        List<NDB_RESULT> pois = new ArrayList<>();
        if (confId != 7) {
            for (Place p : places) if (placeMatches(p)) pois.add(toResult(p, 7));
        }
        pois.sort((a, b) -> Integer.compare(a.distance, b.distance));
        List<NDB_RESULT> roads = new ArrayList<>();
        List<NDB_RESULT> areas = new ArrayList<>();
        List<NDB_RESULT> crossings = new ArrayList<>();
        if (!paramName.isEmpty() && paramKinds.isEmpty()) {
            Map<String, Place> seenRoads = new LinkedHashMap<>();
            for (Place p : places) {
                String road = nameMatches(p.road, paramName) ? p.road
                        : nameMatches(p.road + p.number, paramName) ? p.road + p.number : null;
                if (road != null && !seenRoads.containsKey(p.county + p.town + "\t" + road)) {
                    seenRoads.put(p.county + p.town + "\t" + road, p);
                }
            }
            for (Map.Entry<String, Place> e : seenRoads.entrySet()) {
                Place p = e.getValue();
                NDB_RESULT r = toResult(p, 2);
                r.name1 = e.getKey().substring(e.getKey().indexOf('\t') + 1);
                r.body_idx = 0;
                r.admin1 = p.county;
                r.admin2 = p.town;
                roads.add(r);
            }
            for (int i = 1; i < admins.size(); i++) {
                String[] a = admins.get(i);
                if (!nameMatches(a[0] + a[1], paramName)) continue;
                NDB_RESULT r = new NDB_RESULT();
                r.name1 = a[0] + a[1];
                r.db_type = 3;
                r.admin_idx = (short) i;
                Place first = null;
                for (Place p : places) {
                    if (p.county.equals(a[0]) && (a[1].isEmpty() || p.town.equals(a[1]))) {
                        first = p;
                        break;
                    }
                }
                if (first != null) {
                    r.x = first.x;
                    r.y = first.y;
                    r.distance = first.distanceTo(cx, cy);
                }
                areas.add(r);
            }
            if (!paramName2.isEmpty()) crossings.addAll(crossings(paramName, paramName2));
        }
        roads.sort((a, b) -> Integer.compare(a.distance, b.distance));
        resultLists.put(0, cut(pois, maxCount));
        resultLists.put(5, cut(pois, maxCount));
        resultLists.put(7, cut(pois, maxCount));
        resultLists.put(2, cut(roads, maxCount));
        resultLists.put(3, cut(areas, maxCount));
        resultLists.put(4, cut(crossings, maxCount));
        resultType = confId == 4 ? 4 : 0;
        return confId == 4 ? crossings.size() : pois.size() + roads.size() + areas.size();
    }

    /** Where two roads meet: the middle of the closest pair of places on the two roads. */
    private static List<NDB_RESULT> crossings(String road1, String road2) {
        List<NDB_RESULT> out = new ArrayList<>();
        Place a = null, b = null;
        for (Place p : places) {
            if (!nameMatches(p.road, road1)) continue;
            for (Place q : places) {
                if (!nameMatches(q.road, road2) || !p.county.equals(q.county)) continue;
                if (a == null || p.distanceTo(q.x, q.y) < a.distanceTo(b.x, b.y)) {
                    a = p;
                    b = q;
                }
            }
        }
        if (a != null) {
            NDB_RESULT r = toResult(a, 4);
            r.x = (a.x + b.x) / 2;
            r.y = (a.y + b.y) / 2;
            // the two roads, one a name, as the app joins them (name1 - name2)
            r.name1 = a.road;
            r.name2 = b.road;
            r.body_idx = 0;
            r.distance = SYS_CalcDistance(centreX(), centreY(), r.x, r.y);
            out.add(r);
        }
        return out;
    }

    private static List<NDB_RESULT> cut(List<NDB_RESULT> list, int max) {
        return max > 0 && list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    public static int NDB_SearchStart_Fuzzy(int confId, int maxCount, int subCount) {
        return NDB_SearchStart(confId, maxCount, subCount);
    }

    public static int NDB_SearchNext(int confId, int maxCount) {
        return NDB_Result_GetCount();
    }

    /** Places of the kinds given that lie within the radius of the route's corner points. */
    public static int NDB_SearchAlongRoute(int x, int y, int radius, int[] kindIdx, int maxCount) {
        load();
        paramKinds.clear();
        for (int k : kindIdx) paramKinds.add(k);
        int r = radius > 0 ? radius : 1000;
        List<NDB_RESULT> pois = new ArrayList<>();
        for (Place p : places) {
            int saved = paramRadius;
            paramRadius = 0;
            boolean ok = placeMatches(p);
            paramRadius = saved;
            if (!ok) continue;
            boolean near = route.isEmpty() && p.distanceTo(x, y) <= r;
            for (int i = 1; i < route.size() && !near; i++) {
                near = segmentDistance(p.x, p.y, route.get(i - 1), route.get(i)) <= r;
            }
            if (near) pois.add(toResult(p, 7));
        }
        pois.sort((a, b) -> Integer.compare(a.distance, b.distance));
        resultLists.clear();
        resultLists.put(0, cut(pois, maxCount));
        resultType = 0;
        return resultLists.get(0).size();
    }

    private static double segmentDistance(int px, int py, int[] a, int[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - a[0]) * dx + (py - a[1]) * dy) / len));
        return Math.hypot(px - (a[0] + t * dx), py - (a[1] + t * dy));
    }

    public static int NDB_Result_SetType(int type) {
        resultType = type;
        return NDB_Result_GetCount();
    }

    public static int NDB_Result_GetType() {
        return resultType;
    }

    public static int NDB_GetMethod() {
        return openType;
    }

    public static int NDB_Result_GetCount() {
        List<NDB_RESULT> list = resultLists.get(resultType);
        return list == null ? 0 : list.size();
    }

    public static int NDB_Result_GetMaxCount() {
        return 200;
    }

    public static boolean NDB_Result_IsSearchDone() {
        return true;
    }

    public static boolean NDB_Result_GetItem(int index, NDB_RESULT out) {
        List<NDB_RESULT> list = resultLists.get(resultType);
        if (list == null || index < 0 || index >= list.size()) return false;
        copyResult(list.get(index), out);
        return true;
    }

    public static boolean NDB_Result_Group_GetItem(int group, int index, NDB_RESULT out) {
        return NDB_Result_GetItem(group + index, out);
    }

    private static void copyResult(NDB_RESULT s, NDB_RESULT d) {
        d.x = s.x;
        d.y = s.y;
        d.name1 = s.name1;
        d.name2 = s.name2;
        d.db_type = s.db_type;
        d.roadid_and_se = s.roadid_and_se;
        d.group_idx = s.group_idx;
        d.group_count = s.group_count;
        d.body_idx = s.body_idx;
        d.brd_code = s.brd_code;
        d.ch_seq = s.ch_seq;
        d.distance = s.distance;
        d.angle = s.angle;
        d.fuzzy_mode = s.fuzzy_mode;
        d.admin_idx = s.admin_idx;
        d.admin1 = s.admin1;
        d.admin2 = s.admin2;
        d.admin3 = s.admin3;
        d.poiAnnotationInfoArrayList = s.poiAnnotationInfoArrayList;
    }

    public static void NDB_Reult_StringMark(String text, int id, int len, WrapInt start, WrapInt end) {
        int at = text == null || paramName.isEmpty() ? -1 : text.toUpperCase(Locale.ROOT).indexOf(paramName);
        start.value = Math.max(at, 0);
        end.value = at < 0 ? 0 : at + paramName.length();
    }

    /** The characters that follow the typed text in the place names, for the keyboard. */
    public static char[] NDB_SearchPoiCandidate(String text, int count) {
        load();
        StringBuilder sb = new StringBuilder();
        String t = text == null ? "" : text.toUpperCase(Locale.ROOT);
        for (Place p : places) {
            int at = p.name.toUpperCase(Locale.ROOT).indexOf(t);
            if (at >= 0 && at + t.length() < p.name.length()) {
                char c = p.name.charAt(at + t.length());
                if (sb.indexOf(String.valueOf(c)) < 0) sb.append(c);
            }
            if (count > 0 && sb.length() >= count) break;
        }
        return sb.toString().toCharArray();
    }

    /** The characters that follow the typed text in the addresses, for the keyboard. */
    public static char[] NDB_SearchAddressCandidate(String text, int count) {
        load();
        StringBuilder sb = new StringBuilder();
        String t = text == null ? "" : text;
        for (Place p : places) {
            int at = p.address.indexOf(t);
            if (at >= 0 && at + t.length() < p.address.length()) {
                char c = p.address.charAt(at + t.length());
                if (sb.indexOf(String.valueOf(c)) < 0) sb.append(c);
            }
            if (count > 0 && sb.length() >= count) break;
        }
        return sb.toString().toCharArray();
    }

    public static boolean NDB_Poi_GetBody(int bodyIdx, NDB_POI_BODY_INFO info) {
        load();
        if (bodyIdx < 1 || bodyIdx > places.size()) return false;
        Place p = places.get(bodyIdx - 1);
        info.name1 = p.name;
        info.name2 = "";
        info.address = p.road + p.address.substring((p.county + p.town + p.road).length());
        info.tel = p.tel;
        info.ubcode = p.ubcode;
        Kind k = kindByCode(p.kind);
        info.kind_idx = k == null ? -1 : k.index;
        Kind b = kindByCode(p.brand);
        info.brd_idx = b == null ? -1 : b.index;
        info.admin_idx = adminIndex(p.county, p.town);
        info.roadid_and_se = p.roadId;
        info.x = p.x;
        info.y = p.y;
        return true;
    }

    public static int NDB_Poi_GetMultiKindCount(int poiIdx) {
        return 1;
    }

    public static int NDB_Poi_GetMultiKind(int poiIdx, int n) {
        load();
        return poiIdx >= 1 && poiIdx <= places.size() ? places.get(poiIdx - 1).kind : 0;
    }

    public static long NDB_POI_GetAnnotation(int poiIdx, long type) {
        load();
        if (poiIdx < 1 || poiIdx > places.size()) return 0;
        Long v = places.get(poiIdx - 1).annotations.get(type);
        return v == null ? 0 : v;
    }

    public static int NDB_MakeTelSearchString(String tel) {
        NDB_Param_SetName(tel == null ? "" : tel.replace("-", ""), "");
        return paramName.length();
    }

    // Kinds: the top-level kinds are those with parent 0

    public static int NDB_Kind_FindByCode(int code) {
        Kind k = kindByCode(code);
        return k == null ? -1 : k.index;
    }

    public static int NDB_Kind_GetCode(int kindIdx) {
        load();
        return kindIdx >= 0 && kindIdx < kinds.size() ? kinds.get(kindIdx).code : 0;
    }

    private static List<Kind> childKinds(int kindIdx) {
        load();
        int parent = kindIdx < 0 ? 0 : NDB_Kind_GetCode(kindIdx);
        List<Kind> out = new ArrayList<>();
        for (Kind k : kinds) if (k.parent == parent) out.add(k);
        return out;
    }

    public static int NDB_Kind_GetChildNum(int kindIdx) {
        return childKinds(kindIdx).size();
    }

    public static void NDB_Kind_GetChildInfo(int kindIdx, int index, NDB_KIND_INFO info) {
        List<Kind> children = childKinds(kindIdx);
        if (index >= 0 && index < children.size()) NDB_Kind_GetInfo(children.get(index).index, info);
    }

    public static boolean NDB_Kind_GetInfo(int kindIdx, NDB_KIND_INFO info) {
        load();
        if (kindIdx < 0 || kindIdx >= kinds.size()) return false;
        Kind k = kinds.get(kindIdx);
        List<Kind> chain = new ArrayList<>();
        for (Kind c = k; c != null; c = c.parent == 0 ? null : kindByCode(c.parent)) chain.add(0, c);
        info.kind_idx = k.index;
        info.kind_code = k.code;
        info.depth = chain.size();
        info.kind1_name = chain.get(0).name;
        info.kind1_idx = chain.get(0).index;
        info.kind2_name = chain.size() > 1 ? chain.get(1).name : "";
        info.kind2_idx = chain.size() > 1 ? chain.get(1).index : 0;
        info.kind3_name = chain.size() > 2 ? chain.get(2).name : "";
        info.kind3_idx = chain.size() > 2 ? chain.get(2).index : 0;
        info.child_num = NDB_Kind_GetChildNum(kindIdx);
        return true;
    }

    public static int NDB_Kind_GetName(int code, WrapString name1, WrapString name2, WrapString name3, int len) {
        NDB_KIND_INFO info = new NDB_KIND_INFO();
        if (!NDB_Kind_GetInfo(NDB_Kind_FindByCode(code), info)) return 0;
        name1.value = info.kind1_name;
        name2.value = info.kind2_name;
        name3.value = info.kind3_name;
        return info.depth;
    }

    /** A kind is unused when no place is of it or under it. */
    public static boolean NDB_Kind_IsNotUsed(int code) {
        load();
        for (Place p : places) if (kindUnder(p.kind, code) || p.brand == code) return false;
        return true;
    }

    // Administrative areas: level -1 or 0 parent lists the counties, a county lists its towns

    public static int NDB_Admin_GetChildNum(int level, int parent) {
        return adminChildren(parent).size();
    }

    public static int NDB_Admin_GetChildInfo(int level, int parent, int index, NDB_ADMIN_INFO info) {
        List<Integer> children = adminChildren(parent);
        if (index < 0 || index >= children.size()) return 0;
        NDB_Admin_GetInfo(level, children.get(index), info);
        return children.get(index);
    }

    private static List<Integer> adminChildren(int parent) {
        load();
        List<Integer> out = new ArrayList<>();
        String county = parent > 0 && parent < admins.size() ? admins.get(parent)[0] : null;
        for (int i = 1; i < admins.size(); i++) {
            String[] a = admins.get(i);
            if (county == null ? a[1].isEmpty() : (a[0].equals(county) && !a[1].isEmpty())) out.add(i);
        }
        return out;
    }

    public static boolean NDB_Admin_GetInfo(int level, int adminIdx, NDB_ADMIN_INFO info) {
        load();
        if (adminIdx < 1 || adminIdx >= admins.size()) return false;
        String[] a = admins.get(adminIdx);
        info.admin_idx = adminIdx;
        info.admin1_name = a[0];
        info.admin1_idx = adminIndex(a[0], "");
        info.admin2_name = a[1];
        info.admin2_idx = a[1].isEmpty() ? 0 : adminIdx;
        info.admin3_name = "";
        info.admin3_idx = 0;
        return true;
    }

    public static int NDB_Admin_FindByCode(int code, String text) {
        load();
        for (int i = 1; i < admins.size(); i++) {
            if (text != null && !text.isEmpty() && (admins.get(i)[0] + admins.get(i)[1]).equals(text)) return i;
        }
        return code > 0 && code < admins.size() ? code : -1;
    }

    public static int NDB_Admin_GetName1(int poiIdx, int level, WrapString name, int len) {
        load();
        if (poiIdx < 1 || poiIdx > places.size()) return 0;
        Place p = places.get(poiIdx - 1);
        name.value = level <= 1 ? p.county : p.town;
        return name.value.length();
    }

    public static boolean NDB_Admin_IsInputed(int adminCode, int level, int mainKinds) {
        return adminCode > 0;
    }

    // Gogoro-style battery stations given by the app, answered by distance from the car

    private static GoStation[] goStations = new GoStation[0];

    public static void NDB_SetGoStations(GoStation[] stations) {
        goStations = stations == null ? new GoStation[0] : stations;
    }

    /** The ids of the stations within range of the car, nearest first, comma separated. */
    public static String NDB_FindGoStations(int range) {
        WrapDouble lon = new WrapDouble();
        WrapDouble lat = new WrapDouble();
        PROJ_MAPtoWGS84(carX, carY, lon, lat);
        List<GoStation> near = new ArrayList<>();
        for (GoStation s : goStations) {
            if (SYS_CalcDistanceWithWGS84(lon.value, lat.value, s.getLon(), s.getLat()) <= range) near.add(s);
        }
        near.sort((a, b) -> Integer.compare(
                SYS_CalcDistanceWithWGS84(lon.value, lat.value, a.getLon(), a.getLat()),
                SYS_CalcDistanceWithWGS84(lon.value, lat.value, b.getLon(), b.getLat())));
        StringBuilder sb = new StringBuilder();
        for (GoStation s : near) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s.getUid());
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Sound: prompts are handed to the app's callback to speak
    // ---------------------------------------------------------------------------------------

    public static boolean SND_Play_TTS(String text) {
        if (callback == null || text == null || text.isEmpty()) return false;
        callback.onAudioTextPlay(text, 0);
        return true;
    }

    public static float SND_TTS_GetVolumn() {
        Object v = settings.get("TTSVolumn");
        return v instanceof Float ? (Float) v : 9f;
    }

    public static void SND_TTS_SetVolumn(float v) {
        settings.put("TTSVolumn", v);
    }

    // ---------------------------------------------------------------------------------------
    // The other calls: setters keep their value for the matching getter; the rest do nothing
    // ---------------------------------------------------------------------------------------

    public static void BitmapCopy(Bitmap a) {
    }

    /** The AI camera kinds the engine warns of, each with its name; each starts enabled until set otherwise. */
    public static ArrayList<AI_Camera_Setting> CAMERA_GetAICameraSettings() {
        ArrayList<AI_Camera_Setting> list = new ArrayList<>();
        String[] names = {"闖紅燈", "違規轉彎", "未停讓行人", "違規停車"};
        for (int id = 1; id <= 4; id++) {
            AI_Camera_Setting s = new AI_Camera_Setting();
            s.setSettingId(id);
            s.setDescription(names[id - 1]);
            s.setEnable(asBool(settings.get("AICamera:" + id), true));
            list.add(s);
        }
        return list;
    }

    public static int CAMERA_IsSound(int a) {
        return asInt(settings.get("Sound" + ":" + a), 0);
    }

    public static void CAMERA_SetAICameraSetting(ArrayList<AI_Camera_Setting> a) {
        for (AI_Camera_Setting s : a) settings.put("AICamera:" + s.getSettingId(), s.getEnable());
    }

    public static void CAMERA_SetSound(int a, int b) {
        settings.put("Sound" + ":" + a, b);
    }

    public static void CPF_Reset() {
    }

    public static void GPS_Android_setSatellite(int a, int b, int c, int d, int e, int f) {
    }

    // The GPS log: GPS_LogStart names the folder; each fix handed to GPS_Android_SetInfo is written
    // to a file there, one NMEA RMC sentence a line, until GPS_LogEnd.
    private static java.io.File gpsLogFile;

    public static void GPS_LogEnd() {
        gpsLogFile = null;
    }

    public static void GPS_LogStart(String a, int b) {
        java.io.File folder = new java.io.File(a);
        folder.mkdirs();
        gpsLogFile = new java.io.File(folder, new java.text.SimpleDateFormat("'gps_'yyyyMMdd_HHmmss'.log'", Locale.ROOT).format(new java.util.Date()));
    }

    private static void logGpsFix(int active, double speed, double bearing, double lon, double lat) {
        java.io.File log = gpsLogFile;
        if (log == null) return;
        java.util.Calendar utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"), Locale.ROOT);
        String rmc = String.format(Locale.ROOT, "GPRMC,%1$tH%1$tM%1$tS,%2$s,%3$02d%4$07.4f,%5$s,%6$03d%7$07.4f,%8$s,%9$.1f,%10$.1f,%1$td%1$tm%1$ty,,",
                utc, active > 0 ? "A" : "V", (int) Math.abs(lat), Math.abs(lat) % 1 * 60, lat < 0 ? "S" : "N",
                (int) Math.abs(lon), Math.abs(lon) % 1 * 60, lon < 0 ? "W" : "E", speed * 1.943844, bearing);
        int sum = 0;
        for (char c : rmc.toCharArray()) sum ^= c;
        try {
            java.nio.file.Files.write(log.toPath(), String.format(Locale.ROOT, "$%s*%02X%n", rmc, sum).getBytes(StandardCharsets.US_ASCII),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
            // the folder went away: the fix is not logged, as on a device whose storage is gone
        }
    }

    public static void GUIDE_EnableADNavi(int a, boolean b) {
    }

    public static boolean GUIDE_GetADICON(int a) {
        return asBool(settings.get("ADICON" + ":" + a), false);
    }

    public static void GUIDE_GetCurrAICameraInfo(AI_CAMERA_GUIDEINFO a) {
    }

    public static boolean GUIDE_GetCurrHSRInfo(HSR_GUIDEINFO a) {
        return asBool(settings.get("CurrHSRInfo" + ":" + a), false);
    }

    public static boolean GUIDE_GetCurrHiWayFacilityInfo(HIWAYFACILITY_GUIDEINFO a) {
        return asBool(settings.get("CurrHiWayFacilityInfo" + ":" + a), false);
    }

    public static ROADKILL_GUIDEINFO GUIDE_GetCurrRoadkillInfo() {
        return new ROADKILL_GUIDEINFO();
    }

    public static boolean GUIDE_GetCurrSectionCameraInfo(SECTION_CAMERA_GUIDEINFO a) {
        return asBool(settings.get("CurrSectionCameraInfo" + ":" + a), false);
    }

    public static void GUIDE_GetCurrSignpostInfoAt(int a, SIGNPOST_GUIDEINFO b) {
    }

    public static int GUIDE_GetCurrSignpostInfoCount(int a) {
        return asInt(settings.get("CurrSignpostInfoCount" + ":" + a), 0);
    }

    public static int[] GUIDE_GetCurrentLaneInfo() {
        return new int[0];
    }

    public static int GUIDE_GetEntryRemainDist() {
        return asInt(settings.get("EntryRemainDist"), 0);
    }

    public static boolean GUIDE_IsInServiceAreaMode() {
        return asBool(settings.get("InServiceAreaMode"), false);
    }

    public static boolean GUIDE_SYS_IsRoadkillAlarm() {
        return asBool(settings.get("RoadkillAlarm"), false);
    }

    public static void GUIDE_SetRoadkillAlarm(boolean a) {
        settings.put("RoadkillAlarm", a);
    }

    public static int GUIDE_Underpass_GetNextImage(int a, Bitmap b, WrapInt c, WrapInt d) {
        return 0;
    }

    public static int GUIDE_Underpass_IsOkay() {
        return 0;
    }

    public static byte[] GetIconBits(String a, ICON_INFO b) {
        return SYS_GetPOIBitsWithResolution(a, b, 1);
    }

    public static void IPC_ChangeRoad(int a) {
    }

    public static void IPC_Clear() {
    }

    public static int IPC_FindNearRoad() {
        return 0;
    }

    public static int IPC_GetCandidates(MM_IPC_CAND_INFO[] a, int b) {
        return asInt(settings.get("Candidates" + ":" + a + ":" + b), 0);
    }

    public static boolean IPC_HasNearRoad() {
        return false;
    }

    public static void LANE_Reset() {
    }

    public static void MD3D_ClearRangePolygon() {
    }

    public static boolean MM_GetOnRoadResult(double a, double b, int c, MAP_MATCH_ONROAD_RESULT d) {
        return asBool(settings.get("OnRoadResult" + ":" + a + ":" + b + ":" + c + ":" + d), false);
    }

    public static boolean MM_IsPlayReRoutingVoice() {
        return asBool(settings.get("PlayReRoutingVoice"), true);
    }

    public static void MM_SetPlayReRoutingVoice(boolean a) {
        settings.put("PlayReRoutingVoice", a);
    }

    public static void MV3D_AddGasStationMark(int a, int b, int c, int d, int e, boolean f) {
    }

    public static void MV3D_AddHotSpotMark(int a, int b, int c, float d, float e, boolean f, int g) {
    }

    public static void MV3D_AddParkingLotMark(int a, int b, int c, int d, boolean e, int f) {
    }

    public static void MV3D_AddSearchMark(int a, int b, int c, boolean d) {
    }

    public static void MV3D_BeginRotate(int a, int b) {
    }

    public static void MV3D_ClearFlag() {
    }

    public static void MV3D_ClearGasStationMark() {
    }

    public static void MV3D_ClearHotSpotMark() {
    }

    public static void MV3D_ClearParkingLotMark() {
    }

    public static void MV3D_ClearSearchMark() {
    }

    public static void MV3D_DrawRouteAll() {
    }

    public static void MV3D_DrawRouteSelected() {
    }

    public static void MV3D_EndRotate() {
    }

    public static int MV3D_GetAppIconResultOnPick(int a, int b) {
        return asInt(settings.get("AppIconResultOnPick" + ":" + a + ":" + b), 0);
    }

    public static int MV3D_GetGasStationResultOnPick(int a, int b) {
        return asInt(settings.get("GasStationResultOnPick" + ":" + a + ":" + b), 0);
    }

    public static int MV3D_GetHotSpotResultOnPick(int a, int b) {
        return asInt(settings.get("HotSpotResultOnPick" + ":" + a + ":" + b), 0);
    }

    public static int MV3D_GetParkingLotResultOnPick(int a, int b) {
        return asInt(settings.get("ParkingLotResultOnPick" + ":" + a + ":" + b), 0);
    }

    public static void MV3D_GetRouteCurrentTextLocation(int a, WrapInt b, WrapInt c) {
    }

    public static int MV3D_GetRouteResultOnPick(int a, int b) {
        return asInt(settings.get("RouteResultOnPick" + ":" + a + ":" + b), 0);
    }

    public static int MV3D_GetSearchResultOnPick(int a, int b) {
        return asInt(settings.get("SearchResultOnPick" + ":" + a + ":" + b), 0);
    }

    public static int MV3D_GetTheme() {
        return asInt(settings.get("Theme"), 0);
    }

    public static int MV3D_GetVehicleMark(int a) {
        return asInt(settings.get("VehicleMark" + ":" + a), 0);
    }

    /** The scales (as MV_GetZoomInfo gives them) at which zooming out of driving view turns to bird view (1600 m, level 6), and zooming in on bird view back to driving view (800 m, level 5). */
    public static int MV3D_GetZFValue3D() {
        return 25 << 6;
    }

    public static int MV3D_GetZFValue3DPinch() {
        return 25 << 6;
    }

    public static int MV3D_GetZFValueDrive() {
        return 25 << 5;
    }

    public static int MV3D_GetZFValueDrivePinch() {
        return 25 << 5;
    }

    public static boolean MV3D_IsHotSpotInScreen() {
        return asBool(settings.get("HotSpotInScreen"), false);
    }

    public static boolean MV3D_IsShowBuilding() {
        return asBool(settings.get("ShowBuilding"), true);
    }

    public static boolean MV3D_IsShowLandmark() {
        return asBool(settings.get("ShowLandmark"), true);
    }

    public static boolean MV3D_IsShowLocPolyline() {
        return asBool(settings.get("ShowLocPolyline"), false);
    }

    public static boolean MV3D_IsShowPoiCategory(int a) {
        return asBool(settings.get("ShowPoiCategory" + ":" + a), true);
    }

    public static void MV3D_LockThread() {
    }

    public static void MV3D_OnMouseDown(int a, int b) {
    }

    public static void MV3D_OnMouseMove(int a, int b) {
    }

    public static void MV3D_OnMouseUp(int a, int b) {
    }

    public static void MV3D_OnSurfaceChanged(Surface a, int b, int c) {
    }

    public static void MV3D_OnSurfaceCreated(Surface a) {
    }

    public static void MV3D_OnSurfaceDestroyed(Surface a) {
    }

    public static void MV3D_SelectHotSpotMark(int a) {
    }

    public static void MV3D_SetArrowMark(int a) {
    }

    public static void MV3D_SetCameraAngle(int a) {
    }

    public static void MV3D_SetDisplayCarMode(boolean a) {
    }

    public static void MV3D_SetDriveView() {
    }

    public static void MV3D_SetDriveViewForZoom() {
    }

    public static void MV3D_SetEndPos(float a, float b, boolean c) {
    }

    public static void MV3D_SetHeadingup() {
    }

    public static void MV3D_SetLocPolylineScale(float a) {
    }

    public static void MV3D_SetMidPos(int a, float b, float c, boolean d) {
        settings.put("MidPos" + ":" + a + ":" + b + ":" + c, d);
    }

    public static void MV3D_SetMixView() {
    }

    public static void MV3D_SetMixViewForZoom() {
    }

    public static void MV3D_SetNorthup() {
    }

    public static void MV3D_SetPanning(boolean a) {
    }

    public static void MV3D_SetPixelPerCentimeter(float a) {
    }

    public static void MV3D_SetRoadNameScale(float a) {
    }

    public static void MV3D_SetRouteTextObbOffset(float a, float b) {
    }

    public static void MV3D_SetRouteTextObbOffset(int x, int y) {
        MV3D_SetRouteTextObbOffset((float) x, (float) y);
    }

    public static void MV3D_SetRouteWidthScale(float a) {
    }

    public static void MV3D_SetScreenCenter(float a, float b) {
    }

    public static void MV3D_SetStandardView() {
    }

    public static void MV3D_SetStandardViewForZoom() {
    }

    public static void MV3D_SetStartPos(float a, float b, boolean c) {
        settings.put("StartPos", c);
    }

    public static void MV3D_SetTMCEnable(boolean a) {
    }

    public static void MV3D_SetTheme(int a) {
        settings.put("Theme", a);
    }

    public static void MV3D_SetTrafficCondition(int a, int b) {
    }

    public static void MV3D_SetTrans(double a) {
    }

    public static void MV3D_SetVehicleMark(int a, int b) {
        settings.put("VehicleMark" + ":" + a, b);
    }

    public static void MV3D_ShowBuilding(boolean a, boolean b) {
        settings.put("ShowBuilding", b);
    }

    public static void MV3D_ShowLandmark(boolean a) {
        settings.put("ShowLandmark", a);
    }

    public static void MV3D_ShowLocPolyline(boolean a) {
        settings.put("ShowLocPolyline", a);
    }

    public static void MV3D_ShowPoiCategory(int a, boolean b) {
        settings.put("ShowPoiCategory" + ":" + a, b);
    }

    public static void MV3D_UnlockThread() {
    }

    public static void MV3D_WaitRendering(boolean a) {
    }

    public static void MV3D_ZoomAllAppIcon() {
    }

    public static void MV3D_ZoomAllGasStationMark() {
    }

    public static void MV3D_ZoomAllHotSpotMark() {
    }

    public static void MV3D_ZoomAllParkingLotMark() {
    }

    public static void MV3D_ZoomAllSearchMark() {
    }

    public static void MV3D_ZoomFitRangePolygon() {
    }

    public static void MV3D_clearAppIcons() {
    }

    public static int MV3D_registerAppIconByResourceId(int a, int b, int c, int d, int e, int f, int g) {
        return 0;
    }

    public static void MV3D_registerAppIcon_Bitmap(int a, int b, int c, int d, int e, Bitmap f, int g, int h) {
    }

    public static int MV3D_registerAppResource_Bitmap(int a, int b, int c, Bitmap d) {
        return 0;
    }

    public static void MV3D_registerRoadClosureIcon(byte[] a, int b, int c) {
    }

    public static void MV3D_registerRoadClosureIcon_Bitmap(Bitmap a, int b, int c) {
    }

    public static void MV3D_removeAppIcon(int a) {
    }

    public static void MV3D_selectAppIcon(int a) {
    }

    public static void MV3D_setShowPoiMode(boolean a) {
    }

    public static void MV3D_showAppIconLayer(boolean a) {
    }

    public static void MV3D_updateAppIcon_bits_Bitmap(int a, int b, int c, Bitmap d, int e, int f) {
    }

    public static void MV3D_updateAppIcon_position(int a, int b, int c) {
    }

    public static void MV3D_updateAppIcon_rotation(int a, int b) {
    }

    public static void MV3D_updateAppIcon_size(int a, int b, int c) {
    }

    public static void MVR_SetScreenSize(int a, int b) {
    }

    public static void MVR_SetZoom(int a, int b) {
    }

    public static void MVR_SetZoomRouteAll() {
    }

    public static void MVS_SetScreenSize(int a, int b) {
    }

    public static void MVS_SetZoom(int a, int b) {
    }

    public static double MV_GetRotateAngle() {
        return asDouble(settings.get("RotateAngle"), 0);
    }

    public static void MV_OnScale(float a, float b) {
    }

    public static void MV_SetCameraNormal() {
    }

    /**
     * The characters of the place names whose reading starts with the Zhuyin given (its tone
     * marks as digits, as the keyboard sends them: ˊ 6, ˇ 3, ˋ 4, ˙ 7).
     */
    public static char[] NDB_Bopomofo_GetChinese(String a) {
        load();
        StringBuilder sb = new StringBuilder();
        for (Place p : places) {
            int syllable = 0;
            for (char c : p.name.toCharArray()) {
                if (!isHan(c) || syllable >= p.reading.length) continue;
                String key = p.reading[syllable++].replace("ˊ", "6").replace("ˇ", "3").replace("ˋ", "4").replace("˙", "7");
                if (a != null && !a.isEmpty() && key.startsWith(a) && sb.indexOf(String.valueOf(c)) < 0) sb.append(c);
            }
        }
        return sb.toString().toCharArray();
    }

    public static int NDB_Poi_GetSlave(int a, WrapInt b) {
        return 0;
    }

    public static int NDB_Poi_SearchSlave(int a) {
        return 0;
    }

    public static void NET_CloseExtendCamera() {
    }

    public static int NET_GetPlugInCameraVersion(String a) {
        return asInt(settings.get("PlugInCameraVersion" + ":" + a), 0);
    }

    public static boolean NET_LoadExtendCamera(String a) {
        return false;
    }

    public static int NET_LoadPlugInCamera(String a) {
        return 0;
    }

    public static void RG_DemoScroll(int a, int b) {
    }

    public static int RG_GetCurrentHiwayInfoIdx() {
        return asInt(settings.get("CurrentHiwayInfoIdx"), 0);
    }

    public static ArrayList<RG_ROUTE_INFO> RG_GetDetourRoutesInfo() {
        return new ArrayList<>();
    }

    public static boolean RG_GetHiwayInfo(int a, RG_HIWAY_INFO b) {
        return asBool(settings.get("HiwayInfo" + ":" + a + ":" + b), false);
    }

    public static int RG_GetHiwayInfoDistanceFromCar(int a) {
        return asInt(settings.get("HiwayInfoDistanceFromCar" + ":" + a), 0);
    }

    public static int RG_GetHiwayInfoNum() {
        return asInt(settings.get("HiwayInfoNum"), 0);
    }

    public static int RG_GetIndex() {
        return asInt(settings.get("Index"), 0);
    }

    public static void RG_GuideRemove(int a) {
    }

    public static void RG_GuideRemoveAll() {
    }

    public static boolean RG_IsEndTouchDown() {
        return asBool(settings.get("EndTouchDown"), false);
    }

    public static boolean RG_IsHiway() {
        return asBool(settings.get("Hiway"), false);
    }

    public static boolean RG_IsHiwayOrExpresswayOrJC() {
        return asBool(settings.get("HiwayOrExpresswayOrJC"), false);
    }

    public static boolean RG_IsHiwayOrJC() {
        return asBool(settings.get("HiwayOrJC"), false);
    }

    /** The predicted speeds and travel times of each route, as last handed over by the app. */
    public static java.util.List<RG_PREDICT_SPEED_TIME_INFO[]> predictTraffic = new ArrayList<>();

    /** Keeps the predictions; the best route is the one whose predicted travel times add up least. */
    public static int RG_SetPredictTrafficTimes(ArrayList<RG_PREDICT_SPEED_TIME_INFO[]> infos, WrapInt bestIndex) {
        predictTraffic = new ArrayList<>(infos);
        long best = Long.MAX_VALUE;
        for (int i = 0; i < infos.size(); i++) {
            long total = 0;
            if (infos.get(i) != null) for (RG_PREDICT_SPEED_TIME_INFO info : infos.get(i)) if (info != null) total += info.getTf_travel_time();
            if (total < best) {
                best = total;
                bestIndex.value = i;
            }
        }
        return infos.size();
    }

    /** The route's traffic (part index, speed) as last handed over by the app. */
    public static RG_TRAFFIC_INFO[] guideTraffic = new RG_TRAFFIC_INFO[0];

    public static boolean RG_SetGuideTrafficInfo(int a, RG_TRAFFIC_INFO[] b, int c) {
        guideTraffic = java.util.Arrays.copyOf(b, Math.min(a, b.length));
        return true;
    }

    public static void RG_SetIndex(int a) {
        settings.put("Index", a);
    }

    public static void RG_SetServiceAreaInfo(int a, String b, String c) {
    }

    public static void RG_WriteRouteToLog() {
    }

    public static int RP_AddAvoidanceWithArea(int a, int b, int c, int d) {
        return 0;
    }

    public static int RP_AddAvoidanceWithNodePosition(int a, int b) {
        return 0;
    }

    public static int RP_DetourSaveTime() {
        return 0;
    }

    public static boolean RP_HasDetourRoute() {
        return false;
    }

    public static short[] SND_GetTTSBuffer(String a) {
        return new short[0];
    }

    public static byte[] SND_GetTTSByteArray(String a, boolean b) {
        return new byte[0];
    }

    public static void SND_SetResPrefix(String a) {
    }

    public static int SYS_GetArriveInfoType() {
        return asInt(settings.get("ArriveInfoTpe"), 0);
    }

    public static int SYS_GetAutoZoom() {
        return asInt(settings.get("AutoZoom"), 0);
    }

    public static boolean SYS_GetExtInfo(int a, int b) {
        return asBool(settings.get("ExtInfo" + ":" + a + ":" + b), false);
    }

    public static int SYS_GetExtInfo2(int a, int b) {
        return asInt(settings.get("ExtInfo2" + ":" + a + ":" + b), 0);
    }

    public static int SYS_GetGuideLine() {
        return asInt(settings.get("DrawGuideLine"), 0);
    }

    public static int SYS_GetMapColorMode() {
        return asInt(settings.get("MapColorMode"), 0);
    }

    /**
     * The engine's icon images can't be had: each icon is a plain solid square, 24 pixels a side
     * per resolution step, in a colour taken from its name so that kinds tell apart (RGBA).
     */
    public static byte[] SYS_GetPOIBitsWithResolution(String a, ICON_INFO b, int c) {
        int side = 24 * Math.max(1, c);
        b.setWidth(side);
        b.setHeight(side);
        int h = a == null ? 0 : a.hashCode();
        byte[] bits = new byte[side * side * 4];
        for (int i = 0; i < side * side; i++) {
            bits[i * 4] = (byte) (64 + (h & 0x7f));
            bits[i * 4 + 1] = (byte) (64 + ((h >> 8) & 0x7f));
            bits[i * 4 + 2] = (byte) (64 + ((h >> 16) & 0x7f));
            bits[i * 4 + 3] = (byte) 0xff;
        }
        return bits;
    }

    public static boolean SYS_GetRemindWarningWithCamera() {
        return asBool(settings.get("RemindWarningWithCamera"), false);
    }

    public static boolean SYS_GetShowMiddleStationFirst() {
        return asBool(settings.get("ShowMiddleStationFirst"), false);
    }

    public static int SYS_GetShowRoadLimitRuleRingType() {
        return asInt(settings.get("ShowRoadLimitRuleRingType"), 0);
    }

    public static int SYS_GetSpeedingAlarmInterval() {
        return asInt(settings.get("SpeedingAlarmInterval"), 0);
    }

    public static boolean SYS_GetUsingRoadSign() {
        return asBool(settings.get("UsingRoadSign"), false);
    }

    public static int SYS_GetVoiceLanguageType() {
        return asInt(settings.get("VoiceLanguageType"), 0);
    }

    public static boolean SYS_IsHighwaySplit() {
        return asBool(settings.get("HighwaySplit"), false);
    }

    public static boolean SYS_IsShowLaneInfo() {
        return asBool(settings.get("ShowLaneInfo"), true);
    }

    public static boolean SYS_IsUseVoiceGuide() {
        return asBool(settings.get("UseVoiceGuide"), true);
    }

    public static void SYS_PauseAutoLevel(int a) {
    }

    public static void SYS_ReloadSNDData(String a) {
    }

    public static float SYS_SearchRoadMileageNumber_CurrentPos() {
        return 0;
    }

    public static void SYS_SetArriveInfoTpe(int a) {
        settings.put("ArriveInfoTpe", a);
    }

    public static void SYS_SetAutoZoom(int a) {
        settings.put("AutoZoom", a);
    }

    public static void SYS_SetCameraSpeedOver(boolean a) {
    }

    public static void SYS_SetDrawGuideLine(int a) {
        settings.put("DrawGuideLine", a);
    }

    public static void SYS_SetExtInfo(int a, int b, int c) {
        settings.put("ExtInfo" + ":" + a + ":" + b, c);
    }

    public static int SYS_SetExtMode(int a) {
        return 0;
    }

    public static void SYS_SetHighwayMode(boolean a) {
    }

    public static void SYS_SetHsrMode(boolean a) {
    }

    public static void SYS_SetMapColorMode(int a) {
        settings.put("MapColorMode", a);
    }

    public static void SYS_SetRemindWarningWithCamera(boolean a) {
        settings.put("RemindWarningWithCamera", a);
    }

    public static void SYS_SetResolution(int a) {
    }

    public static void SYS_SetShowLaneInfo(boolean a) {
        settings.put("ShowLaneInfo", a);
    }

    public static void SYS_SetShowMiddleStationFirst(boolean a) {
        settings.put("ShowMiddleStationFirst", a);
    }

    public static void SYS_SetShowRoadLimitRuleRingType(int a) {
        settings.put("ShowRoadLimitRuleRingType", a);
    }

    public static int SYS_SetSpeedingAlarmInterval(int a) {
        settings.put("SpeedingAlarmInterval", a); return asInt(a, 0);
    }

    public static void SYS_SetUsingRoadSign(boolean a) {
        settings.put("UsingRoadSign", a);
    }

    public static void SYS_SetVehicleInfo(float a, float b, float c, float d) {
    }

    public static void SYS_SetVoiceLanguageType(int a) {
        settings.put("VoiceLanguageType", a);
    }

    public static boolean TMC_FindInRouteByRoadId(int a, double b, double c, TMC_ROUTE_INFO d) {
        return false;
    }

    public static void TPEG_UpdateTMCInfo(LocationTableResponse a) {
    }

    public static int TPEG_UpdateVDFromPbf(byte[] a) {
        return 0;
    }

    public static int TPEG_UpdateVDFromPbfByByteBuffer(ByteBuffer a, int b) {
        return 0;
    }

    public static void UI_DetourRoute(boolean a) {
    }

    public static int UI_GetDisplayCPF_Dist() {
        return asInt(settings.get("DisplayCPF_Dist"), 0);
    }

    public static int UI_GetDisplayCPF_Limit() {
        return asInt(settings.get("DisplayCPF_Limit"), 0);
    }

    public static int UI_GetDisplayCPF_Type() {
        return asInt(settings.get("DisplayCPF_Type"), 0);
    }

    public static int UI_GetJunctionDrawDistance() {
        return asInt(settings.get("JunctionDrawDistance"), 0);
    }

    public static int UI_GetJunctionViewDistance() {
        return asInt(settings.get("JunctionViewDistance"), 0);
    }

    public static void UI_GuideStart(boolean a) {
    }

    public static void UI_Invalidate(int a) {
    }

    public static void UI_MapBackup() {
    }

    public static void UI_OnRotate(int a, double b) {
    }

    public static void UI_OnSize(int a, int b, int c) {
    }

    public static void UI_OnTouch(int a, int b, int c, int d) {
    }

    public static void UI_SetMapMoveMode(int a, boolean b, boolean c) {
    }

    public static int UI_ShowRangePolygon(int a) {
        return 0;
    }

    public static boolean UI_showRouteInfo(int a) {
        return false;
    }

    public static boolean getJunctionViewBitmap(Bitmap a, WrapInt b, WrapInt c, WrapString d) {
        return false;
    }

    public static boolean getJunctionViewBitmapInfo(WrapInt a, WrapInt b, WrapString c) {
        return false;
    }

    public static void UI_Invalidate() {
    }

    public static void SYS_SetExtInfo(int a, int b, boolean c) {
        settings.put("ExtInfo" + ":" + a + ":" + b, c);
    }
}
