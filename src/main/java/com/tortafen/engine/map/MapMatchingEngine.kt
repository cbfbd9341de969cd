/*
 * Keeps one lazily created MapMatchingEngine, built with double-checked locking on the companion;
 * every later build call returns that same object.
 */
package com.tortafen.engine.map

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.navi.EngineInterface

@Keep
internal class MapMatchingEngine private constructor() : EngineInterface {

    companion object {

        @Volatile
        private var instance: MapMatchingEngine? = null

        @Keep
        internal fun build(engine: Engine): MapMatchingEngine =
            instance ?: synchronized(MapMatchingEngine) {
                instance ?: MapMatchingEngine().also {
                    instance = it
                }
            }
    }
}
