/*
 * Forwards map 3D view lifecycle and rendering calls straight to static native JNI entry points;
 * the held engine is not used by any of these methods.
 */
package com.tortafen.engine.map.impl

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineMv3dJni
import com.tortafen.engine.map.MapMove3dEngine

@Keep
class MapMove3dEngineImpl(
    private val engine: Engine
) : MapMove3dEngine {

    companion object {

        /**
         * Returns a fresh instance on every call; no instance is cached here.
         */
        fun build(engine: Engine): MapMove3dEngineImpl {
            return MapMove3dEngineImpl(engine)
        }
    }

    override fun onUiInvalidate() {
        KwEngineJni.UI_Invalidate()
    }

    /**
     * Size and resolution go to the general UI native layer, not the 3D-specific one.
     */
    override fun onUiSize(width: Int, height: Int, resolution: Int) {
        KwEngineJni.UI_OnSize(width, height, resolution)
    }

    override fun render() {
        KwEngineMv3dJni.MV3D_Render();
    }

    override fun renderDestory() {
        KwEngineMv3dJni.MV3D_RenderDestory()
    }

    override fun renderPrepare() {
        KwEngineMv3dJni.MV3D_RenderPrepare()
    }

    override fun renderUpdate() {
        KwEngineMv3dJni.MV3D_RenderUpdate()
    }
}
