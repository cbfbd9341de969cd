/*
 * Builds a POST body by serializing this object with Gson, so the int road id is sent as a string
 * under "RoadID"; getRoadId returns that same string.
 */
package com.tortafen.model.webdata.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

public class KmptRoadId extends WebPostImpl {

    @SerializedName("RoadID")
    private String mRoadId;

    public KmptRoadId(int roadId) {
        mRoadId = String.valueOf(roadId);
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }

    public String getRoadId() {
        return mRoadId;
    }
}
