/*
 * Response wrapper whose parsingData ignores the data array; callers only read the inherited
 * mErrorCode through getErrorCode.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstract;

import org.json.JSONArray;

public class InsertNaviKingTrackingResult extends WebResultAbstract {

	private final String TAG = "InsertNaviKingTrackingResult";

	public InsertNaviKingTrackingResult(String result) {
		super(result);
	}

	@Override
	public void parsingData(JSONArray arrayData) {

	}

	public int getErrorCode(){
		return mErrorCode;
	}
}
