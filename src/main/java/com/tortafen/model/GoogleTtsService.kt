/*
 * Pairs a string value with the default key googleTtsService.
 */
package com.tortafen.model

data class GoogleTtsService(
    val value: String,
    val key: String = "googleTtsService"
)
