package app.route.planner

/**
 * The map's colour mode as the engine takes it: 0 follows the clock, 1 is day, 2 is night.
 */
enum class MapColorMode(val value: Int) {
    MAP_COLOR_MODE_AUTO(0),
    MAP_COLOR_MODE_DAY(1),
    MAP_COLOR_MODE_NIGHT(2);

    companion object {
        /** Unknown values read as night, the stored default. */
        fun fromValue(value: Int): MapColorMode = values().firstOrNull { it.value == value } ?: MAP_COLOR_MODE_NIGHT
    }
}
