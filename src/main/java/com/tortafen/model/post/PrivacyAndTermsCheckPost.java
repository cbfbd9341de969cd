/*
 * Builds the request body that checks a device's privacy-and-terms state: input_code holds the
 * inherited pass code and input_datas one object with Logtype and DeviceId. It uses the same
 * layout as PrivacyAndTermsAgreePost, minus AppId, PrivacyVersion and Agree.
 */
package com.tortafen.model.post;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class PrivacyAndTermsCheckPost extends WebPostImpl{
	int mLogtype;
	
	String mDeviceId;
	
	public PrivacyAndTermsCheckPost(int mLogtype, String mDeviceId){
		this.mLogtype = mLogtype;
		this.mDeviceId = mDeviceId;
	}

	/**
	 * Builds the request body; returns null if the JSON cannot be built.
	 */
	@Override
	public String getJSONResult() {
		String jsonString = null;
		
		try{
			JSONStringer json = new JSONStringer();
			
			json.object().key("input_code").value(mPassCode);
			json.key("input_datas").array().object();
			// Logtype is written as a number.
			json.key("Logtype").value(mLogtype);
			json.key("DeviceId").value(mDeviceId);
			
			// End
			json.endObject().endArray().endObject();
			jsonString = json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonString;
	}


}
