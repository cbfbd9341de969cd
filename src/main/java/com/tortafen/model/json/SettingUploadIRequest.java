/*
 * A request whose body is a prebuilt settings JSON string, which getJSONResult returns unchanged.
 * The static factory builds that string from the device settings and can limit it to editable
 * entries.
 */
package com.tortafen.model.json;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import app.support.SettingsJson;

public class SettingUploadIRequest extends WebPostImpl {

    public static final String TAG = "RegisterNaviKingInfo";
    private String mParameter;

    public SettingUploadIRequest(String pay) {
        this.mParameter = pay;
    }

    @Override
    public String getJSONResult() {

        return mParameter;
    }

    public static SettingUploadIRequest bySyncSettingValueHelper(Context context, boolean onlyAllowEditable) {

        String paramter = SettingsJson.buildSettingsJsonFiltered(context, onlyAllowEditable);
        return new SettingUploadIRequest(paramter);
    }
}
