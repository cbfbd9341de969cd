package com.tortafen.localking.store.model.web.request;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

/** Asks the store whether a card user is kept for the given card id (the IsExistCardUser call). */
public class IsExistCardUserRequset extends WebPostImpl {
    private final String cardId;

    public IsExistCardUserRequset(String cardId) {
        this.cardId = cardId;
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
            jsNode.key("cardid").value(cardId);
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
