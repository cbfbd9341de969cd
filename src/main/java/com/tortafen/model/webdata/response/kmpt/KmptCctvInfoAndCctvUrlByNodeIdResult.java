/*
 * Turns each element of a JSON array into a camera record carrying an id, a name, coordinates and
 * stream fields, and keeps the records in a list that getCctvList returns. parsingData converts
 * each element back to text and lets Gson fill the inner class through its @SerializedName keys. A
 * bad element is logged and skipped, so the list may be shorter than the input. The inner class
 * also has a constructor that reads a JSONObject directly, but the Gson path does not use it.
 */
package com.tortafen.model.webdata.response.kmpt;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KmptCctvInfoAndCctvUrlByNodeIdResult extends WebResultAbstractV2 {


    private ArrayList<KmptCctvInfoResult> mCctvInfoResultList;

    public KmptCctvInfoAndCctvUrlByNodeIdResult(String data) {
        super(data);
    }

    public ArrayList<KmptCctvInfoResult> getCctvList() {
        return mCctvInfoResultList;
    }

    @Override
    public void parsingData(JSONArray data) {
        // A fresh list is made on every call, so parsing never appends to earlier results. Null
        // data yields an empty list.
        mCctvInfoResultList = new ArrayList<>();

        int dataCount = data != null ? data.length() : 0;
        for (int i = 0; i < dataCount; i++) {
            try {
                JSONObject jsonObject = data.getJSONObject(i);
                String dataAsString = jsonObject.toString();
                // Gson needs the field names in @SerializedName to match the JSON keys. It accepts
                // numeric strings for Lat and Lon; a malformed value raises the exceptions caught
                // below.
                KmptCctvInfoResult infoResult = new Gson().fromJson(dataAsString,KmptCctvInfoResult.class);
                mCctvInfoResultList.add(infoResult);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Because there is no no-argument constructor, Gson creates instances without running the
     * JSONObject constructor.
     */
    public class KmptCctvInfoResult {
        @SerializedName("Camera_ID")
        private int mCameraId;
        @SerializedName("Camera_Name")
        private String mCameraName;
        @SerializedName("Lat")
        private float mLat;
        @SerializedName("Lon")
        private float mLon;
        @SerializedName("DC_Url")
        private String mDcUrl;
        @SerializedName("DC_Image")
        private String mDcImage;
        @SerializedName("DC_Type")
        private String mDcType;
        @SerializedName("DC_RecordTime")
        private String mRecordTime;

        /**
         * optInt and optString return 0 and "" for missing keys, so this path never throws on
         * absent fields.
         */
        public KmptCctvInfoResult(JSONObject json) {
            mCameraId = json.optInt("Camera_ID");
            mCameraName = json.optString("Camera_Name");
            mLat = AppUtils.parseFloatOrZero(json.optString("Lat"));
            mLon = AppUtils.parseFloatOrZero(json.optString("Lon"));
            mDcUrl = json.optString("DC_Url");
            mDcImage = json.optString("DC_Image");
            mDcType = json.optString("DC_Type");
            mRecordTime = (json.optString("DC_RecordTime"));
        }

        public int getCameraId() {
            return mCameraId;
        }

        public String getCameraName() {
            return mCameraName;
        }

        public float getLat() {
            return mLat;
        }

        public float getLon() {
            return mLon;
        }

        /**
         * Returns the DC_Type string, typed as Object.
         */
        public Object getType() {
            return mDcType;
        }

        public String getUrl() {
            return mDcUrl;
        }
    }

}
