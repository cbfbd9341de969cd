package com.tortafen.model.navi

import androidx.annotation.Keep

/**
 * Data object that represents road name passed back from engine Id represents the
 * uid of the road name, not the RGID
 * */
@Keep
data class RoadNameWithId(
    val id: Int,
    val name: String
)
