/*
 * Builds a request whose Gson body is one "ukcode" field holding the codes of the given UKInfo
 * list joined by commas. For example, codes A1 and B2 give {"ukcode":"A1,B2"}.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

import java.util.ArrayList;

public class ParkingUKArrayInfo extends WebPostImpl {

	@SerializedName("ukcode")
	private String ukArrayList;

	public ParkingUKArrayInfo(ArrayList<UKInfo> ukArrayList) {
		this.ukArrayList = getParkingUkArray(ukArrayList);
	}

	/**
	 * Appends each code followed by a comma, then drops the last character. The list must be
	 * non-empty, or the substring end index becomes -1.
	 */
	private String getParkingUkArray(ArrayList<UKInfo> ukList) {
		StringBuilder sBuilder = new StringBuilder();
		for (UKInfo info : ukList) {
			sBuilder.append(info.getUbcode()).append(",");
		}
		String allString = sBuilder.toString();
		return allString.substring(0, allString.length() - 1);
	}

	@Override
	public String getJSONResult() {
		Gson gson = new Gson();

		return gson.toJson(this);
	}
}
