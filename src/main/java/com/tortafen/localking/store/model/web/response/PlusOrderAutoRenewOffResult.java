package com.tortafen.localking.store.model.web.response;

import com.tortafen.localking.store.model.web.BaseWebResponseData;

import org.json.JSONArray;

/** The store's answer to PlusOrderAutoRenewOff: its output code and message only. */
public class PlusOrderAutoRenewOffResult extends BaseWebResponseData {

    public PlusOrderAutoRenewOffResult(String jsondata) {
        super(jsondata);
    }

    @Override
    public void parsingData(JSONArray jsonarrayDatas) {
        // The answer carries no data.
    }
}
