package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A traffic note tied to a road from the CMS feed ("Note_Road"): the road ID and the note ID.
 */
public class NoteRoad {

	int mRoadID;
	int mNoteID;

	/**
	 * RoadID is required; a missing or non-numeric one throws JSONException. A missing NoteID
	 * gives 0.
	 */
	public NoteRoad(JSONObject json) throws JSONException {
		mRoadID = json.getInt("RoadID");
		mNoteID = json.optInt("NoteID", 0);
	}

	public int getRoadID() {
		return mRoadID;
	}

	public int getNoteId() {
		return mNoteID;
	}
}
