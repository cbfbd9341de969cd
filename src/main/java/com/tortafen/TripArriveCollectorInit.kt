package com.tortafen

import com.tortafen.navi.TripManager

/**
 * Collects the arrival record of the trip that just ended and tells which kind of trip it was.
 */
interface TripArriveCollectorInit {
    suspend fun fetchNaviState(context: MyApplication): TripManager.TripType?
}
