/*
 * Decodes OwnerVehicle JSON, either as a single object or as an array, and returns null instead of
 * throwing when the input cannot be decoded.
 */
package com.tortafen.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object OwnerVehicleDecoder {
    fun getListOwnerVehicleFromString(json: String): List<OwnerVehicle>? = try {
        Json {
            encodeDefaults = true
            // Unknown keys are skipped, so JSON that carries extra fields still decodes.
            ignoreUnknownKeys = true
        }.decodeFromString(ListSerializer(OwnerVehicle.serializer()), json)
    } catch (e: SerializationException) {
        null
    }

    fun ownerVehicleDecodeFromString(json: String): OwnerVehicle? = try {
        Json {
            encodeDefaults = true
            ignoreUnknownKeys = true
        }.decodeFromString(OwnerVehicle.serializer(), json)
    } catch (e: SerializationException) {
        null
    }
}
