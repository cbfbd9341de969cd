/*
 * Parses a reply holding output_code, output_msg and output_data, turns output_data into a
 * JSONArray and passes it to the subclass's parsingData. The code starts at -3 and isSuccess is
 * true only for 1.
 */
package com.tortafen.localking.store.model.web;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebResponseData {

	protected int mErrorCode = -3;
	protected String mResultMessage;
	public static final String JSON_KEY_OUTPUT_CODE = "output_code";
	public static final String JSON_KEY_OUTPUT_MSG = "output_msg";
	public static final String JSON_KEY_OUTPUT_DATA = "output_data";
	
	String mRawData;
	
	/**
	 * Null input returns before init, leaving the code at -3. Parse errors are printed and
	 * swallowed, so parsingData may never run.
	 */
	public BaseWebResponseData(String jsondata) {
		if(jsondata == null){
			return;
		}
		mRawData = jsondata;

		// Both calls run inside this constructor, so a subclass field with an initializer is
		// reassigned afterwards and loses what they stored.
		init();
		
		try {
			parsingData(getJSONOutputObject(jsondata));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch( NullPointerException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A null object still reaches parsingData, which then receives null, and mRawData stays null.
	 */
	public BaseWebResponseData(JSONObject jsonobj) {
		
		init();
		try {
			parsingData(getJSONOutputObject(jsonobj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	protected void init() {
		
	}

	public abstract void parsingData(JSONArray jsonarrayDatas);
	
	/**
	 * Reads output_data as an object and wraps it in a one-element array, so subclasses always get
	 * an array.
	 */
	JSONArray createJsonArrayIfSpecailCase(JSONObject jsonobj) {
		
		JSONObject jsondata = jsonobj.optJSONObject(JSON_KEY_OUTPUT_DATA);
		JSONArray jsonarray = new JSONArray();
		jsonarray.put(jsondata);
		return jsonarray;

	}
	
	public JSONArray getJSONOutputObject(String jsondata) throws JSONException {
		
		if( jsondata == null) {
			throw new NullPointerException("JSON data cant not be null");
		}
		JSONObject jsonobj = new JSONObject(jsondata);

		// getInt throws when output_code is missing or not numeric, which skips all later parsing.
		mErrorCode = jsonobj.getInt(JSON_KEY_OUTPUT_CODE);
		mResultMessage = jsonobj.optString(JSON_KEY_OUTPUT_MSG);

		JSONArray jsonarray = jsonobj.optJSONArray(JSON_KEY_OUTPUT_DATA);
		
		if (jsonarray == null) {
			return createJsonArrayIfSpecailCase(jsonobj);
		}

		return jsonarray;
	}

	public JSONArray getJSONOutputObject(JSONObject jsonobj) throws JSONException {

		JSONArray jsonarray = null;
		if (jsonobj != null) {
			mErrorCode = jsonobj.getInt(JSON_KEY_OUTPUT_CODE);
			mResultMessage = jsonobj.optString(JSON_KEY_OUTPUT_MSG);

			jsonarray = jsonobj.optJSONArray(JSON_KEY_OUTPUT_DATA);
			if (jsonarray == null) {
				return createJsonArrayIfSpecailCase(jsonobj);
			}
		}
		return jsonarray;
	}
	
	
	public String getResultMessage() {
		return mResultMessage;
	}
	
	public void setResultMessage(String msg) {
		mResultMessage = msg;
	}

	public int getResultCode() {
		return mErrorCode;
	}

	public String getRawData() {
		return mRawData;
	}
	
	public boolean isSuccess() {

		boolean result = mErrorCode == 1;
		return result;
	}

	/**
	 * Reads nothing from the parcel, so the code stays -3.
	 */
	public BaseWebResponseData(Parcel in) {

	}

	
}
