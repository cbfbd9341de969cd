/*
 * Serializable action record: a name, numeric id and sentence list, kept by @Keep from shrinking.
 */
package com.tortafen.vr.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ActionInfo(
    val action: String,
    val actionId: Int,
    val sentences: List<String>,
) {
    companion object
}
