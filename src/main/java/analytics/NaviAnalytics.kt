package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics calls: user properties (navigation type, distributor, member) and events,
 * handed on to Firebase Analytics.
 */
object NaviAnalytics {

    fun setProperty(context: Context, name: String, value: String?) {
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value)
    }

    fun logEvent(context: Context, name: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    /** Parameter names of the rerouting event. */
    object EventParams {
        const val DESTINATION_LAT = "destination_lat"
        const val DESTINATION_LON = "destination_lon"
        const val GPS_LAT = "gps_lat"
        const val GPS_LON = "gps_lon"
        const val TRANSPORTATIONS = "transportations"
        const val SPEED = "speed"
        const val ROAD_ID = "road_id"
        const val GPS_ACCURACY = "gps_accuracy"
    }
}
