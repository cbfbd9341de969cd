/*
 * Immutable holder for a cid, brand, model and app version string; unlike the response types, it
 * is not serializable.
 */
package com.tortafen.model.mg

data class MgData(
    val cid: String,
    val brand: String,
    val model: String,
    val appVersion: String
)
