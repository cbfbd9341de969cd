package com.tortafen.model.webdata.response.kmpt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A road's route list and how its two directions are laid out: top-down (north/south) or
 * left-right (east/west).
 */
public class KmptRoute {
    private final int roadId;
    private final boolean directionTopDown;

    public KmptRoute(int roadId, boolean directionTopDown) {
        this.roadId = roadId;
        this.directionTopDown = directionTopDown;
    }

    public KmptRoute(JSONObject object) {
        this(object.optInt("RoadID", -1), object.optInt("TopDown") == 1);
    }

    public int getRoadId() {
        return roadId;
    }

    public boolean isDirectionTopDown() {
        return directionTopDown;
    }

    public static class Builder {
        public static ArrayList<KmptRoute> create(JSONArray array) throws JSONException {
            ArrayList<KmptRoute> routes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                routes.add(new KmptRoute(array.getJSONObject(i)));
            }
            return routes;
        }
    }
}
