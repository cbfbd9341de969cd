/*
 * Lists the error codes a route plan can fail with, each carrying its integer code, and fromInt
 * maps a raw code back to its constant.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
enum class RoutePlanError(val value: Int) {
    /**
     * 請下達起點給Routing Engine.
     */
    RP_ERROR_NO_START_POS(1000),
    /**
     * 請下達目的地給Routing Engine.
     */
    RP_ERROR_NO_END_POS(1001),
    /**
     * 請下達經由點給Routing Engine.
     */
    RP_ERROR_NO_VIA_POS(1002),
    /**
     * 起點與目的地太近,請重新設定.
     */
    RP_ERROR_TOO_CLOSE_START_END(1003),
    /**
     * 全程失敗: 起點與第一個經由點太近,請重新設定.
     */
    RP_ERROR_TOO_CLOSE_START_VIA(1004),
    /**
     * 最後一個經由點與目的地太近,請重新設定.
     */
    RP_ERROR_TOO_CLOSE_VIA_END(1005),
    /**
     * 經由點與經由點太近,請重新設定.
     */
    RP_ERROR_TOO_CLOSE_VIA_VIA(1006),
    /**
     * 找不到正確的起點位置.
     */
    RP_ERROR_WRONG_START_POS(1007),
    /**
     * 找不到正確的目的地位置.
     */
    RP_ERROR_WRONG_END_POS(1008),
    /**
     * 全程失敗: 起點與目的地不連通，無法計算.
     */
    RP_ERROR_ISOLATED_START_END(1009),
    /**
     * 全程失敗: 最後一個經由點與目的地不連通，無法計算.
     */
    RP_ERROR_ISOLATED_VIA_END(1010),
    /**
     * 需要計算渡輪, 但是參數未開啟渡輪旗標(param_ferry)
     */
    RP_ERROR_SHOULD_USE_FERRY(1011),
    /**
     * 全程失敗: 經由點所在的道路不連通，無法計算.
     */
    RP_ERROR_HAS_UNREACHABLE(1012),

    /**
     * 路徑計算spots太多，計算溢位
     */
    RP_ERROR_LOOP_OVER_FLOW(14),
    /**
     * 網路道路未連接
     */
    RP_ERROR_NETWORK_ROAD_CONNECTION(21),
    /**
     * 無法產生路線
     */
    RP_ERROR_CANNOT_MAKE_ROUTE(22),
    /**
     * 起點被限制
     */
    RP_ERROR_ROAD_BLOCKED_START(23),
    /**
     * 終點被限制
     */
    RP_ERROR_ROAD_BLOCKED_END(24),
    /**
     * 因合併限速分道路, 停止規避計算(需重算)
     */
    RP_ERROR_BECAUSE_AVOID(25),
    ;

    companion object {
        /**
         * Searches the constants in declaration order for a matching value. Any unlisted code,
         * such as 999 or 0, maps to RP_ERROR_NO_START_POS, so it gives the same result as a real
         * 1000. The listed codes are not contiguous: 1000 to 1012, then 14, then 21 to 25.
         */
        @Keep
        fun fromInt(value: Int) = RoutePlanError.values().firstOrNull { it.value == value }
                ?: RP_ERROR_NO_START_POS
    }

}
