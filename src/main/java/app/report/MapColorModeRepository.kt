package app.report

import android.content.Context
import android.preference.PreferenceManager
import app.route.planner.MapColorMode
import com.tortafen.navi.jni.EngineApi

/**
 * Keeps the map colour mode in the settings ("naviColorType", night when unset) and hands it to
 * the engine. selectMode only previews a mode on the map; resetMode and refreshMode put the saved
 * one back.
 */
open class MapColorModeRepository {

    fun getMode(context: Context): MapColorMode =
        MapColorMode.fromValue(prefs(context).getInt(KEY, MapColorMode.MAP_COLOR_MODE_NIGHT.value))

    fun setMode(context: Context, mode: MapColorMode) {
        prefs(context).edit().putInt(KEY, mode.value).commit()
        EngineApi.Setting.SYS_SetMapColorMode(mode.value)
    }

    fun selectMode(mode: MapColorMode) {
        EngineApi.Setting.SYS_SetMapColorMode(mode.value)
    }

    fun resetMode(context: Context) {
        EngineApi.Setting.SYS_SetMapColorMode(getMode(context).value)
    }

    fun refreshMode(context: Context) = resetMode(context)

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    private companion object {
        const val KEY = "naviColorType"
    }
}
