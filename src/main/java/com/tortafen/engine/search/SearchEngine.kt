/*
 * Reads POI annotations through native JNI calls and keeps a single shared SearchEngine that build
 * creates lazily. getPoiChargerType layers on getPoiAnnotation, which passes the enum's type code
 * to the native lookup.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.PoiAnnotationTypeEnum
import com.tortafen.navi.EngineInterface

@Keep
class SearchEngine private constructor(private val engine: Engine) : ISearchEngine,
    EngineInterface {

    fun getPoiAnnotation(
        poiId: Int,
        poiAnnotationTypeEnum: PoiAnnotationTypeEnum
    ): Long {
        return KwEngineJni.NDB_POI_GetAnnotation(poiId, poiAnnotationTypeEnum.type)
    }

    /**
     * Fetches the CHARGER_TYPE annotation as a Long and converts it with
     * AnnoChargerType.fromValue.
     */
    fun getPoiChargerType(
        poiId: Int
    ) = AnnoChargerType.fromValue(
        getPoiAnnotation(poiId, PoiAnnotationTypeEnum.CHARGER_TYPE)
    )

    companion object {

        private var instance: SearchEngine? = null

        // Once an instance exists, later calls return it and ignore the engine passed in.
        fun build(engine: Engine) = instance ?: run {
            synchronized(this) {
                // Checking again inside the lock keeps two threads that both passed the outer
                // check from creating two instances.
                instance ?: SearchEngine(engine).also {
                    instance = it
                }
            }
        }
    }
}
