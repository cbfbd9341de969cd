package util

import android.content.Context
import android.provider.Settings

/** Whether the app may draw over other apps (the floating window). */
object OverlayPermission {
    @JvmStatic
    fun isGranted(context: Context): Boolean = Settings.canDrawOverlays(context)
}
