/*
 * Serializable rule pairing a list of target strings with one replacement string, kept by @Keep.
 */
package com.tortafen.vr.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import java.util.ArrayList

@Serializable
@Keep
data class Replace(
    val target: ArrayList<String>,
    val replace: String
) {
    companion object
}
