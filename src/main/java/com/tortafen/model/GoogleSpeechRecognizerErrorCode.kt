/*
 * Pairs a string value with the default key googleSpeechRecognizerErrorCode.
 */
package com.tortafen.model

data class GoogleSpeechRecognizerErrorCode(
    val value: String,
    val key: String = "googleSpeechRecognizerErrorCode"
)
