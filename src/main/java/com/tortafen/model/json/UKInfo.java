/*
 * A request carrying one code under "uk" and a road id under "roadId", serialized by Gson as the
 * UKInfo class. ParkingUKArrayInfo reads the code through getUbcode.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

public class UKInfo extends WebPostImpl {

	@SerializedName("uk")
	private String mUbcode;

	@SerializedName("roadId")
	public int roadId;

	public String getUbcode() {
		return mUbcode;
	}

	public UKInfo(String ukCode, int roadId) {
		this.mUbcode = ukCode;
		this.roadId = roadId;
	}

	@Override
	public String getJSONResult() {
		Gson mGson = new Gson();
		return mGson.toJson(this, UKInfo.class);
	}
}
