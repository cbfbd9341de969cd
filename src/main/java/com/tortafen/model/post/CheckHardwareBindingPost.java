/*
 * Builds a request body that checks a hardware key's binding: input_code holds the inherited pass
 * code and input_datas a single object with HardwareKey. The three-argument constructor chains to
 * the two-argument one, then sets mPassCode.
 */
package com.tortafen.model.post;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class CheckHardwareBindingPost extends WebPostImpl {

	String mHardwareKey;
	Context mContext;
	
	public CheckHardwareBindingPost(Context mContext, String mHardwareKey){
		this.mContext = mContext;
		this.mHardwareKey = mHardwareKey;
	}
	
	public CheckHardwareBindingPost(Context mContext, String mHardwareKey, String mPassCode){
		this(mContext, mHardwareKey);
		this.mPassCode = mPassCode;
	}
	
	
	@Override
	public String getJSONResult() {
		// mHardwareKey is written as given, with no null check, and a JSONException leaves this
		// empty string as the result.
		String jsonString = "";
		try {
			JSONStringer json = new JSONStringer();
			json.object().key("input_code").value(mPassCode);			
			json.key("input_datas");
			json.array();
				json.object();
					json.key("HardwareKey").value(mHardwareKey);
				json.endObject();
			json.endArray();					
			json.endObject();
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}
}
