/*
 * Builds a request body with the inherited pass code under input_code and an empty input_datas
 * array; the second constructor also sets mPassCode.
 */
package com.tortafen.model.post;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class CarBrandModelPost extends WebPostImpl {
	Context		mContext;
	
	public CarBrandModelPost(Context mContext){
		this.mContext = mContext;
	}	
	
	public CarBrandModelPost(Context mContext, String mPassCode){
		this(mContext);
		this.mPassCode = mPassCode;
	}	
	
	@Override
	public String getJSONResult() {
		// A JSONException leaves this empty string as the result; with pass code abc the body is
		// {"input_code":"abc","input_datas":[]}.
		String jsonResult = "";
		try {
			JSONStringer json = new JSONStringer();
			json.object().key("input_code").value(mPassCode);			
			json.key("input_datas");
			json.array();
			
			json.endArray();
			json.endObject();
			jsonResult = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResult;
	}
}
