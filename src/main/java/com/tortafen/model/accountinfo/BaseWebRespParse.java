/*
 * Collects the "msg" text of each object in the response's output array into a list, which
 * getOutputData returns.
 */
package com.tortafen.model.accountinfo;

import com.tortafen.model.network.WebResultAbstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseWebRespParse extends WebResultAbstract {

    private ArrayList<String> mMessage;

    public BaseWebRespParse(String jSONReuslt) {
        super(jSONReuslt);
    }

    @Override
    public void parsingData(JSONArray jsonArray) {

        // A new list is built on each parse, so getOutputData returns null before parsing and only
        // the latest messages after it.
        mMessage = new ArrayList<String>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                // optString gives "" for a missing key, so every object adds an entry, possibly
                // empty. A non-object element throws and ends the loop, keeping the messages
                // gathered so far.
                String msg = jsonArray.getJSONObject(i).optString("msg");

                if (msg != null) {
                    mMessage.add(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getOutputData() {
        return mMessage;
    }
}
