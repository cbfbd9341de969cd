/*
 * Rotates a pin image to the engine's current 360-degree angle on each updateRotation call. Each
 * call runs a zero-length RotateAnimation from the previously stored angle to the new one, so the
 * pin jumps straight to the new heading.
 */
package com.tortafen.widget.compass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import res.Ids
import res.Layouts
import com.tortafen.navi.jni.EngineApi

class CompassPinView(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {

    private var pinImage: ImageView? = null
    /**
     * -1 marks that no angle has been stored yet, so the first update only records the angle.
     */
    private var lastAngle = -1

    init {
        inflateLayout(context)
    }

    private fun bindViews(root: View) {
        pinImage = root.findViewById(Ids.compass_pin)
    }

    private fun inflateLayout(context: Context) {
        val root = View.inflate(context, Layouts.view_compass_pin, this)
        bindViews(root)
    }

    fun updateRotation() {
        var currentAngle = EngineApi.MV_GetRotateAngleFor360()
        // Folds the engine value into 0..360 with one wrap per side: 370 becomes 10 and -30
        // becomes 330, while 360 stays as is.
        if (currentAngle > 360) currentAngle -= 360
        if (currentAngle < 0) currentAngle += 360

        pinImage?.run {
            val pivotX = width / 2
            val pivotY = height / 2
            // Skips the animation on the first call and while the image has no measured size, but
            // the angle is still recorded.
            if (lastAngle >= 0 && pivotX > 0 && pivotY > 0) {
                RotateAnimation(
                    lastAngle.toFloat(),
                    currentAngle.toFloat(),
                    pivotX.toFloat(),
                    pivotY.toFloat()
                ).apply {
                    duration = 0L
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.RESTART
                    // fillAfter keeps the end rotation applied after the zero-length animation
                    // ends, so the pin stays drawn at currentAngle.
                    fillAfter = true
                }.let(::startAnimation)
            }
            lastAngle = currentAngle
        }
    }
}
