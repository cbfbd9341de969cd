package com.tortafen.engine.struct

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** One road of a planned route: its order on the route, road id and the cumulative arrival time. */
@Keep
data class RG_ROAD_INFO(val idx: Int, val roadId: Int, val arrivalTime: Int) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(idx)
        parcel.writeInt(roadId)
        parcel.writeInt(arrivalTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RG_ROAD_INFO> {
        override fun createFromParcel(parcel: Parcel): RG_ROAD_INFO = RG_ROAD_INFO(parcel)
        override fun newArray(size: Int): Array<RG_ROAD_INFO?> = arrayOfNulls(size)
    }
}
