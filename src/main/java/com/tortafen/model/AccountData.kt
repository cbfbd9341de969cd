/*
 * Mutable holder of six nullable properties that Gson maps to and from the JSON keys given in each
 * SerializedName, declared both Serializable and Parcelable so it can be passed between Android
 * components.
 */
package com.tortafen.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmField

@Parcelize
class AccountData : Serializable, Parcelable {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("loginTypes")
    @JvmField
    var loginTypes: LoginTypes? = null

    @Expose
    @SerializedName("identity")
    var identity: Identity? = null

    @Expose
    @SerializedName("graphPath")
    var graphPath: String? = null

    @Expose
    @SerializedName("uId")
    var uId: String? = null
}
