/*
 * Draws a black circle with a falling digit and a label, and runs a callback when a fixed
 * countdown ends. start sizes the view from the display, replaces any running CountDownTimer2 and
 * starts it on the main dispatcher. Each tick stores its index in tick and invalidates, so draw
 * shows DEFAULT_LENGTH - 1 - tick. Both stop and detaching cancel the timer, but only stop hides
 * the view.
 */
package com.tortafen.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.res.ResourceIds4
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows a circular countdown and runs a callback once it has run out.
 */
class CountDownView(context: Context, attributeSet: AttributeSet?) :
    View(context, attributeSet) {

    /**
     * Null until start runs; stop and onDetachedFromWindow clear it, but a countdown that finishes
     * leaves it set.
     */
    private var timer: CountDownTimer2? = null

    var circleSize = 0

    private var tick = 0

    init {
        init()
    }

    private fun updateSize(activity: Activity) {
        val point = AppUtils.getDisplaySize(activity)
        // One fifth of the shorter display side: 1080x1920 gives 216 px, and the margin is then 34
        // px. The cast requires the layout params to be FrameLayout.LayoutParams.
        circleSize = (if (point.x < point.y) point.x else point.y) / 5
        val margin = (circleSize * 0.158f).toInt()
        (layoutParams as FrameLayout.LayoutParams).setMargins(margin, margin, margin, margin)
    }

    private fun init() { }

    /**
     * tick runs from 0 to 6, so the digits shown go from 7 down to 1.
     */
    private fun getDisplayCountDownValue() = (DEFAULT_LENGTH - 1 - tick).toString()

    fun start(activity: Activity, execute: () -> Unit) {
        updateSize(activity)

        // Cancelling first stops a restart from leaving an earlier job running to call its own
        // execute.
        timer?.cancel(true)
        timer = CountDownTimer2(
            execute = execute,
            onTimerChanged = {
                tick = it
                invalidate()
            }
        )

        timer?.start()
    }

    companion object {
        private const val DEFAULT_LENGTH = 8
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val p = Paint()
        p.strokeWidth = 2f
        p.textAlign = Paint.Align.CENTER
        p.textSize = 20f
        p.color = Color.BLACK
        p.isAntiAlias = true

        val x = width / 2
        val y = height / 2

        canvas.drawCircle(x * 1.0f, y * 1.0f, width / 2.0f, p)

        val size = (circleSize * 0.75).toInt()
        val bounds = Rect()
        p.setColor(Color.WHITE)
        p.textSize = size.toFloat()
        // The height of "5" at this size centres the digit vertically, since drawText places text
        // on its baseline.
        p.getTextBounds("5", 0, 1, bounds)

        canvas.drawText(getDisplayCountDownValue(), x * 1.0f, y * 1.0f + bounds.height() / 2, p)

        val labelSize = (circleSize * 0.15f).toInt()
        p.setColor(Color.WHITE)
        p.textSize = labelSize.toFloat()

        if (context != null) {
            canvas.drawText(
                context.getString(ResourceIds4.countDownLabel),
                (x * 1.55f).toInt().toFloat(),
                (y * 1.5f).toInt().toFloat(), p
            )
        }
    }

    fun stop() {
        if (timer == null) {
            return
        }
        timer?.cancel(true)
        timer = null
        visibility = GONE
    }

    private class CountDownTimer2(
        private val execute: () -> Unit,
        private val onTimerChanged: (Int) -> Unit
    ) {
        private lateinit var job: Job

        fun cancel(cancelJob: Boolean) {
            if (::job.isInitialized && cancelJob) {
                job.cancel()
            }
        }

        fun start() {
            job = CoroutineScope(Dispatchers.Main).launch {
                // Seven ticks one second apart, so execute runs about seven seconds after start
                // while the view still shows 1.
                for (i in 0 until  DEFAULT_LENGTH - 1) {
                    onTimerChanged(i)
                    delay(1000)
                }

                execute()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel(true)
        timer = null
    }

    /**
     * Ignores the parent's measure specs: the view is a circleSize square, which is 0 by 0 until
     * start runs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(circleSize, circleSize)
    }
}
