/*
 * Pairs a package name value with its key, which defaults to "packageName".
 */
package com.tortafen.model

data class PackageName(
    val value: String,
    val key: String = "packageName"
)
