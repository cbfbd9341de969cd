/*
 * An account-creation request that kotlinx.serialization encodes from its own private constructor
 * properties, under the wire names that SerialName sets.
 */
package com.tortafen.model.json

import com.tortafen.model.network.WebPostImpl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class PhoneAccountCreateRequest(
    @SerialName("username")
    private var name: String,
    @SerialName("phonenum")
    private var phoneNumber: String,
    @SerialName("password")
    private var password: String,
    @SerialName("did")
    private var did: String,
    @SerialName("sourceid")
    private var sourceId: String,
    @SerialName("birthday")
    private var birthday: String,
    @SerialName("sex")
    private var sex: String,
    @SerialName("email")
    private var email: String
) : WebPostImpl() {

    override fun getJSONResult(): String {
        // Each call builds a new Json instance; the result is one flat object with the keys
        // username, phonenum, password, did, sourceid, birthday, sex and email.
        return Json { encodeDefaults = true }.encodeToString(PhoneAccountCreateRequest.serializer(), this)
    }
}
