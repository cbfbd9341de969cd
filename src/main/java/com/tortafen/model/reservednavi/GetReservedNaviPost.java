/*
 * Builds the request body that fetches reserved navigation entries for one device: the pass code
 * plus an input_datas array holding exactly one object with HardwareKey.
 */
package com.tortafen.model.reservednavi;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class GetReservedNaviPost extends WebPostImpl {

	private Context mContext;
	/**
	 * Set through setDevId before getJSONResult is called. If it is never set, HardwareKey is sent
	 * as "".
	 */
	String mDevId;
	
	public GetReservedNaviPost(Context context) {
		mContext = context;
	}

	@Override
	public String getJSONResult()
	{
		// Starts as null, so a JSONException makes the method return null.
		String result = null;
		try {
				JSONStringer jstringer = new JSONStringer();
				jstringer.object();

				jstringer.key("input_code").value(mPassCode);
				jstringer.key("input_datas");		
				jstringer.array();			
				jstringer.object();
				
				// A null id is written as "" rather than passed to value(), so the key always
				// carries a string.
				if (mDevId ==null){
				jstringer.key("HardwareKey").value("");						
				}else{
				jstringer.key("HardwareKey").value(mDevId);						
				}				
				
				jstringer.endObject();
				jstringer.endArray();				 								
				jstringer.endObject();				
				result = jstringer.toString();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return result;
	}
	
	public void setDevId(String devId)
	{
		this.mDevId = devId;
	}

}
