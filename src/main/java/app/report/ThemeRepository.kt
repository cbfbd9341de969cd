package app.report

import android.content.Context
import android.preference.PreferenceManager
import com.tortafen.navi.jni.EngineApi

/**
 * The map themes the engine offers, and the chosen one ("mapThemeIndex" in the settings), handed
 * to the engine when set. The settings screens also hand it on as their map colour mode store.
 */
open class ThemeRepository : MapColorModeRepository() {

    fun getThemes(): Array<String> = EngineApi.Setting.getThemeList() ?: emptyArray()

    fun getThemeIndex(context: Context): Int =
        PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 0)

    fun setThemeIndex(context: Context, index: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY, index).commit()
        EngineApi.Setting.setThemeIndex(index)
    }

    /** The chosen theme's name, or "" when the engine lists no theme at that index. */
    fun getThemeName(context: Context): String = getThemes().getOrNull(getThemeIndex(context)) ?: ""

    private companion object {
        const val KEY = "mapThemeIndex"
    }
}
