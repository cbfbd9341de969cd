/*
 * Keeps the first object of a backup response's output array for getOutputDataResult, which stays
 * null when the array is null or empty.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import app.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupSettingValueResult extends WebResultAbstractV2 {
    public BackupSettingValueResult(String rawchunck) {
        super(rawchunck);
    }
    private final String TAG = "BackupSettingValueResult";
    private JSONObject mJSONObjResult;

    @Override
    public void parsingData(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                // If the first element is not a JSON object, the JSONException is caught and
                // printed and the result stays null.
                mJSONObjResult = array.getJSONObject(0);
            } else {
                DebugLog.logIfEnabled(TAG,"output_data is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public JSONObject getOutputDataResult(){
        return mJSONObjResult;
    }
}
