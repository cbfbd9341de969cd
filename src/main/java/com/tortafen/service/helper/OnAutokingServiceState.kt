package com.tortafen.service.helper

import android.location.Location

/**
 * VR 與 outside 的 Listener 驅動 interface
 */
interface OnAutokingServiceState {
    /**
     * 取得服務啟動狀態
     */
    fun isRunning(): Boolean

    /**
     * 取得是否正在導航
     */
    fun isNavigating(): Boolean

    /**
     * 取得Location
     */
    fun getLocation(): Location

    /**
     * 取得Service State Name
     */
    fun getStateName(): String
}
