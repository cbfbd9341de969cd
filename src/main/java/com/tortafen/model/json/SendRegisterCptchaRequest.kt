package com.tortafen.model.json

import com.tortafen.model.network.WebPostImpl
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class SendRegisterCptchaRequest(
    private var account: String
): WebPostImpl() {
    // The account server takes this request under the device's token.
    override fun shouldAppendPassCode(): Boolean = true

    override fun getJSONResult(): String {
        return Json { encodeDefaults = true }.encodeToString(this)
    }
}
