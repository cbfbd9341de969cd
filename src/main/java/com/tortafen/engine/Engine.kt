/*
 * Starts the native navigation engine through one JNI call and hands out its subsystems. build
 * passes the paths, device id, callback, screen width and height, and license flag to
 * KwEngineJni.UI_InitializeAll. It returns the raw result code, paired with a new Engine only when
 * that code allows one. Each subsystem property builds its subsystem by passing this Engine to
 * that subsystem's build function.
 */
package com.tortafen.engine

import android.content.Context
import android.util.Size
import androidx.annotation.Keep
import com.tortafen.engine.gps.Gps
import com.tortafen.engine.gps.GpsImpl
import com.tortafen.engine.map.MapEngine
import com.tortafen.engine.map.MapMove3dEngine
import com.tortafen.engine.map.impl.MapMove3dEngineImpl
import com.tortafen.engine.search.KindEngine
import com.tortafen.engine.search.NavigationEngine
import com.tortafen.engine.search.SearchEngine
import com.tortafen.engine.system.SystemEngine
import com.tortafen.navi.RouteGuideEngine
import com.tortafen.navi.RoutePlanEngine
import com.tortafen.navi.TmcEngine
import com.tortafen.navi.TtsSoundEngine
import com.tortafen.navi.TtsSoundEngineImpl

@Keep
class Engine {
    /**
     * Built on first access and then reused for the life of this Engine, unlike the getters below,
     * which call build again on every read.
     */
    val searchEngine: SearchEngine by lazy { SearchEngine.build(this) }
    val gps: Gps get() = GpsImpl.build(this)
    val kindEngine: KindEngine get() = KindEngine.build(this)
    val mapEngine: MapEngine get() = MapEngine.build(this)
    val mapMove3dEngine: MapMove3dEngine get() = MapMove3dEngineImpl.build(this)
    val navigationEngine: NavigationEngine get() = NavigationEngine.build(this)
    val routeGuideEngine: RouteGuideEngine get() = RouteGuideEngine.build(this)
    val routePlanEngine: RoutePlanEngine get() = RoutePlanEngine.build(this)
    val systemEngine: SystemEngine get() = SystemEngine.build(this)
    val tmcEngine: TmcEngine get() = TmcEngine.build(this)
    val ttsSoundEngine: TtsSoundEngine get() = TtsSoundEngineImpl.build(this)

    companion object {
        fun build(
            context: Context,
            enginePath: EnginePath,
            engineSavePath: EngineSavePath,
            deviceId: DeviceId,
            engineCallback: EngineCallback,
            deviceScreenSize: Size,
            checkLicense: Boolean
        ): Pair<Int, Engine?> {
            // The code is returned even when an engine is made, so callers can tell 0 from 999;
            // any other code, such as 3, gives the pair (3, null).
            val result = KwEngineJni.UI_InitializeAll(
                context,
                enginePath.path,
                engineSavePath.path,
                deviceId.id,
                engineCallback,
                deviceScreenSize.width,
                deviceScreenSize.height,
                checkLicense
            )

            // 0 and 999 both yield a usable engine
            return Pair(result, if (result != 0 && result != 999) null else Engine())
        }
    }
}
