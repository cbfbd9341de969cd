package com.tortafen.engine.struct

import androidx.annotation.Keep

/** One of the detour routes the engine offers: its index and its roads. */
@Keep
class RG_ROUTE_INFO(val idx: Int, val roadInfos: ArrayList<RG_ROAD_INFO>)
