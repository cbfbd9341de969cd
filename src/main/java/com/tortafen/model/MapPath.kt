/*
 * Pairs a string value with the default key mapPath.
 */
package com.tortafen.model

data class MapPath(
	val value: String,
	val key: String = "mapPath"
)
