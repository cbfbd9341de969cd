/*
 * Parses a two-element JSON array into road info for both directions: index 0 is the positive
 * direction and index 1 is the reverse. The constructor also keeps the raw response text, which
 * getRawWebData returns. The list getters return a new empty list when the matching info is
 * missing, so callers need no null check.
 */
package com.tortafen.model.webdata.response.kmpt;

import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KmptRoadByRoudIdMainResult extends WebResultAbstractV2 {


    private KmptRoadInfo mKmptPositiveRoadInfo;
    private KmptRoadInfo mKmptReverseRoadInfo;

    private String mRawWebData;

    public KmptRoadByRoudIdMainResult(String data) {
        super(data);
        mRawWebData = data;
    }

    public KmptRoadInfo getPositiveRoute() {
        return mKmptPositiveRoadInfo;
    }

    public ArrayList<KmptNodeByRouteIdResult> getPositiveRouteList() {
        if(mKmptPositiveRoadInfo == null) {
            return new ArrayList<>();
        } else {
            return mKmptPositiveRoadInfo.getRouteList();
        }
    }

    public String getRawWebData() {
        return mRawWebData;
    }

    public KmptRoadInfo getReverseRoute() {
        return mKmptReverseRoadInfo;
    }

    public ArrayList<KmptNodeByRouteIdResult> getReverseRouteList() {
        if(mKmptReverseRoadInfo == null) {
            return new ArrayList<>();
        } else {
            return mKmptReverseRoadInfo.getRouteList();
        }
    }

    @Override
    public void parsingData(JSONArray data) {
        // Null data leaves both directions null.
        if(data == null) return;

        try {
            JSONObject jsonObject = data.getJSONObject(0);

            mKmptPositiveRoadInfo = new KmptRoadInfo(jsonObject);

            // With only one element this call throws, leaving the positive direction set and the
            // reverse direction null.
            jsonObject = data.getJSONObject(1);

            mKmptReverseRoadInfo = new KmptRoadInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
