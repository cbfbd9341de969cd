/*
 * Pairs a string value with a key name that defaults to engineVersion.
 */
package com.tortafen.model

data class EngineVersion(val value: String, val key: String = "engineVersion")
