/*
 * Lists the route planning preferences with their integer codes 0 to 6, and fromInt maps a code
 * back to its constant.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
enum class RoutePlanMethod(val value: Int) {
    /**
     * 最優路徑
     */
    RP_METHOD_OPTIMAL(0),
    /**
     * 最短時間
     */
    RP_METHOD_SHORT(1),
    /**
     * 不含高速
     */
    RP_METHOD_NO_HIGHWAY(2),
    /**
     * 高速優先
     */
    RP_METHOD_HIGHWAY(3),
    /**
     * 國道優先
     */
    RP_METHOD_1ST_HIGHWAY(4),
    /**
     * 省道優先
     */
    RP_METHOD_3RD_HIGHWAY(5),
    /**
     * 快速道路優先
     */
    RP_METHOD_EXPRESSWAY(6),
    ;

    companion object {
        /**
         * Any code outside 0 to 6 falls back to RP_METHOD_OPTIMAL.
         */
        @Keep
        fun fromInt(value: Int) = RoutePlanMethod.values().firstOrNull { it.value == value }
                ?: RP_METHOD_OPTIMAL
    }

}
