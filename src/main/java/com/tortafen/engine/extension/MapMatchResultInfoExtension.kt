/*
 * Converts the engine's map-match struct into the MapMatchResult model by copying the
 * prohibited-road flag and unpacking the prohibition mask code into four booleans.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.model.MapMatchResult
import com.tortafen.model.ProhibitedMask

@Keep
fun MAP_MATCH_RESULT_INFO.asMapMatchResult(): MapMatchResult {
    return MapMatchResult(
        onProhibitedRoad = this.onProhibitedRoad,
        prohibitedMask = this.asProhibitedMask()
    )
}

@Keep
private fun MAP_MATCH_RESULT_INFO.asProhibitedMask(): ProhibitedMask {
    // Only the low four bits are read; for example, code 5 sets zero-emit and weight-limit and
    // leaves height and axle false.
    val code = this.roadProhibitedMask.code

    // Each bit of the mask flags one kind of prohibition
    return ProhibitedMask(
        isZeroEmitProhibited = code.and(1) != 0,
        isHeightLimitProhibited = code.and(2) != 0,
        isWeightLimitProhibited = code.and(4) != 0,
        isAxleLimitProhibited = code.and(8) != 0
    )
}
