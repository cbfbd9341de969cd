package app.route.planner

import androidx.annotation.Keep

/**
 * A vehicle kind as the engine and the settings know it: its type code (car 0, truck 1, heavy
 * truck 2, ...). The code is also the mark's id in the settings keys and the value handed to
 * the engine.
 */
@Keep
data class VehicleMark(val code: Int) {
    val id: Int get() = code
    val value: Int get() = code
}
