/*
 * Carries one camera record with type, image, URL and record time, each field tied to a DC_ key by
 * @SerializedName. createByResponse builds an instance from a response string through
 * OutputResponseParser, and parsingData does nothing, so the output array never fills these
 * fields.
 */
package com.tortafen.model;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;

public class CameraPlusJSONResult extends WebResultAbstractV2 {

	@SerializedName("DC_Type")
	private int mType;
	
	@SerializedName("DC_Image")
	private String mImage;
	
	@SerializedName("DC_Url")
	private String mUrl;
	
	@SerializedName("DC_RecordTime")
	private String mRecordTime;

	public CameraPlusJSONResult(String rawJsonData) {
		super(rawJsonData);
		// Starting values are -1 for the type and an empty record time.
		mType = -1;
		mRecordTime = "";
	}

	public int getType() {
		return mType;
	}

	public String getImage() {
		return mImage;
	}

	public String getUrl() {
		return mUrl;
	}
	
	public String getRecordTime(){
		return mRecordTime;
	}
	
	public static CameraPlusJSONResult createByResponse(String response){
		OutputResponseParser<CameraPlusJSONResult> parser = new OutputResponseParser<CameraPlusJSONResult>(response);
		return parser.getOutputData(CameraPlusJSONResult.class);
	}

	@Override
	public void parsingData(JSONArray array) {}
}
