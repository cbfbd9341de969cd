package app.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager

/** Names the launch mode an activity is declared with, for the start-up log. */
object LaunchModeUtil {
    @JvmStatic
    fun getLaunchModeName(activity: Activity): String {
        val mode = try {
            activity.packageManager.getActivityInfo(activity.componentName, 0).launchMode
        } catch (e: PackageManager.NameNotFoundException) {
            return "unknown"
        }
        return when (mode) {
            ActivityInfo.LAUNCH_MULTIPLE -> "standard"
            ActivityInfo.LAUNCH_SINGLE_TOP -> "singleTop"
            ActivityInfo.LAUNCH_SINGLE_TASK -> "singleTask"
            ActivityInfo.LAUNCH_SINGLE_INSTANCE -> "singleInstance"
            else -> "mode $mode"
        }
    }
}
