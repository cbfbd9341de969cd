/*
 * Wraps the device id string in an inline value class that shrinkers keep.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
@JvmInline
value class DeviceId(val id: String)
