/*
 * Keeps one reusable junction bitmap and redraws it only when the engine reports a new non-empty
 * id. checkUpdate refreshes size and id, creates the bitmap when it is first needed, and retries
 * the draw on later calls until it succeeds. reset forgets the id, and release frees the bitmap.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap

class JunctionViewManager private constructor(
    jai: JunctionApiInterface
) : JunctionApiInterface by jai {
    private var bitmap: Bitmap? = null
    private var needRefresh = false
    private var junctionId = ""
    private val width: Int get() = wrapWidth.value
    private val height: Int get() = wrapHeight.value
    private val id: String get() = wrapId.value

    fun checkUpdate(): Bitmap? {
        if (!updateInfo()) {
            return null
        }

        // An empty or repeated id does not trigger a redraw, so the ids A, A, B redraw only at the
        // first A and at B.
        if (id.isNotEmpty() && id != junctionId) {
            junctionId = id
            needRefresh = true
        }

        // The bitmap is created from the first nonzero size and is not resized if a later size
        // differs.
        if (bitmap == null && width != 0 && height != 0) {
            bitmap = Bitmap.createBitmap(width, height, config)
        }

        // needRefresh stays true after a failed draw, so the next call tries again.
        if (!needRefresh) return bitmap

        bitmap?.apply {
            if (updateBitmap(this)) {
                needRefresh = false
            }
        }

        return bitmap
    }

    fun getRemainingDistanceText() = "${remainingDistanceMeter}m"

    fun release() {
        // After release, the next checkUpdate makes a fresh blank bitmap, but it stays undrawn
        // unless the id changes or a redraw was still pending.
        bitmap?.recycle()
        bitmap = null
    }

    fun reset() {
        // Clearing the id lets the same junction be drawn again when it is next reported.
        junctionId = ""
        needRefresh = false
    }

    companion object {
        private val config = Bitmap.Config.ARGB_8888
        val instance = JunctionViewManager(JunctionApiImpl())
    }
}
