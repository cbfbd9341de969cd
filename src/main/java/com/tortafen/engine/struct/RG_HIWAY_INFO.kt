package com.tortafen.engine.struct

import androidx.annotation.Keep

/** A highway facility (interchange, service area, toll) along the route. */
@Keep
class RG_HIWAY_INFO {
    var x = 0
    var y = 0
    var distFromStart = 0
    var group_count = 0
    var isOnRoute: Char = '\u0000'
    var partIdx = 0
    var kind = 0
    var sign: Char = '\u0000'
    var state: Char = '\u0000'
    var szForwardRName: String = ""
    var szText: String = ""
}
