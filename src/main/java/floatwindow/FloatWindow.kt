package floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * A panel that floats over other apps: one view added to the window manager as an overlay at a
 * position that can be set and dragged.
 */
class FloatWindow(context: Context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    val x: Int get() = params.x
    val y: Int get() = params.y

    fun placeAt(x: Int, y: Int) {
        params.x = x
        params.y = y
    }

    fun offsetX(dx: Int) {
        params.x += dx
    }

    fun offsetY(dy: Int) {
        params.y += dy
    }

    fun addView(view: View) {
        windowManager.addView(view, params)
    }

    fun removeView(view: View) {
        windowManager.removeView(view)
    }

    /** Applies the current position, and [width] when given, to a view already added. */
    fun updateLayout(view: View, width: Int = params.width) {
        params.width = width
        windowManager.updateViewLayout(view, params)
    }
}
