/*
 * Pairs a value with a key name that defaults to "cId".
 */
package com.tortafen.model

data class CId(
    val value: String,
    val key: String = "cId"
)
