/*
 * Provides one process-wide network engine instance, which has no methods of its own.
 */
package com.tortafen.engine.map.impl

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.map.NetworkEngine

@Keep
class NetworkEngineImpl(
    private val engine: Engine
) : NetworkEngine {

    companion object {
        @Volatile
        private var instance: NetworkEngineImpl? = null

        @Keep
        fun build(engine: Engine): NetworkEngineImpl {
            // Double-checked locking: the engine argument only matters on the first call, and
            // later calls return the cached instance.
            return instance ?: synchronized(this) {
                instance ?: NetworkEngineImpl(engine).also {
                    instance = it
                }
            }
        }
    }
}
