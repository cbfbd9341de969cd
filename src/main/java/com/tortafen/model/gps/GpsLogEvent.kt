/*
 * Route-change event kinds for GPS logging, each carrying a string equal to its name; @Keep stops
 * code shrinking from removing or renaming them.
 */
package com.tortafen.model.gps

import androidx.annotation.Keep

@Keep
enum class GpsLogEvent(val value: String) {
    CCTV_DETOUR("CCTV_DETOUR"),
    EVENT_DETOUR("EVENT_DETOUR"),
    ROAD_DETOUR("ROAD_DETOUR"),
    ROAD_SWITCH("ROAD_SWITCH"),
    ADD_MID("ADD_MID"),
    EXT_DEST("EXT_DEST"),
    REPLACE_MID("REPLACE_MID"),
    REPLACE_DEST("REPLACE_DEST")
}
