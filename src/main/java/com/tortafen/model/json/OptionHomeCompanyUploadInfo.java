/*
 * Builds an upload body with one Address object that holds a Home entry and a Company entry, each
 * written by SyncHomeAndOffice.putDestinationValuse.
 */
package com.tortafen.model.json;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

import app.address.RoutingParams;

public class OptionHomeCompanyUploadInfo extends WebPostImpl {public final static String TAG = "RegisterNaviKingInfo";
	
	private RoutingParams[] mDestinationArray;
	
	public OptionHomeCompanyUploadInfo(RoutingParams[] DestinationArray) {
		mDestinationArray = DestinationArray;		
	}
	
	@Override
	public String getJSONResult() {
		JSONStringer json = new JSONStringer();
		
		try {
			json.object();
				json.key("Address");
				json.object();
					json.key("Home");
					// Slot 0 of the array goes out as Home with flag 1, and slot 1 as Company with
					// flag 0. The array therefore needs at least two entries in that order.
					SyncHomeAndOffice.putDestinationValuse(json, mDestinationArray[0], 1);
					json.key("Company");
					SyncHomeAndOffice.putDestinationValuse(json, mDestinationArray[1], 0);
				json.endObject();
			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return json.toString();
	}
}
