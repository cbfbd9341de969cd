package app.map.options

import android.graphics.Bitmap
import app.navi.ui2.ExtViewBitmap
import app.navi.ui2.JunctionViewBitmap

/**
 * The two guidance images that the engine service hands to a bound HUD: the engine's extended
 * view (the turn ahead of the car) and its junction view. They are copied from the engine on
 * each UI tick while guidance runs; before the first copy both are null.
 */
class ImageProvider {
    private val extView = ExtViewBitmap()
    private val junctionView = JunctionViewBitmap()
    private var carBitmap: Bitmap? = null
    private var nextBitmap: Bitmap? = null

    fun updateBitmaps() {
        carBitmap = extView.copyBitmap()
        nextBitmap = junctionView.copyBitmap()
    }

    fun getCarBitmap(): Bitmap? = carBitmap

    fun getNextBitmap(): Bitmap? = nextBitmap
}
