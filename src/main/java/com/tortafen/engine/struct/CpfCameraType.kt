/*
 * Maps integer camera type codes to enum constants. Some codes are character values, so 'C' gives
 * 67.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

@Keep
enum class CpfCameraType(val value: Int) {
    CPF_TYPE_FIXED('C'.toInt()),
    CPF_TYPE_MOVING('M'.toInt()),
    KWT_CPF_TYPE_DRV_DIST('G'.toInt()),
    KWT_CPF_TYPE_SECTION(22),
    KWT_CPF_TYPE_RED_LIGHT(30),
    KWT_CPF_TYPE_AI_CAMERA(24),
    UNKNOWN(-1);

    companion object {
        /**
         * Scans all constants in turn and returns UNKNOWN for any code with no match.
         */
        fun from(value: Int): CpfCameraType {
            for (v in values()) {
                if (v.value == value) return v
            }
            return UNKNOWN
        }
    }
}
