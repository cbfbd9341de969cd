package com.tortafen.model.mg

import kotlinx.serialization.Serializable

/**
 * No defaults, so decoding fails when either key is absent.
 */
@Serializable
data class AuthAck(
    val message: String,
    val authResult: Boolean
)
