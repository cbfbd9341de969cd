/*
 * Wraps the engine's path string so it can't be passed as another string type.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
@JvmInline
value class EnginePath(val path: String)
