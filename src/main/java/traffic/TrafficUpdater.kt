package traffic

import android.content.Context
import com.tortafen.MyApplication

/**
 * Refreshes the traffic (TMC) data of the route while the car's track is being recorded.
 */
class TrafficUpdater(private val context: Context) {
    fun update() {
        (context.applicationContext as? MyApplication)?.getTmcManager()?.refreshTmcData(false, true)
    }
}
