/*
 * Parses a road response whose first array element holds a "Road" array and a "Route" array, and
 * builds a list from each with its matching Builder. findTopDownOrLeftRightByRoadId then searches
 * the route list for a road id.
 */
package com.tortafen.model.webdata.response.kmpt;

import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetKmptRoadResult extends WebResultAbstractV2 {

    ArrayList<KmptRoad> mKmptRoadList;
    ArrayList<KmptRoute> mKmptRouteList;

    public GetKmptRoadResult(JSONObject data) {
        super(data);
    }

    public GetKmptRoadResult(String rawWebData) {
        super(rawWebData);
    }

    /**
     * Returns the direction flag of the first route whose road id matches. Returns false for a
     * null list or when nothing matches, so "not found" looks the same as a non-top-down route.
     */
    public static boolean findTopDownOrLeftRightByRoadId(ArrayList<KmptRoute> listToFind, int findRoadId) {
        if(null == listToFind) {
            return false;
        }

        for(KmptRoute route : listToFind) {
            if(findRoadId == route.getRoadId()) {
                return route.isDirectionTopDown();
            }
        }

        return false;
    }

    @Override
    public void parsingData(JSONArray data) {
        try {
            // An empty array throws here, and the catch leaves both lists null. If "Route" is
            // missing, only the road list gets set.
            JSONObject jsonObject = data.getJSONObject(0);
            mKmptRoadList = KmptRoad.Builder.create(jsonObject.getJSONArray("Road"));
            mKmptRouteList = KmptRoute.Builder.create(jsonObject.getJSONArray("Route"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<KmptRoad> getKmptRoadList() {
        return mKmptRoadList;
    }

    public ArrayList<KmptRoute> getKmptRouteList() {
        return mKmptRouteList;
    }
}
