package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A traffic note from the CMS feed ("Note"), keyed by its note ID, with its text.
 */
public class Note {

	int mNoteID;
	String mContent;

	/**
	 * NoteID is required; a missing or non-numeric one throws JSONException. A missing content
	 * gives "".
	 */
	public Note(JSONObject json) throws JSONException {
		mNoteID = json.getInt("NoteID");
		mContent = json.optString("Content", "");
	}

	public int getNoteId() {
		return mNoteID;
	}

	public String getContent() {
		return mContent;
	}
}
