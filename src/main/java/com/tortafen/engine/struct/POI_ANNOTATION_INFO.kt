/*
 * Parcelable pair of an annotation key and a value. The type is derived from the key when the
 * object is built. Parceling writes the key and then the value as longs, and the Parcel
 * constructor reads them back in that order, so type is rebuilt rather than stored.
 */
package com.tortafen.engine.struct

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.tortafen.enums.PoiAnnotationTypeEnum
import kotlin.jvm.JvmInline

@Keep
data class POI_ANNOTATION_INFO(
    private val annotationKey: Long,
    val value: Long,
) : Parcelable {
    /**
     * Declared in the class body, so it is not included in the data class's equals, hashCode or
     * toString.
     */
    val type: PoiAnnotationTypeEnum = PoiAnnotationTypeEnum.fromType(annotationKey)

    @Keep
    @JvmInline
    value class Value(val value: Long)

    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(annotationKey)
        parcel.writeLong(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<POI_ANNOTATION_INFO> {
        override fun createFromParcel(parcel: Parcel): POI_ANNOTATION_INFO {
            return POI_ANNOTATION_INFO(parcel)
        }

        override fun newArray(size: Int): Array<POI_ANNOTATION_INFO?> {
            return arrayOfNulls(size)
        }
    }
}
