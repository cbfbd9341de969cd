/*
 * Hands out one shared SoundEngine, created lazily with double-checked locking: the volatile read
 * skips the lock once an instance is set, and the re-check inside the lock stops two racing
 * threads from each creating one.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine

@Keep
class SoundEngine private constructor() {

    companion object {
        @Volatile
        private var sInstance: SoundEngine? = null

        @Keep
        fun build(engine: Engine): SoundEngine {
            var result = sInstance
            if (result == null) {
                result = synchronized(this) {
                    sInstance ?: SoundEngine().also { sInstance = it }
                }
            }
            return result
        }
    }
}
