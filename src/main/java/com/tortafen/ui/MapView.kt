/*
 * A SurfaceView that shows an engine-drawn map and hands two control objects to the caller once
 * the surface is first sized. init creates the engine-backed APIs, the touch agent and the two
 * inner API objects, then registers this view as its own SurfaceHolder callback, so surface events
 * only matter after init. Surface created, changed and destroyed events go to native calls through
 * MapViewApi. The first surfaceChanged after each init runs prepareMap, which sets the starting
 * camera, move mode and north-up orientation, then calls onMapReady. The inner classes read and
 * write the outer view's scaleDetector and pointAnnotationManager.
 */
package com.tortafen.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ScaleGestureDetector
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.map.annotation.AnnotationId
import com.tortafen.engine.map.annotation.PointAnnotationManager
import com.tortafen.engine.sdk.MapApi
import com.tortafen.engine.sdk.MapUiApi
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.ui.MapOptions
import com.tortafen.engine.ui.MapTouchAgent
import com.tortafen.model.map.MapMoveMode

@Keep
class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr),
    SurfaceHolder.Callback {

    /**
     * One options object is passed to startOnCreate for the caller to fill in, then read again on
     * every touch for touchable and onMapClick, so later changes take effect on the next touch.
     */
    private var mapOptions: MapOptions = MapOptions()

    private var mapApi: MapApi? = null

    private var mapUiApi: MapUiApi? = null

    private var scaleDetector: ScaleGestureDetector? = null

    private var mapViewApi: MapViewApi? = null

    private var mapRoutingApi: MapRoutingViewApi? = null

    /**
     * Set in init and called on every surfaceChanged, after the native screen size has been
     * updated.
     */
    private var onAppSurfaceChanged: ((width: Int, height: Int) -> Unit)? = null

    private var mapTouchAgent: MapTouchAgent? = null

    /**
     * Reset to false by init and set on the first surfaceChanged, so prepareMap runs once per init
     * even though surfaceChanged fires on every resize. It is set before prepareMap runs, so an
     * early return there is not retried on later size changes.
     */
    private var hasCallMapReady: Boolean = false

    /**
     * Created on first request by MapViewApi.getPointAnnotationManager and cleared, but kept, by
     * onPause.
     */
    private var pointAnnotationManager: PointAnnotationManager? = null

    /**
     * Assigned in init before the holder callback is registered; prepareMap still checks
     * isInitialized before calling it.
     */
    private lateinit var onMapReady: (mapViewApi: MapViewApi, mapRoutingViewApi: MapRoutingViewApi) -> Unit

    /**
     * 當 surface 初始化後，設定地圖並通知 onMapReady
     */
    private fun prepareMap() {
        // The local copy is used only as a null check: nothing is set up until init has created
        // mapApi.
        val mapApi = this.mapApi
        if (mapApi == null) {
            return
        }

        /**
         * 設定標準視角
         */
        KwEngineJni.MV_SetCameraNormal()

        // Starts in the POI move mode; setToViewMapMode makes the same call with MAP_MOVE_NONE.
        KwEngineJni.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_POI.value.toInt(), true, true)

        /**
         * 切換成北上模式
         */
        KwEngineJni.MV3D_SetNorthup()

        // init creates both inner APIs, so onMapReady is skipped only if prepareMap runs before
        // init.
        val mapView = mapViewApi ?: return
        val mapRouting = mapRoutingApi ?: return

        if (::onMapReady.isInitialized) {
            onMapReady.invoke(mapView, mapRouting)
        }
    }

    @Keep
    private fun setPixelResolution(pixelWidth: Int, pixelHeight: Int) {
        // Both APIs must exist, but only mapApi is used to apply the resolution.
        if (mapUiApi == null || mapApi == null) {
            return
        }

        mapApi?.setPixelResolution(pixelWidth, pixelHeight)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(
        engineService: Engine,
        pixelWidth: Int,
        pixelHeight: Int,
        startOnCreate: ((mapOptions: MapOptions) -> Unit)? = null,
        onAppSurfaceChanged: ((width: Int, height: Int) -> Unit)? = null,
        onMapReady: (mapViewApi: MapViewApi, mapRoutingApi: MapRoutingViewApi) -> Unit,
    ) {
        // The same detector goes into scaleDetector and into MapTouchAgent, so a non-null
        // scaleDetector later tells getPointAnnotationManager that init has run.
        val detector = ScaleGestureDetector(context, MapScaleListener())
        mapApi = MapApi.create(engineService)
        mapUiApi = MapUiApi.create(engineService)
        scaleDetector = detector
        mapTouchAgent = MapTouchAgent(detector)

        this.onMapReady = onMapReady

        mapViewApi = MapViewApi(engineService)
        mapRoutingApi = MapRoutingViewApi(engineService)

        // A second init call resets the flag, so the next surfaceChanged runs prepareMap and
        // onMapReady again with the new objects.
        hasCallMapReady = false

        this.onAppSurfaceChanged = onAppSurfaceChanged

        // The caller edits mapOptions before the resolution is set and before surface callbacks
        // are registered.
        startOnCreate?.invoke(mapOptions)
        setPixelResolution(pixelWidth, pixelHeight)

        holder.addCallback(this)

        setOnTouchListener { _, event ->
            val location = IntArray(2)
            getLocationOnScreen(location)
            mapTouchAgent?.apply {
                touchable = mapOptions.touchable
                onActivityTouchEvent(location, event, mapOptions.onMapClick)
            }

            // Returning true consumes every event, so the view keeps getting the rest of each
            // gesture.
            true
        }
    }

    fun onPause() {
        // Does nothing before init. It clears annotations and calls WaitRendering(true);
        // surfaceChanged later calls WaitRendering(false).
        if (mapApi == null) return
        pointAnnotationManager?.clear()
        KwEngineJni.MV3D_WaitRendering(true)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The order is: hand the surface to the engine, call WaitRendering(false), set the screen
        // size, notify the app, then run the one-time prepareMap.
        mapViewApi?.onSurfaceChanged(holder, width, height)

        KwEngineJni.MV3D_WaitRendering(false)

        KwEngineJni.MVR_SetScreenSize(width, height)

        onAppSurfaceChanged?.invoke(width, height)

        if (!hasCallMapReady) {
            hasCallMapReady = true
            prepareMap()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mapViewApi?.onSurfaceCreated(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mapViewApi?.onSurfaceDestroyed(holder)
    }

    /**
     * Thin wrapper over native map calls, created by init and passed to onMapReady; its surface
     * methods are driven by the outer view's callbacks.
     */
    @Keep
    inner class MapViewApi(engineService: Engine) : MapViewInterface {

        /**
         * 清除地圖上的所有搜尋點資訊
         */
        fun clearSearchMark() {
            KwEngineJni.MV3D_ClearSearchMark()
        }

        /**
         * 取得點選圖示點
         * @param screenX screen x coordinate
         * @param screenY screen y coordinate
         * @return app icon id or null if not found
         */
        fun getAppIconResultOnPick(screenX: Int, screenY: Int): AnnotationId? {
            val result = KwEngineJni.MV3D_GetAppIconResultOnPick(screenX, screenY)
            // The native call returns -1 when no app icon is at that point, and that becomes null.
            return if (result != -1) {
                AnnotationId(result)
            } else {
                null
            }
        }

        /**
         * [mouse event]
         * Description: 根據螢幕座標取得地圖繪圖數據
         * @param x: 螢幕座標
         * @param y: 螢幕座標
         * @return 地圖繪圖數據
         */
        fun getMapPickInfo(x: Int, y: Int): MAP_PICK_INFO? {
            val mapPickInfo = MAP_PICK_INFO()
            // The native call fills the new struct and returns whether the pick succeeded; on
            // failure the struct is dropped and null is returned.
            val result = KwEngineJni.MV_GetPickOnMap(x, y, 5, mapPickInfo)
            return if (result) {
                mapPickInfo
            } else {
                null
            }
        }

        /**
         * Returns null before init, when scaleDetector is unset; after that it creates one manager
         * on first use and returns that same instance, which onPause also clears.
         */
        fun getPointAnnotationManager(): PointAnnotationManager? =
            if (scaleDetector == null) {
                null
            } else {
                if (pointAnnotationManager == null) {
                    pointAnnotationManager = PointAnnotationManager()
                }
                pointAnnotationManager
            }

        /**
         * [notification]
         * Description: 回到目前地圖中心
         */
        @Keep
        fun goCurrent() {
            KwEngineJni.UI_GoCurrent()
        }

        fun onSurfaceChanged(holder: SurfaceHolder, width: Int, height: Int) {
            KwEngineJni.MV3D_OnSurfaceChanged(holder.surface, width, height)
        }

        fun onSurfaceCreated(holder: SurfaceHolder) {
            KwEngineJni.MV3D_OnSurfaceCreated(holder.surface)
        }

        fun onSurfaceDestroyed(holder: SurfaceHolder) {
            KwEngineJni.MV3D_OnSurfaceDestroyed(holder.surface)
        }

        /**
         * 暫停車子在螢幕的移動
         */
        fun pauseMoveCenter() {
            KwEngineJni.SYS_PauseMoveCenter()
        }

        /**
         * 調整地圖，回復至原本位置
         */
        fun resetMapToCenter() {
            // Uses the same native call as setScreenCenter, with (0, 0) as the reset position.
            KwEngineJni.MV3D_SetScreenCenter(0f, 0f)
        }

        @Deprecated("name changed, should use [setScreenCenter]")
        @Keep
        fun setCarOffset(offsetX: Float, offsetY: Float) =
            setScreenCenter(offsetX, offsetY)

        /**
         * 設定地圖視角
         * @param mode 支援以下模式
         *  - 0: 標準視角
         *  - 1: 駕駛視角
         *  - 2: 北上
         *  - 3: 行進視角
         */
        fun setMapViewMode(mode: Int) {
            // Only 0 to 3 are handled; any other value changes nothing.
            when (mode) {
                0 -> {
                    KwEngineJni.MV3D_SetStandardView()
                }

                1 -> {
                    KwEngineJni.MV3D_SetDriveView()
                }

                2 -> {
                    // Modes 2 and 3 first set this proxy value to 0 before changing orientation;
                    // modes 0 and 1 leave it as it is.
                    KwProxyJni.setFloat(8, 0.0f)
                    KwEngineJni.MV3D_SetNorthup()
                }

                3 -> { // 行進視角
                    KwProxyJni.setFloat(8, 0.0f)
                    KwEngineJni.MV3D_SetHeadingup()
                }
            }
        }

        fun setScreenCenter(x: Float, y: Float) {
            KwEngineJni.MV3D_SetScreenCenter(x, y)
        }

        /**
         * 設定地圖視角為：
         * 1. 取消地圖鎖定（無鎖定、無彈性）
         * 2. 北上
         * 3. 標準視角
         */
        fun setToViewMapMode() {
            // The same three calls prepareMap makes at start, but with MAP_MOVE_NONE instead of
            // MAP_MOVE_POI.
            KwEngineJni.MV_SetCameraNormal()
            KwEngineJni.MV3D_SetNorthup()
            KwEngineJni.UI_SetMapMoveMode(
                MapMoveMode.MAP_MOVE_NONE.value.toInt(),
                true,
                true
            )
        }

        @Deprecated("name changed, should use [setMapViewMode]")
        @Keep
        fun setViewMode(mode: Int) =
            setMapViewMode(mode)

        /**
         * [button, scroll]
         * Description: 放大地圖
         *
         */
        @Keep
        fun zoomIn() {
            KwEngineJni.UI_ZoomIn()
        }

        /**
         * [button, scroll]
         * Description: 縮小地圖
         *
         */
        @Keep
        fun zoomOut() {
            KwEngineJni.UI_ZoomOut()
        }
    }

    /**
     * Route drawing and zoom calls forwarded to the engine, handed to the caller with MapViewApi
     * in onMapReady.
     */
    @Keep
    inner class MapRoutingViewApi(engineService: Engine) : MapRoutingViewInterface {

        override fun drawRouteAll() {
            KwEngineJni.MV3D_DrawRouteAll()
        }

        override fun drawRouteSelected() {
            KwEngineJni.MV3D_DrawRouteSelected()
        }

        /**
         * [button, scroll]
         * Description: 顯示路徑全貌
         */
        override fun setZoomRouteAll() {
            KwEngineJni.MVR_SetZoomRouteAll()
        }
    }
}
