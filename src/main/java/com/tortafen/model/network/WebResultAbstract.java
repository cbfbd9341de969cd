/*
 * Base for parsed server responses whose JSON holds output_code, an optional output_msg and
 * output_data. Each parsing constructor calls the init hook, copies the code and message into
 * fields, and hands output_data to the subclass's parsingData as a JSONArray. A single output_data
 * object is wrapped in a one-element array. Both init and parsingData run inside this constructor,
 * before any subclass field initializers. Parse failures are printed and swallowed, leaving
 * mErrorCode at -2 or at a code already read.
 */
package com.tortafen.model.network;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebResultAbstract {

	public static final String JSON_KEY_OUTPUT_CODE = "output_code";
	public static final String JSON_KEY_OUTPUT_MSG = "output_msg";
	public static final String JSON_KEY_OUTPUT_DATA = "output_data";

	/**
	 * -2 is the value left when no output_code was parsed; see isConnectFail.
	 */
	protected int mErrorCode = -2;
	String mResultMessage = "";
	String mRawData;

	public WebResultAbstract(String result) {
		this.mRawData = result;
		init();

		try {
			JSONArray data = getJSONOutputObject(result);

			parsingData(data);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Leaves every field at its default, without calling init or parsingData.
	 */
	public WebResultAbstract(Parcel in) {

	}

	/**
	 * A null jsonObject makes getJSONOutputObject return null, which is then passed on to
	 * parsingData.
	 */
	public WebResultAbstract(JSONObject jsonObject) {
		init();

		try {

			JSONArray data = getJSONOutputObject(jsonObject);
			parsingData(data);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean checkObjNotEmpty(JSONObject payload, String keyName) {
		return payload.has(keyName) && !payload.isNull(keyName);
	}

	public String getRawData() {
		return mRawData;
	}

	public int getResultCode() {
		return mErrorCode;
	}

	// -2 with no raw data means the request got no response
	public boolean isConnectFail() {
		// Raw text that fails to parse also keeps -2, but because it is non-empty it is not
		// reported as a connect failure.
		return mErrorCode == -2 && (mRawData == null || mRawData.isEmpty());
	}

	public String getMessage() {
		return mResultMessage;
	}

	public boolean isSuccess() {
		return (mErrorCode == 1);
	}

	protected void init() {

	}

	public JSONArray getJSONOutputObject(String jsonData) throws JSONException,
			NullPointerException {
		// An empty string is rejected like null, and the constructor catches the exception, so
		// parsingData is skipped.
		if (jsonData == null || jsonData.isEmpty()) {
			throw new NullPointerException("JSON data cant not be null");
		}

		JSONObject object = new JSONObject(jsonData);
		// optInt gives 0 for a missing or non-numeric code, so such a response counts neither as
		// success nor as -2.
		mErrorCode = object.optInt(JSON_KEY_OUTPUT_CODE);

		if (object.has(JSON_KEY_OUTPUT_MSG)) {
			mResultMessage = object.getString(JSON_KEY_OUTPUT_MSG);
		}

		JSONArray outputArray = object.optJSONArray(JSON_KEY_OUTPUT_DATA);
		if (outputArray == null) {
			outputArray = createJsonArrayIfSpecailCase(object);
		}

		return outputArray;
	}

	JSONArray createJsonArrayIfSpecailCase(JSONObject object) {
		JSONArray outputArray = new JSONArray();
		// Wraps whatever optJSONObject returns, e.g. output_data {"id":1} becomes a one-element
		// array.
		outputArray.put(object.optJSONObject(JSON_KEY_OUTPUT_DATA));
		return outputArray;
	}

	public JSONArray getJSONOutputObject(JSONObject object)
			throws JSONException {
		JSONArray outputArray = null;

		if (object != null) {
			// Unlike the String path, getInt throws here when output_code is missing, which skips
			// parsingData.
			mErrorCode = object.getInt(JSON_KEY_OUTPUT_CODE);
			if (object.has(JSON_KEY_OUTPUT_MSG)) {
				mResultMessage = object.getString(JSON_KEY_OUTPUT_MSG);
			}

			outputArray = object.optJSONArray(JSON_KEY_OUTPUT_DATA);
			if (outputArray == null) {
				outputArray = createJsonArrayIfSpecailCase(object);
			}
		}

		return outputArray;
	}

	public abstract void parsingData(JSONArray dataObjArray);

}
