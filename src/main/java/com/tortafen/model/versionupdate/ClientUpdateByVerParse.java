/*
 * Turns a JSON array of update entries into ClientUpdate objects. The constructor hands the raw
 * JSON to WebResultAbstract. parsingData creates a new list and reads each element's name,
 * package, version, website and size into it, and getClientUpdates returns that list.
 */
package com.tortafen.model.versionupdate;

import com.tortafen.model.network.WebResultAbstract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Resolves the JSON list of client updates into <link>ClientUpdate</link> objects.
 */
public class ClientUpdateByVerParse extends WebResultAbstract {

	public static final String JSON_KEY_APP_NAME = "AppName";
	public static final String JSON_KEY_APP_PACKAGE_NAME = "AppPackageName";
	public static final String JSON_KEY_SIZE = "Size";
	public static final String JSON_KEY_VERSION = "Version";
    public static final String JSON_KEY_WEBSITE = "Website";
	
    private List<ClientUpdate> mClientUpdates;
    
    public ClientUpdateByVerParse(String rawJSON) {
		super(rawJSON);
    }

	public List<ClientUpdate> getClientUpdates() {
		return mClientUpdates;
	}

	@Override
	public void parsingData(JSONArray dataArray) {
		// With a null array the list keeps its earlier value, which is null if no array was ever
		// parsed.
		if (dataArray == null)
			return;
		
		mClientUpdates = new ArrayList<ClientUpdate>();
		
		JSONObject obj;
        
        try {
			for (int i = 0; i < dataArray.length(); i++) {
				obj = dataArray.getJSONObject(i);
				ClientUpdate clientUpdate = new ClientUpdate();
				
				// getString and getLong throw on a missing or mistyped key. The catch below then
				// ends the loop, leaving only the entries added before the bad element.
				clientUpdate.setAppName(obj.getString(JSON_KEY_APP_NAME));
				clientUpdate.setAppPackageName(obj.getString(JSON_KEY_APP_PACKAGE_NAME));
				clientUpdate.setVer(obj.getString(JSON_KEY_VERSION));
				clientUpdate.setWebsite(obj.getString(JSON_KEY_WEBSITE));
				clientUpdate.setSize(obj.getLong(JSON_KEY_SIZE));
				
				mClientUpdates.add(clientUpdate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
