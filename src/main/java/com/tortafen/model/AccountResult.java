/*
 * Holds the account returned by a web call: parsingData maps output objects to AccountData with
 * Gson, and the raw JSON given to the constructor is kept for getRawData.
 */
package com.tortafen.model;

import com.google.gson.Gson;
import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountResult extends WebResultAbstractV2 {
	AccountData accountData;
	protected static String TAG = "AccountResult";
	String mRawJsonData;
	
	public AccountResult(String rawJsonData) {
		super(rawJsonData);
		mRawJsonData = rawJsonData;
	}
	
	public AccountData getAccount(){
		if(accountData != null)
			return accountData;
		else
			return null;
	}

	@Override
	public String getRawData() {
		return mRawJsonData;
	}

	@Override
	public void parsingData(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                JSONObject obj;
                // Each pass overwrites accountData, so with several objects only the last is kept;
                // a failure mid-loop leaves the last object parsed before it.
                for (int i = 0; i < array.length(); i++) {
                    obj = array.getJSONObject(i);
                    accountData = new Gson().fromJson(obj.toString(), AccountData.class);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
