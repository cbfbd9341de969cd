/*
 * Builds request bodies that carry only the pass code with an empty input_datas array, such as
 * {"input_code":<code>,"input_datas":[]}, and also a bare empty-object variant.
 */
package com.tortafen.model.json;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class EmptyRequest extends WebPostImpl {
		
	@Override
	public String getJSONResult()
	{
		// Starts as null, so if JSONStringer throws, the caller gets null rather than an empty
		// string.
		String result = null;
		try {
				JSONStringer jstringer = new JSONStringer();
				jstringer.object();
				jstringer.key("input_code").value(mPassCode);
				jstringer.key("input_datas").array().endArray();		
				jstringer.endObject();				
				result = jstringer.toString();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return result;
	}
	
	/**
	 * Does not use mPassCode and returns the text {}.
	 */
	public String getJSONResultEmpty()
	{
		JSONObject obj = new JSONObject();
		return obj.toString();
	}
	
}
