/*
 * Splits the first object of a backup response into four sections, each read under its own key and
 * returned by its own getter: favorites, settings, home and office, and the plan list. The whole
 * first object is also kept for getJSONResult. A null or empty array is only logged, so every
 * getter then returns null.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import app.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUserOptionsValueResult extends WebResultAbstractV2 {
    public BackupUserOptionsValueResult(String rawchunck) {
        super(rawchunck);
    }
    private final String TAG = "BackupSettingValueResult";
    private JSONObject mLastFavorites;
    private JSONObject mSettingsValues;
    private JSONObject mHomeAndOffice;
    private JSONObject mJSONObjResult;
    private JSONArray mMemberTripListArray;

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void parsingData(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                mJSONObjResult = array.getJSONObject(0);
                if(mJSONObjResult == null)
                    return;
                // The opt lookups return null when a key is missing or holds another JSON type, so
                // each section getter can be null on its own while the others are set.
                mLastFavorites = mJSONObjResult.optJSONObject("CheckLastFavorites");
                mSettingsValues = mJSONObjResult.optJSONObject("NaviKingOption_Download");
                mHomeAndOffice = mJSONObjResult.optJSONObject("NaviKingOption_HAC_Download");
                mMemberTripListArray = mJSONObjResult.optJSONArray("GetPlanList");

            } else {
                DebugLog.logIfEnabled(TAG,"output_data is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public JSONObject getSettingsResult(){
        return mSettingsValues;
    }
    public JSONObject getFavoriteResult(){
        return mLastFavorites;
    }
    public JSONObject getHomeAndOfficeResult(){
        return mHomeAndOffice;
    }
    public JSONArray getMemberTripListResult(){
        return mMemberTripListArray;
    }
    public JSONObject getJSONResult() {
        return mJSONObjResult;
    }
}
