/*
 * Parcelable form of the camera guidance fields, so instances can travel in Android parcels. The
 * CREATOR companion rebuilds objects through the Parcel constructor. That constructor must read
 * the fields in the same order writeToParcel writes them: three doubles, then the int type, then
 * the long bits.
 */
package com.tortafen.engine.struct

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class AiCameraInfo() : Parcelable {
    var type = 0
    var remainDist = 0.0
    var endX = 0.0
    var endY = 0.0
    var cameraTypeBits: Long = 0

    constructor(parcel: Parcel) : this() {
        remainDist = parcel.readDouble()
        endX = parcel.readDouble()
        endY = parcel.readDouble()
        type = parcel.readInt()
        cameraTypeBits = parcel.readLong()
    }

    /**
     * The write order differs from the declaration order. If either this method or the Parcel
     * constructor is reordered alone, values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(remainDist)
        parcel.writeDouble(endX)
        parcel.writeDouble(endY)
        parcel.writeInt(type)
        parcel.writeLong(cameraTypeBits)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AiCameraInfo> {
        override fun createFromParcel(parcel: Parcel): AiCameraInfo {
            return AiCameraInfo(parcel)
        }

        override fun newArray(size: Int): Array<AiCameraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
