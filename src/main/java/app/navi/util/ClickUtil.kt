package app.navi.util

import android.os.SystemClock
import android.view.View

/**
 * Click listeners that drop a second click within MIN_INTERVAL_MS, so a double tap does not
 * submit a form or open a screen twice.
 */
object ClickUtil {
    const val MIN_INTERVAL_MS = 800L

    @JvmStatic
    fun setClickListener(view: View, onClick: (View) -> Unit) {
        var lastClick = 0L
        view.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= MIN_INTERVAL_MS) {
                lastClick = now
                onClick(v)
            }
        }
    }
}
