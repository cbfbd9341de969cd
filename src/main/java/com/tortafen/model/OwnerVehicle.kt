/*
 * Holds one owner's vehicle record that can be serialized with kotlinx.serialization and passed
 * between Android components as a Parcelable; every field is nullable and defaults to null, so
 * partially filled records are valid.
 */
package com.tortafen.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Keep
@Parcelize
data class OwnerVehicle (
        var carId: String? = null, //車輛 ID
        var vehicleType: Int? = null, //車體種類(code)
        var vehicleNo: String? = null, //車牌號碼
        var brand: String? = null, //廠牌
        var modelYear: Int? = null, //年份
        var height: Int? = null, //高
        var weight: Int? = null, //重
        var model: String? = null, //車型
        var width: Int? = null, //寬
        var powerType: Int? = null, //能源型態(code)
        var powerOption: Int? = null, //能源選項(code)
        var parkingType: Int? = null //泊車類型(code)
) : Parcelable
