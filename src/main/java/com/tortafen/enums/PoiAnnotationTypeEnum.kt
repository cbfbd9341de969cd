/*
 * Names the kinds of POI annotation, each with a power-of-two type code.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class PoiAnnotationTypeEnum(
    val type: Long
) {
    NONE(-1),

    CHARGER_ADAPTER_TYPE(1),
    CHARGER_TYPE(2),
    EV_BRAND(4),
    OPEN_TYPE(8),
    LIMIT_HEIGHT(16);

    companion object {
        fun fromType(value: Long): PoiAnnotationTypeEnum {
            // Only exact codes match, so a combined mask such as 3 returns NONE.
            return values().find { it.type == value } ?: NONE
        }
    }
}
