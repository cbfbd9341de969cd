/*
 * Declares the kind-tree lookups and kind-code searches that KindEngine serves. y and x default to
 * -1, which KindSearch treats as "no position" and replaces with the car position, and maxCount
 * defaults to KindSearch.MAX_KIND_COUNT.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT

@Keep
interface IKindEngine {
    fun getKind1List(): ArrayList<NDB_KIND_INFO>
    fun getKind2List(code: Int): ArrayList<NDB_KIND_INFO>
    fun getKind3List(code: Int): ArrayList<NDB_KIND_INFO>

    fun getKindListByKindCode(kindCodes: IntArray, y: Int = -1, x: Int = -1, maxCount: Int = KindSearch.MAX_KIND_COUNT, filter: EvFilter? = null): ArrayList<NDB_RESULT>
    /**
     * Unlike getKindListByKindCode, routeRange has no default, so it must always be given.
     */
    fun searchByKindIdAlongRoute(kindCodes: IntArray, y: Int = -1, x: Int = -1, maxCount: Int = KindSearch.MAX_KIND_COUNT, routeRange: Int, filter: EvFilter? = null): ArrayList<NDB_RESULT>
}
