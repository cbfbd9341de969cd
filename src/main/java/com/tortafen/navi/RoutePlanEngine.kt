/*
 * Wraps route-planning native calls: the administrative areas of a route part, detour availability
 * and saved time, the detour flag and road closures. The companion caches one instance.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineRpJni
import org.json.JSONArray

@Keep
class RoutePlanEngine private constructor(private val engine: Engine) : EngineInterface {

    fun getAdminList(part: Int): List<String> = KwEngineJni.RP_GetPartAdmin(part).asList()

    fun getDetourSaveTime(): Int = KwEngineJni.RP_DetourSaveTime()

    fun hasDetourRoute() = KwEngineJni.RP_HasDetourRoute()

    fun setDetourRoute(isDetourRoute: Boolean) = KwEngineJni.UI_DetourRoute(isDetourRoute)

    /**
     * The closures reach the native side as the JSON text of the array, and the native Boolean is
     * returned unchanged.
     */
    fun setRoadClosure(jsonArray: JSONArray): Boolean =
        KwEngineRpJni.RP_SetRoadClosure(jsonArray.toString())

    companion object {
        @Volatile
        private var instance: RoutePlanEngine? = null

        // Same caching as RouteGuideEngine.build: the first engine wins and is stored
        // under the lock.
        @Keep
        fun build(engine: Engine): RoutePlanEngine =
            instance ?: synchronized(this) {
                instance ?: RoutePlanEngine(engine).also { instance = it }
            }
    }

}
