/*
 * Collects the JSON objects of a plan-detail response into a list through WebResultAbstract's
 * parsingData hook. Both lists are recreated on every parse, so callers see non-null lists once
 * parsing has run, even when it fails early.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstract;

import app.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPlanDetailResult extends WebResultAbstract {

	private final String TAG = "TripCommonGetPlanListResult";
	private ArrayList<JSONObject> mPlansDetail;
	private ArrayList<JSONObject> mPoiOfDaysInPlan;
	private JSONArray mTags;
	public String mPlanid, mName, mUserId, mUserName, mUserImage, mMemoDescribe;
	public int mStatus,mCopies,mUpdateTime,mDfaysOfplan,mHost,mViews;
	public boolean mHasCp;

	public GetPlanDetailResult(String result) {
		super(result);
	}

	public ArrayList<JSONObject> getDetailPoiOfDaysInPlan() {
		return mPoiOfDaysInPlan;
	}

	public int getErrorCode(){
		return mErrorCode;
	}

	public ArrayList<JSONObject> getPlansDetail() {
		return mPlansDetail;
	}

	@Override
	public void parsingData(JSONArray arrayData) {

		try {

			mPoiOfDaysInPlan = new ArrayList<JSONObject>();
			mPlansDetail = new ArrayList<JSONObject>();
			// On an empty array, getJSONObject(0) throws JSONException, which the catch below
			// absorbs, leaving both lists empty.
			if ( arrayData == null || arrayData.getJSONObject(0) == null || arrayData.getJSONObject(0).equals("[]") ) {
				DebugLog.logIfEnabled(TAG, "output_data is null");
				return;
			}

			for (int i = 0; i < arrayData.length(); i++) {
				// A non-object element makes getJSONObject throw and ends the loop; the objects
				// added before it are kept.
				if(arrayData.getJSONObject(i) != null){
					mPlansDetail.add(arrayData.getJSONObject(i));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
