package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A roadside CCTV camera from the CMS feed: the road it stands on, its camera ID and name, and
 * the speed it measures there (-1 when unknown).
 */
public class GetCCTVByRoadID implements Parcelable {

	int mRoadId;
	int mCameraId;
	String mCameraName;
	int mSpeed;
	/** The camera's position in micro-degrees; 0 when the feed gives none. */
	long mLon;
	long mLat;

	/**
	 * RoadID and CameraID are required; a missing name gives "" and a missing speed -1.
	 */
	public GetCCTVByRoadID(JSONObject json) throws JSONException {
		mRoadId = json.getInt("RoadID");
		mCameraId = json.getInt("CameraID");
		mCameraName = json.optString("CameraName", "");
		mSpeed = json.optInt("Speed", -1);
		mLon = json.optLong("Lon", 0);
		mLat = json.optLong("Lat", 0);
	}

	protected GetCCTVByRoadID(Parcel in) {
		mRoadId = in.readInt();
		mCameraId = in.readInt();
		mCameraName = in.readString();
		mSpeed = in.readInt();
		mLon = in.readLong();
		mLat = in.readLong();
	}

	public int getRoadId() {
		return mRoadId;
	}

	public int getCameraId() {
		return mCameraId;
	}

	public String getCameraName() {
		return mCameraName;
	}

	public long getLon() {
		return mLon;
	}

	public long getLat() {
		return mLat;
	}

	public int getSpeed() {
		return mSpeed;
	}

	public void setSpeed(int speed) {
		mSpeed = speed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mRoadId);
		dest.writeInt(mCameraId);
		dest.writeString(mCameraName);
		dest.writeInt(mSpeed);
		dest.writeLong(mLon);
		dest.writeLong(mLat);
	}

	public static final Creator<GetCCTVByRoadID> CREATOR = new Creator<GetCCTVByRoadID>() {
		@Override
		public GetCCTVByRoadID createFromParcel(Parcel in) {
			return new GetCCTVByRoadID(in);
		}

		@Override
		public GetCCTVByRoadID[] newArray(int size) {
			return new GetCCTVByRoadID[size];
		}
	};
}
