package com.tortafen.localking.store.model.web.response;

import com.google.gson.Gson;
import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.web.BaseWebResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

/** The store's answer to IsExistCardUser: the card user it keeps, if any. */
public class IsExistCardUserResult extends BaseWebResponseData {
    // Set by parsingData, which runs inside the super constructor: no initializer here.
    private CardUser cardUser;

    /** The card user that the store keeps, or null when it keeps none. */
    public CardUser getCardUser() {
        return cardUser;
    }

    public IsExistCardUserResult(String jsondata) {
        super(jsondata);
    }

    @Override
    public void parsingData(JSONArray jsonarrayDatas) {
        JSONObject data = jsonarrayDatas == null ? null : jsonarrayDatas.optJSONObject(0);
        if (data != null && data.length() > 0) {
            cardUser = new Gson().fromJson(data.toString(), CardUser.class);
        }
    }
}
