/*
 * Holds one string value tagged with a default key of "appName".
 */
package com.tortafen.model

data class AppName(
        val value: String,
        val key: String = "appName"
)
