package com.tortafen.model.navi

import androidx.annotation.Keep

/**
 * 擴充Header for 導航
 */
@Keep
enum class ExtModeEnum(val value:Int) {
    NONE(0),
    ZOOM_CROSS(1), // 放大圖
    HIWAY(2), // 高速
    SPLIT(3), // 槍線
    TEXT(4), // 文字
    TBT1(5), // TBT 1.5Android
    ENTRY(6), // 進入點Android
    LITE_VIEW(7), // TBT 1.5Android - Android only
    NEAR_POI(LITE_VIEW.value); // POI Informaiton for point which is close to navigation path


    companion object {
        /**
         * Unknown values map to NONE, and 7 always yields LITE_VIEW because it is declared before
         * NEAR_POI.
         */
        fun parsing(value: Int) =
                values().firstOrNull { value == it.value } ?: NONE
    }


}
