package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
enum class MapMoveMode(val value: Byte) {
    MAP_MOVE_NONE(0),        // 一般模式
    MAP_MOVE_RPLAN(1),       // 路線規劃
    MAP_MOVE_POI(2),         // 搜尋 POI 中
    MAP_MOVE_GUIDE_POINT(3), // 選取引導點中
    MAP_MOVE_SHOW_ROUTE(4),  // 目檢路線模式
    MAP_ROUTING(5)           // 路線規劃中
}
