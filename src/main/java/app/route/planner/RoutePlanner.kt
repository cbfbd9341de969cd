package app.route.planner

import androidx.annotation.Keep

/**
 * How a spoken or floating-window destination is planned: not at all, as the whole route
 * (keeping via points), to the destination only, or as a whole new route replacing the current.
 */
@Keep
enum class RoutePlanner(val value: Int) {
    EMPTY(0),
    FULL(1),
    DEST_ONLY(2),
    FULL_REPLACE(3);

    companion object {
        /** An unknown value plans nothing. */
        @JvmStatic
        fun fromValue(value: Int): RoutePlanner = values().firstOrNull { it.value == value } ?: EMPTY
    }
}
