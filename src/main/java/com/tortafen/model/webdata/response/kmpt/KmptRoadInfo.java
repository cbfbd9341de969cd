package com.tortafen.model.webdata.response.kmpt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One direction of a KMPT road: its nodes in route order, from the direction's "Node" array.
 */
public class KmptRoadInfo {

    private final ArrayList<KmptNodeByRouteIdResult> mRouteList = new ArrayList<>();

    /**
     * A missing "Node" array gives an empty list; an element that is not an object throws.
     */
    public KmptRoadInfo(JSONObject jsonObject) throws JSONException {
        JSONArray nodes = jsonObject.optJSONArray("Node");
        if (nodes == null) return;
        for (int i = 0; i < nodes.length(); i++) {
            mRouteList.add(new KmptNodeByRouteIdResult(nodes.getJSONObject(i)));
        }
    }

    public ArrayList<KmptNodeByRouteIdResult> getRouteList() {
        return mRouteList;
    }
}
