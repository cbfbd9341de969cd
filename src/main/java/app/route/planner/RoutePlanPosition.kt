package app.route.planner

import androidx.annotation.Keep
import com.tortafen.model.navi.RoutePlanPositionType

/**
 * A route point handed to the engine's planner: start, via point or end, at map coordinates
 * x/y on road roadId, with its name. isFixed keeps the engine from moving it to a nearby road.
 */
@Keep
data class RoutePlanPosition @JvmOverloads constructor(
    val mode: RoutePlanPositionType,
    val x: Int,
    val y: Int,
    val roadId: Int,
    val name: String,
    val isFixed: Boolean = false
)
