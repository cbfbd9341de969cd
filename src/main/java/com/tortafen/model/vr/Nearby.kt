/*
 * Holds category names for a nearby search, filled by Gson, and classifies their depth by which of
 * kind2Name and kind3Name are non-empty.
 */
package com.tortafen.model.vr

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Nearby {
    @Expose
    @SerializedName("kind2Name")
    var kind2Name = ""

    @Expose
    @SerializedName("kind3Name")
    var kind3Name = ""

    @Expose
    @SerializedName("nickName")
    var nickName = ""

    @Expose
    @SerializedName("kind1Name")
    var kind1Name = ""

    /**
     * If kind3Name is set while kind2Name is empty, all three flags are false.
     */
    val isKind3: Boolean
        get() = kind2Name.isNotEmpty() && kind3Name.isNotEmpty()
    val isKind2: Boolean
        get() = kind2Name.isNotEmpty() && kind3Name.isEmpty()
    val isOnlyKind1: Boolean
        get() = kind2Name.isEmpty() && kind3Name.isEmpty()
}
