/*
 * Parses the server reply to a trip plan upload, taking the new plan id and the last update time
 * from the first object of the output array. parsingData overrides the base class hook, and the
 * getters return null or 0 until it has set those values.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstract;

import app.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;

public class TripUploadPlanResult extends WebResultAbstract {

	private int mUtcTime;
	private String newPlanid;
	private final String TAG;


	public TripUploadPlanResult(String jSONReuslt) {
		super(jSONReuslt);
		TAG = "TripUploadPlanResult";
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * 上傳行程存檔後，回傳的最後一次更新行程時間
	 */
	public int getLastUpdateUtcTime(){
		return mUtcTime;
	}


	/**
	 * 取得上傳行程後，回傳的新行程編號
	 */
	public String getNewPlanId() {
		return newPlanid;
	}

	@Override
	public void parsingData(JSONArray planArray) {

		try {
			
			// Only element 0 is read. On an empty array getJSONObject(0) throws a JSONException,
			// which is caught below, so both fields stay unset.
			if(planArray != null && planArray.getJSONObject(0) != null){
				
				if(!planArray.getJSONObject(0).isNull("planid"))
					newPlanid = planArray.getJSONObject(0).getString("planid");

				if(!planArray.getJSONObject(0).isNull("updatetime_utc"))
					mUtcTime=planArray.getJSONObject(0).getInt("updatetime_utc");

			}
			else
				DebugLog.logIfEnabled(TAG, "output_data is null");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
