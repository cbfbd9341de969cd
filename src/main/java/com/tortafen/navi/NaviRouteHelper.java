/*
 * Connects routing preferences and the route guidance controller to target points.
 * createRoutePlanOption reads the per-route vehicle type, routing mode and cost-road avoidance
 * from NaviPrefs into a RoutePlanOption. The getRoutePoints methods choose between the secondary
 * and primary RoutePointManager. TargetPointFactory builds TargetPoint objects from search
 * results, positions or longitude and latitude, converting coordinates through
 * EngineApiHelper.Converter in both directions.
 */
package com.tortafen.navi;

import android.content.Context;
import android.graphics.Point;

import app.route.planner.VehicleMark;
import app.route.planner.VehicleType;

import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.navi.RoutePlanOption;
import com.tortafen.navi.jni.EngineApiHelper;
import kotlin.jvm.internal.Intrinsics;

public final class NaviRouteHelper {

    public static final NaviRouteHelper INSTANCE = new NaviRouteHelper();

    private NaviRouteHelper() {
    }

    public static final RoutePlanOption createRoutePlanOption(Context context, int routeId) {
        Intrinsics.checkNotNullParameter(context, "context");
        int vehicleType = NaviPrefs.RoutingSettings.getVehicleType(context, routeId);
        int strategy = NaviPrefs.RoutingSettings.getRoutingModeValue(context, routeId);
        boolean avoidCostRoad = NaviPrefs.RoutingSettings.isAvoidCostRoad(context, routeId);
        // The stored vehicle type is wrapped in a VehicleMark and converted to the code the route
        // plan takes, not passed on as stored.
        int routeVehicleCode = VehicleType.getVehicleTypeCode(new VehicleMark(vehicleType));
        return new RoutePlanOption(routeId, routeVehicleCode, strategy, avoidCostRoad);
    }

    public static final RoutePointManager getRoutePoints() {
        // Demo mode uses the secondary targets, the same set that getRoutePointsFor(true) returns.
        return RouteGuideController.isDemoMode() ? RouteGuideController.getSecondaryTargets() : RouteGuideController.getPrimaryTargets();
    }

    public static final RoutePointManager getRoutePointsFor(boolean simulation) {
        return simulation ? RouteGuideController.getSecondaryTargets() : RouteGuideController.getPrimaryTargets();
    }

    public static final boolean isNonZero(int value) {
        return value != 0;
    }

    public static final class TargetPointFactory {
        public static final TargetPointFactory INSTANCE = new TargetPointFactory();

        private TargetPointFactory() {
        }

        public static final com.tortafen.model.TargetPoint createFromResult(NDB_RESULT result) {
            if (result == null) {
                // A null result yields a point at 0,0 with road id 0, an empty name and kind 0,
                // rather than null.
                return new com.tortafen.model.TargetPoint(0, 0, 0, "", 0);
            }
            NDB_RESULT_MIX mix = NavUtils.resolveResultDetails(result);
            // Coordinates and road id always come from the result itself. Only the name and kind
            // depend on the resolved details, defaulting to an empty name and kind 0.
            int x = result.x;
            int y = result.y;
            int rid = result.roadid_and_se;
            String name;
            int kind;
            if (mix != null) {
                name = mix.name;
                NDB_KIND_INFO mKindInfo = mix.mKindInfo;
                kind = mKindInfo != null ? mKindInfo.kind_code : 0;
            } else {
                name = "";
                kind = 0;
            }
            return new com.tortafen.model.TargetPoint(x, y, rid, name, kind);
        }

        public static final com.tortafen.model.TargetPoint createFromPosition(KwPosition position, String tag, int rid) {
            // A null position is treated as longitude and latitude 0, which still passes through
            // the converter.
            double lon = position != null ? position.getLon() : 0.0d;
            double lat = position != null ? position.getLat() : 0.0d;
            Point point = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(lon, lat);
            return new com.tortafen.model.TargetPoint(point.x, point.y, rid, tag, 0);
        }

        public static final com.tortafen.model.TargetPoint createFromLonLat(double lon, double lat, String mPoiname) {
            Intrinsics.checkNotNullParameter(mPoiname, "mPoiname");
            Point point = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(lon, lat);
            // Points made from raw coordinates carry road id 0, so RoutePointManager.snapToLink
            // leaves them unmoved.
            return new com.tortafen.model.TargetPoint(point.x, point.y, 0, mPoiname, 0);
        }

        public static final KwPosition toWgs84Position(com.tortafen.model.TargetPoint it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(it.getCitusX(), it.getCitusY());
        }
    }
}
