/*
 * Builds an activation request body as one flat JSON object, with no input_code wrapper. The first
 * constructor supplies a hash value, and the second supplies device identifiers and leaves the
 * hash empty. getJSONResult writes each string field only when it is non-empty, then writes
 * softVer. The @SerializedName annotations repeat the key names that the builder writes by hand.
 */
package com.tortafen.model.post;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class CarNaviActivatePost extends WebPostImpl {

    @SerializedName("sn")
    private String sn = "";

    @SerializedName("hardwareId")
    private String hardwareId = "";

    @SerializedName("cid")
    private String cid = "";

    @SerializedName("hashVal")
    private String hashVal = "";

    @SerializedName("softVer")
    private int softVer = 0;


    /**
     * sn, hardwareId and cid stay empty, so with hashVal h and version 3 the body is
     * {"hashVal":"h","softVer":3}.
     */
    public CarNaviActivatePost(String hashVal, int softVerInt) {
        this.softVer = softVerInt;
        this.hashVal = hashVal;
    }

    public CarNaviActivatePost(String sn, String hardwareId, String cid, int softVerInt) {
        this.sn = sn;
        this.hardwareId = hardwareId;
        this.cid = cid;
        this.softVer = softVerInt;

        this.hashVal = "";
    }

    @Override
    public String getJSONResult() {
        String jsonResult = "";
        try {
            JSONStringer json = new JSONStringer();
            json.object();

            // Only non-empty identifiers are sent
            if (!sn.isEmpty()) {
                json.key("sn").value(sn);
            }

            if (!hardwareId.isEmpty()) {
                json.key("hardwareId").value(hardwareId);
            }

            if (!cid.isEmpty()) {
                json.key("cid").value(cid);
            }

            if (!hashVal.isEmpty()) {
                json.key("hashVal").value(hashVal);
            }

            // softVer has no empty check, so a value of 0 is still sent.
            json.key("softVer").value(softVer);
            json.endObject();
            jsonResult = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

}
