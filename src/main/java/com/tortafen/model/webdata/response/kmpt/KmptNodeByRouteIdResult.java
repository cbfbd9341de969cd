/*
 * Holds one point along a route: an id, a name, a speed, a distance in meters, coordinates, a
 * camera count, a section id, a timestamp, and an optional nested other-road record. The
 * constructor reads every field with opt* calls, so missing keys give 0, "" or the "0.0"
 * coordinate text rather than throwing. Builder turns a JSON array of such objects into a list,
 * either given directly or taken from a root object's "NodeList". clearExtraData wipes the
 * per-node details but keeps the position fields (name, meter, coordinates, section and
 * timestamp).
 */
package com.tortafen.model.webdata.response.kmpt;

import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KmptNodeByRouteIdResult {

    int mNodeId;
    String mNodeName;
    int mNodeSpeed;
    int mMeter;
    float mLat;
    float mLon;
    int mCameraCount;
    KmptOtherRoadInfo mKmptOtherRoadInfo;
    String mSectionId;
    String mSpeedTimestamp;

    public KmptNodeByRouteIdResult(JSONObject jsonObject) {
        try {
            mNodeId = jsonObject.optInt("node_Id");
            mNodeName = jsonObject.optString("node_Name");
            mNodeSpeed = jsonObject.optInt("NodeSpeed");
            mMeter = jsonObject.optInt("meter");
            // When Lat or Lon is absent, the text "0.0" is handed to AppUtils.parseFloatOrZero.
            mLat = AppUtils.parseFloatOrZero(jsonObject.optString("Lat", "0.0"));
            mLon = AppUtils.parseFloatOrZero(jsonObject.optString("Lon", "0.0"));
            mCameraCount = jsonObject.optInt("Camera_Count");
            mSectionId = jsonObject.optString("SectionID");
            mSpeedTimestamp = jsonObject.optString("SpeedTime");

            // optJSONObject returns null when the key is missing or holds a non-object, in which
            // case mKmptOtherRoadInfo stays null.
            JSONObject otherRoadObj = jsonObject.optJSONObject("OtherRoadInfo");

            if(otherRoadObj != null) {
                mKmptOtherRoadInfo = new KmptOtherRoadInfo(otherRoadObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the speed to -1 rather than 0, so a cleared node is marked as having no speed value.
     */
    public void clearExtraData() {
        mNodeId = 0;
        mNodeSpeed = -1;
        mCameraCount = 0;
        mKmptOtherRoadInfo = null;
    }

    public int getCameraCount() {
        return mCameraCount;
    }

    public KmptOtherRoadInfo getKmptOtherRoadInfo() {
        return mKmptOtherRoadInfo;
    }

    public float getLat() {
        return mLat;
    }

    public float getLon() {
        return mLon;
    }

    public int getMeter() {
        return mMeter;
    }

    public int getNodeId() {
        return mNodeId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public int getNodeSpeed() {
        return mNodeSpeed;
    }

    public String getSectionID() {
        return mSectionId;
    }

    public String getSpeedTimestamp(){
        return mSpeedTimestamp;
    }

    /**
     * Lets callers attach or replace the nested record after parsing, for example after
     * clearExtraData nulled it.
     */
    public void setKmptOtherRoadInfo(KmptOtherRoadInfo kmptOtherRoadInfo) {
        mKmptOtherRoadInfo = kmptOtherRoadInfo;
    }

    public static class Builder {
        /**
         * Reads the node array from the root's "NodeList" key and builds one result per element.
         */
        public static ArrayList<KmptNodeByRouteIdResult> create(JSONObject rootObject) {
            int rootId = rootObject.optInt("route_id");
            JSONArray nodeListArray = rootObject.optJSONArray("NodeList");
            ArrayList<KmptNodeByRouteIdResult> list = new ArrayList<>();

            int listCount = nodeListArray.length();
            for (int i = 0; i < listCount; i++) {
                try {
                    JSONObject jsonObject = nodeListArray.getJSONObject(i);
                    KmptNodeByRouteIdResult result = new KmptNodeByRouteIdResult(jsonObject);
                    list.add(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        /**
         * Same loop as above, applied to an array the caller already has.
         */
        public static ArrayList<KmptNodeByRouteIdResult> create(JSONArray nodeListArray) {
            ArrayList<KmptNodeByRouteIdResult> list = new ArrayList<>();

            int listCount = nodeListArray.length();
            for (int i = 0; i < listCount; i++) {
                try {
                    JSONObject jsonObject = nodeListArray.getJSONObject(i);
                    KmptNodeByRouteIdResult result = new KmptNodeByRouteIdResult(jsonObject);
                    list.add(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

    }

}
