package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.engine.struct.TripData

@Keep
object KwEngineSysJni {

    external fun SYS_GetExtMode(): Int
    external fun SYS_SetExtMode(value: Int)
    fun SYS_GetGuideMode(): Int = KwEngineJni.SYS_GetGuideMode()
    fun SYS_SetGuideMode(value: Int) = KwEngineJni.SYS_SetGuideMode(value)
    external fun SYS_IsOutOfRoute(): Boolean
    fun SYS_GetTripData(): TripData = KwEngineJni.SYS_GetTripData() // the native engine can't be had: its stand-in answers
    fun SYS_SaveTripData() = KwEngineJni.SYS_SaveTripData() // the native engine can't be had: its stand-in answers
    fun SYS_SaveTripTodayData() = KwEngineJni.SYS_SaveTripTodayData()
    /**
     * Declared in this object, not KwEngineMv3dJni; its JNI name follows this object, so moving it
     * changes the lookup.
     */
    external fun MV3D_SetDispCarMode(rightBottomUp: Int, dispCarMode: Int): Int

}
