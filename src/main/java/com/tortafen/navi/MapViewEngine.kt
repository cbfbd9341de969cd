/*
 * Sets the vehicle mark on the 3D map view through the native engine, using one process-wide
 * instance built by create.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni

@Keep
class MapViewEngine private constructor(engine: Engine) {

    fun setVehicleMark(style: VehicleMarkStyle, option: Int = 0) {
        KwEngineJni.MV3D_SetVehicleMark(style.code, option)
    }

    /**
     * The native side receives code, not the ordinal, and the declaration order does not follow
     * the code values.
     */
    enum class VehicleMarkStyle(val code: Int) {
        MARK_STYLE_CAR(0),
        MARK_STYLE_BIG_BIKE(2),
        MARK_STYLE_SCOOTER(1),
        MARK_STYLE_TRUCK(3),
        MARK_STYLE_BIG_TRUCK(4)
    }

    companion object {
        private var instance: MapViewEngine? = null

        @Keep
        internal fun create(engine: Engine): MapViewEngine = instance ?: synchronized(this) {
            instance ?: MapViewEngine(engine).also { instance = it }
        }
    }
}
