/*
 * Request body carrying an IMSI, serialized by Gson.
 */
package com.tortafen.model.post

import com.google.gson.Gson
import com.tortafen.model.network.WebPostImpl
import kotlinx.serialization.Serializable

@Serializable
data class SimInfoPost(
    val imsi: String
) : WebPostImpl() {
    /**
     * Returns Gson's serialization of this object, for example {"imsi":"..."}.
     */
    override fun getJSONResult(): String = getJson()

    fun getJson(): String = Gson().toJson(this)
}
