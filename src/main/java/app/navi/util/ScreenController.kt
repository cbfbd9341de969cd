package app.navi.util

import android.app.Activity
import android.view.WindowManager

/**
 * Keeps an activity's screen on while the map guides, and lets it sleep again afterwards.
 */
class ScreenController private constructor(private val activity: Activity) {

    fun setScreenAlwaysOn(alwaysOn: Boolean) {
        val window = activity.window ?: return
        if (alwaysOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    companion object {
        fun get(activity: Activity): ScreenController = ScreenController(activity)
    }
}
