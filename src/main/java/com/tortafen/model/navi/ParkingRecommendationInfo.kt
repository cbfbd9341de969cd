package com.tortafen.model.navi

import android.content.Context
import android.graphics.Point
import app.util.PoiKindManager
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.TargetTrackingInfo
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.utility.park.ParkingRealTimeManager

class ParkingRecommendationInfo private constructor() {
    companion object {
        //        Distance to the destination in meters within which parking is recommended
        private const val PARKING_DIST_UPPER = 500

        /**
         * This is the last destination searched, which blocks repeat searches for the same name
         * until it is cleared.
         */
        private var destName = ""

        fun checkParkingKindCodes(destTarget: TargetTrackingInfo) =
                PoiKindManager.getParkingkindCodes().any { it == destTarget.kindCode }

        /**
         * Checks whether the parking distance meets certain criteria to hide or display the parking button.
         * remainInfo : Navigation status
         * return Flag : true when the remaining distance is outside the parking range
         */
        fun checkParkingKindDist(remainInfo: RG_REMAIN_INFO): Boolean = remainInfo.apply {
            // Outside the 1 to 500 m window destName is cleared and the result is true. For
            // example, 300 m gives false, while 600 m or 0 gives true.
            dist.let { it <= PARKING_DIST_UPPER && it > 0 }.also {
                if (!it) destName = ""
            }
        }.let { !it.dist.let { distance -> distance <= PARKING_DIST_UPPER && distance > 0 } }

        /**
         * Send an nearby search parking POI to KE
         * mode :Extended mode
         * destTarget : Destination information
         *return Whether parking POIs were found near the destination
         */
        fun queryPOI(context: Context, mode: Int, destTarget: TargetTrackingInfo) =
                (checkBtnVisibilityAndDist(mode) && destName != destTarget.name).let {
                    // The search runs only for mode 8 or 4 and only once per destination name.
                    // destName is set first, so an empty result is not retried.
                    if (it) {
                        destName = destTarget.name
                        // The lon/lat is converted to map coordinates, and KindSearch then takes y
                        // before x.
                        val point: Point = EngineApiHelper.Converter.convertWgs84LonLatToMap(destTarget.lon, destTarget.lat)
                        val kindCodes = ParkingRealTimeManager.getInstance().getParkingKindCodes(context)
                        // Without kind codes no search is made and the result is false.
                        if (kindCodes != null) {
                            KindSearch.getKindListByKindCode(kindCodes, point.y, point.x, 30).isNotEmpty()
                        } else false
                    } else false
                }

        private fun checkBtnVisibilityAndDist(mode: Int) = mode == 8 || mode == 4
    }
}
