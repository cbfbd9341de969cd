/*
 * Integer point whose @JvmField fields appear in Java as plain fields without accessors.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep
import kotlin.jvm.JvmField

@Keep
class IPOINT {
    @JvmField
    var x = 0

    @JvmField
    var y = 0
}
