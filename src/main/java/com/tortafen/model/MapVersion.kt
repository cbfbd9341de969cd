/*
 * Pairs a string value with the default key mapVersion.
 */
package com.tortafen.model

data class MapVersion(
	val value: String,
	val key: String = "mapVersion"
)
