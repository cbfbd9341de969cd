/*
 * Wraps an integer route-planning result code and turns it into text for the user. getErrorTitle
 * appends the code to a given string resource, getErrorText maps the code to a message, and
 * isSuccess decides whether the result counts as success. The companion constants use two
 * numbering ranges: 1000–1012 for checks on the start, via and end points, and 14 or 21–25 for
 * failures during route search.
 */
package com.tortafen.engine.navi

import android.content.Context
import androidx.annotation.StringRes
import resources.R

class RoutingPlanCode(val errorCode: Int) {

    /**
     * Resolves the title resource and appends the code in parentheses, so a title reading Error
     * with code 1003 gives Error(1003).
     */
    fun getErrorTitle(context: Context, @StringRes title: Int): String {

        return context.getString(title) + "($errorCode)"
    }

    fun getErrorText(context: Context): String {
        // Several codes yield an empty string, which leaves only the title to show. Most other
        // codes resolve string resources, and one gives a fixed no-destination literal. Any code
        // not listed here, including 0 and 1012, falls through to a fixed route-planning-failed
        // literal.
        return when (errorCode) {
            RP_ERROR_NO_START_POS, RP_ERROR_NO_VIA_POS, RP_ERROR_TOO_CLOSE_VIA_VIA, RP_ERROR_SHOULD_USE_FERRY -> {
                ""
            }
            RP_ERROR_NO_END_POS -> {
                "沒有設定目的地"
            }
            RP_ERROR_TOO_CLOSE_START_END -> {
                context.getString(R.string.error_code_too_close_start_end)
            }
            RP_ERROR_TOO_CLOSE_START_VIA -> {
                context.getString(R.string.error_code_too_close_start_via)
            }
            RP_ERROR_TOO_CLOSE_VIA_END -> {
                context.getString(R.string.error_code_too_close_via_end)
            }
            RP_ERROR_ISOLATED_START_END -> {
                context.getString(R.string.error_code_is_olated_start_end)
            }
            RP_ERROR_ISOLATED_VIA_END -> {
                context.getString(R.string.error_code_is_olated_via_end)
            }
            RP_ERROR_WRONG_START_POS -> {
                context.getString(R.string.error_code_wrong_start_pos)
            }
            RP_ERROR_WRONG_END_POS -> {
                context.getString(R.string.error_code_wrong_end_pos)
            }
            RP_ERROR_LOOP_OVER_FLOW -> {
                ""
            }
            RP_ERROR_CANNOT_MAKE_ROUTE,
            RP_ERROR_ROAD_BLOCKED_START,
            RP_ERROR_ROAD_BLOCKED_END,
            RP_ERROR_NETWORK_ROAD_CONNECTION -> {
                ""
            }
            RP_ERROR_BECAUSE_AVOID -> {
                context.getString(R.string.error_code_because_avoid)
            }
            else -> {
                "路徑規劃失敗"
            }
        }
    }

    /**
     * Accepts 1012 (RP_ERROR_HAS_UNREACHABLE) as well as 0. Every other code, for example 1003,
     * returns false.
     */
    fun isSuccess(): Boolean {
        return errorCode == RP_ERROR_SUCCESS || errorCode == RP_ERROR_HAS_UNREACHABLE

    }

    companion object {

        /** 路徑規劃成功  */
        const val RP_ERROR_SUCCESS = 0

        /** 沒有設定起點   */
        const val RP_ERROR_NO_START_POS = 1000

        /** 沒有設定目的地   */
        const val RP_ERROR_NO_END_POS = 1001

        /** 沒設定經過點   */
        const val RP_ERROR_NO_VIA_POS = 1002

        /** 路線檢查中, 發現起點和終點距離過近   */
        const val RP_ERROR_TOO_CLOSE_START_END = 1003

        const val RP_ERROR_TOO_CLOSE_START_VIA = 1004
        const val RP_ERROR_TOO_CLOSE_VIA_END = 1005
        const val RP_ERROR_TOO_CLOSE_VIA_VIA = 1006
        const val RP_ERROR_WRONG_START_POS = 1007

        /** 目的地有誤差   */
        const val RP_ERROR_WRONG_END_POS = 1008

        /** 起點不可直達終點   */
        const val RP_ERROR_ISOLATED_START_END = 1009

        /** 經過點不可直達終點   */
        const val RP_ERROR_ISOLATED_VIA_END = 1010

        /** 推薦使用渡輪  */
        const val RP_ERROR_SHOULD_USE_FERRY = 1011
        /**
         * Besides 0, this is the only code that isSuccess accepts.
         */
        const val RP_ERROR_HAS_UNREACHABLE = 1012

        /** 尋路推算位置已達內部陣列上限   */
        const val RP_ERROR_LOOP_OVER_FLOW = 14

        /** 規劃路線失敗   */
        const val RP_ERROR_CANNOT_MAKE_ROUTE = 22

        /** 起始點封閉   */
        const val RP_ERROR_ROAD_BLOCKED_START = 23

        /** 目的點封閉   */
        const val RP_ERROR_ROAD_BLOCKED_END = 24

        /** 趨重趨避解析失敗   */
        const val RP_ERROR_BECAUSE_AVOID = 25

        /** 路網上沒有所需的車種道路, 無法計算路線   */
        const val RP_ERROR_NETWORK_ROAD_CONNECTION = 21
    }
}
