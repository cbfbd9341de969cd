/*
 * Pairs a Token with a CarNaviActive; both start non-null, so JSON without those keys keeps the
 * defaults.
 */
package com.tortafen.model.parse;

import com.google.gson.annotations.SerializedName;

public class CarNaviRegister {
    @SerializedName("token")
    public Token token = new Token();
    @SerializedName("carNaviActive")
    public CarNaviActive carNaviActive = new CarNaviActive();
}
