/*
 * Mutable holder pairing a setting id and description with an on/off flag.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

@Keep
class AI_Camera_Setting {
    var settingId = 0
    var description = ""
    var enable = false
}
