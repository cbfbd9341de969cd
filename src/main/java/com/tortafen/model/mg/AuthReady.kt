package com.tortafen.model.mg

import kotlinx.serialization.Serializable

/**
 * Only message is required; missing code or status decode as 0.
 */
@Serializable
data class AuthReady(
    val message: String,
    val code: Int = 0,
    val status: Int = 0
)
