/*
 * Describes one car model, reading snake_case JSON keys with unit suffixes into camelCase
 * properties.
 */
package com.tortafen.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CarModelsData(
    val model: String,
    @SerialName("height_mm") val heightMm: Int,
    @SerialName("width_mm") val widthMm: Int,
    @SerialName("weight_kg") val weightKg: Int
) {
    /**
     * Differs from the generated data class form only by quoting the model string.
     */
    override fun toString(): String {
        return "CarModelsData(model='$model', heightMm=$heightMm, widthMm=$widthMm, weightKg=$weightKg)"
    }
}
