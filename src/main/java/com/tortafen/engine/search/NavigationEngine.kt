/*
 * Process-wide singleton giving access to native guidance start and the auto-zoom setting. build
 * uses double-checked locking on a volatile instance, and later calls ignore their engine
 * argument.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni.SYS_GetAutoZoom
import com.tortafen.engine.KwEngineJni.SYS_SetAutoZoom
import com.tortafen.engine.KwEngineJni.UI_GuideStart
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.navi.EngineInterface

@Keep
class NavigationEngine private constructor(private val engine: Engine) : EngineInterface {
    /**
     * No backing field: each read asks the engine and maps the result with AutoZoomEnum.fromValue,
     * and each write sends the enum's value.
     */
    var autoZoom: AutoZoomEnum
        get() = AutoZoomEnum.fromValue(SYS_GetAutoZoom())
        set(autoZoomEnum) {
            SYS_SetAutoZoom(autoZoomEnum.value)
        }

    companion object {
        @Volatile
        private var instance: NavigationEngine? = null

        @Keep
        fun build(engine: Engine): NavigationEngine {
            return instance ?: synchronized(this) {
                instance ?: NavigationEngine(engine).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Called with no argument, it passes false to UI_GuideStart.
     */
    fun guideStart(isStart: Boolean = false) {
        UI_GuideStart(isStart)
    }
}
