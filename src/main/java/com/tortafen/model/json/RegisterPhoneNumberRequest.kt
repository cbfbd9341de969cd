/*
 * Wraps an account value as a request body and serializes it with kotlinx.serialization, writing
 * the private field under the JSON key account.
 */
package com.tortafen.model.json

import com.tortafen.model.network.WebPostImpl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class RegisterPhoneNumberRequest(
    @SerialName("account")
    private var name: String
): WebPostImpl() {
    override fun getJSONResult(): String {
        return Json { encodeDefaults = true }.encodeToString(this)
    }

}
