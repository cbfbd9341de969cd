/*
 * Wraps the ViewMode integer codes as enum entries and maps a raw code back to its entry.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
enum class ViewModeEnum(val value: Int) {
    MODE_2D_HEAD_UP(ViewMode.MODE_2D_HEAD_UP),
    MODE_2D_NORTH_UP(ViewMode.MODE_2D_NORTH_UP),

    MODE_3D_DRIVE_VIEW(ViewMode.MODE_3D_DRIVE_VIEW),
    MODE_3D_MIX(ViewMode.MODE_3D_MIX),
    MODE_3D_STD_VIEW(ViewMode.MODE_3D_STD_VIEW);

    companion object {

        /**
         * Unknown codes such as 7 fall back to MODE_2D_HEAD_UP rather than failing.
         */
        fun parsing(value: Int): ViewModeEnum {
            return values().find { it.value == value } ?: MODE_2D_HEAD_UP
        }
    }
}
