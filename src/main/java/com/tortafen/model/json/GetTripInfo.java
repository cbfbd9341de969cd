/*
 * Builds the JSON body for trip-plan service calls. getJSONResult always writes {"input_code":
 * mPassCode, "input_datas": [...]} and switches on mService to decide what goes in the array. The
 * plan list adds nothing; details, copy and delete add one {"planid": ...} object per parameter;
 * upload adds a single plan object from addUploadPlanData. The helper methods write into the
 * JSONStringer they are given, and they expect the caller to have opened the enclosing array or
 * object.
 */
package com.tortafen.model.json;

import com.tortafen.model.UploadPlanData;
import com.tortafen.model.network.WebPostImpl;

import app.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

public class GetTripInfo extends WebPostImpl{

	public final static String TAG = "GetTripInfo";
	
	public final static int GET_PLAN_LIST_MEMBER_OR_SUGGEST = 0;
	public final static int GET_PLAN_DETAILS = 1;
	public final static int UPLOAD_PLAN = 2;
	public final static int COPY_PLAN = 3;
	public final static int DELETE_PLAN = 4;
	/**
	 * Holds one of the five service constants above. Any other value matches no case in the switch
	 * and leaves input_datas empty.
	 */
	int mService;
	
	String[] mParameter;
	ArrayList<UploadPlanData> mPlanPois;
	
	public GetTripInfo(String passCode, int service,  String[] input_datas) {
		mPassCode = passCode;
		mService = service;
		mParameter = input_datas;
		mPlanPois = new ArrayList<UploadPlanData>();
	}
	
	/**
	 * The first constructor gives an empty POI list, and addPoiIntoPlan writes no points key for
	 * an empty or null list. This constructor lets an upload carry POIs.
	 */
	public GetTripInfo(String passCode, int service,  String[] input_datas, ArrayList<UploadPlanData> planPois) {
		mPassCode = passCode;
		mService = service;
		mParameter = input_datas;
		mPlanPois = planPois;
	}
	
	public void addPlanIds(JSONStringer json){
		try{
		    for(String parameter : mParameter){				    	
		    	json.object();
				json.key("planid").value(parameter);
				json.endObject();
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	public void addPoiIntoPlan(JSONStringer json){
		if(mPlanPois!=null && mPlanPois.size()>0){
			try{
	            json.key("points");
	            json.array();
				for(int j=0;j<mPlanPois.size();j++){
					json.object();
					json.key("name").value(mPlanPois.get(j).mName);
					json.key("lat").value(mPlanPois.get(j).mLat);
					json.key("lon").value(mPlanPois.get(j).mLon);
					json.key("tel").value(mPlanPois.get(j).mTelephone);
					json.key("address").value(mPlanPois.get(j).mAddr);
					json.key("day").value(mPlanPois.get(j).mDaysOfPlan);
					json.key("order").value(mPlanPois.get(j).mOrderInSequence);
					json.key("memo").value(mPlanPois.get(j).mMemoDescribe);
					json.key("uk").value(mPlanPois.get(j).mUKCode);
					json.endObject();
				}
				json.endArray();
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads mParameter by position: 0 plan ID, 1 name, 2 memo, 3 status and 4 days, with the last
	 * two parsed by Integer.valueOf. An upload therefore needs at least five entries, with numbers
	 * in slots 3 and 4. The points array is added inside this same object.
	 */
	public void addUploadPlanData(JSONStringer json){
		try{
		    json.object();
				json.key("planid").value(mParameter[0]);
				json.key("planname").value(mParameter[1]);
				json.key("planmemo").value(mParameter[2]);
				json.key("status").value(Integer.valueOf(mParameter[3]));
				json.key("days").value(Integer.valueOf(mParameter[4]));
			    addPoiIntoPlan(json);
			json.endObject();
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public String getJSONResult() {
		
		String result = null;
		try{
			JSONStringer json = new JSONStringer();
			json.object();
				json.key("input_code");
				json.value(mPassCode);
				json.key("input_datas");
				json.array();
				switch (mService) {
					case GET_PLAN_DETAILS:
						addPlanIds(json);					
						break;
					case GET_PLAN_LIST_MEMBER_OR_SUGGEST:
						break;
					case COPY_PLAN:
					case DELETE_PLAN:
						addPlanIds(json);
						break;
					case UPLOAD_PLAN:
						addUploadPlanData(json);
						break;
				}				    	
				json.endArray();
			json.endObject();
			result = json.toString();
			DebugLog.logIfEnabled(TAG,result);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
}
