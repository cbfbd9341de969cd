/*
 * Builds the body of a road speed request from routes. create turns each route's road entries into
 * a list of SmartRoadSpeed. getJSONResult wraps each non-empty list in an IsRoadSpeedAggregate and
 * serializes them all as one JSON array.
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortafen.engine.struct.RG_ROAD_INFO;
import com.tortafen.engine.struct.RouteInfo;
import com.tortafen.model.network.WebPostImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SmartRoadSpeedRequest extends WebPostImpl {

    private ArrayList<SmartRoadSpeed>[] smartRoadSpeeds;

    public SmartRoadSpeedRequest(ArrayList<SmartRoadSpeed>... smartRoadSpeedsArr) {
        smartRoadSpeeds = smartRoadSpeedsArr;
    }

    public static SmartRoadSpeedRequest create(ArrayList<RouteInfo> routeInfos) {
        // A null route list counts as zero routes, so the request serializes to an empty array
        // "[]".
        final int routeSize = (routeInfos != null) ? routeInfos.size() : 0;
        // Java can't create a generic array directly, so this is a raw array holding one list per
        // route, in route order.
        ArrayList<SmartRoadSpeed>[] smartRoadSpeeds = new ArrayList[routeSize];

        for (int i = 0; i < routeSize; i++) {
            RouteInfo routeInfo = routeInfos.get(i);
            ArrayList<SmartRoadSpeed> roadSpeeds = new ArrayList<>();

            for(RG_ROAD_INFO rgRoadInfo : routeInfo.getRoadInfos()) {
                int idx = rgRoadInfo.getIdx();
                int roadId = rgRoadInfo.getRoadId();
                // The cumulative value sent for each road is its arrival time from the route, not
                // a speed.
                int culmulativeSum = rgRoadInfo.getArrivalTime();
                roadSpeeds.add(new SmartRoadSpeed(idx, roadId, culmulativeSum));
            }
            smartRoadSpeeds[i] = roadSpeeds;
        }

        return new SmartRoadSpeedRequest(smartRoadSpeeds);
    }

    private JSONArray getRoadSpeedAggregateArray() throws JSONException {
        ArrayList<IsRoadSpeedAggregate> roadSpeedAggregates = new ArrayList<>(smartRoadSpeeds.length);
        for (ArrayList<SmartRoadSpeed> smartRoadSpeeds : smartRoadSpeeds) {
            // Drops routes with no roads, so the array can be shorter than the route list; three
            // routes with an empty second one give two entries.
            if (!smartRoadSpeeds.isEmpty())
                roadSpeedAggregates.add(new IsRoadSpeedAggregate(smartRoadSpeeds));
        }

        // Parses Gson's output text again into a JSONArray, which is where a JSONException can
        // arise.
        JSONArray arr = new JSONArray(
                new Gson().toJson(
                        roadSpeedAggregates,
                        new TypeToken<ArrayList<IsRoadSpeedAggregate>>() {
                        }.getType())
        );

        return arr;
    }

    @Override
    public String getJSONResult() {
        try {
            return getRoadSpeedAggregateArray().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Falls back to the body "[{}]" when building the array fails.
        return "[{}]";
    }
}
