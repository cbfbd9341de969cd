package com.tortafen.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the shared response envelope (output_code, output_msg, output_data) and hands
 * output_data to the subclass: as an array when isArrayData is set, else as an object.
 */
public abstract class BaseParse {

	public static final String JSON_KEY_OUTPUT_CODE = "output_code";
	public static final String JSON_KEY_OUTPUT_MSG = "output_msg";
	public static final String JSON_KEY_OUTPUT_DATA = "output_data";

	protected int mResultCode = -2;
	protected String mMessage = "";
	protected String mRawData;

	public BaseParse(String json, boolean isArrayData) {
		mRawData = json;
		if (json == null || json.isEmpty()) return;
		try {
			parse(new JSONObject(json), isArrayData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public BaseParse(JSONObject obj, boolean isArrayData) {
		if (obj == null) return;
		mRawData = obj.toString();
		parse(obj, isArrayData);
	}

	private void parse(JSONObject obj, boolean isArrayData) {
		mResultCode = obj.optInt(JSON_KEY_OUTPUT_CODE);
		mMessage = obj.optString(JSON_KEY_OUTPUT_MSG, "");
		if (isArrayData) {
			JSONArray data = obj.optJSONArray(JSON_KEY_OUTPUT_DATA);
			if (data == null) {
				data = new JSONArray();
				JSONObject single = obj.optJSONObject(JSON_KEY_OUTPUT_DATA);
				if (single != null) data.put(single);
			}
			parsingData(data);
		} else {
			JSONObject data = obj.optJSONObject(JSON_KEY_OUTPUT_DATA);
			parsingData(data != null ? data : new JSONObject());
		}
	}

	public abstract void parsingData(JSONObject obj);

	public abstract void parsingData(JSONArray dataArray);

	/** The server answers output_code 1 on success. */
	public boolean isSuccessful() {
		return mResultCode == 1;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getRawData() {
		return mRawData;
	}

	// -2 with no raw data means the request got no response
	public boolean isConnectFail() {
		return mResultCode == -2 && (mRawData == null || mRawData.isEmpty());
	}
}
