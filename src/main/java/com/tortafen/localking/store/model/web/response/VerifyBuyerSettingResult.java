package com.tortafen.localking.store.model.web.response;

import com.tortafen.localking.store.model.web.BaseWebResponseData;

import org.json.JSONArray;

/** The store's answer to VerifyBuyerSetting: its output code and message only. */
public class VerifyBuyerSettingResult extends BaseWebResponseData {

    public VerifyBuyerSettingResult(String jsondata) {
        super(jsondata);
    }

    @Override
    public void parsingData(JSONArray jsonarrayDatas) {
        // The answer carries no data.
    }
}
