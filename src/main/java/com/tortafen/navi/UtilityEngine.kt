/*
 * Supplies one lazily created UtilityEngine through build, using double-checked locking on the
 * companion; the class declares no members of its own.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine

@Keep
class UtilityEngine private constructor() : EngineInterface {

    companion object {
        @Volatile
        private var instance: UtilityEngine? = null

        @Keep
        fun build(engine: Engine): UtilityEngine {
            return instance ?: synchronized(this) {
                instance ?: UtilityEngine().also {
                    instance = it
                }
            }
        }
    }
}
