/*
 * Holds a page of reviews: a max count and a list of ReviewsDatas parsed from the first output
 * object. createByResponse hands the raw response to OutputResponseParser, which calls back into
 * parsingData. parsingData reads max, then turns each reviews_datas element into a ReviewsDatas
 * through Gson and the @SerializedName keys. ReviewsDatas keeps its ratings as strings, converts
 * them with POIInfoResult.convertRatingToFloat on each getter call, and parcels its eight strings
 * in a fixed order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewInfoResult extends WebResultAbstractV2 
{
	@SerializedName("max")
	private int mMax;
	@SerializedName("reviews_datas")
	private ArrayList<ReviewsDatas> mReviewDataList;
	
	public ReviewInfoResult(String jsonData) 
	{
		super(jsonData);
	}
	
	public static ReviewInfoResult createByResponse(String response)
	{
		OutputResponseParser<ReviewInfoResult> parser = new OutputResponseParser<ReviewInfoResult>(response);
		return parser.getOutputData(ReviewInfoResult.class);
	}
	
	public int getReviewMaxCount()
	{
		return mMax;
	}
	
	public ArrayList<ReviewsDatas> getReviewsList()
	{
		// The list is null until parsingData has reached reviews_datas.
		return mReviewDataList;
	}

	@Override
	public void parsingData(JSONArray dataArray) 
	{
		if (dataArray == null) return;
		
		try {
			JSONObject dataObj = dataArray.getJSONObject(0);
			// getInt and getJSONArray throw on a missing key, and the exception is only printed,
			// so a missing reviews_datas leaves the list null.
			mMax = dataObj.getInt("max");
			JSONArray reviewsDatasArr = dataObj.getJSONArray("reviews_datas");
			
			if(reviewsDatasArr != null){
				// The list is made before the loop, so an empty array gives an empty list, and a
				// failure partway keeps the reviews already added.
				mReviewDataList = new ArrayList<ReviewInfoResult.ReviewsDatas>();
				
				for(int i = 0; i < reviewsDatasArr.length(); i++){
					JSONObject jsonObj = reviewsDatasArr.getJSONObject(i);
					Gson gson = new Gson();
					ReviewsDatas reviewData = gson.fromJson(jsonObj.toString(), ReviewsDatas.class);
					mReviewDataList.add(reviewData);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public static class ReviewsDatas implements Parcelable
	{
		@SerializedName("name")
		public String mName;
		
		@SerializedName("photo")
		public String mUserPhotoUrl;
		
		@SerializedName("rating1")
		public String mRating1;
		
		@SerializedName("rating2")
		public String mRating2;
		
		@SerializedName("rating3")
		public String mRating3;
		
		@SerializedName("rating4")
		public String mRating4;
		
		@SerializedName("time")
		public String mTime;
		
		@SerializedName("content")
		public String mContent;
		
		/**
		 * Each rating getter converts its stored string on every call; the parsed value is not
		 * cached.
		 */
		public float getRating1()
		{
			return POIInfoResult.convertRatingToFloat(mRating1);
		}
		public float getRating2()
		{
			return POIInfoResult.convertRatingToFloat(mRating2);
		}
		public float getRating3()
		{
			return POIInfoResult.convertRatingToFloat(mRating3);
		}
		public float getRating4()
		{
			return POIInfoResult.convertRatingToFloat(mRating4);
		}
		public String getName()
		{
			return mName;
		}
		public String getContent()
		{
			return mContent;
		}
		public String getTime()
		{
			return mTime;
		}
		public String getUserPhotoUrl()
		{
			return mUserPhotoUrl;
		}
		
		@Override
		public String toString()
		{
			// Only name, content and time appear, leaving the photo and the four ratings out.
			return "Name:" + mName + ",Content:" + mContent + ",Time:" + mTime;
		}
		
		
		/*
		 * Parcelable part
		 */
		public static final Parcelable.Creator<ReviewsDatas> CREATOR = new Creator<ReviewsDatas>() {

			public ReviewsDatas createFromParcel(Parcel source) {
				return new ReviewsDatas(source);
			}

			public ReviewsDatas[] newArray(int size) {
				return new ReviewsDatas[size];
			}

		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

			// This write order must match the parcel constructor below, which reads the same eight
			// strings back one by one.
			dest.writeString(mName);
			dest.writeString(mUserPhotoUrl);
			dest.writeString(mRating1);
			dest.writeString(mRating2);
			dest.writeString(mRating3);
			dest.writeString(mRating4);
			dest.writeString(mTime);
			dest.writeString(mContent);
		}

		public ReviewsDatas(Parcel source) {

			mName = source.readString();
			mUserPhotoUrl = source.readString();
			mRating1 = source.readString();
			mRating2 = source.readString();
			mRating3 = source.readString();
			mRating4 = source.readString();
			mTime = source.readString();
			mContent = source.readString();
		}
		
	}
}
