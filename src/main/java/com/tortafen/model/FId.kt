/*
 * Pairs a string value with a key name that defaults to fId.
 */
package com.tortafen.model

data class FId(val value: String, val key: String = "fId")
