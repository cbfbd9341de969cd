/*
 * Packs a map download failure's usage count, label and types into a Bundle under fixed snake_case
 * keys.
 */
package com.tortafen.model.ga

import android.os.Bundle

class MapDownloadFail {

    fun asBundleMapDownloadFail(usageTimes: Int, label: String, types: String): Bundle {
        return Bundle().apply {
            putInt("usage_times", usageTimes)
            putString("label", label)
            putString("types", types)
        }
    }
}
