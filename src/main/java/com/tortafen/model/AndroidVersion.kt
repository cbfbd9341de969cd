/*
 * Holds one string value tagged with a default key of "androidVersion".
 */
package com.tortafen.model

data class AndroidVersion(
        val value: String,
        val key: String = "androidVersion"
)
