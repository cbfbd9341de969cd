/*
 * Copies each JSON object of a plan-list response into mPlansData, which getPlanList returns.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstract;

import app.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPlanListResult extends WebResultAbstract {

	private final String TAG = "GetPlanListResult";
	private ArrayList<JSONObject> mPlansData;

	public GetPlanListResult(String result) {
		super(result);

	}
	
	public int getErrorCode(){
		return mErrorCode;
	}

	public ArrayList<JSONObject> getPlanList() {
		return mPlansData;
	}

	@Override
	public void parsingData(JSONArray arrayData) {
		try {
			// On a null or empty array mPlansData is not recreated, so getPlanList returns null,
			// or the list from an earlier parse, rather than an empty list.
			if (arrayData == null || arrayData.length() <= 0) {
					DebugLog.logIfEnabled(TAG, "output_data is null");
				return;
			}

			mPlansData = new ArrayList<JSONObject>();
			for (int i = 0; i < arrayData.length(); i++) {
					// A non-object element throws and ends the loop, leaving the objects added so
					// far.
					mPlansData.add(arrayData.getJSONObject(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
