/*
 * Decodes POI annotations into typed values. Three functions read one annotation's value as a bit
 * set and return the matching enum constants, and one returns the limit height. Each uses
 * firstOrNull, so only the first annotation of the wanted type counts and later duplicates are
 * ignored.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.engine.struct.POI_ANNOTATION_INFO
import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.AnnoOpenType
import com.tortafen.enums.PoiAnnotationTypeEnum

@Keep
fun List<POI_ANNOTATION_INFO>.asOpenType(): List<AnnoOpenType> {
    val annoOpenType = firstOrNull { it.type == PoiAnnotationTypeEnum.OPEN_TYPE }

    return if (annoOpenType != null) {
        // Keeps each constant other than NONE whose value shares at least one bit with the
        // annotation value, in declaration order; for example, value 6 keeps a constant valued 2
        // because 6 and 2 give 2.
        AnnoOpenType.values()
            .filterNot { it == AnnoOpenType.NONE }
            .filter { annoOpenType.value.and(it.value) > 0 }
    } else {
        emptyList()
    }
}

@Keep
fun List<POI_ANNOTATION_INFO>.asChargerType(): List<AnnoChargerType> {
    val chargerType = firstOrNull { it.type == PoiAnnotationTypeEnum.CHARGER_TYPE }

    return if (chargerType != null) {
        AnnoChargerType.values()
            .filterNot { it == AnnoChargerType.NONE }
            .filter { chargerType.value.and(it.value) > 0 }
    } else {
        emptyList()
    }
}

@Keep
fun List<POI_ANNOTATION_INFO>.asAdapterType(): List<AnnoAdapterEnum> {
    val adapterType = firstOrNull { it.type == PoiAnnotationTypeEnum.CHARGER_ADAPTER_TYPE }

    return if (adapterType != null) {
        AnnoAdapterEnum.values()
            .filterNot { it == AnnoAdapterEnum.NONE }
            .filter { adapterType.value.and(it.value) > 0 }
    } else {
        emptyList()
    }
}

@Keep
fun List<POI_ANNOTATION_INFO>.asLimitHeight(): Int? {
    val height = firstOrNull { it.type == PoiAnnotationTypeEnum.LIMIT_HEIGHT }

    // Null when no limit-height annotation is present.
    return height?.value?.toInt()
}
