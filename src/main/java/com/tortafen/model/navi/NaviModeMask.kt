/*
 * Navigation vehicle kinds, each given its own single bit from 0x0001 up to 0x0040, so several can
 * be OR-ed into one mask.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
enum class NaviModeMask(mask: Int) {
    NAV_MODE_CAR(0x0001),             // 車
    NAV_MODE_HEAVY_MOTOR(0x0002),    // 重機
    NAV_MODE_MOTOR(0x0004),          // 機車
    NAV_MODE_BICYCLE(0x0008),        // 單車
    NAV_MODE_TRUCK_UNDER(0x0010),    // 貨運三輪車以下
    NAV_MODE_TRUCK_OVER(0x0020),     // 貨運三輪車以上
    NAV_MODE_PEDESTRIAN(0x0040);     // 人行
}
