/*
 * Represents one trip plan and converts it between JSON and fields. The JSON constructor reads
 * each key that is present and not null, and keeps pois and tags as lists of raw JSON objects.
 * toJSONString writes the same keys back, with tags and pois as JSON array strings, so its output
 * can be read again by the JSON constructor. getAllOfDailyPoisData turns the raw POIs into
 * TripPoiDetail lists grouped by day. The default constructor gives every field a non-null
 * starting value.
 */
package com.tortafen.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import trip.TripManager;

public class PlanDetails
{
  public int mHost;
	public String mName;
	public String mPlanid;
	public String mUserName;
	public String mUserId;
	public String mUpdateTime;
	public int mDfaysOfplan;//total days in plan
	public String mMemoDescribe;
	public int mViews;
	public int mCopies;
	public int mUpdateTimeUtc;
	public boolean mHasCp;//whether the user to copy this plan 
	public int mStatus;
	public String mUserImage;
	public String mLocalkingUrl;
	public ArrayList<JSONObject> mTagsData; 
	public ArrayList<JSONObject> mPoisData; 
	public ArrayList<ArrayList<TripPoiDetail>> mAllDailyPlan = null;

	public PlanDetails()
	{
		initValue();
	}
	
	/**
	 * initValue is not called here, so an absent or null key leaves its field at the Java default:
	 * 0, false, or null for strings and lists. A JSONException prints its trace and leaves that
	 * key and every later one unset, but the object is still built.
	 */
	public PlanDetails(JSONObject planObject){
		try {
			if (!planObject.isNull("host"))
				mHost = planObject.getInt("host");
			if (!planObject.isNull("name"))			
				mName = planObject.getString("name"); 			
			if (!planObject.isNull("planid"))				
				mPlanid = planObject.getString("planid"); 
			if (!planObject.isNull("username"))				
				mUserName = planObject.getString("username"); 
			if (!planObject.isNull("userid"))				
				mUserId = planObject.getString("userid"); 
			if (!planObject.isNull("days"))				
				mDfaysOfplan = planObject.getInt("days"); 
			if (!planObject.isNull("updatetime"))				
				mUpdateTime = planObject.getString("updatetime"); 
			if (!planObject.isNull("updatetime_utc"))				
				mUpdateTimeUtc = planObject.getInt("updatetime_utc"); 
			if (!planObject.isNull("desc"))				
			  mMemoDescribe = planObject.getString("desc"); 
			if (!planObject.isNull("views"))				
			  mViews = planObject.getInt("views"); 
			if (!planObject.isNull("copdies"))				
			  mCopies = planObject.getInt("copdies"); 
			if (!planObject.isNull("havecp"))				
			  mHasCp = planObject.getInt("havecp") == 1; 
			if (!planObject.isNull("status"))				
			  mStatus = planObject.getInt("status"); 
      if (!planObject.isNull("userimage"))        
        mUserImage = planObject.getString("userimage"); 
      if (!planObject.isNull("planshare"))        
        mLocalkingUrl = planObject.getString("planshare");
      if(!planObject.isNull("pois"))
      {
        // pois is read as a string and parsed again, matching toJSONString, which writes the array
        // as a string value.
        JSONArray poiArray = new JSONArray(planObject.getString("pois"));
        mPoisData= new ArrayList<JSONObject>();
        for(int i=0;i<poiArray.length();i++)
        {
          JSONObject tempPoi = poiArray.getJSONObject(i);
          mPoisData.add(tempPoi);
        }
      }
      if(!planObject.isNull("tags"))
      {
        JSONArray tagArray = new JSONArray(planObject.getString("tags"));

        mTagsData = new ArrayList<JSONObject>();
        
        for(int i =0;i<tagArray.length();i++)
          mTagsData.add(tagArray.getJSONObject(i));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
	}
	
	/**
	 * return the daily plan of POIs
	 * 
	 * @return one list of POIs per day, or null when there are no POIs
	 */
	public ArrayList<ArrayList<TripPoiDetail>> getAllOfDailyPoisData()
	{
		// Callers must handle null, returned both for a null list and for an empty one.
		if(mPoisData == null || mPoisData.size() == 0 )
			return null;
		else
		{
		  mAllDailyPlan = new ArrayList<ArrayList<TripPoiDetail>>();
		  // The 0 to 1 change is written back to the field, so later toJSONString calls report one
		  // day.
		  if(mDfaysOfplan == 0)
		    mDfaysOfplan = 1;//Default plan must have at least day1
		  
		  // Days run from 1 to the day count, and each day scans every POI and builds a new
		  // TripPoiDetail per pass; with 3 days and 10 POIs, 30 objects are created. A POI whose
		  // day lies outside that range lands in no list.
		  for(int i=1;i<=mDfaysOfplan;i++)
		  {
		    ArrayList<TripPoiDetail> oneDayPlan = new ArrayList<TripPoiDetail>();
		    for(JSONObject poiJson:mPoisData)
		    {
		      TripPoiDetail tempPoi = new TripPoiDetail(poiJson);
		      if(tempPoi.mDayInPlan ==i)
		        oneDayPlan.add(tempPoi);
		    }
		    mAllDailyPlan.add(oneDayPlan);
		  }
		  // The result is also kept in mAllDailyPlan, which each call replaces with a fresh list.
		  return mAllDailyPlan;
		}
	}
	
	/**
	 * A null list gives the text of an empty array, so tags and pois are always written as array
	 * strings.
	 */
	String getJsonArryString(ArrayList<JSONObject> jsonArry)
	{
	  JSONArray poisArry = new JSONArray();
	  if(jsonArry != null)
	  for(JSONObject tempObject:jsonArry)
	    poisArry.put(tempObject);
	  
	  return poisArry.toString();
	}
	
	void initValue()
	{
    mHost =1 ;
		mName = "";
		mPlanid = "";
		mUserName = "";
		mUserId = "";
		mDfaysOfplan = 1;
		mUpdateTime = "";
		mUpdateTimeUtc = 0;
		mMemoDescribe = "";
		mViews = 0;
		mCopies = 0;
		mHasCp = false;
		// The default status comes from TripManager rather than a local constant.
		mStatus = TripManager.DEFAULT_STATUS;
		mLocalkingUrl = "";
		mUserImage = "";
		mTagsData= new ArrayList<JSONObject>();
		mPoisData= new ArrayList<JSONObject>();

	}

  /**
   * The list itself is copied, so later changes to the caller's list do not reach this plan, but
   * the JSON objects are shared. A null argument throws NullPointerException.
   */
  public void setPoisData(ArrayList<JSONObject> poisData) {
    mPoisData =new ArrayList<JSONObject>();
    for(JSONObject tempPoi:poisData)
      mPoisData.add(tempPoi);
  }
  
 
  /**
   * The keys match those read by the JSON constructor, and a JSONException is only printed before
   * the text is returned.
   */
  public String toJSONString()
	{
	  JSONStringer object = new JSONStringer();
	  try {
	    object.object();
      object.key("host").value(mHost);
      object.key("name").value(mName);
      object.key("planid").value(mPlanid);
      object.key("username").value(mUserName);
      object.key("userid").value(mUserId);
      object.key("days").value(mDfaysOfplan);
      object.key("updatetime").value(mUpdateTime);
      object.key("updatetime_utc").value(mUpdateTimeUtc);
      object.key("desc").value(mMemoDescribe);
      object.key("views").value(mViews);
      object.key("copdies").value(mCopies);
      object.key("havecp").value((mHasCp)?1:0);
      object.key("status").value(mStatus);
      object.key("planshare").value(mLocalkingUrl);
      object.key("tags").value(getJsonArryString(mTagsData));
      object.key("pois").value(getJsonArryString(mPoisData));
      object.key("userimage").value(mUserImage);

      object.endObject(); 
    } catch (JSONException e) {
      e.printStackTrace();
    }
      
	  return object.toString();
	}
}
