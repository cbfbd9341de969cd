/*
 * Joins the codes of a UKInfo list into one string, which Gson writes under the JSON key "ukcode".
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

import java.util.ArrayList;

public class GasStationsUKArrayInfo extends WebPostImpl {
	@SerializedName("ukcode")
	private String mUKArrayList;
	
	public GasStationsUKArrayInfo(ArrayList<UKInfo> ubcodes) {
		super();
		mUKArrayList = convertToArray(ubcodes);
	}
	
	private String convertToArray(ArrayList<UKInfo> ubcodes) {
		StringBuilder sb = new StringBuilder();
		for (UKInfo uk : ubcodes)
			sb.append(uk.getUbcode()).append(",");
		// Each code is followed by a comma, and the last character is then cut off, so codes A and
		// B give "A,B". The list needs at least one entry for this cut to land on a comma.
		return sb.toString().substring(0, sb.length() - 1);
	}

	@Override
	public String getJSONResult() {
		return new Gson().toJson(this);
	}

}
