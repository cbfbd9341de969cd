/*
 * Holds the data for one route option and turns it into display strings through Android string
 * resources. setInfo, setTimes, setRoutes, setStatus and setSignals fill it. The text getters read
 * totalSeconds, targetSeconds, pendingCount and distance, and getVisibility shows the item only
 * for three vehicle codes. List getters other than getWaypoints return the stored reference as it
 * is, so getSmartRoadIds needs setRoutes to have run first.
 */
package navi.ui;

import android.content.Context;
import android.view.View;

import com.tortafen.model.tmc.smart.SmartRoadSpeed;

import app.util.FormatUtils;

import java.util.ArrayList;

import app.route.planner.VehicleType;

import app.res.ResourceIds4;

public class RouteTripInfo {

    private final String routeName;
    private ArrayList waypoints;
    private ArrayList intersections;
    private ArrayList smartRoads;
    private int totalSeconds;
    private int distance;
    /**
     * Stays -1 until setInfo runs; any negative value makes getPendingText show the unavailable
     * text.
     */
    private int pendingCount = -1;
    private ArrayList signals;
    private String label = "";

    private int statusType;
    private int extraStatus;

    private int elapsedSeconds;
    private int targetSeconds;
    private boolean flagged;

    public RouteTripInfo(String routeName) {
        this.routeName = routeName;
    }

    /**
     * When flagged, totalSeconds is split by /60 and %60 into the time format with no zero
     * padding. Otherwise the method shows the difference from targetSeconds. Example: total 100
     * and target 130 gives the below prefix, "30" and the unit, while total 130 and target 130
     * gives the above prefix and "0".
     */
    public String getTimeText(Context context) {
        if (isFlagged()) {
            String hour = String.valueOf(totalSeconds / 60);
            String minute = String.valueOf(totalSeconds % 60);

            return context.getString(ResourceIds4.time_format, hour, minute);
        }

        if ((totalSeconds - targetSeconds) < 0) {
            return context.getString(ResourceIds4.below_target_prefix) + (targetSeconds - totalSeconds) + context.getString(ResourceIds4.difference_unit);
        } else {
            return context.getString(ResourceIds4.above_target_prefix) + (totalSeconds - targetSeconds) + context.getString(ResourceIds4.difference_unit);
        }
    }

    public String getDistanceText() {
        return FormatUtils.formatDistance(distance);
    }

    public String getPendingText(Context context) {
        return (pendingCount < 0) ? context.getString(ResourceIds4.pending_unavailable) : context.getString(ResourceIds4.pending_count_format, String.valueOf(pendingCount));
    }

    /**
     * Pads the remainder to two digits, so 125 becomes "2" and "05". For non-negative totals the
     * remainder lies in 0..59, so a single "0" suffices.
     */
    public String getFormattedTime(Context c) {
        String minute = String.valueOf(totalSeconds % 60);
        if (minute.length() != 2) minute = "0" + minute;
        return c.getString(ResourceIds4.time_format,
                String.valueOf(totalSeconds / 60), minute);
    }

    public ArrayList getSignals() {
        return signals;
    }

    public String getRouteName() {
        return routeName;
    }

    public int getDistance() {
        return distance;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public ArrayList getIntersections() {
        return intersections;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    /**
     * setRoutes must have supplied a non-null smartRoads list. The ids keep that list's order.
     */
    public int[] getSmartRoadIds() {
        int[] ids = new int[smartRoads.size()];

        for (int i = 0; i < smartRoads.size(); i++) {
            SmartRoadSpeed sr = (SmartRoadSpeed) smartRoads.get(i);
            ids[i] = sr.getRoadId();
        }

        return ids;
    }

    /**
     * VISIBLE only when statusType equals the car, truck or heavy code; any other value gives
     * GONE.
     */
    public int getVisibility() {
        return ((statusType == VehicleType.INSTANCE.getCarCode() ||
                statusType == VehicleType.INSTANCE.getTruckCode()
                || statusType == VehicleType.INSTANCE.getHeavyCode())) ? View.VISIBLE : View.GONE;
    }

    /**
     * Creates an empty list on demand, so this getter never returns null.
     */
    public ArrayList getWaypoints() {
        if (waypoints == null) waypoints = new ArrayList();
        return waypoints;
    }


    public ArrayList getSmartRoads() {
        return smartRoads;
    }

    public int getStatusType() {
        return statusType;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * intersections and waypoints are copied, so later changes to the caller's lists do not show
     * here, and null for either throws from the ArrayList constructor. smartRoads is kept by
     * reference.
     */
    public void setRoutes(ArrayList intersections, ArrayList waypoints, ArrayList smartRoads) {
        this.intersections = new ArrayList(intersections);
        this.waypoints = new ArrayList(waypoints);
        this.smartRoads = smartRoads;
    }

    /**
     * The target comes first and the elapsed time second. Only targetSeconds and flagged feed
     * getTimeText.
     */
    public void setTimes(int targetSeconds, int elapsedSeconds, boolean flagged) {
        this.elapsedSeconds = elapsedSeconds;
        this.targetSeconds = targetSeconds;
        this.flagged = flagged;
    }

    public void setInfo(int totalSeconds, int distance, int pendingCount, String label) {
        this.totalSeconds = totalSeconds;
        this.distance = distance;
        this.pendingCount = pendingCount;
        this.label = label;
    }

    public void setSignals(ArrayList signals) {
        this.signals = signals;
    }

    public void setWaypoints(ArrayList waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * statusType drives getVisibility.
     */
    public void setStatus(int statusType, int extraStatus) {
        this.statusType = statusType;
        this.extraStatus = extraStatus;
    }
}
