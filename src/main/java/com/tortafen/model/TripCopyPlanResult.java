/*
 * Holds the result of a trip-copy web call. The JSON text goes to WebResultAbstract, and
 * parsingData reads the new plan id and its update time from the first object of the output array.
 * The getters expose these two values and the inherited mErrorCode.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstract;

import app.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 行程複製功能執行結果
 */
public class TripCopyPlanResult extends WebResultAbstract {
	private final String TAG = "TripCopyPlanResult";
	private String mPlanId;
	/**
	 * Stays 0 when the response has no updatetime_utc value.
	 */
	private int mUtcTime;
	
	public TripCopyPlanResult(String jsonStr)
	{
		super(jsonStr);
	}
	
	public String getAddedSuccessPlanId(){
		return mPlanId;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
	
	public int getLastUpdateUtcTime(){
		return mUtcTime;
	}

	@Override
	public void parsingData(JSONArray output_data)
	{
		try{
			// An empty array makes getJSONObject(0) throw JSONException, which the catch absorbs,
			// leaving both fields unset.
			if(output_data!=null && output_data.getJSONObject(0)!=null)
			{
				if(!output_data.getJSONObject(0).isNull("planid")){
					mPlanId = output_data.getJSONObject(0).getString("planid");
				}	
				if(!output_data.getJSONObject(0).isNull("updatetime_utc")){
					mUtcTime = output_data.getJSONObject(0).getInt("updatetime_utc");
				}	
			}
			else
			{
				DebugLog.logIfEnabled(TAG, "output_data is null");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}	
	}
}
