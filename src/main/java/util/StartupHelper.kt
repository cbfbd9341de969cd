package util

import android.content.Context
import trip.TripManager

/** Start-up work of the app process that the screens rely on: the trip plan database. */
object StartupHelper {
    @JvmStatic
    fun prepare(context: Context) {
        TripManager.initDatabase(context)
    }
}
