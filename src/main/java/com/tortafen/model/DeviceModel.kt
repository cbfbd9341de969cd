/*
 * Pairs a string value with a key name that defaults to deviceModel.
 */
package com.tortafen.model

data class DeviceModel(val value: String, val key: String = "deviceModel")
