/*
 * Pairs a string value with the default key isRecognitionAvailable.
 */
package com.tortafen.model

data class IsRecognitionAvailable(
    val value: String,
    val key: String = "isRecognitionAvailable"
)
