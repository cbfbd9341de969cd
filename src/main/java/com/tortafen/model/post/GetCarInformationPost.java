/*
 * Builds a car-information request body whose single input_datas object carries the device id
 * under Hardwarekey; setDevId must run before getJSONResult for the id to be sent.
 */
package com.tortafen.model.post;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class GetCarInformationPost extends WebPostImpl {
	Context mContext;
	String mDevId;
	
	public GetCarInformationPost(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	public String getJSONResult() {
		String jsonString = "";
		try {
			JSONStringer json = new JSONStringer();
			json.object().key("input_code").value(mPassCode);			
			json.key("input_datas");
			json.array();
				json.object();
					// A null id, as when setDevId was never called, is written as an empty string;
					// the key keeps its lower-case k in both branches.
					if (mDevId == null) {
						json.key("Hardwarekey").value("");
					} else {
						json.key("Hardwarekey").value(mDevId);
					}					
				json.endObject();
			json.endArray();					
			json.endObject();
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	public void setDevId(String mDevId) {
		this.mDevId = mDevId;
	}
}
