/*
 * Pairs a string value, not a boolean, with the default key isUseCarGps.
 */
package com.tortafen.model

data class IsUseCarGps(
    val value: String,
    val key: String = "isUseCarGps"
)
