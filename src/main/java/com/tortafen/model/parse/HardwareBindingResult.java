/*
 * Reads the binding id from the "imsi" key of the first data object, and getErrorCode exposes the
 * base class error code. If data is null or its first element is not an object, bindingId stays
 * null.
 */
package com.tortafen.model.parse;

import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;
import org.json.JSONObject;

public class HardwareBindingResult extends WebResultAbstractV2 {

    public String bindingId;
    private String mMsg;

    public HardwareBindingResult(String result) {
        super(result);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void parsingData(JSONArray data) {

        if (data == null) return;

        JSONObject jsonObject = data.optJSONObject(0);
        if (jsonObject == null) return;

        bindingId = jsonObject.optString("imsi");
    }

    public String getMsg() {
        return mMsg;
    }
}
