/*
 * Turns Android touch events on the map into engine calls: one-finger events become touch down,
 * drag and up codes, and two-finger events become rotation or panning. onActivityTouchEvent is the
 * entry point. It feeds the scale detector, then dispatches by pointer count. touchAction carries
 * the two-finger mode across events, where 0 is undecided, 1 is rotating and 2 is panning, and it
 * is reset when the gesture ends. onePointDown ensures that a release reports a click only after a
 * matching down, and it is cleared as soon as two fingers are seen.
 */
package com.tortafen.engine.ui

import android.view.MotionEvent
import android.view.ScaleGestureDetector

import com.tortafen.engine.KwEngineJni

import kotlin.math.atan2

class MapTouchAgent(
    private val scaleDetector: ScaleGestureDetector
) {

    /**
     * The angle from atan2(dx, dy) of the line between the two pointers at the last rotate step,
     * in radians. Each rotate step sends the change from this value.
     */
    private var prevAngle = 0.0
    private var onePointDown = false
    private var touchAction = 0
    var touchable = true

    // Set while a touch event is being handled
    private var timerlock = false

    private fun onTouchEventCount1(event: MotionEvent, action: Int, onClick: ((x: Int, y: Int) -> Unit)?) {
        val x = event.x
        val y = event.y

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                onePointDown = true
                KwEngineJni.SYS_PauseMoveCenter()
                // 513: single touch down
                KwEngineJni.UI_OnTouch(513, x.toInt(), y.toInt(), 0)
            }
            MotionEvent.ACTION_MOVE -> {
                if (onePointDown) {
                    // 512: single touch drag
                    KwEngineJni.UI_OnTouch(512, x.toInt(), y.toInt(), 0)
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_OUTSIDE -> {
                // A release during a pinch scale is not treated as a click, and neither is a
                // release after the gesture went through two fingers, because onTouchEventCount2
                // clears onePointDown.
                if (onePointDown && !scaleDetector.isInProgress) {
                    val int_x = x.toInt()
                    val int_y = y.toInt()
                    // 514: single touch up
                    KwEngineJni.UI_OnTouch(514, int_x, int_y, 0)
                    onClick?.invoke(int_x, int_y)
                }
                onePointDown = false
            }
            else -> {
            }
        }
    }

    private fun onTouchEventCount2(action: Int, event: MotionEvent) {
        val isCarCentered = KwEngineJni.SYS_IsCarToCenter()
        onePointDown = false
        when (action) {
            // The second finger going down starts a rotation around the midpoint of both pointers
            // and records the starting angle.
            MotionEvent.ACTION_POINTER_2_DOWN -> {
                prevAngle = atan2((event.getX(0) - event.getX(1)).toDouble(), (event.getY(0) - event.getY(1)).toDouble())
                val px = (event.getX(0) + event.getX(1)) / 2
                val py = (event.getY(0) + event.getY(1)) / 2
                KwEngineJni.MV3D_BeginRotate(px.toInt(), py.toInt())
                // 513: rotation begins
                KwEngineJni.UI_OnRotate(513, 0.0)
            }
            MotionEvent.ACTION_MOVE -> {
                // The mode is chosen only while it is still undecided, so it stays fixed for the
                // rest of the gesture once set.
                if (touchAction == 0) {   // default value
                    var firstDy = 0f
                    var secondDy = 0f
                    try {
                        // With fewer than two history samples firstDy and secondDy stay 0, which reads as
                        // "no vertical motion".
                        if (event.historySize > 1) {
                            firstDy = event.getAxisValue(MotionEvent.AXIS_Y, 0) - event.getHistoricalAxisValue(MotionEvent.AXIS_Y, 0, 0)
                            secondDy = event.getAxisValue(MotionEvent.AXIS_Y, 1) - event.getHistoricalAxisValue(MotionEvent.AXIS_Y, 1, 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Example: deltas of 0.3 and -0.2 both lie within ±0.5, so the mode stays 0
                    // and is decided again on the next move. Deltas of 2 and 1.5 point the same
                    // way with no scaling and the car not centred, so the mode becomes panning.
                    // Any other case rotates, including a delta of exactly 0.5, which passes
                    // neither strict test.
                    if (!scaleDetector.isInProgress &&
                        (firstDy < 0.5f && firstDy > -0.5f && secondDy < 0.5f && secondDy > -0.5f)
                    ) {
                        touchAction = 0
                    } else if (!scaleDetector.isInProgress &&
                        !isCarCentered &&
                        (firstDy > 0.5f && secondDy > 0.5f || firstDy < -0.5f && secondDy < -0.5f)
                    ) {
                        touchAction = 2
                        KwEngineJni.MV3D_SetPanning(true)
                    } else {
                        touchAction = 1
                        // The baseline angle is captured again so the first rotate step measures
                        // from the moment rotation mode was chosen.
                        prevAngle = atan2((event.getX(0) - event.getX(1)).toDouble(), (event.getY(0) - event.getY(1)).toDouble())
                        val x = (event.getX(0) + event.getX(1)) / 2
                        val y = (event.getY(0) + event.getY(1)) / 2
                        KwEngineJni.MV3D_BeginRotate(x.toInt(), y.toInt())
                        KwEngineJni.UI_OnRotate(513, 0.0)
                    }
                }
                if (touchAction == 1) { // rotate mode
                    onRotateAndScale(event)
                }
            }
            else -> {
                // 514: rotation ends
                KwEngineJni.UI_OnRotate(514, 0.0)
                KwEngineJni.MV3D_EndRotate()
                // Panning is switched off only when this gesture switched it on.
                if (touchAction == 2) KwEngineJni.MV3D_SetPanning(false)
                touchAction = 0
            }
        }
    }

    private fun onRotateAndScale(event: MotionEvent) {
        // Without historical samples no rotate step is sent, and prevAngle keeps its old value.
        if (event.historySize > 0) {
            val cur_angle = atan2((event.getX(0) - event.getX(1)).toDouble(), (event.getY(0) - event.getY(1)).toDouble())
            var dt_angle = cur_angle - prevAngle
            // 522: rotate by the angle delta
            KwEngineJni.UI_OnRotate(522, dt_angle)
            prevAngle = cur_angle
        }
    }

    /**
     * Handles a touch event on the map.
     *
     * @param mapLocation
     * @param event
     * @param onClick called with the position when a single touch is released
     */
    fun onActivityTouchEvent(mapLocation: IntArray, event: MotionEvent, onClick: ((x: Int, y: Int) -> Unit)?) {
        if (!touchable) return

        // While panning, the scale detector gets no events, so a pinch cannot start in the middle
        // of a pan.
        if (touchAction != 2) {
            scaleDetector.onTouchEvent(event)
        }

        timerlock = true
        val action = event.action

        // Events with three or more pointers are ignored.
        when (event.pointerCount) {
            1 -> onTouchEventCount1(event, action, onClick)
            2 -> onTouchEventCount2(action, event)
            else -> {
            }
        }

        timerlock = false
    }

}
