/*
 * Implements VrToNaviRepository by forwarding each call to a single NaviKingA5i3DPlusEngineAidl,
 * which is the only state the methods read. Many methods are one engine call whose result is
 * returned or dropped. The rest post-process the engine's answers: the search methods pass a
 * search kind and a query to searchAddress and unwrap the returned list, toAnalyticsResult builds
 * an AnalyticsResult from several lookups on one NDB_RESULT, and applyResult sends such a result
 * back through setLocationFix. getSettings and isEnabledFor read the same four engine values, as
 * do getNaviController and isRouteReady. Asynchronous replies reach the caller through the inner
 * ResponseForwarder.
 */
package app.navi.repository;

import android.content.Context;
import android.graphics.Point;

import app.address.RoutingParams;
import app.route.planner.RoutePlanner;
import app.util.AppUtils;
import app.voice.AddressTools;
import app.voice.command.VoiceCommand;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.NDB_RESULT_LIST;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.KwPosition;
import com.tortafen.model.ListItem;
import com.tortafen.model.webdata.response.AnalyticsDataResponse;
import com.tortafen.model.webdata.response.AnalyticsResult;
import com.tortafen.service.NaviKingA5i3DPlusEngineAidl;
import com.tortafen.service.ResponseCallBack;
import com.tortafen.service.helper.VrToNaviRepository;

import kotlin.Unit;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter from VrToNaviRepository onto the AIDL engine. Every engine call is wrapped so that a
 * failure is printed and replaced by a neutral value: false, 0, "", an empty object, or the
 * CollectionsKt.emptyList() fallback for lists. Callers therefore cannot tell a failed call from a real empty or
 * zero answer. toNdbResult, toListItem and getListItem are the exceptions: they return null on
 * failure, so their callers must check for null.
 */
public final class AidlVrRepository implements VrToNaviRepository {
    /**
     * The engine that every method below delegates to; it is set once in the constructor and never
     * replaced.
     */
    private final NaviKingA5i3DPlusEngineAidl naviEngine; // aidl
    private final DecimalFormat numberFormat = new DecimalFormat("#.##");

    /**
     * A null engine makes checkNotNullParameter throw before the field is assigned, so any
     * constructed instance holds a non-null engine.
     */
    public AidlVrRepository(NaviKingA5i3DPlusEngineAidl aidl) {
        Intrinsics.checkNotNullParameter(aidl, "aidl");
        this.naviEngine = aidl;
    }

    @Override
    public boolean hasPermission() {
        try {
            // Permission is granted when getFileList returns at least one entry. A null array
            // fails the check on the next line; that throws an unchecked exception, which is
            // caught below, so the result is false.
            String[] files = naviEngine.getFileList();
            Intrinsics.checkNotNullExpressionValue(files, "aidl.hciLicense");
            return !(files.length == 0);
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isActive() {
        try {
            // Returns the engine's isConnected answer directly.
            return naviEngine.isConnected();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isNaviRunning() {
        try {
            // Returns the engine's isSimulating answer directly.
            return naviEngine.isSimulating();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setGuidance(boolean enabled) {
        try {
            // Forwards the flag to setAutoRoute.
            naviEngine.setAutoRoute(enabled);
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNaviMode(Context context, int enabled) {
        // A null context throws here, outside the try, so it reaches the caller instead of being
        // printed. The context itself is not passed on, and the result of isFeatureEnabled is
        // discarded.
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            naviEngine.isFeatureEnabled(enabled);
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEnabledFor(Context context) {
        {
            Intrinsics.checkNotNullParameter(context, "context");
            Boolean valueOf = null;
            try {
                // Reads place name, altitude, longitude and heading, the same four values
                // getSettings uses, and asks AppUtils.isValidRecord to judge them. valueOf stays
                // null only when one of these calls threw, which gives false.
                valueOf = AppUtils.isValidRecord(naviEngine.getPlaceName(), naviEngine.getAltitude(), naviEngine.getLongitude(), naviEngine.getHeading());
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (valueOf != null) ? valueOf.booleanValue() : false;
        }
    }

    @Override
    public RoutingParams getSettings(Context context) {
        {
            Intrinsics.checkNotNullParameter(context, "context");
            RoutingParams rp = null;
            // rp is assigned only after every setter has run, so a failure partway through never
            // returns a half-filled object; the caller gets a fresh RoutingParams instead.
            try {
                String curPlaceName = naviEngine.getPlaceName();
                double altitude = naviEngine.getAltitude();
                double longitude = naviEngine.getLongitude();
                int heading = naviEngine.getHeading();
                RoutingParams params = new RoutingParams();
                Intrinsics.checkNotNullExpressionValue(curPlaceName, "name");
                params.setName(curPlaceName);
                // The latitude and longitude fields are filled from getTileIndex and
                // getRegionCode, both called with the engine's longitude first and altitude
                // second; the radius field takes the heading.
                params.setLatitude(naviEngine.getTileIndex(longitude, altitude));
                params.setLongitude(naviEngine.getRegionCode(longitude, altitude));
                params.setRadius(heading);
                rp = params;
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (rp != null) ? rp : new RoutingParams();
        }
    }

    @Override
    public RoutingParams getNaviController(Context context) {
        {
            Intrinsics.checkNotNullParameter(context, "context");
            // Follows the same shape as getSettings but uses the direction text, speed, bearing
            // and error code. A failure at any step returns an empty RoutingParams.
            RoutingParams rp = null;
            try {
                String directionText = naviEngine.getDirectionText();
                double speed = naviEngine.getSpeed();
                double bearing = naviEngine.getBearing();
                int errorCode = naviEngine.getErrorCode();
                RoutingParams value = new RoutingParams();
                Intrinsics.checkNotNullExpressionValue(directionText, "name");
                value.setName(directionText);
                // Bearing comes before speed in both conversions, and the error code goes into the
                // radius field.
                value.setLatitude(naviEngine.getTileIndex(bearing, speed));
                value.setLongitude(naviEngine.getRegionCode(bearing, speed));
                value.setRadius(errorCode);
                rp = value;
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (rp != null) ? rp : new RoutingParams();
        }
    }

    @Override
    public boolean isRouteReady(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Boolean valueOf = null;
        try {
            // Validates the same four values that getNaviController reads, so a true result means
            // that method's inputs passed AppUtils.isValidRecord.
            valueOf = AppUtils.isValidRecord(naviEngine.getDirectionText(), naviEngine.getSpeed(), naviEngine.getBearing(), naviEngine.getErrorCode());
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (valueOf != null) ? valueOf.booleanValue() : false;
    }

    @Override
    public void start(String name, String city, String town, String address, double lat, double lon, int mode,
                           String ubCode, boolean auto) {
        // Only name and ubCode are null-checked. City, town and address go to the engine as given.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(ubCode, "ubCode");
        try {
            naviEngine.startNavigation(name, city, town, address, lat, lon, mode, ubCode, auto);
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getDistance(int index, int tiles) {
        try {
            // Calls the engine's getLatitude, the same call toAnalyticsResult uses for a result's
            // latitude, and returns 0 if it throws.
            return naviEngine.getLatitude(index, tiles);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Public helper, also used by toAnalyticsResult to fill the city. A null label and a failed
     * call both give "".
     */
    public String regionName(int index, int tiles) {
        String label = "";
        try {
            String regionName = naviEngine.getLabel(index, tiles);
            label = regionName == null ? "" : regionName;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    @Override
    public NDB_RESULT toNdbResult(AnalyticsResult ndbResult) {
        Intrinsics.checkNotNullParameter(ndbResult, "ndbResult");
        NDB_RESULT ndb_esult = null;
        try {
            // A null from analyzeResult is passed through unchanged, like a failure.
            ndb_esult = naviEngine.analyzeResult(ndbResult);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ndb_esult;
    }

    @Override
    public void refresh() {
        try {
            // refresh calls shutdown while release calls stopEngine; neither method checks
            // isActive first.
            naviEngine.shutdown();
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try {
            naviEngine.stopEngine();
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getRatio(int depth, int flags) {
        Double d = null;
        try {
            // The engine value is boxed so that a failed call leaves d null, which gives 0. This
            // is the same engine call toAnalyticsResult uses for longitude.
            d = naviEngine.getDistance(depth, flags);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (d != null) ? d : 0;
    }

    @Override
    public void setNightMode(boolean enabled) {
        try {
            // Forwards the flag to setGpsEnabled.
            naviEngine.setGpsEnabled(enabled);
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyResult(AnalyticsResult ndbResult, int name) {
        {
            Intrinsics.checkNotNullParameter(ndbResult, "ndbResult");
            try {
                Integer roadId = ndbResult.getRoadId();
                // A missing road id is sent to the engine as 0.
                int intValue = roadId != null ? roadId.intValue() : 0;
                String title = ndbResult.getName();
                // Both coordinates start at 0.0, so a null getLat or getLon leaves that value at
                // 0.0 and triggers the early return below. For example, lat 25.03 with a null lon
                // stops the call.
                double lat = 0;
                double latitude = lat;
                double longitude = lat;
                Double startLat = ndbResult.getLat();
                if (startLat != null) {
                    latitude = startLat;
                }
                Double lon = ndbResult.getLon();
                if (lon != null) {
                    longitude = lon;
                }
                String address = ndbResult.getAddress();
                if (address == null) {
                    address = "";
                }
                Boolean poi = ndbResult.isPoi();
                boolean isPoi = poi != null ? poi.booleanValue() : false;
                // A result without coordinates is not passed to the engine
                if ((latitude == 0) || (longitude == 0)) {
                    return;
                } else {
                    // The caller's int name goes in after the title. A null address has already
                    // become "", and a null isPoi has become false.
                    naviEngine.setLocationFix(latitude, longitude, intValue, title, name, address, isPoi);
                }
                Unit unit = Unit.INSTANCE;
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reload() {
        try {
            // Sends the ROAD_CONDITION command value with two empty strings.
            naviEngine.setRouteWaypoint(VoiceCommand.ROAD_CONDITION.getValue(), "", "");
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDisplayName() {
        String result = null;
        String curVersion = "";
        try {
            // WrapString is an out-parameter that fillString fills; only its value field is read
            // afterwards.
            WrapString ws = new WrapString();
            naviEngine.fillString(ws);
            String engineString = ws.value;
            if (engineString != null) {
                // Only the first two characters are kept. For example, "4.2.1" gives "4.", while a
                // one-character or null string leaves curVersion at "".
                if (!(engineString.length() >= 2)) {
                    engineString = null;
                }
                if (engineString != null) {
                    curVersion = engineString.substring(0, 2);
                    Intrinsics.checkNotNullExpressionValue(curVersion, "this as java.lang.String…ing(startIndex, endIndex)");
                }
            }
            result = curVersion;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // result is null only when something before the assignment threw. The fallback curVersion
        // is then still "", because no step after the substring can throw.
        return (result != null) ? result : curVersion;
    }

    @Override
    public int calcRouteCost(double lat1, double lon1, double lat2, double lon2) {
        Integer resetPos = null;
        try {
            // Passes both points to getBoundsIndex and returns 0 if the call fails.
            resetPos = naviEngine.getBoundsIndex((double) lat1, (double) lon1, lat2, lon2);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (resetPos != null) ? resetPos.intValue() : 0;
    }

    @Override
    public void resetState() {
        try {
            // Only the side effect of isOffline is wanted; its return value is dropped.
            naviEngine.isOffline();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ListItem toListItem(NDB_RESULT poiResults) {
        Intrinsics.checkNotNullParameter(poiResults, "poiResults");
        ListItem listItem = null;
        try {
            // A null from getItemFor is returned as is.
            listItem = naviEngine.getItemFor(poiResults);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItem;
    }

    /**
     * The first argument selects the search kind, here "poi_list". A null result, a null list and
     * an empty list all end in CollectionsKt.emptyList(), as do failures.
     */
    @Override
    public java.util.List findByName(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        List resp = null;
        try {
            NDB_RESULT_LIST resultList = naviEngine.searchAddress("poi_list", word, "");
            // The engine list is used only when it is non-null and non-empty. An empty list is
            // swapped for Kotlin's shared read-only empty list, so callers must not try to add to
            // any list this method returns.
            List items = ((resultList != null) && (resultList.getArrayList() != null) && (!((List) resultList.getArrayList()).isEmpty())) ? ((NDB_RESULT_LIST) resultList).getArrayList() : null;
            resp = (items != null) ? items : CollectionsKt.emptyList();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (resp != null) ? resp : CollectionsKt.emptyList();
    }

    @Override
    public AnalyticsResult toAnalyticsResult(NDB_RESULT result, boolean compatMode) {
        {
            Intrinsics.checkNotNullParameter(result, "result");
            // Builds the display name from name1 plus an optional name2; each engine lookup below
            // has its own try, so one failure does not stop the others.
            String baseName = result.name1;
            String suffix = result.name2;
            // The literal "null" counts as a missing second name
            boolean hasSuffix = !(suffix == null || suffix.length() == 0) && !Intrinsics.areEqual(suffix, "null");
            String keptSuffix = suffix;
            if (!hasSuffix) {
                keptSuffix = null;
            }
            // With name1 "Park" and name2 "North Gate", compatMode gives "Park - North Gate" and
            // without it gives "ParkNorth Gate". An empty or "null" name2 gives just "Park".
            String formattedSuffix = keptSuffix != null ? (compatMode ? " - " : "") + keptSuffix : "";
            String fullName = baseName + formattedSuffix;
            AnalyticsResult analytics = new AnalyticsResult();
            analytics.setName(fullName);
            String address;
            try {
                // The formatted text becomes the address, with "" on null or failure.
                address = naviEngine.formatResult(result);
            } catch (RuntimeException e) {
                e.printStackTrace();
                address = null;
            } catch (Exception e) {
                e.printStackTrace();
                address = null;
            }
            analytics.setAddress(address == null ? "" : address);
            analytics.setRoadId(result.roadid_and_se);
            // isPoi is true only when db_type equals 7.
            analytics.setPoi(result.db_type == 7);
            String formatUbCode;
            try {
                // describeResult supplies the ubCode, with "" on null or failure.
                formatUbCode = naviEngine.describeResult(result);
            } catch (RuntimeException e) {
                e.printStackTrace();
                formatUbCode = null;
            } catch (Exception e) {
                e.printStackTrace();
                formatUbCode = null;
            }
            analytics.setUbCode(formatUbCode == null ? "" : formatUbCode);
            Double startLat;
            try {
                // If a lookup fails, the coordinate becomes 0.0. Passing such a result to
                // applyResult then does nothing, because that method returns early on any zero
                // coordinate.
                startLat = naviEngine.getLatitude(result.x, result.y);
            } catch (RuntimeException e) {
                e.printStackTrace();
                startLat = null;
            } catch (Exception e) {
                e.printStackTrace();
                startLat = null;
            }
            analytics.setLat(startLat == null ? Double.valueOf(0.0d) : startLat);
            Double endLon = null;
            try {
                endLon = naviEngine.getDistance(result.x, result.y);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            analytics.setLon(endLon == null ? Double.valueOf(0.0d) : endLon);
            // The city comes from regionName on the same x and y, and the town is always "".
            analytics.setCity(regionName(result.x, result.y));
            analytics.setTown("");
            return analytics;
        }
    }

    @Override
    public List queryItems(String poi, boolean skipVisited) {
        Intrinsics.checkNotNullParameter(poi, "poi");
        List resp = null;
        try {
            // Uses the "poi_nearby" search kind with an empty third argument.
            NDB_RESULT_LIST resultList = naviEngine.searchAddress("poi_nearby", poi, "");
            List data = null;
            // The ternary yields 1 only when the list object and its array list both exist and the
            // array list is non-empty; any other case yields 0 and falls back to the empty list.
            if ((resultList == null || resultList.getArrayList() == null || ((List) resultList.getArrayList()).isEmpty() ? 0 : 1) != 0) {
                data = ((NDB_RESULT_LIST) resultList).getArrayList();
            }
            resp = (data != null) ? data : CollectionsKt.emptyList();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (resp != null) ? resp : CollectionsKt.emptyList();
    }

    @Override
    public ListItem getListItem(int index, NDB_RESULT addressNdbResults) {
        Intrinsics.checkNotNullParameter(addressNdbResults, "addressNdbResults");
        ListItem listItem = null;
        try {
            // The index and result go to getItemAt; a null from it is returned as is, like a
            // failure.
            listItem = naviEngine.getItemAt(index, addressNdbResults);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItem;
    }

    @Override
    public Point getCenterPoint() {
        Point center;
        try {
            center = naviEngine.getScreenPoint();
        } catch (RuntimeException e) {
            e.printStackTrace();
            center = null;
        } catch (Exception e) {
            e.printStackTrace();
            center = null;
        }
        if (center != null) {
        } else {
            // A null or failed lookup returns new Point(), whose x and y are both 0.
            center = new Point();
        }
        return center;
    }

    @Override
    public KwPosition getCurrentPosition() {
        KwPosition spot;
        try {
            spot = naviEngine.getPosition();
        } catch (RuntimeException e) {
            e.printStackTrace();
            spot = null;
        } catch (Exception e) {
            e.printStackTrace();
            spot = null;
        }
        if (spot != null) {
        } else {
            // A null or failed lookup returns position (0.0, 0.0), so callers cannot tell it apart
            // from a real zero fix.
            spot = new KwPosition(0.0, 0.0);
        }
        return spot;
    }

    @Override
    public void requestAsync(String rdata, boolean retry, Function1 onResponse) {
        Intrinsics.checkNotNullParameter(rdata, "rdata");
        Intrinsics.checkNotNullParameter(onResponse, "onResponse");
        try {
            // Replies arrive through ResponseForwarder. If requestWithCallback itself throws, the
            // error is only printed and onResponse gets no failure signal from this class.
            naviEngine.requestWithCallback(rdata, retry, new ResponseForwarder(onResponse));
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Point toScreenPoint(double lon, double lat) {
        Point point;
        try {
            // Latitude is passed before longitude, which is the reverse of this method's parameter
            // order. If either call throws, the point set so far is dropped and a zero Point is
            // returned.
            point = new Point();
            point.x = naviEngine.getTileIndex(lat, lon);
            point.y = naviEngine.getRegionCode(lat, lon);
        } catch (RuntimeException e) {
            e.printStackTrace();
            point = null;
        } catch (Exception e) {
            e.printStackTrace();
            point = null;
        }
        return point != null ? point : new Point();
    }

    @Override
    public List findPoiList(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        List resp = null;
        try {
            // The address is reformatted by RoadAddressFormatter before the "address" search.
            NDB_RESULT_LIST list = naviEngine.searchAddress(
                    "address",
                    AddressTools.RoadAddressFormatter.INSTANCE.formatAddress(address),
                    "");
            List items = null;

            if ((list == null || list.getArrayList() == null || ((List) list.getArrayList()).isEmpty() ? 0 : 1) != 0) {
                items = list.getArrayList();
            }

            resp = (items != null) ? items : CollectionsKt.emptyList();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (resp != null) ? resp : CollectionsKt.emptyList();
    }

    @Override
    public RoutePlanner getPlanner() {
        Integer tilt = null;
        try {
            // The satellite count, or 0 on failure, selects the planner through
            // RoutePlanner.Companion.fromValue.
            tilt = naviEngine.getSatelliteCount();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RoutePlanner.Companion.fromValue(tilt != null ? tilt.intValue() : 0);
    }

    @Override
    public void stopNavi() {
        try {
            // Only the side effect of isReady is wanted; its return value is dropped.
            naviEngine.isReady();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result or a failed call ends in CollectionsKt.emptyList().
     */
    @Override
    public List mapItems(List list) {
        List filtered = null;
        try {
            // A null from filterRoutes or a failure gives the read-only empty list.
            filtered = naviEngine.filterRoutes(list);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (filtered != null) ? filtered : CollectionsKt.emptyList();
    }

    @Override
    public List loadHistory(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        List resp = null;
        try {
            // Uses the "along_route" search kind; empty, null and failed results all end in the
            // empty list.
            NDB_RESULT_LIST resultList = naviEngine.searchAddress("along_route", word, "");
            List items = ((resultList != null) && (resultList.getArrayList() != null) && (!((List) resultList.getArrayList()).isEmpty())) ? ((NDB_RESULT_LIST) resultList).getArrayList() : null;
            resp = (items != null) ? items : CollectionsKt.emptyList();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (resp != null) ? resp : CollectionsKt.emptyList();
    }

    @Override
    public List searchKeyword(String road1, String road2) {
        Intrinsics.checkNotNullParameter(road1, "road1");
        Intrinsics.checkNotNullParameter(road2, "road2");
        List list = null;
        try {
            // Each road name goes through toChineseDigits before the "navi_intersection" search,
            // which takes both roads as its two query arguments.
            NDB_RESULT_LIST resultList = naviEngine.searchAddress("navi_intersection", AppUtils.ChineseNumeralUtils.toChineseDigits(road1), AppUtils.ChineseNumeralUtils.toChineseDigits(road2));
            List items = null;

            if ((resultList == null || resultList.getArrayList() == null || ((List) resultList.getArrayList()).isEmpty() ? 0 : 1) != 0) {
                items = resultList.getArrayList();
            }

            list = (items != null) ? items : CollectionsKt.emptyList();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (list != null) ? list : CollectionsKt.emptyList();
    }

    @Override
    public List saveNaviList(Context context, List list) {
        Intrinsics.checkNotNullParameter(context, "context");
        List filtered = null;
        try {
            // The context is only null-checked; a null from filterFavorites or a failure gives the
            // empty list.
            filtered = naviEngine.filterFavorites(list);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (filtered != null) ? filtered : CollectionsKt.emptyList();
    }

    /**
     * Reads the favourites list from the result rather than the main array list. Empty, null and
     * failed results end in CollectionsKt.emptyList().
     */
    @Override
    public List findByTag(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        List resp = null;
        try {
            NDB_RESULT_LIST resultList = naviEngine.queryResultList(word);
            // queryResultList is used here instead of searchAddress.
            List favorites = ((resultList != null) && (resultList.getFavList() != null) && (!((List) resultList.getFavList()).isEmpty())) ? ((NDB_RESULT_LIST) resultList).getFavList() : null;
            resp = (favorites != null) ? favorites : CollectionsKt.emptyList();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (resp != null) ? resp : CollectionsKt.emptyList();
    }

    /**
     * Adapts the engine's ResponseCallBack stub to the Kotlin function given to requestAsync.
     */
    private final class ResponseForwarder extends ResponseCallBack.ResponseCallBackStub {
        private final Function1<? super AnalyticsDataResponse, Unit> onResponse;

        ResponseForwarder(Function1<? super AnalyticsDataResponse, Unit> onResponse) {
            super();
            this.onResponse = onResponse;
        }

        @Override
        public void onMessage(String message) {
            // Each message string is wrapped in a new AnalyticsDataResponse and handed to the
            // function; the function's Unit result is ignored.
            onResponse.invoke(new AnalyticsDataResponse(message));
        }
    }
}
