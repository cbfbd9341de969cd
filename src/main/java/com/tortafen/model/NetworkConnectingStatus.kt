/*
 * Classifies the device's connection as offline, Wi-Fi or cellular, and maps stored ordinals or
 * type strings back to a status.
 */
package com.tortafen.model

import android.content.Context
import app.network.NetworkInfoCollector
import app.util.AppUtils

enum class NetworkConnectingStatus(val type: String) {
    OFFLINE("OFFLINE"),
    WIFI("Wifi"),
    MOBILE("Cellular");

    companion object {
        /**
         * Any index outside 0..2 falls back to OFFLINE.
         */
        fun getByOrdinal(index: Int): NetworkConnectingStatus {
            values().forEach {
                if (it.ordinal == index) return it
            }
            return OFFLINE
        }

        /**
         * Matching is exact and case-sensitive, so "wifi" yields OFFLINE.
         */
        fun getByType(type: String): NetworkConnectingStatus {
            values().forEach {
                if (it.type == type) return it
            }
            return OFFLINE
        }

        fun getNetworkConnectingStatus(context: Context): NetworkConnectingStatus {
            // Any connected state that is not mobile is reported as WIFI.
            return if (AppUtils.isNetworkConnected(context)) {
                if (NetworkInfoCollector.isMobileConnected(context)) MOBILE else WIFI
            } else {
                OFFLINE
            }
        }
    }
}
