/*
 * Turns a JSON array of version records into VersionRecordInfo objects, each holding version, date
 * and record text, and exposes the resulting list through getVersionRecordInfo.
 */
package com.tortafen.model.versionupdate;

import com.tortafen.model.VersionRecordInfo;
import com.tortafen.model.network.WebResultAbstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionRecordParse extends WebResultAbstract {

	/**
	 * Key of each record's date field.
	 */
	public static final String JSON_KEY_DATA = "date";
	public static final String JSON_KEY_VERSION = "version";
	public static final String JSON_KEY_RECORD = "record";

	ArrayList<VersionRecordInfo> mVersionRecordInfos;

	public VersionRecordParse(String rawJSON) {
		super(rawJSON);
	}


	public ArrayList<VersionRecordInfo> getVersionRecordInfo() {
		return mVersionRecordInfos;
	}

	@Override
	public void parsingData(JSONArray dataArray) {
		try {
			
			// Each call replaces the list, so a parse failure leaves only the records read before
			// the failing element.
			mVersionRecordInfos = new ArrayList<VersionRecordInfo>();
			
			for (int i=0 ; i<dataArray.length(); i++){
				
				JSONObject jsonObject = dataArray.getJSONObject(i);

				VersionRecordInfo versionRecordInfo = new VersionRecordInfo();
				// getString throws JSONException for a missing key, which ends the loop.
				versionRecordInfo.setVersion(jsonObject.getString(JSON_KEY_VERSION));
				versionRecordInfo.setDate(jsonObject.getString(JSON_KEY_DATA));
				versionRecordInfo.setRecord(jsonObject.getString(JSON_KEY_RECORD));
				
				mVersionRecordInfos.add(versionRecordInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
