/*
 * Pairs a string value with a key name that defaults to googleApp.
 */
package com.tortafen.model

data class GoogleApp(val value: String, val key: String = "googleApp")
