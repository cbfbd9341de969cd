package com.tortafen.model.mg

import kotlinx.serialization.Serializable

/**
 * All four fields are required when decoding; none has a default.
 */
@Serializable
data class CidToBinDataRequest(
    val cid: String,
    val hashData: String,
    val brand: String,
    val model: String
)
