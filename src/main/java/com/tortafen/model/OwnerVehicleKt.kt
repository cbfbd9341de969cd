/*
 * Encodes an OwnerVehicle to JSON, including properties left at their defaults, and returns null
 * if serialization throws a SerializationException.
 */
package com.tortafen.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

fun OwnerVehicle.encodeToString(): String? = try {
    Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }.encodeToString(OwnerVehicle.serializer(), this)
} catch (e: SerializationException) {
    null
}
