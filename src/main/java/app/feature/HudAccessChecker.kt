package app.feature

import android.content.Context
import com.tortafen.utility.device.DeviceChecker

/**
 * Whether this device drives a head-up display, so that its settings row may show. Only the A6
 * head units have one.
 */
class HudAccessChecker {
    fun isAllowed(context: Context): Boolean = DeviceChecker.isA6Device(context)
}
