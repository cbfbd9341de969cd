/*
 * Process-wide singleton that meets IKindEngine by forwarding every call to the KindSearch object,
 * which drives the native search engine. build creates the instance on its first call, and later
 * calls return that same instance and ignore the engine passed to them. No parking filter can be
 * passed through this class, so its searches apply only the EV filter.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.EngineInterface

@Keep
class KindEngine private constructor(private val engine: Engine) : IKindEngine, EngineInterface {

    companion object {
        @Volatile
        private var instance: KindEngine? = null

        fun build(engine: Engine): KindEngine {
            // The first read skips the lock once the instance exists; the second read inside
            // synchronized stops two threads that both saw null from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: KindEngine(engine).also { instance = it }
            }
        }
    }

    override fun getKind1List(): ArrayList<NDB_KIND_INFO> {
        return KindSearch.getKind1List()
    }

    override fun getKind2List(code: Int): ArrayList<NDB_KIND_INFO> {
        return KindSearch.getKind2List(code)
    }

    override fun getKind3List(code: Int): ArrayList<NDB_KIND_INFO> {
        return KindSearch.getKind3List(code)
    }

    override fun getKindListByKindCode(
        kindCodes: IntArray,
        y: Int,
        x: Int,
        maxCount: Int,
        filter: EvFilter?
    ): ArrayList<NDB_RESULT> {
        return KindSearch.getKindListByKindCode(kindCodes, y, x, maxCount, filter)
    }

    override fun searchByKindIdAlongRoute(
        kindCodes: IntArray,
        y: Int,
        x: Int,
        maxCount: Int,
        routeRange: Int,
        filter: EvFilter?
    ): ArrayList<NDB_RESULT> {
        return KindSearch.getKindListByKindCodeAlongRoute(kindCodes, y, x, maxCount, routeRange, filter)
    }
}
