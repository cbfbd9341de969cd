/*
 * Parses a pass code response. parsingData reads code and msg from the first object of the data
 * array, then maps the same object through Gson to pick up accessToken and refreshToken. A second
 * constructor builds a result locally from an error code and a pass code, without a server
 * response.
 */
package com.tortafen.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassCodeResult extends WebResultAbstract {

	@SerializedName("accessToken") private String accessToken;
	@SerializedName("refreshToken") private String accessRefreshToken;

	/**
	 * Pass code and message of this instance, set by parsing or by initWithLocalData.
	 */
	String mPassCode;
	String mMsg;

	public PassCodeResult(String jsonString) {
		super(jsonString);
 	}
	
	public PassCodeResult(int errorCode, String passCode) {
		// A fixed minimal response goes to the base constructor; initWithLocalData then sets the
		// error code and pass code and clears the message.
		super("{\"output_code\":1,\"output_data\":[{\"code\":\"\"}]}");
		initWithLocalData(errorCode, passCode);
	}

	public void initWithLocalData(int errorCode, String passCode) {
		mErrorCode = errorCode;
 		mPassCode = passCode;
 		mMsg = "";
 	}
	
	public String getAccessToken() { return accessToken; }

	public String getRefreshToken() { return accessRefreshToken; }

	public int getErrorCode() { return mErrorCode; }

	public String getMsg() { return mMsg; }
	
	public String getPassCode() { return mPassCode; }

	@Override
	public void parsingData(JSONArray dataArr) {
		if (dataArr == null) return;

		JSONObject jObj = dataArr.optJSONObject(0);
		if (jObj == null) return;

		try {
			// isNull is true for a missing key or a JSON null, so either case leaves the field as
			// it was.
			if (!jObj.isNull("code")) mPassCode = jObj.getString("code");
			if (!jObj.isNull("msg")) mMsg = jObj.getString("msg");

			String json = jObj.toString();
			Gson gson = new Gson();
			// Gson fills a temporary instance only so the fields mapped to accessToken and
			// refreshToken can be read from it.
			PassCodeResult passResult = gson.fromJson(json, PassCodeResult.class);

			accessToken = passResult.getAccessToken();
			accessRefreshToken = passResult.getRefreshToken();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
