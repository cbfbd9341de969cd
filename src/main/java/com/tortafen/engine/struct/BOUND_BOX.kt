package com.tortafen.engine.struct

import androidx.annotation.Keep

/** A rectangle in map coordinates. */
@Keep
data class BOUND_BOX(val xmin: Int, val ymin: Int, val xmax: Int, val ymax: Int)
