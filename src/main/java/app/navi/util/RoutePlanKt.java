/*
 * Converts a nullable TargetPoint into a RoutePlanPosition of the given type, copying its map
 * coordinates, road id and name.
 */
package app.navi.util;

import com.tortafen.model.TargetPoint;
import com.tortafen.model.navi.RoutePlanPositionType;

import app.route.planner.RoutePlanPosition;

import kotlin.jvm.internal.Intrinsics;

public abstract class RoutePlanKt {
    public static final RoutePlanPosition toRoutePlan(TargetPoint targetPoint, RoutePlanPositionType routePlanPositionType) {
        Intrinsics.checkNotNullParameter(routePlanPositionType, "type");
        RoutePlanPosition routePlanPosition = null;
        // A null target gives a null result, so callers must handle a missing position.
        if (targetPoint != null) {
            String targetName = targetPoint.getTargetName();
            // A missing name becomes an empty string, so the position always has a non-null name.
            if (targetName == null) {
                targetName = "";
            }

            // isFixed keeps its default.
            routePlanPosition = new RoutePlanPosition(routePlanPositionType, targetPoint.getCitusX(), targetPoint.getCitusY(), targetPoint.getRoadId(), targetName);
        }

        return routePlanPosition;
    }
}
