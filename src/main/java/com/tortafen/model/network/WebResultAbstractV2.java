/*
 * Second base for parsed server responses with output_code, output_msg and output_data. It adds
 * checks against fixed result codes and setters, so callers can also build or adjust a result
 * without parsing. The String constructor records the raw text, reads the code and message, and
 * calls the subclass's parsingData only when output_data is an array or an object. The JSONObject
 * constructor reads the code but not the message, and always wraps output_data. Exceptions from
 * parsing, including the JSONException parsingData may throw, are printed and swallowed, leaving
 * mErrorCode at -2 or at the code already read.
 */
package com.tortafen.model.network;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebResultAbstractV2 {

    private static final String JSON_KEY_OUTPUT_CODE = "output_code";
    private static final String JSON_KEY_OUTPUT_MSG  = "output_msg";
    private static final String JSON_KEY_OUTPUT_DATA = "output_data";

    protected int mErrorCode = -2;
    private String outputMessage = "";
    /**
     * Starts empty, so a freshly built result reports isConnectFail until setOutputCode or
     * setRawData changes that.
     */
    private String mRawData = "";


    /**
     * For building a result by hand through the setters; no parsing happens.
     */
    protected WebResultAbstractV2() {
    }

    public WebResultAbstractV2(Parcel in) { }

    /**
     * Both null and empty input end in a caught exception, with code -2 and empty raw data, so
     * isConnectFail reports true.
     */
    public WebResultAbstractV2(String result) {
        mRawData = result;

        try {
            JSONArray data = getJsonOutputObject(result);

            // Null means output_data was missing or was neither an array nor an object, so
            // parsingData is skipped.
            if (data != null) {
                parsingData(data);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * This path never reads output_msg and never sets raw data, so getOutputMessage and getRawData
     * stay empty unless the setters are used.
     */
    public WebResultAbstractV2(JSONObject jsonObject) {

        try {

            // A null object returns before anything is set, so the result still reports
            // isConnectFail.
            if (jsonObject == null) return;

            //  One by One Json Tag :
            //
            //  output_code
            mErrorCode = jsonObject.getInt(JSON_KEY_OUTPUT_CODE);

            // output_data
            JSONArray data = jsonObject.optJSONArray(JSON_KEY_OUTPUT_DATA);

            // Unlike the String path, a missing output_data is still wrapped and passed on rather
            // than skipped.
            if (data == null) data = createJsonArrayIfSpecialCase(jsonObject);

            parsingData(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRawData() {
        return mRawData;
    }

    public int getResultCode() {
        return mErrorCode;
    }

    // -2 with no raw data means the request got no response
    public boolean isConnectFail() {
        return
                (mErrorCode == -2
                        && (mRawData == null || mRawData.isEmpty())
                );
    }

    public boolean isSuccess() {
        return (mErrorCode == 1);
    }

    public String getOutputMessage() {
        return outputMessage;
    }

    /**
     * Each of these checks compares the stored code with a fixed value; getResultCode returns the
     * same mErrorCode field.
     */
    public boolean invalidToken() {
        return mErrorCode == -3105;
    }

    public boolean isExceptionCase() {
        return getResultCode() == -8;
    }

    public boolean hasBeenRedeemed() {
        return mErrorCode == -4215;
    }

    public boolean isTokenExpired() {
        return getResultCode() == -3100;
    }

    //  One by One Json Tag :
    //
    //  output_data
    //
    public abstract void parsingData(JSONArray outputArray) throws JSONException;


    private JSONArray getJsonOutputObject(String jsonData) throws JSONException
            , NullPointerException {

        JSONArray outputArray;

        // Only null is rejected here; an empty string fails in the JSONObject parser instead, and
        // both cases are caught by the constructor.
        if (jsonData == null)
            throw new NullPointerException("JSON data cant not be null");

        JSONObject object = new JSONObject(jsonData);

        //  One by One Json Tag :
        //
        //  output_code
        mErrorCode = object.optInt(JSON_KEY_OUTPUT_CODE);

        //  output_data
        outputArray = object.optJSONArray(JSON_KEY_OUTPUT_DATA);

        if (object.has(JSON_KEY_OUTPUT_MSG)) {
            outputMessage = object.optString(JSON_KEY_OUTPUT_MSG);
        }

        // Returns null only when output_data is neither an array nor an object, e.g. missing or a
        // plain string.
        if (outputArray == null && object.optJSONObject(JSON_KEY_OUTPUT_DATA) == null)
            return null;

        if (outputArray == null) outputArray = createJsonArrayIfSpecialCase(object);

        return outputArray;
    }

    private JSONArray createJsonArrayIfSpecialCase(JSONObject object) {
        JSONArray outputArray = new JSONArray();
        outputArray.put(object.optJSONObject(JSON_KEY_OUTPUT_DATA));
        return outputArray;
    }

    /**
     * True when the key exists and its value is not JSON null; this method is package-private, so
     * only code in this package can call it.
     */
    static boolean checkObjNotEmpty(JSONObject jsonObject, String key) {

        return (jsonObject.has(key) && !jsonObject.isNull(key));

    }
    
    
    //setter
    public void setOutputCode(int code) {
        // Setters overwrite the fields directly, e.g. setOutputCode(1) makes isSuccess true
        // whatever was parsed before.
        mErrorCode = code;
    }
    public void setOutputMessage(String message) {
        this.outputMessage = message;
    }
    public void setRawData(String rawData) {
        mRawData = rawData;
    }

}
