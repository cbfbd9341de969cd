/*
 * Backs the junction view with native engine calls. updateInfo fills the width, height and id
 * holders, and updateBitmap passes those same holders when drawing. Night mode, visibility and
 * distance are read fresh on each access.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString
import com.tortafen.navi.jni.EngineApi

class JunctionApiImpl : JunctionApiInterface {
    override val wrapWidth = WrapInt(0)
    override val wrapHeight = WrapInt(0)
    override val wrapId = WrapString("0")

    override val isNightMode: Boolean get() = KwEngineJni.MV3D_IsNight()

    /**
     * Showing is true only when the ext mode equals 6 and RG_IsAble also reports true.
     */
    override val isShowing: Boolean get() = (EngineApi.Navi.getExtMode() == 6) && EngineApi.RG_IsAble()

    override val remainingDistanceMeter: Int get() = KwEngineJni.GUIDE_GetEntryRemainDist()

    override fun updateInfo() = KwEngineJni.getJunctionViewBitmapInfo(wrapWidth, wrapHeight, wrapId)

    override fun updateBitmap(targetBitmap: Bitmap): Boolean {
        return KwEngineJni.getJunctionViewBitmap(targetBitmap, wrapWidth, wrapHeight, wrapId)
    }

}
