/*
 * Wraps a SurfaceView that hands its surface, its size and single-finger touches to the native map
 * engine. Nothing reaches the engine until init sets hasInit and registers the surface callbacks,
 * so every engine-facing method returns early before that. init must therefore come before
 * setOnMapClick, the lifecycle calls and the camera methods.
 */
package com.tortafen.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.map.annotation.PointAnnotationManager
import com.tortafen.model.map.MapMoveMode

@Deprecated(message = "舊的寫法 之後應該砍掉")
@Keep
class KwMapView : SurfaceView, SurfaceHolder.Callback {

    /**
     * Set only by init and never cleared, so once it is true every guard below passes for the rest
     * of the view's lifetime.
     */
    private var hasInit = false
    private var mOneTouch = false
    private var mapOptions: KwMapViewOptions = DEFAULT_MAP_OPTIONS
    private var pointAnnotationManager: PointAnnotationManager? = null
    /**
     * Only the single-argument constructor creates it, and the attrs constructors leave it null.
     * In that case the safe call skips the scale detector, so pinch events are not seen by it.
     */
    private var scaleDetector: ScaleGestureDetector? = null

    constructor(context: Context) : super(context) {
        scaleDetector = ScaleGestureDetector(context, MapScaleListener())
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)


    companion object {
        // One shared instance, used both as the initial value and as the value init hands to
        // onInit.
        private val DEFAULT_MAP_OPTIONS = KwMapViewOptions(true, false)
    }

    fun getPointAnnotationManager(): PointAnnotationManager? {
        if (!hasInit) {
            return null
        }
        if (pointAnnotationManager == null) {
            // Created lazily on the first request after init and reused from then on.
            pointAnnotationManager = PointAnnotationManager()
        }
        return pointAnnotationManager
    }

    fun goCurrent() {
        if (!hasInit) {
            return
        }
        KwEngineJni.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE.value.toInt(), true, true)
        KwEngineJni.UI_GoCurrent()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(
        engine: Engine,
        onInit: ((KwMapViewOptions) -> Unit)? = null
    ) {

        // Set before addCallback so that the surface callbacks which follow already pass their
        // hasInit guard.
        hasInit = true
        /* surface */
        holder.addCallback(this)

        mapOptions = DEFAULT_MAP_OPTIONS

        onInit?.invoke(mapOptions)
    }

    fun onPause() {
        if (!hasInit) {
            return
        }
        // Pause passes true and resume passes false to the same rendering-wait call.
        KwEngineJni.MV3D_WaitRendering(true)
    }

    fun onResume() {
        if (!hasInit) {
            return
        }
        KwEngineJni.MV3D_WaitRendering(false)
    }

    fun resetMapToCenter() {
        if (!hasInit) {
            return
        }
        KwEngineJni.MV3D_SetScreenCenter(0f, 0f)
    }

    fun setOnMapClick(onMapClick: (x: Int, y: Int) -> Unit) {
        // Without init this returns before installing the listener, so taps are dropped without
        // any error.
        if (!hasInit) {
            return
        }
        setOnTouchListener { _, event ->
            scaleDetector?.onTouchEvent(event)
            val action = event.action
            // One-finger events are consumed by returning true. With two or more fingers the
            // listener returns false, so the event goes on to default handling after the scale
            // detector has seen it.
            if (event.pointerCount == 1) {
                val x = event.x
                val y = event.y
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        mOneTouch = true
                        KwEngineJni.MV3D_OnMouseDown(x.toInt(), y.toInt())
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (mOneTouch) {
                            KwEngineJni.MV3D_OnMouseMove(x.toInt(), y.toInt())
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        KwEngineJni.MV3D_OnMouseUp(x.toInt(), y.toInt())
                        // Coordinates are truncated toward zero, so a release at x=120.7 reports
                        // 120 to both the engine and onMapClick.
                        onMapClick(x.toInt(), y.toInt())
                    }
                    else -> {
                    }
                }
                true
            } else {
                false
            }
        }
    }

    fun setToViewMapMode() {
        if (!hasInit) {
            return
        }
        KwEngineJni.MV3D_SetStandardView()
        KwEngineJni.MV_SetCameraNormal()
        KwEngineJni.MV3D_SetNorthup()
        KwEngineJni.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE.value.toInt(), true, true)
    }

    fun setListener(
        onStart: (() -> Unit)? = null,
        onStop: (() -> Unit)? = null,
        onTouch: ((x: Int, y: Int) -> Unit)? = null,
        onLongPress: ((x: Int, y: Int) -> Unit)? = null,
        onToggle: ((Boolean) -> Unit)? = null
    ) {

    }

    fun zoomIn() {

    }

    fun zoomOut() {

    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (!hasInit) return

        KwEngineJni.MV3D_OnSurfaceChanged(holder.surface, width, height)
        // The same width and height go both to the 3D view and to the screen-size setting, which
        // keeps the two in step.
        KwEngineJni.MVR_SetScreenSize(width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!hasInit) return

        KwEngineJni.MV3D_OnSurfaceCreated(holder.surface)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (!hasInit) return

        KwEngineJni.MV3D_OnSurfaceDestroyed(holder.surface)
    }
}
