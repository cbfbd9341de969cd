package app.map.options

import androidx.annotation.Keep
import com.tortafen.model.map.Wgs84
import l4.CoordinateConverter

/**
 * The home or office place that the engine service hands to voice and car-app clients: its
 * name, address, road and WGS84 position. The map coordinates x/y follow from the position.
 */
@Keep
class FavPlaceInfo {
    var id = 0
    var name = ""
    var address = ""
    var roadId = 0
    var lat = 0.0
    var lon = 0.0

    val latitude: Double get() = lat
    val longitude: Double get() = lon

    val x: Int get() = if (lat == 0.0 && lon == 0.0) 0 else CoordinateConverter.toTwd97(Wgs84(lat, lon)).x.toInt()
    val y: Int get() = if (lat == 0.0 && lon == 0.0) 0 else CoordinateConverter.toTwd97(Wgs84(lat, lon)).y.toInt()
}
