/*
 * A SurfaceView that passes its surface lifecycle and single-finger touches to the native map
 * engine in EngineApi, with a few calls for moving, centring and pausing the map. setup must run
 * first: it registers the view as the surface callback and touch listener, and without it the
 * engine never receives the surface. Between events, touch handling keeps its own press and last
 * points plus a move counter.
 */
package com.tortafen.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.tortafen.model.KwPosition
import com.tortafen.model.map.MapMoveMode
import com.tortafen.navi.NaviMapHelper
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.jni.EngineApi

class MapView(context: Context, attributeSet: AttributeSet?) : SurfaceView(context, attributeSet), SurfaceHolder.Callback, View.OnTouchListener {

    private var hasMoved = false
    private var moveCount = 0
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val downPoint = Point()
    private val lastPoint = Point()

    private var mapOptions: MapViewOptions = DEFAULT_SETTINGS

    fun setup(options: ((MapViewOptions) -> Unit)? = null) {
        holder.addCallback(this)
        setOnTouchListener(this)

        // Options are reset to DEFAULT_SETTINGS, and the lambda receives that companion object
        // itself, not a copy.
        mapOptions = DEFAULT_SETTINGS

        options?.invoke(mapOptions)
    }

    /**
     * The defaults, an empty name and -1, go straight to NaviMapHelper.
     */
    fun moveTo(position: KwPosition, name: String = "", poiPoint: Int = -1) {
        NaviMapHelper.INSTANCE.moveToWgs84Position(position, name, poiPoint)
    }

    /**
     * Resume passes true to MV3D_WaitRendering and pause passes false; resume also reapplies the
     * navigation flags.
     */
    fun resumeRendering() {
        EngineApi.MV3D_WaitRendering(true)
        NaviPrefs.setNaviFlags()
    }

    fun pauseRendering() {
        EngineApi.MV3D_WaitRendering(false)
    }

    fun resetToCenter() {
        EngineApi.MapView.resetMapToCenter()
    }

    fun setStandardView() {
        EngineApi.MV3D_SetStandardView()
        EngineApi.MV_SetCameraNormal()
        EngineApi.MV3D_SetNorthup()
        EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action

        // Events with two or more pointers are ignored, yet the method still returns true and so
        // consumes them.
        if (event.pointerCount == 1) {
            val x = event.x
            val y = event.y

            when (action) {
                // A press goes to the engine and resets the gesture state, with both tracked
                // points set to the touch position.
                MotionEvent.ACTION_DOWN -> {
                    EngineApi.MV3D_OnMouseDown(x.toInt(), y.toInt())
                    hasMoved = false
                    moveCount = 0
                    dragging = true
                    downX = x
                    downY = y
                    downPoint.x = event.x.toInt()
                    lastPoint.x = event.x.toInt()
                    downPoint.y = event.y.toInt()
                    lastPoint.y = event.y.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    moveCount += 1

                    // hasMoved turns true on the fourth move event of a gesture.
                    if (moveCount > 3) {
                        hasMoved = true
                    }

                    if (dragging) {
                        EngineApi.MV3D_OnMouseMove(x.toInt(), y.toInt())
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    lastPoint.x = event.x.toInt()
                    lastPoint.y = event.y.toInt()

                    // Manhattan distance from press to release: (100,200) to (130,215) gives 30 +
                    // 15 = 45, under the 50 px limit.
                    val diffX = Math.abs(downPoint.x) - Math.abs(lastPoint.x)
                    val diffY = Math.abs(downPoint.y) - Math.abs(lastPoint.y)

                    if (Math.abs(diffX) + Math.abs(diffY) < 50) {
                        if (dragging) {
                            dragging = true
                        }
                    }

                    moveCount = 0
                    hasMoved = false
                }
                else -> { }
            }
        }

        return true
    }

    /**
     * Each surface callback passes the surface to the matching engine call; these fire only after
     * setup has registered this view.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        EngineApi.MV3D_OnSurfaceChanged(holder.surface, width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        EngineApi.MV3D_OnSurfaceCreated(holder.surface)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        EngineApi.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    companion object {
        private val DEFAULT_SETTINGS = MapViewOptions(true, false, null)
    }
}
