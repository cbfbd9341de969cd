/*
 * Describes a map point as integer map coordinates plus a road id, an optional name and a kind
 * code. It can be carried as Gson JSON, through kotlinx serialization or in an Android Parcel. The
 * Parcel constructor must read the fields in the same order that writeToParcel writes them, so the
 * two change together. The engine converter turns the point into WGS84.
 */
package com.tortafen.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.jni.EngineApiHelper

import kotlinx.serialization.Serializable

@Serializable
data class TargetPoint(
        @SerializedName("x") var citusX: Int, @SerializedName("y") var citusY: Int,
        @SerializedName("roadId") val roadId: Int = 0,
        @SerializedName("targetName") var targetName: String? = "",
        @SerializedName("kindCode") var kindCode: Int = 0

) :Parcelable{

    fun toKwPosition(): KwPosition {
        return EngineApiHelper.Converter.PROJ_MaptoWGS84(citusX, citusY)
    }

    /**
     * Each call also runs a WGS84 conversion through NaviHelper to print the latitude and
     * longitude.
     */
    override fun toString(): String {
        return """-x:$citusX
               -y:$citusY
               -name:$targetName
               -roadId:$roadId
               -latLon:${NaviHelper.targetPointToWgs84Position(this).toLatELonFormat()}               
               """.trimIndent()
    }

    /**
     * Reads x, y, roadId, targetName and kindCode in that order; a mismatch with writeToParcel
     * would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(citusX)
        dest.writeInt(citusY)
        dest.writeInt(roadId)
        dest.writeString(targetName)
        dest.writeInt(kindCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TargetPoint) return false

        if (citusX != other.citusX) return false
        if (citusY != other.citusY) return false
        if (roadId != other.roadId) return false
        if (targetName != other.targetName) return false
        if (kindCode != other.kindCode) return false

        return true
    }

    /**
     * Uses the same five fields that equals compares, so equal points hash alike; a null
     * targetName adds 0.
     */
    override fun hashCode(): Int {
        var result = citusX
        result = 31 * result + citusY
        result = 31 * result + roadId
        result = 31 * result + (targetName?.hashCode() ?: 0)
        result = 31 * result + kindCode
        return result
    }

    companion object CREATOR : Parcelable.Creator<TargetPoint> {
        override fun createFromParcel(parcel: Parcel): TargetPoint {
            return TargetPoint(parcel)
        }

        override fun newArray(size: Int): Array<TargetPoint?> {
            return arrayOfNulls(size)
        }
    }
}
