package com.tortafen.model.webdata.response.kmpt;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A road of the traffic camera service: its name (such as 國道1號), its road number (such as N1,
 * F3 or an urban road's number) and the id of its route list.
 */
public class KmptRoad implements Serializable {
    private final String name;
    private final String id;
    private final int roadId;

    public KmptRoad(String name, String id, int roadId) {
        this.name = name;
        this.id = id;
        this.roadId = roadId;
    }

    public KmptRoad(JSONObject object) {
        this(object.optString("RoadName"), object.optString("RoadNum"), object.optInt("RoadID", -1));
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getRoadId() {
        return roadId;
    }

    public static class Builder {
        /**
         * One road per object of the array, in its order; an element that is no object throws.
         */
        public static ArrayList<KmptRoad> create(JSONArray array) throws JSONException {
            ArrayList<KmptRoad> roads = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                roads.add(new KmptRoad(array.getJSONObject(i)));
            }
            return roads;
        }
    }
}
