/*
 * A request whose body is the given UKInfo list, serialized by Gson as a JSON array. The list is
 * held by reference, so later changes to it show in the output.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.tortafen.model.network.WebPostImpl;

import java.util.ArrayList;

public class UKArrayInfo extends WebPostImpl {

	private ArrayList<UKInfo> mUKArrayList;

	public UKArrayInfo(ArrayList<UKInfo> ukList) {
		mUKArrayList = ukList;
	}

	@Override
	public String getJSONResult() {
		Gson mGson = new Gson();
		return mGson.toJson(mUKArrayList, ArrayList.class);
	}
}
