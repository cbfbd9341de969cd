package tools

import android.content.Context
import android.os.Bundle
import analytics.NaviAnalytics

/**
 * Logs a user action (category, action and its label) as an analytics event.
 */
object EventLogger {
    fun logEvent(context: Context, category: String, action: String, label: String) {
        val params = Bundle().apply {
            putString("action", action)
            putString("label", label)
        }
        NaviAnalytics.logEvent(context, category, params)
    }
}
