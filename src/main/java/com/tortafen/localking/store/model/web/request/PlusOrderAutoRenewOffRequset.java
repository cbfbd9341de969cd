package com.tortafen.localking.store.model.web.request;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

import java.util.ArrayList;

/** Turns the automatic renewal of the listed products on (1) or off (0) (the PlusOrderAutoRenewOff call). */
public class PlusOrderAutoRenewOffRequset extends WebPostImpl {
    private final String identifier;
    private final String encryptKey;
    private final String deviceInfo;
    private final ArrayList items;
    private final int autoRenew;

    public PlusOrderAutoRenewOffRequset(String identifier, String encryptKey, String deviceInfo, ArrayList items, int autoRenew) {
        this.identifier = identifier;
        this.encryptKey = encryptKey;
        this.deviceInfo = deviceInfo;
        this.items = items;
        this.autoRenew = autoRenew;
    }

    @Override
    public String getJSONResult() {
        try {
            JSONStringer jsNode = new JSONStringer();
            jsNode.object();
            jsNode.key("input_code").value(mPassCode);
            jsNode.key("input_datas");
            jsNode.array();
            jsNode.object();
            jsNode.key("identifier").value(identifier);
            jsNode.key("encryptkey").value(encryptKey);
            jsNode.key("deviceinfo").value(deviceInfo);
            jsNode.key("items").value(new JSONArray(items));
            jsNode.key("autorenew").value(autoRenew);
            jsNode.endObject();
            jsNode.endArray();
            jsNode.endObject();
            return jsNode.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
