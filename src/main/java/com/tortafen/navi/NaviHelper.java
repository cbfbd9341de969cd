package com.tortafen.navi;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;

/**
 * The route points and target factories that the screens call, handed on to NaviRouteHelper and
 * RouteGuideController.
 */
public final class NaviHelper {

    private NaviHelper() {
    }

    /** The route points in use: the simulation's in demo mode, else the navigation's. */
    public static RoutePointManager getRoutePoints() {
        return NaviRouteHelper.getRoutePoints();
    }

    public static RoutePointManager getRoutePointsFor(boolean simulation) {
        return NaviRouteHelper.getRoutePointsFor(simulation);
    }

    /** The navigation's own route points (not the simulation's). */
    public static RoutePointManager getPrimaryTargets() {
        return NaviRouteHelper.getRoutePointsFor(false);
    }

    public static KwPosition targetPointToWgs84Position(TargetPoint point) {
        return NaviRouteHelper.TargetPointFactory.toWgs84Position(point);
    }

    public static final class TargetPointFactory {
        private TargetPointFactory() {
        }

        public static TargetPoint createFromResult(NDB_RESULT result) {
            return NaviRouteHelper.TargetPointFactory.createFromResult(result);
        }

        public static TargetPoint createFromPosition(KwPosition position, String tag, int rid) {
            return NaviRouteHelper.TargetPointFactory.createFromPosition(position, tag, rid);
        }

        public static TargetPoint createFromLonLat(double lon, double lat, String name) {
            return NaviRouteHelper.TargetPointFactory.createFromLonLat(lon, lat, name);
        }
    }

    public static final class TargetFactory {
        private TargetFactory() {
        }

        public static TargetPoint fromNdbResult(NDB_RESULT result) {
            return NaviRouteHelper.TargetPointFactory.createFromResult(result);
        }

        public static TargetPoint fromPosition(KwPosition position, String tag, int rid) {
            return NaviRouteHelper.TargetPointFactory.createFromPosition(position, tag, rid);
        }
    }
}
