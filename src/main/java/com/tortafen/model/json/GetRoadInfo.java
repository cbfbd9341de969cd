/*
 * Builds a road-information request. The constructor joins the road IDs and sets three update-time
 * strings, and getJSONResult has Gson write them under Note_UDT, Acc_UDT, Event_UDT and RoadID.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

public class GetRoadInfo extends WebPostImpl {

	@SerializedName("Note_UDT")
	private String strNoteUdt;

	@SerializedName("Acc_UDT")
	private String strAccUdt;
	
	@SerializedName("Event_UDT")
	private String strEventUdt;
	
	@SerializedName("RoadID")
	private String roadIdArray;
	
	public GetRoadInfo(int[] roadIds, String nNoteUdt, String nAccUdt, String nEventUdt) {
		// Each time starts at a fixed fallback and is replaced below only when the caller passes a
		// non-null value.
		strNoteUdt = "2014-01-01 01:01:01";
		strAccUdt = "2014-01-01 01:01:01";
		strEventUdt = "2014-01-01 01:01:01";
		roadIdArray = getRoadIdToString(roadIds);
		
		if(nNoteUdt != null)
			strNoteUdt = nNoteUdt;
		if(nAccUdt != null)
			strAccUdt = nAccUdt;
		if(nEventUdt != null)
			strEventUdt = nEventUdt;		
	}

	/**
	 * Adds a comma after every ID except the last, so {12, 34, 56} becomes "12,34,56" and an empty
	 * array gives "".
	 */
	private String getRoadIdToString(int[] roadIds){
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < roadIds.length; i++) {
			if(i != roadIds.length -1)
				builder.append(roadIds[i]).append(",");
			else
				builder.append(roadIds[i]);
		}
		return builder.toString();
		
	}
	
	@Override
	public String getJSONResult() {
		return new Gson().toJson(this);
	}

}
