package app.util

import android.content.Context
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper

/** Tells the screens whether a route guidance session is running in the engine. */
object NaviSession {
    @JvmStatic
    fun isNaviActive(context: Context): Boolean =
        EngineApiHelper.hasEngineCreated() && EngineApi.RG_IsAble()
}
