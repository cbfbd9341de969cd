/*
 * Pairs a name value with its key, which defaults to "name".
 */
package com.tortafen.model

data class Name(
    val value: String,
    val key: String = "name"
)
