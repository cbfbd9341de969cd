/*
 * Parses a photo listing from the first element of a JSON array into a maximum count and a list of
 * PhotoData entries, each holding image URLs, remarks, user name and time as strings. PhotoData is
 * also Parcelable so one photo can be passed between components, and its Parcel constructor and
 * writeToParcel share one field order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIPhotoResult extends WebResultAbstractV2{
	
	public POIPhotoResult(String data) {
		super(data);
	}

	/**
	 * Set only by parsingData; it stays 0 when the array is null or empty.
	 */
	@SerializedName("max")
	private int mMax;
	
	@SerializedName("photo_datas")
	private ArrayList<PhotoData> mPhotoDataList;

	@Override
	public void parsingData(JSONArray data) {
		
		// A null array leaves mMax at 0 and the list null, so getPhotoDataList can return null.
		if(data == null)
			return;
		
		try {
			// Only index 0 is read. An empty array throws here, and the catch leaves the list
			// null. If photo_datas is missing, mMax is already set but the list stays null.
			JSONObject object = data.getJSONObject(0);
			
			mMax = object.getInt("max");
			
			JSONArray photoDatas = object.getJSONArray("photo_datas");
			
			mPhotoDataList = new ArrayList<PhotoData>();
			
			for(int i = 0; i < photoDatas.length(); i++){
				object = (JSONObject)photoDatas.get(i);
				// PhotoData catches its own parse errors, so a malformed entry is still added,
				// with the fields from the first missing key onward left null.
				mPhotoDataList.add(new PhotoData(object));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Max:").append(mMax);
		
		return builder.toString();
	}

	public int getMax() {
		return mMax;
	}

	public ArrayList<PhotoData> getPhotoDataList() {
		return mPhotoDataList;
	}

	public static class PhotoData implements Parcelable{
		
		@SerializedName("img_url_s")
		String mImgUrlSmall;
		@SerializedName("img_url_l")
		String mImgUrlLarge;
		@SerializedName("remarks")
		String mRemarks;
		@SerializedName("username")
		String mUserName;
		@SerializedName("time")
		String mTime;

		/**
		 * Reads the five strings in the order writeToParcel writes them; changing one side alone
		 * shifts values into the wrong fields.
		 */
		private PhotoData(Parcel in){
			mImgUrlSmall = in.readString();
			mImgUrlLarge = in.readString();
			mRemarks = in.readString();
			mUserName = in.readString();
			mTime = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mImgUrlSmall);
			dest.writeString(mImgUrlLarge);
			dest.writeString(mRemarks);
			dest.writeString(mUserName);
			dest.writeString(mTime);
		}
		
		public PhotoData(JSONObject object){
			// A null object gives a PhotoData with every field null. getString throws on the first
			// missing key, so fields read before it keep their values and the rest stay null; for
			// example, an entry without remarks leaves remarks, user name and time null.
			if(object != null)
					try {
						mImgUrlSmall = object.getString("img_url_s");
						mImgUrlLarge = object.getString("img_url_l");
						mRemarks = object.getString("remarks");
						mUserName = object.getString("username");
						mTime = object.getString("time");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		}
		
		public String getImgUrlLarge() {
			return mImgUrlLarge;
		}

		public String getImgUrlSmall() {
			return mImgUrlSmall;
		}

		public String getRemarks() {
			return mRemarks;
		}

		public String getTime() {
			return mTime;
		}

		public String getUserName() {
			return mUserName;
		}
		
		/**
		 * Replaces only the large URL; the small one is left as it was.
		 */
		public void setImageUrlLarge(String imgUrlLarge){
			mImgUrlLarge = imgUrlLarge;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("UserName:").append(mUserName);
			builder.append(",ImgUrl:").append(mImgUrlLarge);
			builder.append(",Time:").append(mTime);
			return builder.toString();
		}
		
        public static final Parcelable.Creator<PhotoData> CREATOR
        = new Parcelable.Creator<PhotoData>() {
            @Override
            public PhotoData createFromParcel(Parcel in) {
                return new PhotoData(in);
            }

            @Override
            public PhotoData[] newArray(int size) {
                return new PhotoData[size];
            }
        };
	}

}
