/*
 * Wraps a privilege API name string in a typed inline value.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
@JvmInline
value class PrivilegeApiName(val apiName: String)
