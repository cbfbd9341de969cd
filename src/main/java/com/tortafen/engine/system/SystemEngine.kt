/*
 * Exposes engine system settings and trip data through a single shared instance, and every member
 * forwards directly to a native call. build uses double-checked locking on the volatile instance,
 * so later calls return the first instance whatever engine they pass.
 */
package com.tortafen.engine.system

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineSysJni
import com.tortafen.engine.struct.TripData
import com.tortafen.enums.VehiclePower
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.navi.EngineInterface

@Keep
class SystemEngine private constructor(
    private val engine: Engine
) : EngineInterface {

    fun saveTripData() {
        KwEngineSysJni.SYS_SaveTripData()
    }

    fun saveTripTodayData() {
        KwEngineSysJni.SYS_SaveTripTodayData()
    }

    /**
     * The power is passed as its enum ordinal, so reordering the VehiclePower constants changes
     * the value the native side receives.
     */
    fun setDisplayCarMode(vehicle: RoutePlanVehicle, vehiclePower: VehiclePower = VehiclePower.NONE)
        = KwEngineSysJni.MV3D_SetDispCarMode(vehicle.value, vehiclePower.ordinal)

    var extMode: Int
        get() = KwEngineSysJni.SYS_GetExtMode()
        set(value) {
            KwEngineSysJni.SYS_SetExtMode(value)
        }

    var guideMode: Int
        get() = KwEngineSysJni.SYS_GetGuideMode()
        set(value) {
            KwEngineSysJni.SYS_SetGuideMode(value)
        }

    /**
     * Heights, lengths and widths are converted to metres and weight to tons before being sent as
     * floats, in the order height, length, weight, width.
     */
    fun setVehicleInfo(
        carHeight: Measurement.Dimension,
        carLength: Measurement.Dimension,
        carWeight: Measurement.Weight,
        carWidth: Measurement.Dimension
    ) {
        KwEngineJni.SYS_SetVehicleInfo(
            carHeight.toMeters().value.toFloat(), carLength.toMeters().value.toFloat(), carWeight.toTons().value.toFloat(), carWidth.toMeters().value.toFloat()
        )
    }

    fun getTripData(): TripData = KwEngineSysJni.SYS_GetTripData()

    /**
     * The result comes from the native out-of-route check.
     */
    fun isOutOfRange(): Boolean = KwEngineSysJni.SYS_IsOutOfRoute()

    companion object {
        @Volatile
        private var instance: SystemEngine? = null

        @Keep
        fun build(engine: Engine): SystemEngine {
            return instance ?: synchronized(this) {
                instance ?: SystemEngine(engine).also {
                    instance = it
                }
            }

        }
    }
}
