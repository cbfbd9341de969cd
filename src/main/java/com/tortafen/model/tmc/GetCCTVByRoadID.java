package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A roadside CCTV camera from the CMS feed: the road it stands on, its name and the speed it
 * measures there.
 */
public class GetCCTVByRoadID {

	int mRoadId;
	String mCameraName;
	int mSpeed;

	/**
	 * RoadID is required; a missing camera name gives "" and a missing speed 0.
	 */
	public GetCCTVByRoadID(JSONObject json) throws JSONException {
		mRoadId = json.getInt("RoadID");
		mCameraName = json.optString("CameraName", "");
		mSpeed = json.optInt("Speed");
	}

	public int getRoadId() {
		return mRoadId;
	}

	public String getCameraName() {
		return mCameraName;
	}

	public int getSpeed() {
		return mSpeed;
	}
}
