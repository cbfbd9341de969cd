package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
object ExtMode {
    const val NONE = 0
    const val ZOOM_CROSS = 1 // 放大圖
    const val HIWAY = 2 // 高速
    const val SPLIT = 3 // 槍線
    const val TEXT = 4 // 文字
    const val TBT1 = 5 // TBT 1.5Android
    const val ENTRY = 6 // 進入點Android
    const val LITE_VIEW = 7 // TBT 1.5Android - Android only
    /**
     * NEAR_POI shares 7 with LITE_VIEW, so a mode of 7 cannot tell them apart.
     */
    const val NEAR_POI = LITE_VIEW // POI Information for point which is close to navigation path

    fun isZoomCrossView(mode:Int): Boolean {
        return mode == ZOOM_CROSS
    }

    fun isJunctionView(mode:Int): Boolean {
        return mode == ENTRY
    }
}
