package com.tortafen.engine.struct

import androidx.annotation.Keep

/** The size of an icon image that the engine hands out as raw bits. */
@Keep
class ICON_INFO {
    var width = 0
    var height = 0
}
