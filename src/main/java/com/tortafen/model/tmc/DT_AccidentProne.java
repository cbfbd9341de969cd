package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An accident-prone road section from the CMS feed, keyed by its road ID.
 */
public class DT_AccidentProne {

	int mRoadID;

	/**
	 * RoadID is required; a missing or non-numeric one throws JSONException.
	 */
	public DT_AccidentProne(JSONObject json) throws JSONException {
		mRoadID = json.getInt("RoadID");
	}

	public int getRoadID() {
		return mRoadID;
	}
}
