/*
 * Holds one string value tagged with a default key of "appVersion".
 */
package com.tortafen.model

data class AppVersion(
        val value: String,
        val key: String = "appVersion"
)
