package app.route.planner

import androidx.annotation.Keep

/** The kind of a highway facility on the route, by the engine's code. */
@Keep
enum class HighwayInfoKind(val code: Int) {
    HIWAY_INFO_KIND_NONE(0),
    HIWAY_INFO_KIND_IC(1),
    HIWAY_INFO_KIND_JC(2),
    HIWAY_INFO_KIND_REST(3),
    HIWAY_INFO_KIND_TOLL(4);

    companion object {
        /** An unknown code is no kind. */
        @JvmStatic
        fun fromCode(code: Int): HighwayInfoKind = values().firstOrNull { it.code == code } ?: HIWAY_INFO_KIND_NONE
    }
}
