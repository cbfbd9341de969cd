/*
 * Loads the given stations into the engine, then finds stations within a range in meters. The set
 * call must come before the find call.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.model.navi.GoStation

@Keep
object KwGoStationApi {

    fun findGoStation(
        goStations: Array<GoStation>,
        rangInMeter: Int
    ): String {
        KwEngineJni.NDB_SetGoStations(goStations)
        return KwEngineJni.NDB_FindGoStations(rangInMeter)
    }
}
