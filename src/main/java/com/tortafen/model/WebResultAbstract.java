/*
 * Base for parsed server replies of the form {output_code, output_msg, output_data}. A constructor
 * records the code and message, turns output_data into a JSONArray and hands it to the subclass's
 * parsingData. An object under output_data is wrapped in a one-element array. Parse failures are
 * logged and leave mErrorCode at -2, which isSuccess and isConnectFail read.
 */
package com.tortafen.model;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebResultAbstract {

    public static final String JSON_KEY_OUTPUT_CODE = "output_code";
    public static final String JSON_KEY_OUTPUT_DATA = "output_data";
    public static final String JSON_KEY_OUTPUT_MSG = "output_msg";

    protected int mErrorCode = -2; // -2 until a result code is parsed, 1 = result successful.
    String mResultMessage = "";
    String mRawData;

    /**
     * init() and parsingData run inside this constructor, before any subclass field initialisers,
     * so values they assign to initialised subclass fields are overwritten afterwards. A null or
     * empty string makes getJSONOutputObject throw NullPointerException, which is caught here.
     */
    public WebResultAbstract(String jsonData) {

        mRawData = jsonData;

        init();

        try {

            parsingData(getJSONOutputObject(jsonData));

        } catch (JSONException je) {

            je.printStackTrace();

        } catch (NullPointerException npe) {

            npe.printStackTrace();
        }
    }

    /**
     * Does not set mRawData. If output_code is missing, getInt throws, the code stays -2 and
     * isConnectFail reports true. A null object passes a null array to parsingData.
     */
    public WebResultAbstract(JSONObject jsonData){
        init();
        try {
            parsingData(getJSONOutputObject(jsonData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void parsingData(JSONArray jsonArray);

    public static boolean checkObjNotEmpty(JSONObject payload, String keyName) {
        return payload.has(keyName) && !payload.isNull(keyName);
    }

    public WebResultAbstract(Parcel in) {
    }

    public WebResultAbstract(int mReviewType, ArrayList<ReviewInfoResult.ReviewsDatas> responseReviewDataList) {
    }

    protected void init() {
    }

    JSONArray createJsonArrayIfSpecailCase(JSONObject mJsonData){

        // SPECIAL CASE
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = mJsonData.optJSONObject(JSON_KEY_OUTPUT_DATA);
        jsonArray.put(jsonObject);
        return jsonArray;
    }

    public int getResultCode(){
        return mErrorCode;
    }

    public String getMessage(){
        return mResultMessage;
    }

    public String getRawData() { return  mRawData; }

    public boolean isSuccess() {
        return mErrorCode == 1;
    }

    /**
     * Invalid JSON in the String constructor also leaves -2, but because the raw data is non-empty
     * this returns false.
     */
    public boolean isConnectFail() {
        return (mErrorCode == -2) && (mRawData == null || mRawData.length() == 0);
    }

    public JSONArray getJSONOutputObject(String data) throws JSONException {
        if (data == null || data.isEmpty()) {
            throw new NullPointerException("JSON data cant not be null");
        }

        JSONObject rootJsonObject = new JSONObject(data);
        // optInt gives 0 when output_code is missing, unlike the getInt in the JSONObject
        // overload.
        mErrorCode = rootJsonObject.optInt(JSON_KEY_OUTPUT_CODE);

        if(rootJsonObject.has(JSON_KEY_OUTPUT_MSG)) {
            mResultMessage = rootJsonObject.getString(JSON_KEY_OUTPUT_MSG);
        }

        return rootJsonObject.optJSONArray(JSON_KEY_OUTPUT_DATA) == null
                ? createJsonArrayIfSpecailCase(rootJsonObject)
                : rootJsonObject.optJSONArray(JSON_KEY_OUTPUT_DATA);
    }

    public JSONArray getJSONOutputObject(JSONObject rootJsonObject) throws JSONException {

        JSONArray mJSONArray = null;
        if(rootJsonObject != null){
            mErrorCode = rootJsonObject.getInt(JSON_KEY_OUTPUT_CODE);

            if(rootJsonObject.has(JSON_KEY_OUTPUT_MSG)) {
                mResultMessage = rootJsonObject.getString(JSON_KEY_OUTPUT_MSG);
            }

            mJSONArray = rootJsonObject.optJSONArray(JSON_KEY_OUTPUT_DATA);

            // SPECIAL CASE
            if(mJSONArray == null){
                mJSONArray = createJsonArrayIfSpecailCase(rootJsonObject);
            }
        }

        return mJSONArray;
    }

}
