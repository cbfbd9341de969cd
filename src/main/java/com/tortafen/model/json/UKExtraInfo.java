/*
 * Adds a page index and a page row count to a UKInfo request. getJSONResult is overridden because
 * UKInfo serializes with its declared class, which would leave out these two fields.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UKExtraInfo extends UKInfo {

	@SerializedName("page_index")
	private int mPageIndex;

	@SerializedName("page_rows")
	private int mPageRows;

	public UKExtraInfo(String ukCode, int roadId, int pageIndex, int pageRows) {
		super(ukCode, roadId);

		this.mPageIndex = pageIndex;
		this.mPageRows = pageRows;
	}

	@Override
	public String getJSONResult() {
		Gson mGson = new Gson();
		return mGson.toJson(this);
	}
}
