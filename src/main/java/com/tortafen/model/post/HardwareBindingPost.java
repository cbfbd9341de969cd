/*
 * Builds a hardware-binding request body as one flat JSON object of licence, brand, type, year and
 * passCarinfo. The only constructor sets passCarinfo to true and nothing here changes it, so every
 * body built by this class sends true. The inherited pass code is not written.
 */
package com.tortafen.model.post;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class HardwareBindingPost extends WebPostImpl {

    @SerializedName("vehicleLicense")
    private String vehicleLicense;

    @SerializedName("carBrands")
    private String carBrands;

    @SerializedName("carType")
    private String carType;

    @SerializedName("carYear")
    private int carYear;

    @SerializedName("passCarinfo")
    private boolean passCarinfo;

    public HardwareBindingPost(String vehicleLicense, String carBrands, String carType, int carYear) {
        this.vehicleLicense = vehicleLicense;
        this.carBrands = carBrands;
        this.carType = carType;
        this.carYear = carYear;
        this.passCarinfo = true;

    }

    @Override
    public String getJSONResult() {
        // Keys match the @SerializedName names; new HardwareBindingPost("X1","B","T",2020) gives
        // {"vehicleLicense":"X1","carBrands":"B","carType":"T","carYear":2020,"passCarinfo":true}.
        String jsonResult = "";
        try {
            JSONStringer json = new JSONStringer();
            json.object();
            json.key("vehicleLicense").value(vehicleLicense);
            json.key("carBrands").value(carBrands);
            json.key("carType").value(carType);
            json.key("carYear").value(carYear);
            json.key("passCarinfo").value(passCarinfo);
            json.endObject();
            jsonResult = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }
}
