/*
 * Declares how the app feeds Android location fixes and car positions into the navigation engine,
 * keeps a countdown of GPS signal activity, and starts, stops and writes to the engine's GPS event
 * log. Fixes go in through GPS_Android_SetInfo, and the countdown is read through hasGpsSignal and
 * isGpsNotActive.
 */
package com.tortafen.engine.gps

import android.location.Location

import androidx.annotation.Keep

import com.tortafen.model.gps.GpsLogEvent

@Keep
interface Gps {

    fun increaseActive()
    fun setActiveToDefault()
    fun setGpsNotActive()
    fun hasGpsSignal(): Boolean

    fun clearIsActive()
    fun isGpsNotActive(): Boolean

    fun GPS_Android_SetInfo(location: Location?)
    fun SYS_SetCarPos(x: Int, y: Int)
    fun SYS_SetCarPos_ForSearch(x: Int, y: Int)

    // region Event Log
    /**
     * 開始紀錄事件 Log
     *
     * @param folderPath 寫入路徑
     * @param maxCount 產生檔案上限
     */
    fun logEventStart(folderPath: String, maxCount: Int = DEFAULT_GPS_LOG_MAX_COUNT)

    /**
     * 結束事件 Log
     */
    fun logEventEnd()

    /**
     * 是否有開啟事件 Log
     */
    fun isLogEventLogging(): Boolean

    /**
     * 指定某種事件 Log type
     *
     * @param message 事件行為
     */
    fun logEventNow(message: GpsLogEvent)
    // endregion

    companion object {

        // Zero means no GPS activity: GpsImpl uses it as the cleared counter value and sends it to
        // the engine in setGpsNotActive.
        @Keep
        const val GPS_NOT_ACTIVE = 0

        @Keep
        const val PROVIDER_FROM_GPS = 1

        @Keep
        const val PROVIDER_NOT_FROM_GPS = 0

        @Keep
        const val GPS_MIN_ACCURACY = 30

        @Keep
        const val DEFAULT_GPS_LOG_MAX_COUNT = 5
    }
}
