/*
 * Holds the EV charger criteria that KindSearch turns into search annotations; an empty list adds
 * no annotation, and openType starts with PUBLIC only.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.AnnoOpenType

@Keep
data class EvFilter(
    val openType: List<AnnoOpenType> = listOf(AnnoOpenType.PUBLIC),
    val adapterType: List<AnnoAdapterEnum> = listOf(),
    val chargerType: List<AnnoChargerType> = listOf()
)
