/*
 * Implements VrToNaviRepository by delegating to the engine service, the static EngineApi and
 * EngineApiHelper helpers, AppSettings and two helpers built once in the constructor. A
 * PoiSearcher capped at 3 results backs the search methods; queryItems, loadHistory,
 * searchKeyword, findByName and findPoiList replace a null search result with an empty list.
 * Engine map coordinates are turned into WGS84 latitude and longitude through
 * EngineApiHelper.Converter, both for position queries and in toAnalyticsResult, which assembles
 * name, address, code and location of an engine result. start resolves a destination by code or
 * address and writes it to the HistoryHelper, and no call order is needed once the object is
 * constructed.
 */
package obtetec;

import android.content.Context;
import android.graphics.Point;

import app.address.RoutingParams;
import app.navi.convert.AnalyticsConverter;
import app.navi.convert.PoiSearcher;
import app.crypto.CryptoUtil;
import app.favorite.AddressListener;
import app.history.HistoryHelper;
import app.route.planner.RoutePlanner;
import app.util.AppSettings;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.ListItem;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.webdata.response.AnalyticsResult;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.NaviMapHelper;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.NavUtils;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.service.EngineService;
import com.tortafen.service.helper.VrToNaviRepository;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public class VrToNaviRepositoryImpl implements VrToNaviRepository {
    /**
     * Shared by the searcher, the history helper and service calls such as requestAsync, reload
     * and setNightMode, and also used as the Context for license and backup-route lookups.
     */
    private final EngineService engineService;
    private PoiSearcher searchHelper;
    /**
     * Set to 3 and passed to the PoiSearcher constructor, so it must be assigned before the
     * searcher is built.
     */
    private final int searchLimit;
    /**
     * The pattern #.## keeps at most two fraction digits, e.g. 3.14159 formats as 3.14 and 2.5
     * stays 2.5.
     */
    private final DecimalFormat distanceFormat;
    /**
     * Destination store written by start through saveNdbResult and saveFavItem.
     */
    private HistoryHelper favStore;

    public VrToNaviRepositoryImpl(EngineService app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.engineService = app;

        this.searchLimit = 3;
        // Both the searcher and the history helper take engineService, which is why that field is
        // assigned first.
        PoiSearcher searchHelper = new PoiSearcher(engineService, searchLimit);
        this.searchHelper = searchHelper;

        HistoryHelper favStore = new HistoryHelper(engineService, new AddressListener(engineService));
        this.favStore = favStore;

        this.distanceFormat = new DecimalFormat("#.##");
    }

    /**
     * Used by start when no engine match is found; region is city and town joined with no
     * separator, so city "A" and town "B" give "AB", and basicOption is both stored on the item
     * and passed to the history helper.
     */
    private void saveFavorite(String name, String city, String town, String address, double lat, double lon, int roadId, int basicOption) {
        FavItemN3 n = new FavItemN3();
        n.poiName = name;
        n.region = city + town;
        n.bufferString = "";
        n.lat = lat;
        n.lon = lon;
        n.road_id = roadId;
        n.basicOption = basicOption;
        saveFavItem(n, basicOption);
    }

    /**
     * Both save helpers write through favStore: this one stores an engine result, saveFavItem a
     * hand-built item.
     */
    private void saveNdbResult(NDB_RESULT r, int basicOption) {
        this.favStore.addNdbResult(r, basicOption);
    }

    private void saveFavItem(FavItemN3 item, int basicOption) {
        this.favStore.addToHistory(item, basicOption);
    }

    @Override
    public void requestAsync(String rdata, boolean ignoreCache, Function1 onResponse) {
        Intrinsics.checkNotNullParameter(rdata, "rdata");
        Intrinsics.checkNotNullParameter(onResponse, "onResponse");
        // ResponseHandler wraps onResponse so each message the engine service delivers reaches it
        // as an AnalyticsDataResponse.
        engineService.requestData(rdata, ignoreCache, new ResponseHandler(onResponse));
    }

    @Override
    public KwPosition getCurrentPosition() {
        // Prefers the route's target point and falls back to the car position only when none is
        // set; either way the map coordinates are converted to WGS84.
        TargetPoint point = NaviHelper.getRoutePoints().getTargetPoint();
        if (point != null) {
            EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
            converter.PROJ_MaptoWGS84(point.getCitusX(), point.getCitusY());
            return converter.PROJ_MaptoWGS84(point.getCitusX(), point.getCitusY());
        }
        IPOINT carPos = EngineApi.Search.SYS_GetCarPos_ForSearch();
        return EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(carPos.x, carPos.y);
    }

    @Override
    public void refresh() {
        RouteGuideController.handleArrival(engineService);
    }

    @Override
    public RoutingParams getNaviController(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");

        // The home location comes from AppSettings, and the following check throws if that lookup
        // yields null.
        RoutingParams info = AppSettings.getHomeLocation(ctx);
        Intrinsics.checkNotNullExpressionValue(info, "getHomeInfo(context)");
        return info;
    }

    @Override
    public void release() {
        ;
    }

    @Override
    public int calcRouteCost(double prevLat, double prevLon, double lat, double lon) {
        // Each point is built with longitude before latitude, and the engine returns the WGS84
        // distance between the previous and new points.
        return EngineApiHelper.Distance.INSTANCE
                .calcDistanceByWGS84(new KwPosition(prevLon, prevLat), new KwPosition(lon, lat));
    }

    @Override
    public void setNaviMode(Context ctx, int mode) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        // Only the context is used: each call asks NaviMapHelper to cycle to the next display
        // mode.
        NaviMapHelper.INSTANCE.cycleDisplayMode(ctx);
    }

    @Override
    public List queryItems(String poi, boolean isFavourite) {
        Intrinsics.checkNotNullParameter(poi, "poi");

        TargetPoint point = NaviHelper.getRoutePoints().getTargetPoint();
        int none = -1;
        // Without a target point both coordinates are -1; otherwise the target's map coordinates
        // are used, passed to searchNearby as y then x.
        int citusX = point == null ? -1 : point.getCitusX();
        int citusY;
        if (point == null) {
            citusY = none;
        } else {
            citusY = point.getCitusY();
        }

        List list = this.searchHelper.searchNearby(this.engineService, poi, citusY, citusX);
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    @Override
    public boolean hasPermission() {
        // Permission holds exactly when a license entry is stored for the engine service.
        return AppSettings.RegistrationStore.getHciLicense(engineService) != null;
    }

    @Override
    public RoutePlanner getPlanner() {
        TargetPoint midPoint = AppSettings.getBackupMidPoint(engineService);

        // Trace: no backup destination gives EMPTY even if a midpoint exists; a destination
        // without a midpoint gives type 1 and DEST_ONLY; a destination plus a midpoint gives type
        // 2 and FULL.
        int type = 0;
        if (AppSettings.getBackupDestination(engineService) != null) {
            type = (midPoint != null) ? 2 : 1;
        }
        return (type != 0)
                ? (type != 1) ? RoutePlanner.FULL : RoutePlanner.DEST_ONLY
                : RoutePlanner.EMPTY;
    }

    @Override
    public void setGuidance(boolean enabled) {
        ;
    }

    @Override
    public void setNightMode(boolean enabled) {
        engineService.setNightMode(enabled);

        // The toggle is stored inverted: enabling night mode stores false, disabling stores true.
        NaviPrefs.ToggleSettings.setToggleState(engineService, !enabled);

        // Only switching night mode on triggers an engine refresh.
        if (enabled) {
            engineService.refresh();
        }
    }

    @Override
    public double getRatio(int x, int y) {
        KwPosition pos = EngineApiHelper.Converter.INSTANCE
                .PROJ_MaptoWGS84(x, y);

        // The map point is converted to WGS84 and its longitude component is returned.
        return pos.getLon();
    }

    @Override
    public List loadHistory(String word) {
        Intrinsics.checkNotNullParameter(word, "word");

        // Kotlin default-argument bridge: mask 12 leaves both int arguments at their defaults
        List list = this.searchHelper.searchAlongRoute(this.engineService, word, -1, -1);
        // A null route search result becomes an empty list so callers can iterate without a null
        // check.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    @Override
    public AnalyticsResult toAnalyticsResult(NDB_RESULT item, boolean withSeparator) {
        Intrinsics.checkNotNullParameter(item, "item");
        String name1 = item.name1;
        String name2 = item.name2;

        // an empty or literal "null" second name is left out
        if (name2 == null || name2.length() == 0 || Intrinsics.areEqual(name2, "null")) {
            name2 = null;
        }

        // Example: name1 "Cafe" and name2 "Main" give "Cafe - Main" with the separator and
        // "CafeMain" without; a dropped name2 gives just "Cafe".
        String suffix = name2 == null ? "" : (withSeparator ? " - " : "") + name2;
        String name = name1 + suffix;

        // Extra details come from NavUtils; when they or their fields are missing, address and
        // ubCode become empty strings rather than null.
        NDB_RESULT_MIX mix = NavUtils.resolveResultDetails(item);

        AnalyticsResult result = new AnalyticsResult();
        result.setName(name);

        String address;
        if (mix == null || (address = mix.address) == null) {
            address = "";
        }
        result.setAddress(address);
        result.setRoadId(item.roadid_and_se);
        // The POI flag is true only for db_type 7.
        result.setPoi(item.db_type == 7);

        String ubCode;
        if (mix == null || (ubCode = mix.getUbcode()) == null) {
            ubCode = "";
        }
        result.setUbCode(ubCode);

        // Latitude and longitude come from converting the raw map x and y, the city is looked up
        // from the same raw coordinates, and town is always empty.
        KwPosition lonLat = EngineApiHelper.Converter.INSTANCE
                .PROJ_MaptoWGS84(item.x, item.y);
        result.setLat(lonLat.getLat());
        result.setLon(lonLat.getLon());
        result.setCity(EngineApiHelper.Admin.INSTANCE.getAdminName(item.x, item.y));
        result.setTown("");
        return result;
    }

    @Override
    public double getDistance(int x, int y) {
        KwPosition pos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(x, y);
        // The map point is converted to WGS84 and its latitude component is returned.
        return pos.getLat();
    }

    @Override
    public Point getCenterPoint() {
        // Returns the raw car position in map coordinates, without the WGS84 conversion that
        // getCurrentPosition applies.
        IPOINT carPos = EngineApi.Search.SYS_GetCarPos_ForSearch();
        Point center = new Point();
        center.x = carPos.x;
        center.y = carPos.y;
        return center;
    }

    @Override
    public Point toScreenPoint(double lat, double lon) {
        // The converter takes longitude first, so the arguments are passed in reverse of this
        // method's order.
        Point point = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(lon, lat);
        return point;
    }

    @Override
    public void applyResult(AnalyticsResult ndbResult, int basicOption) {
        Intrinsics.checkNotNullParameter(ndbResult, "ndbResult");
    }

    @Override
    public void stopNavi() {
        EngineApi.UI_ZoomIn();
    }

    @Override
    public List saveNaviList(Context context, List list) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns the converter's list of favorite items; this method writes nothing to any store.
        return AnalyticsConverter.INSTANCE.favoriteItems(context, list);
    }

    @Override
    public boolean isEnabledFor(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        RoutingParams info = AppSettings.getOfficeLocation(ctx);
        Intrinsics.checkNotNullExpressionValue(info, "getOfficeInfo(context)");
        // True when the stored office entry reports isValid false.
        return !info.isValid();
    }

    @Override
    public boolean isNaviRunning() {
        return EngineService.Companion.isNavigatingActive();
    }

    @Override
    public void start(String name, String city, String town, String address, double latitude, double longitude, int roadId, String ubCode, boolean byUbCode) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(town, "town");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(ubCode, "ubCode");
        // basicOption is 4 for a ubCode lookup and 9 for an address lookup; the address branch
        // passes the literal 9, which equals basicOption there.
        int basicOption = byUbCode ? 4 : 9;

        if (byUbCode) {
            // Only the first engine match is saved, then the method returns; with no match control
            // falls through to saveFavorite.
            List results = NavUtils.searchWithRadius(ubCode, -1, -1);
            if (results != null && !results.isEmpty()) {
                saveNdbResult((NDB_RESULT) results.get(0), basicOption);
                return;
            }
        } else {
            ArrayList results = NavUtils.searchAddress(address, -1);
            if (!results.isEmpty()) {
                Object first = results.get(0);
                Intrinsics.checkNotNullExpressionValue(first, "result[0]");
                saveNdbResult((NDB_RESULT) first, 9);
                return;
            }
        }

        // Reached when the chosen lookup found nothing, so the caller's name, place and
        // coordinates are stored as given.
        this.saveFavorite(name, city, town, address, latitude, longitude, roadId, basicOption);
    }

    @Override
    public void resetState() {
        EngineApi.UI_ZoomOut();
    }

    @Override
    public ListItem getListItem(int iconResourceId, NDB_RESULT addressNdbResults) {
        Intrinsics.checkNotNullParameter(addressNdbResults, "addressNdbResults");
        // The converter gets a one-element list; its first item has the icon set again before
        // being returned, and null is returned when conversion yields nothing.
        List items = AnalyticsConverter.INSTANCE.withIcon(iconResourceId, CollectionsKt.listOf(addressNdbResults));
        if (!((Collection) items).isEmpty()) {
            ((ListItem) items.get(0)).setIconResourceId(iconResourceId);
            return (ListItem) items.get(0);
        }
        return null;
    }

    @Override
    public boolean isRouteReady(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        RoutingParams info = AppSettings.getHomeLocation(ctx);
        Intrinsics.checkNotNullExpressionValue(info, "getHomeInfo(context)");
        // True when the home entry reports isValid false, the same test isEnabledFor applies to
        // the office entry.
        boolean hasHome = !info.isValid();
        return hasHome;
    }

    @Override
    public void reload() {
        engineService.reload();
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public boolean isActive() {
        // The active state depends solely on CryptoUtil's license check for the engine service.
        return CryptoUtil.isLicenseValid(engineService);
    }

    @Override
    public NDB_RESULT toNdbResult(AnalyticsResult ndbResult) {
        Intrinsics.checkNotNullParameter(ndbResult, "ndbResult");
        return AnalyticsConverter.INSTANCE.toNdbResult(ndbResult);
    }

    @Override
    public ListItem toListItem(NDB_RESULT poiResults) {
        Intrinsics.checkNotNullParameter(poiResults, "poiResults");
        // A single result goes through the list conversion and the first item is unwrapped; an
        // empty conversion yields null.
        List items = AnalyticsConverter.INSTANCE.dbItems(CollectionsKt.listOf(poiResults));
        if (!((Collection) items).isEmpty()) {
            return (ListItem) items.get(0);
        }
        return null;
    }

    @Override
    public List searchKeyword(String road1, String road2) {
        Intrinsics.checkNotNullParameter(road1, "road1");
        Intrinsics.checkNotNullParameter(road2, "road2");
        // Intersection search over two road names; a null result becomes an empty list.
        List list = this.searchHelper.searchIntersection(road1, road2);
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    @Override
    public List findByName(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        // Kotlin default-argument bridge: mask 6 leaves both int arguments at their defaults
        List list = this.searchHelper.searchPoi(word, -1, -1);
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    @Override
    public RoutingParams getSettings(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        RoutingParams info = AppSettings.getOfficeLocation(ctx);
        Intrinsics.checkNotNullExpressionValue(info, "getOfficeInfo(context)");
        return info;
    }

    @Override
    public List mapItems(List list) {
        // The converter's output is returned directly, with no null-to-empty replacement.
        return AnalyticsConverter.INSTANCE.withDefaultIcon(list);
    }

    @Override
    public List findByTag(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        // Unlike queryItems or findPoiList, the searcher's result is returned as is, with no
        // null-to-empty replacement.
        return searchHelper.favoritesByName(engineService, word);
    }

    @Override
    public List findPoiList(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        List list = this.searchHelper.searchAddress(address);
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

}
