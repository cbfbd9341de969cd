/*
 * Wraps the engine's save path string so it stays distinct from EnginePath.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
@JvmInline
value class EngineSavePath(val path: String)
