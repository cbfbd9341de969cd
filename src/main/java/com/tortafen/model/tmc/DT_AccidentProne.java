package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An accident-prone road section from the CMS feed, keyed by its road ID, with its notice text.
 */
public class DT_AccidentProne implements java.io.Serializable {

	int mRoadID;
	String mContent;

	/**
	 * RoadID is required; a missing or non-numeric one throws JSONException. A missing content
	 * gives "".
	 */
	public DT_AccidentProne(JSONObject json) throws JSONException {
		mRoadID = json.getInt("RoadID");
		mContent = json.optString("Content", "");
	}

	public int getRoadID() {
		return mRoadID;
	}

	public String getContent() {
		return mContent;
	}
}
