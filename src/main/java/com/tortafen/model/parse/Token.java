/*
 * Token data read by Gson. status starts at -1, so it stays -1 when the key is absent, while the
 * strings stay null.
 */
package com.tortafen.model.parse;

import com.google.gson.annotations.SerializedName;

public class Token {
    @SerializedName("status")
    public int status = -1;
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
}
