/*
 * Holds one place entry from an analytics or autocomplete reply. Gson fills the constructor fields
 * by their serialized names, and the object can be passed as a Parcelable or a Serializable.
 */
package com.tortafen.model.webdata.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class AnalyticsResult(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("town")
    var town: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("lat")
    var lat: Double? = null,
    @SerializedName("lon")
    var lon: Double? = null,
    @SerializedName("roadId")
    var roadId: Int? = null,
    @SerializedName("ubCode")
    var ubCode: String? = null,
    @SerializedName("isPoi")
    var isPoi: Boolean? = null,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("index")
    var index: Int ? = null,
) : Parcelable, Serializable {

    /**
     * This field is outside the constructor and is not written to a Parcel, so a copy read back
     * from one always has 0.
     */
    @IgnoredOnParcel
    var distance: Int = 0
}
