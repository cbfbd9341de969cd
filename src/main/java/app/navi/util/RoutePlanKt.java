package app.navi.util;

import com.tortafen.model.TargetPoint;
import com.tortafen.model.navi.RoutePlanPositionType;

import app.route.planner.RoutePlanPosition;

import rb.DefaultConstructorMarker;
import rb.Intrinsics;

public abstract class RoutePlanKt {
    /**
     * Returns null when targetPoint is null. The type must be non-null.
     */
    public static final RoutePlanPosition toRoutePlan(TargetPoint targetPoint, RoutePlanPositionType routePlanPositionType) {
        Intrinsics.g(routePlanPositionType, "type");
        RoutePlanPosition routePlanPosition = null;
        if (targetPoint != null) {
            String targetName = targetPoint.getTargetName();
            if (targetName == null) {
                targetName = "";
            }

            // Mask 32 is bit 5, the sixth argument. By the Kotlin default-argument convention, the
            // false passed there is replaced by that parameter's default.
            routePlanPosition = new RoutePlanPosition(routePlanPositionType, targetPoint.getCitusX(), targetPoint.getCitusY(), targetPoint.getRoadId(), targetName, false, 32, (DefaultConstructorMarker) null);
        }

        return routePlanPosition;
    }
}
