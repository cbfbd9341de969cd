/*
 * Maps integer vehicle codes 0 and 2 to enum constants with display labels.
 */
package com.tortafen.model.payment

enum class VehicleType(val value: Int) {
    CAR(0), SCHOOTER(2);

    val displayName: String
        get() {
            return when (value) {
                0 -> "汽車"
                2 -> "機車"
                else -> "其他"
            }
        }

    companion object {
        /**
         * Any unknown code falls back to CAR, so 1 or -1 both give CAR.
         */
        fun getCarType(input: Int) : VehicleType {
            return when (input) {
                0 -> CAR
                2 -> SCHOOTER
                else -> CAR

            }
        }
    }
}
