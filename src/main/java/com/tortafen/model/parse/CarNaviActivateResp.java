/*
 * Turns an activation response into a CarNaviRegister and, when asked, into an HCILicense.
 * parsingData must run first: it fills carNaviRegister from the first JSON object in the data
 * array using Gson. getHCILicense then reads carNaviActive.data2, decrypts it with the caller's
 * Context and maps the decrypted text to an HCILicense. Both methods catch their exceptions and
 * print the stack trace instead of rethrowing.
 */
package com.tortafen.model.parse;

import android.content.Context;

import app.crypto.CryptoUtil;

import com.google.gson.Gson;
import com.tortafen.model.HCILicense;
import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarNaviActivateResp extends WebResultAbstractV2 {

    public CarNaviRegister carNaviRegister;

    public int getErrorCode() {
        return mErrorCode;
    }

    public CarNaviActivateResp(String result) {
        super(result);
    }

    @Override
    public void parsingData(JSONArray data) {
        if (data == null) return;

        JSONObject jsonObject = data.optJSONObject(0);
        if (jsonObject == null) return;

        try {
            // Created before Gson runs, so a parse failure still leaves a default register whose
            // data2 is "", which getHCILicense turns into null.
            carNaviRegister = new CarNaviRegister();
            Gson gson = new Gson();
            CarNaviRegister tmpObj = gson.fromJson(jsonObject.toString(), CarNaviRegister.class);
            carNaviRegister.carNaviActive = tmpObj.carNaviActive;
            carNaviRegister.token = tmpObj.token;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HCILicense getHCILicense(Context context) {
        try {
            String data2 = carNaviRegister.carNaviActive.data2;
            if (data2 != null) {
                // Example: "A.B" gives the iv argument "A" and the secretKey argument "B". An
                // empty data2 splits into one part and returns null, and any parts after the
                // second are ignored.
                String[] split = data2.split("\\.");
                if (split.length > 1) {
                    String iv = split[0];
                    String secretKey = split[1];
                    String license = CryptoUtil.decryptAes(context, secretKey, iv);
                    Gson gson = new Gson();
                    return gson.fromJson(license, HCILicense.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
