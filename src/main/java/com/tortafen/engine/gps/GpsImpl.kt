/*
 * Implements Gps by forwarding location fixes, car positions and event log calls to native engine
 * bindings, and keeps a local activity counter. Each non-null fix resets the counter to 5, and
 * increaseActive counts it down, so hasGpsSignal stays true until five calls pass without a new
 * fix.
 */
package com.tortafen.engine.gps

import com.tortafen.engine.gps.Gps.Companion.GPS_NOT_ACTIVE
import com.tortafen.engine.gps.Gps.Companion.PROVIDER_FROM_GPS
import android.location.Location

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineGpsJni
import com.tortafen.engine.KwEngineJni
import com.tortafen.model.gps.GpsLogEvent

@Keep
class GpsImpl private constructor(engine: Engine) : Gps {

    companion object {

        /**
         * 代表有收到 GPS 訊號
         */
        private const val DEFAULT_IS_ACTIVE_VALUE = 5

        private var instance: GpsImpl? = null

        /**
         * Returns the first instance ever built, so the engine argument of later calls has no
         * effect.
         */
        @Keep
        fun build(engine: Engine): GpsImpl = instance ?:
        GpsImpl(engine).also {
            instance = it
        }
    }

    // Local

    private var isActive: Int = GPS_NOT_ACTIVE

    // region Override Function

    override fun GPS_Android_SetInfo(location: Location?) {
        if (location == null) return
        // A null fix is dropped above without touching the counter. Otherwise the counter is reset
        // first, so the engine always receives 5 as the active value here.
        setActiveToDefault()

        KwEngineJni.GPS_Android_SetInfo(
            PROVIDER_FROM_GPS,
            isActive,
            location.speed,
            location.bearing,
            location.longitude,
            location.latitude,
            location.accuracy,
            location.altitude
        )
    }

    override fun SYS_SetCarPos(x: Int, y: Int) {
        KwEngineJni.SYS_SetCarPos(x, y)
    }

    override fun SYS_SetCarPos_ForSearch(x: Int, y: Int) {
        KwEngineJni.SYS_SetCarPos_ForSearch(x, y)
    }

    override fun increaseActive() {
        // Counts down by one: from 5, five calls reach 0, and one more gives -1, where
        // hasGpsSignal and isGpsNotActive both return false.
        isActive--
    }

    override fun setActiveToDefault() {
        isActive = DEFAULT_IS_ACTIVE_VALUE
    }

    override fun setGpsNotActive() {
        // Only informs the native engine; the local counter is unchanged.
        KwEngineJni.GPS_Android_SetActive(GPS_NOT_ACTIVE)
    }

    override fun hasGpsSignal(): Boolean {
        return isActive > 0
    }

    override fun clearIsActive() {
        isActive = GPS_NOT_ACTIVE
    }

    override fun isGpsNotActive(): Boolean {
        return isActive == GPS_NOT_ACTIVE
    }

    override fun logEventStart(folderPath: String, maxCount: Int) {
        KwEngineGpsJni.GPS_LogStart(folderPath, maxCount)
    }

    override fun logEventEnd() {
        KwEngineGpsJni.GPS_LogEnd()
    }

    override fun logEventNow(message: GpsLogEvent) {
        KwEngineGpsJni.GPS_LogEventNow(message.value)
    }

    override fun isLogEventLogging(): Boolean {
        return KwEngineGpsJni.GPS_IsLogging()
    }

    // endregion


}
