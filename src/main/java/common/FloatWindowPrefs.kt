package common

import android.content.Context

/**
 * Where the user last left the floating voice window, kept across starts of its service.
 */
object FloatWindowPrefs {
    private const val PREFS = "float_window"
    private const val KEY_X = "x"
    private const val KEY_Y = "y"

    /** The window's default place until the user drags it. */
    private const val DEFAULT_X = 900
    private const val DEFAULT_Y = 350

    fun getX(context: Context): Int = prefs(context).getInt(KEY_X, DEFAULT_X)

    fun getY(context: Context): Int = prefs(context).getInt(KEY_Y, DEFAULT_Y)

    fun setX(context: Context, x: Int) {
        prefs(context).edit().putInt(KEY_X, x).apply()
    }

    fun setY(context: Context, y: Int) {
        prefs(context).edit().putInt(KEY_Y, y).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
