/*
 * Serializable error payload holding a message and an integer code.
 */
package com.tortafen.model.mg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(val message: String,
                         @SerialName("status")
                         val code: Int = 0)
