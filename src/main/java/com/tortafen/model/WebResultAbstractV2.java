/*
 * Parses server replies of the form {output_code, output_msg, output_data} like WebResultAbstract,
 * but skips parsingData when output_data holds neither an array nor an object. It adds checks for
 * specific result codes. The no-argument constructor and setters let a result be built by hand
 * without JSON.
 */
package com.tortafen.model;

import android.os.Parcel;

import java.util.Objects;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebResultAbstractV2 {

    private static final String JSON_KEY_OUTPUT_CODE = "output_code";
    private static final String JSON_KEY_OUTPUT_DATA = "output_data";
    private static final String JSON_KEY_OUTPUT_MSG = "output_msg";

    protected int mErrorCode = -2; // -2 until a result code is parsed, 1 = result successful.

    private String outputMessage = "";
    private String mRawData = "";

    protected WebResultAbstractV2() {
    }

    /**
     * A null string fails requireNonNull and an empty one fails JSON parsing. Both are caught and
     * leave code -2 with null or empty raw data, so isConnectFail is true.
     */
    public WebResultAbstractV2(String jsonData) {

        mRawData = jsonData;

        try {
            Optional.ofNullable(getJsonOutputObject(jsonData))
                    .ifPresent(this::parsingData);

        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the code and data: output_msg is not stored and mRawData stays empty. A missing
     * output_code therefore leaves -2 and isConnectFail true. A null object returns before
     * anything is parsed.
     */
    public WebResultAbstractV2(JSONObject jsonData) {

        if (jsonData == null) {
            return;
        }

        try {
            mErrorCode = jsonData.getInt(JSON_KEY_OUTPUT_CODE);

            JSONArray jsonArray = jsonData.optJSONArray(JSON_KEY_OUTPUT_DATA);
            parsingData(jsonArray == null ? createJsonArrayIfSpecialCase(jsonData)
                    : jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public WebResultAbstractV2(Parcel in) {
    }

    abstract public void parsingData(JSONArray jsonArray);

    static boolean checkObjNotEmpty(JSONObject payload, String keyName) {
        return payload.has(keyName) && !payload.isNull(keyName);
    }

    private JSONArray createJsonArrayIfSpecialCase(JSONObject jsonObject) {
        // SPECIAL CASE
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject
                .optJSONObject(JSON_KEY_OUTPUT_DATA));

        return jsonArray;
    }

    public int getResultCode() {
        return mErrorCode;
    }

    public String getOutputMessage() {
        return outputMessage;
    }

    public String getRawData() {
        return mRawData;
    }

    public boolean isSuccess() {
        return mErrorCode == 1;
    }

    /**
     * This check and the code checks below compare against mErrorCode, so they only mean something
     * after parsing or setOutputCode.
     */
    public boolean invalidToken() {
        return mErrorCode == -3105;
    }

    public boolean isConnectFail() {
        return (mErrorCode == -2) && (mRawData == null || mRawData.length() == 0);
    }

    public boolean isTokenExpired() {
        return getResultCode() == -3100;
    }

    public boolean isExceptionCase() {
        return getResultCode() == -8;
    }

    private JSONArray getJsonOutputObject(String data) throws JSONException {

        Objects.requireNonNull(data, "JSON data cant not be null");

        JSONObject rootJsonObject = new JSONObject(data);
        mErrorCode = rootJsonObject.optInt(JSON_KEY_OUTPUT_CODE);

        JSONArray dataArray = rootJsonObject.optJSONArray(JSON_KEY_OUTPUT_DATA);

        if (rootJsonObject.has(JSON_KEY_OUTPUT_MSG)) {
            outputMessage = rootJsonObject.optString(JSON_KEY_OUTPUT_MSG);
        }

        // With no usable output_data this returns null, and the Optional in the constructor then
        // skips parsingData. The code and message are already stored at that point.
        if (dataArray == null && rootJsonObject.optJSONObject(JSON_KEY_OUTPUT_DATA) == null) {
            return null;
        }

        return dataArray == null
                ? createJsonArrayIfSpecialCase(rootJsonObject)
                : dataArray;
    }

    public void setOutputCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setOutputMessage(String outputMessage) {
        this.outputMessage = outputMessage;
    }

    public void setRawData(String mRawData) {
        this.mRawData = mRawData;
    }
}
