/*
 * Holds the result of a plan-delete web call. parsingData keeps the del_error array from the first
 * output object, and getFailIds turns that array into the ids of the plans that failed to delete.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstract;

import app.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 儲存刪除行程計畫功能執行結果
 */
public class TripDeleetePlanResult extends WebResultAbstract {
	private final String TAG = "TripDeleetePlanResult";
	private JSONArray mDeleteFailData;
	private ArrayList<String> mFailIds;
	
	public TripDeleetePlanResult(String jsonStr)
	{
		super(jsonStr);
	}
	
	public JSONArray getDeletePlanFailData(){
		return mDeleteFailData;
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * Rebuilds the list on every call and returns an empty list when no del_error array was
	 * parsed. The try sits inside the loop, so an entry that is not a JSON object is skipped on
	 * its own; entries without error_planid are skipped too.
	 */
	public ArrayList<String> getFailIds(){
		mFailIds = new ArrayList<String>();
		
		if(mDeleteFailData != null){
			for(int i = 0 ; i < mDeleteFailData.length() ; i ++){
				try {
					if(!mDeleteFailData.getJSONObject(i).isNull("error_planid")){
						String tmpId = mDeleteFailData.getJSONObject(i).getString("error_planid");
						mFailIds.add(tmpId);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return mFailIds;
	}

	@Override
	public void parsingData(JSONArray output_data)
	{
		try{
			if(output_data!=null && output_data.getJSONObject(0)!=null)
			{
				if(!output_data.getJSONObject(0).isNull("del_error")){
					// Stored only when del_error is present and not null; otherwise
					// mDeleteFailData stays null.
					mDeleteFailData = output_data.getJSONObject(0).getJSONArray("del_error") ;
					DebugLog.logIfEnabled(TAG, "mDeleteFailData result:\n" +  mDeleteFailData.toString());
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
