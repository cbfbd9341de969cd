/*
 * Builds the request body that removes all reserved navigation entries of one device: the pass
 * code plus an input_datas array holding exactly one object with HardwareKey.
 */
package com.tortafen.model.reservednavi;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 遠端派車
 * 
 * 刪除伺服器所有資料
 */
public class RemoveAllReservedNaviPost extends WebPostImpl {
	
	Context mContext;
	/**
	 * Must be set through setDevId before getJSONResult runs. Otherwise HardwareKey goes out as
	 * "".
	 */
	String mDevId;

	public RemoveAllReservedNaviPost(Context context) {
		this.mContext = context;
	}

	@Override
	public String getJSONResult()
	{
		// Starts as an empty string, so a JSONException yields "" rather than null.
		String result = "";
		try {
				JSONStringer jstringer = new JSONStringer();
				jstringer.object();

				jstringer.key("input_code").value(mPassCode);
				jstringer.key("input_datas");		
				jstringer.array();			
				jstringer.object();
				
				// A null id becomes "", so the key is always present and holds a string.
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
