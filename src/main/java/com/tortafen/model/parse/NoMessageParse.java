/*
 * Accepts a response without reading its payload: both parsingData overrides are empty, so nothing
 * is kept beyond what the base class holds.
 */
package com.tortafen.model.parse;

import com.tortafen.api.model.BaseParse;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoMessageParse extends BaseParse
{
	public NoMessageParse(String json)
	{
		super(json, true);
	}
	
	public NoMessageParse(JSONObject obj)
	{
		super(obj, true);
	}

	@Override
	public void parsingData(JSONObject obj) {}

	@Override
	public void parsingData(JSONArray dataArray) {}
}
