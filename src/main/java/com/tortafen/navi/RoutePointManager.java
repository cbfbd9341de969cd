/*
 * Holds the points of one route: an origin, an ordered list of via points, a destination, a
 * separate current point and a list of avoidances. The destination setters move the current point
 * together with the destination. clear() resets everything else but keeps the current point, which
 * only clearCurrentPoint removes. getState reads the destination, current point and via list
 * together. Origins are snapped to a road link through the engine, while destinations and via
 * points are stored as given.
 */
package com.tortafen.navi;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.navi.AvoidanceType;
import com.tortafen.navi.jni.EngineApi;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoutePointManager {

    public static final PointComparator COMPANION = new PointComparator(null);
    public static final int MAX_POINTS = 8;

    private TargetPoint originPoint;
    private final ArrayList<TargetPoint> viaPoints = new ArrayList<TargetPoint>();
    private TargetPoint destinationPoint;
    private final List<AvoidanceType> avoidances = new ArrayList<AvoidanceType>();
    private TargetPoint currentPoint;

    public final void addAvoidance(AvoidanceType avoidance) {
        Intrinsics.checkNotNullParameter(avoidance, "avoidance");
        avoidances.add(avoidance);
    }

    public final void addViaPoint(TargetPoint point) {
        // Null points are ignored, and the same point can be appended more than once.
        if (point != null) {
            viaPoints.add(point);
        }
    }

    public final void clearCurrentPoint() {
        currentPoint = null;
    }

    public final void clear() {
        originPoint = null;
        viaPoints.clear();
        destinationPoint = null;
        clearAvoidances();
    }

    public final void clearAvoidances() {
        avoidances.clear();
        // Besides the local list, the shared avoidance API is reset whenever getInstance returns
        // one.
        AvoidanceApi api = AvoidanceApi.Companion.getInstance(null);
        if (api != null) {
            api.reset();
        }
    }

    public final void clearViaPoints() {
        viaPoints.clear();
    }

    public final void replaceDestination(TargetPoint destination) {
        // The previous destination, if any, becomes the only via point, and all earlier via points
        // are discarded.
        viaPoints.clear();
        if (destinationPoint != null) {
            viaPoints.add(destinationPoint);
        }
        destinationPoint = destination;
        currentPoint = destination;
    }

    public final List<AvoidanceType> getAvoidances() {
        // Returns a copy, so callers cannot change the stored avoidances through it.
        return CollectionsKt.toList(avoidances);
    }

    public final TargetPoint getDestination() {
        return destinationPoint;
    }

    /** The route's target, the destination. */
    public final TargetPoint getTargetPoint() {
        return destinationPoint;
    }

    public final TargetPoint getPoint(boolean isDestination) {
        // True returns the current point and false the destination. They differ only after
        // clearCurrentPoint, or after clear() has removed the destination but kept the current
        // point.
        return isDestination ? currentPoint : destinationPoint;
    }

    public final TargetPoint getFirstViaPoint() {
        return viaPoints.size() > 0 ? viaPoints.get(0) : null;
    }

    public final TargetPoint getOrigin() {
        return originPoint;
    }

    public final RoutePointState getState() {
        // With no destination and no current point the state is EMPTY, whatever the via points.
        // Otherwise a non-empty via list gives FULL and an empty one gives DEST_ONLY.
        return destinationPoint == null && currentPoint == null || viaPoints.size() != 0
                ? (destinationPoint == null && currentPoint == null || viaPoints.isEmpty() ? RoutePointState.EMPTY : RoutePointState.FULL)
                : RoutePointState.DEST_ONLY;
    }

    public final boolean hasDestination() {
        return destinationPoint != null;
    }

    public final TargetPoint snapToLink(TargetPoint point) {
        // Null points and points without a positive road id are returned as they are.
        if (point == null || point.getRoadId() <= 0) {
            return point;
        }
        IPOINT pos = EngineApi.NET_FindLinkPosWithRoadId(point.getCitusX(), point.getCitusY(), point.getRoadId());
        // When the engine finds a link position, the given point is changed in place and the same
        // object is returned. Otherwise its coordinates stay.
        if (pos != null) {
            point.setCitusX(pos.x);
            point.setCitusY(pos.y);
        }
        return point;
    }

    public final void setDestination(TargetPoint destination) {
        destinationPoint = destination;
        currentPoint = destination;
    }

    public final void resetDestination(TargetPoint destination) {
        // Behaves exactly like setDestination.
        destinationPoint = destination;
        currentPoint = destination;
    }

    public final void setViaPoint(TargetPoint point) {
        viaPoints.clear();
        if (point != null) {
            viaPoints.add(point);
        }
    }

    public final void setOrigin(TargetPoint point) {
        originPoint = snapToLink(point);
    }

    public static final class PointComparator {
        private PointComparator() {
        }

        /**
         * Returns true if two TargetPoints are at the same CITUS coordinate.
         */
        public final boolean isSameLocation(TargetPoint a, TargetPoint b) {
            // Returns false if either point is null, including when both are.
            return a != null && b != null && a.getCitusX() == b.getCitusX() && a.getCitusY() == b.getCitusY();
        }

        public PointComparator(DefaultConstructorMarker marker) {
            this();
        }
    }

    public enum RoutePointState {
        EMPTY,
        DEST_ONLY,
        FULL
    }
}
