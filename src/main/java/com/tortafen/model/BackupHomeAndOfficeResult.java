/*
 * Keeps both the whole output array and its first object from a backup response, and
 * getHomeAndCompanyJsonObject returns that first object. A null or empty array is only logged and
 * leaves both fields null.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import app.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupHomeAndOfficeResult extends WebResultAbstractV2 {

    private JSONObject mJsonObject;
    private JSONArray mJSONArrayResult;
    private final String TAG = "BackupSettingValueResult";
    public BackupHomeAndOfficeResult(String rawchunck) {
        super(rawchunck);
    }

    public JSONObject getHomeAndCompanyJsonObject() {
        return mJsonObject;
    }
    public JSONArray getJSONArrayResult() {
        return mJSONArrayResult;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void parsingData(JSONArray array) {
        if (array != null && array.length() > 0) {
            mJSONArrayResult = array;
            try {
                // The array is already stored, so if the first element is not a JSON object the
                // array getter still returns data while the object getter returns null.
                mJsonObject = array.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            DebugLog.logIfEnabled(TAG,"output_data is null");
        }
    }
}
