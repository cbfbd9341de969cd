package com.tortafen.model.json

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tortafen.model.network.WebPostImpl

class SecurityCodeVerifyInfo(@SerializedName("account") private val phoneNumber: String,
                             @SerializedName("captcha") private val captcha: String) : WebPostImpl() {

    /**
     * Gson serializes the private fields reflectively, naming them "account" and "captcha".
     */
    // The account server takes this request under the device's token.
    override fun shouldAppendPassCode(): Boolean = true

    override fun getJSONResult(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
