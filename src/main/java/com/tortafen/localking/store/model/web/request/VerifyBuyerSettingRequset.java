package com.tortafen.localking.store.model.web.request;

import android.content.Context;

import com.google.gson.Gson;
import com.tortafen.localking.store.model.CardUser;
import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/** Sends the buyer and invoice settings of a card user for checking and keeping (the VerifyBuyerSetting call). */
public class VerifyBuyerSettingRequset extends WebPostImpl {
    private final String packageName;
    private final CardUser cardUser;
    private final String invoiceType;

    public VerifyBuyerSettingRequset(Context context, CardUser cardUser, String invoiceType) {
        this.packageName = context.getPackageName();
        this.cardUser = cardUser;
        this.invoiceType = invoiceType;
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
            jsNode.key("packagename").value(packageName);
            jsNode.key("invoicetype").value(invoiceType);
            jsNode.key("carduser").value(new JSONObject(new Gson().toJson(cardUser)));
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
