/*
 * Serializable command record with the same fields as ActionInfo, also protected from shrinking by
 * @Keep.
 */
package com.tortafen.vr.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CommandInfo(
    val action: String,
    val actionId: Int,
    val sentences: List<String>,
) {
    companion object
}
