package app.map.options

import android.content.Context
import app.util.IntentLauncher
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.jni.EngineApiHelper

/**
 * Hands a place that a bound client (voice assistant, car app) picked over to the map screen:
 * the map opens at the place, through the opening screen when the app is not running.
 */
class MessageSender(private val context: Context) {

    /**
     * Shows a search result of the engine; [type] is the map level that the client asked for
     * (4 for the satellite view, 9 otherwise).
     */
    fun sendResult(result: NDB_RESULT, type: Int) {
        val position = EngineApiHelper.Converter.PROJ_MaptoWGS84(result.x, result.y)
        val name = result.name1 ?: ""
        IntentLauncher.openMapLocation(context, position.lon, position.lat, 0, name, type, name, false)
    }

    /**
     * Shows a place given by name and WGS84 position at map level [type]; with [navigate] the map
     * plans the route to it at once.
     */
    fun sendPlace(
        name: String,
        city: String,
        town: String,
        address: String,
        lat: Double,
        lon: Double,
        type: Int,
        ubCode: String,
        navigate: Boolean
    ) {
        IntentLauncher.openMapLocation(context, lon, lat, 0, name, type, city + town + address, navigate)
    }
}
