/*
 * Turns a server reply into one message string, read through getResultMsg. The string comes from
 * the first JSON object of the result, or from the success state and error code inherited from
 * WebResultAbstractV2.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeResult extends WebResultAbstractV2 {
	private final String TAG = "LoginCodeResult";

	private String mCode;

	public LoginCodeResult(String resultData){
		super(resultData);
	}

	public String getResultMsg() {
		return mCode;
	}

	@Override
	public void parsingData(JSONArray array) {
		// With no data, the message reflects only the outcome; for example, a failure with code 3
		// gives "Error code is 3".
		if (array == null || array.length() == 0) {
			if (isSuccess()) {
				mCode = "finished";
			} else {
				mCode = "Error code is " + mErrorCode;
			}
			return;
		}

		try {
			JSONObject obj = array.getJSONObject(0);
			// msg wins over register. If neither is present, a success keeps the whole object as
			// text.
			if (! obj.isNull("msg")) {
				mCode = obj.getString("msg");
			} else if(! obj.isNull("register")) {
				mCode = obj.getString("register");
			} else {
				if (isSuccess()) {
					mCode = obj.toString();
				} else {
					mCode = "Error code is " + mErrorCode;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}
}
