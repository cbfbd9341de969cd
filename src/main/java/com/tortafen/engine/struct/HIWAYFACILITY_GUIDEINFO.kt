/*
 * Mutable holder for highway facility guidance: text, remaining distance, forward road name,
 * coordinates, state and sign.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep
import com.tortafen.enums.HighwaySaStation

@Keep
class HIWAYFACILITY_GUIDEINFO {
    var szText: String? = null
    var remainDist = 0.0
    var szForwardRName: String? = null
    var x = 0
    var y = 0
    var state = '0'
    var sign = '0'
    /**
     * Recomputed from sign on every read, so it reflects later changes to sign.
     */
    val highwaySaStations: List<HighwaySaStation>
        get() = HighwaySaStation.stationsOf(sign)
}
