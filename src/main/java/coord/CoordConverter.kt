package coord

import androidx.annotation.Keep
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import l4.CoordinateConverter

/** The map API's handle on the TWD97/WGS84 conversion; it hands on to [CoordinateConverter]. */
@Keep
class CoordConverter private constructor() {
    fun toWgs84(twd97: Twd97): Wgs84 = CoordinateConverter.toWgs84(twd97)
    fun toTwd97(wgs84: Wgs84): Twd97 = CoordinateConverter.toTwd97(wgs84)

    companion object {
        @JvmStatic
        val instance: CoordConverter by lazy { CoordConverter() }
    }
}
