/*
 * Selects the map auto-zoom mode from a stored integer.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AutoZoomEnum(val value: Int) {
    AUTO_ZOOM_OFF(0),

    AUTO_ZOOM_BY_SPEED(1),

    AUTO_ZOOM_BY_GUIDE(2);

    companion object {
        fun fromValue(value: Int): AutoZoomEnum {
            // An unknown value such as 5 defaults to AUTO_ZOOM_OFF instead of failing.
            return values().find { it.value == value } ?: AUTO_ZOOM_OFF
        }
    }
}
