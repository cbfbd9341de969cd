/*
 * Holds a phone number and a captcha and turns them into a JSON request body with Gson.
 */
package com.tortafen.model.json

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tortafen.model.network.WebPostImpl

class SecurityCodeVerifyInfo(@SerializedName("account") private val phoneNumber: String,
                             @SerializedName("captcha") private val captcha: String) : WebPostImpl() {

    /**
     * Gson reads the SerializedName annotations, so the keys are account and captcha rather than
     * the property names.
     */
    override fun getJSONResult(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
