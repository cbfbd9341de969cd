/*
 * Builds an analytics NaviTargetData from a RouteTripInfo. It combines the trip's pending count,
 * time and distance with the current destination's name and position, which it reads from the
 * shared RoutePointManager. The destination's map coordinates are converted to WGS84 latitude and
 * longitude before they are stored.
 */
package app.navi.util;

import com.tortafen.navi.RoutePointManager;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.ga.NaviTargetData;
import com.tortafen.navi.jni.EngineApiHelper;

import app.route.planner.VehicleType;
import app.util.AnalysisLogger;

import kotlin.jvm.internal.Intrinsics;

import navi.ui.RouteTripInfo;

public abstract class NaviTargetDataBuilder {
    public static final NaviTargetData toNaviTargetData(RouteTripInfo routeInfo2) {
        Intrinsics.checkNotNullParameter(routeInfo2, "<this>");
        int pendingCount = routeInfo2.getPendingCount();
        // The numeric status type is turned into a vehicle type name for the event.
        String typeName = VehicleType.INSTANCE.getNameByCode(routeInfo2.getStatusType());
        int totalSeconds = routeInfo2.getTotalSeconds();
        int distance = routeInfo2.getDistance();
        RoutePointManager naviInstance = AnalysisLogger.RouteTargetProvider.getNaviInstance();
        TargetPoint targetPoint = naviInstance.getDestination();
        String targetName;
        // A missing destination or a missing name both give an empty name rather than null.
        if (targetPoint == null || (targetName = targetPoint.getTargetName()) == null) {
            targetName = "";
        }
        RoutePointManager naviInstance2 = AnalysisLogger.RouteTargetProvider.getNaviInstance();
        TargetPoint targetPoint2 = naviInstance2.getDestination();
        // With no destination, both coordinates fall back to 0, so the position is whatever the
        // converter returns for map point (0, 0).
        int citusX = targetPoint2 != null ? targetPoint2.getCitusX() : 0;
        RoutePointManager naviInstance3 = AnalysisLogger.RouteTargetProvider.getNaviInstance();
        TargetPoint targetPoint3 = naviInstance3.getDestination();
        KwPosition position = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(citusX, targetPoint3 != null ? targetPoint3.getCitusY() : 0);
        return new NaviTargetData(typeName, pendingCount, totalSeconds, distance, position.getLat(), position.getLon(), targetName);
    }
}
