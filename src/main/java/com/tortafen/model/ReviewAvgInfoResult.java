/*
 * Holds four review summary strings, average cost, coming time, stop hours and recommend, parsed
 * from the first object of the output data, and carries them across Android parcels. parsingData
 * and getComingTime both trim the coming time. isEmpty reports whether all four are null or empty.
 * writeToParcel writes the four strings in a fixed order that the parcel constructor reads back in
 * the same order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewAvgInfoResult extends WebResultAbstractV2 implements Parcelable
{
	@SerializedName("avg_cost")
	private String mAvgCost;
	@SerializedName("coming_time")
	private String mComingTime;
	@SerializedName("stop_hr")
	private String mStopHr;
	@SerializedName("recommend")
	private String mRecommend;
	
	public ReviewAvgInfoResult(String jsonData) 
	{
		super(jsonData);
	}
	
	public String getAvgCost()
	{
		return mAvgCost;
	}
	
	public String getComingTime()
	{
		if(mComingTime != null)
		{
			// The trimmed value is stored back, so later reads and parcels see it.
			mComingTime = mComingTime.trim();
		}
		
		return mComingTime;
	}
	
	public String getRecommend()
	{
		return mRecommend;
	}
	
	public String getStopHr()
	{
		return mStopHr;
	}
	
	public boolean isEmpty()
	{
		boolean result = true;
		
		try
		{
			// For example, an empty average cost with the other three null gives true, while any
			// single non-empty value gives false.
			if( (mAvgCost != null && mAvgCost.length() != 0)
			|| (mComingTime != null && mComingTime.length() != 0)
			|| (mStopHr != null && mStopHr.length() != 0)
			|| (mRecommend != null && mRecommend.length() != 0) )
				result = false;
			else
				result = true;
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	public void parsingData(JSONArray dataArray) 
	{
		if (dataArray == null) return;
		
		try {
			// getString throws on a missing key, so fields read before the failing key keep their
			// new values and the rest stay unchanged.
			JSONObject dataObject = dataArray.getJSONObject(0);
			mAvgCost = dataObject.getString("avg_cost");
			mComingTime = dataObject.getString("coming_time");
			mStopHr = dataObject.getString("stop_hr");
			mRecommend = dataObject.getString("recommend");
			
			if(mComingTime != null)
			{
				mComingTime = mComingTime.trim();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
/*
 * Parcelable part
 */
	public static final Parcelable.Creator<ReviewAvgInfoResult> CREATOR = new Creator<ReviewAvgInfoResult>() {

		public ReviewAvgInfoResult createFromParcel(Parcel source) {
			return new ReviewAvgInfoResult(source);
		}

		public ReviewAvgInfoResult[] newArray(int size) {
			return new ReviewAvgInfoResult[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(mAvgCost);
		dest.writeString(mComingTime);
		dest.writeString(mStopHr);
		dest.writeString(mRecommend);
	}

	public ReviewAvgInfoResult(Parcel source) {
		// The parent gets an empty string instead of a response; the four fields come only from
		// the parcel, read in the order writeToParcel wrote them.
		super("");

		mAvgCost = source.readString();
		mComingTime = source.readString();
		mStopHr = source.readString();
		mRecommend = source.readString();
	}

}
