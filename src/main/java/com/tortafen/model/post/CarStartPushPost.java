/*
 * Builds a push-start request body: the inherited pass code under input_code and one input_datas
 * object whose HardwareKey is the IMSI given to the constructor.
 */
package com.tortafen.model.post;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class CarStartPushPost extends WebPostImpl {

    String mIMSI;

    Context mContext;

    public CarStartPushPost(Context mContext, String mIMSI) {
        this.mContext = mContext;

        this.mIMSI = mIMSI;
        // A null IMSI becomes an empty string, so the entry is {"HardwareKey":""}.
        if (this.mIMSI == null) {
            this.mIMSI = "";
        }

    }

    @Override
    public String getJSONResult() {
        // A JSONException leaves this empty string as the result.
        String jsonString = "";

        try {
            JSONStringer json = new JSONStringer();
            json.object();
            json.key("input_code").value(mPassCode);
            json.key("input_datas");

            json.array();

            json.object();
            json.key("HardwareKey").value(this.mIMSI);
            json.endObject();

            json.endArray();
            json.endObject();

            jsonString = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }
}
