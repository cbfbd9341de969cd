/*
 * Wraps a resolution index as a distinct type, usually unboxed at runtime.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep

@Keep
@JvmInline
value class ResolutionIndex(val index: Int)
