/*
 * Reads the privacy and terms check from the first data object into a PrivacyAndTermsCheck. The ad
 * terms version is also kept on its own field so geAdTermsVersion can return it.
 */
package com.tortafen.model.parse;

import com.tortafen.model.network.WebResultAbstract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privacy.PrivacyAndTermsCheck;

public class PrivacyAndTermsCheckParse extends WebResultAbstract {

    public PrivacyAndTermsCheckParse(String result) {
        super(result);
    }

    String mAdTermsVersion;
    PrivacyAndTermsCheck mPrivacyAndTermsCheck;

    public String geAdTermsVersion() {
        return mAdTermsVersion;
    }

    public PrivacyAndTermsCheck getPrivacyAndTermsCheck() {
        return mPrivacyAndTermsCheck;
    }

    @Override
    public void parsingData(JSONArray data) {

        try {
            // An empty array or a first element that is not an object throws JSONException here.
            // The exception is caught, so both getters then return null. Missing flags default to
            // false and missing strings to "".
            JSONObject jsonObject = data.getJSONObject(0);

            boolean needAgree = jsonObject.optBoolean("needAgree", false);
            String privacyVersion = jsonObject.optString("privacyVersion");
            String privacyLink = jsonObject.optString("privacyLink");
            boolean needAdAgree = jsonObject.optBoolean("ADneedAgree", false);
            mAdTermsVersion = jsonObject.optString("adTermsVersion");
            mPrivacyAndTermsCheck = new PrivacyAndTermsCheck(needAgree, privacyVersion, privacyLink, needAdAgree, mAdTermsVersion);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
