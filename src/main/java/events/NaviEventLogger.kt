package events

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs the start of a route guidance to analytics. */
object NaviEventLogger {
    @JvmStatic
    fun log(analytics: FirebaseAnalytics, context: Context) {
        val bundle = Bundle()
        bundle.putString("label", context.packageName)
        analytics.logEvent("navi_start", bundle)
    }
}
