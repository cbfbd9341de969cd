/*
 * Chooses a string prefix for device identifiers from checks run against the current device.
 */
package com.tortafen.model

import android.content.Context
import com.tortafen.utility.device.DeviceChecker

enum class DeviceIdPrefix(val prefix: String) {
    A6("a6_"),
    LUXGEN("lxg_"),
    A5I("a5i3dp_");

    companion object {
        fun getDeviceIdPrefix(context: Context): DeviceIdPrefix {
            // Checks run in order, so A6 wins when both match; any other device gets A5I.
            return when {
                DeviceChecker.isNaviKinga6Version660(context) -> A6
                DeviceChecker.isLuxgenMotor(context) -> LUXGEN
                else -> A5I
            }
        }
    }
}
