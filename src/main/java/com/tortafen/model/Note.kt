/*
 * Pairs a note value with its key, which defaults to "note".
 */
package com.tortafen.model

data class Note(
    val value: String,
    val key: String = "note"
)
