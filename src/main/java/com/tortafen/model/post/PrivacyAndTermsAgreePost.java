/*
 * Builds the request body that records a privacy-and-terms choice: input_code holds the inherited
 * pass code and input_datas one object with Logtype, DeviceId, AppId, PrivacyVersion and Agree.
 */
package com.tortafen.model.post;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class PrivacyAndTermsAgreePost extends WebPostImpl{

	/**
	 * The flags are strings, so Agree is sent as "0" or "1" in quotes rather than as a number.
	 */
	public static final String DISAGREE = "0";
	public static final String AGREE = "1";

	int mLogtype;

	String mDeviceId;
	String mAppId;
	String mPrivacyVersion;
	String mAgree;

	public PrivacyAndTermsAgreePost(int mLogtype, String mDeviceId, String mAppId, String mPrivacyVersion, String mAgree){
		this.mLogtype = mLogtype;
		this.mDeviceId = mDeviceId;
		this.mAppId = mAppId;
		this.mPrivacyVersion = mPrivacyVersion;
		this.mAgree = mAgree;
	}

	/**
	 * Builds the request body; mAgree is {@link #AGREE} or {@link #DISAGREE}.
	 * Returns null if the JSON cannot be built.
	 */
	@Override
	public String getJSONResult() {
		String jsonString = null;

		try{
			JSONStringer json = new JSONStringer();

			json.object().key("input_code").value(mPassCode);	
			json.key("input_datas").array().object();
			json.key("Logtype").value(mLogtype);
			json.key("DeviceId").value(mDeviceId);
			json.key("AppId").value(mAppId);
			json.key("PrivacyVersion").value(mPrivacyVersion);
			json.key("Agree").value(mAgree);

			// End
			json.endObject().endArray().endObject();
			jsonString = json.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonString;
	}


}
