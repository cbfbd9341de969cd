/*
 * Maps a numeric charger current kind to AC or DC, and maps any other value to NONE.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AnnoChargerType(
    val value: Long
) {
    AC(1),
    DC(2),

    NONE(-1);

    companion object {
        fun fromValue(value: Long): AnnoChargerType {
            // Any unmatched value, including zero, falls back to NONE.
            return values().find { it.value == value} ?:  NONE
        }
    }
}
