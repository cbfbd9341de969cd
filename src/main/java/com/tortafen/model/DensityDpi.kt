/*
 * Pairs a string value with a key name that defaults to densityDpi.
 */
package com.tortafen.model

data class DensityDpi(val value: String, val key: String = "densityDpi")
