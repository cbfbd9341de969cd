/*
 * Lists the outcomes of registering an app image, decoded from a native integer code.
 */
package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

@Keep
enum class AppImageResourceResult {
    FAIL, // 設置失敗
    ADD_NEW, // 新增成功
    UPDATE_IMAGE; // 更新成功

    companion object {
        @Keep
        fun parsing(num: Int): AppImageResourceResult {
            // Maps 2 to UPDATE_IMAGE and 1 to ADD_NEW; any other number, such as 0 or -1, gives
            // FAIL.
            return when (num) {
                2 -> {
                    UPDATE_IMAGE
                }
                1 -> {
                    ADD_NEW
                }
                else -> {
                    FAIL
                }
            }
        }
    }
}
