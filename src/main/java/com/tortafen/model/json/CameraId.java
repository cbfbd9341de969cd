/*
 * Wraps one camera ID for a request. getJSONResult serializes it with Gson against CameraId.class,
 * giving {"Camera_ID":"..."}, and getId returns the stored value unchanged.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

public class CameraId  extends WebPostImpl{
	@SerializedName("Camera_ID")
	private String mCameraId;
	
	public CameraId(String id) {
		super();
		this.mCameraId = id;
	}
	
	public String getId() {
		return mCameraId;
	}

	@Override
	public String getJSONResult() {
		return new Gson().toJson(this, CameraId.class);
	}
}
