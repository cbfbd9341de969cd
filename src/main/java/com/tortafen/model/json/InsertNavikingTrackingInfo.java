/*
 * Builds a JSON body for one tracking event. getJSONResult places a single object in the
 * input_datas array next to input_code, and that object holds the option, the parsed argument and
 * a log time in seconds.
 */
package com.tortafen.model.json;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class InsertNavikingTrackingInfo extends WebPostImpl{

	public final static String TAG = "InsertNavikingTrackingInfo";
	
	private long  mUtcTime;
	private String mLogTime;
	private String mOption;
	private String mArg;
	
	public InsertNavikingTrackingInfo(String op, String arg) {
		super();
		mOption = op;
		mArg = arg;
		// The log time is fixed at construction, in whole seconds since the epoch, not at the
		// moment getJSONResult runs.
		mUtcTime = System.currentTimeMillis()/1000;
	}
	
	public void addUploadData(JSONStringer json){
		try{
			// mArg must be JSON object text. It is parsed before the object is opened, so bad text
			// is caught here and input_datas goes out as an empty array.
			JSONObject jAagObject = new JSONObject(mArg);
			json.object();
			    json.key("op").value(mOption);
			    json.key("arg").value(jAagObject);
			    json.key("logtime").value(mUtcTime);
			json.endObject();
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public String getJSONResult() {
		
		String result = null;
		try{
			JSONStringer json = new JSONStringer();
			json.object();
				json.key("input_code");
				json.value(mPassCode);
				json.key("input_datas");
				json.array();
				addUploadData(json);
				json.endArray();
			json.endObject();
			result = json.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
}
