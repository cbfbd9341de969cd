package com.tortafen.model.map

import androidx.annotation.Keep

/** A point in TWD97 (TM2, central meridian 121°E) metres: the engine's map coordinates. */
@Keep
data class Twd97(val x: Double, val y: Double) {
    constructor(x: Int, y: Int) : this(x.toDouble(), y.toDouble())
}
