/*
 * Holds the route-display screen's UI state and forwards screen-size, pick and text-location calls
 * to the engine API. Flags such as guideActive and dragging are plain fields that the screen reads
 * and writes. overviewActive is set only through pause(), and it chooses the codes returned by the
 * two state-code getters. The selected route index lives in a MutableLiveData that is exposed
 * read-only as routeIndexSource. Engine calls that affect rendering are wrapped between
 * MV3D_WaitRendering(true) and MV3D_WaitRendering(false).
 */
package app.navi.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.RouteItem
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import kotlinx.coroutines.delay

class RouteDisplayViewModel(application: Application) : AndroidViewModel(application) {

    // Emits true every 100 ms while observed.
    val pollingData: LiveData<Boolean> = liveData {
        // The loop never ends by itself; the liveData builder cancels the block once the LiveData
        // has had no active observer for its timeout, and runs it again when it is observed again.
        while (true) {
            emit(true)
            delay(100)
        }
    }

    private val routeIndexData = MutableLiveData<Int>()
    val routeIndexSource: LiveData<Int> = routeIndexData

    /**
     * The JvmName annotations rename the generated accessors so they do not clash with the
     * explicit getGuideActive and setGuideActive below, which would otherwise have the same JVM
     * signatures.
     */
    @get:JvmName("guideActiveValue")
    @set:JvmName("assignGuideActive")
    var guideActive = false
    var trafficVisible = false
    /**
     * Only pause() sets this, and only to true; the private setter keeps other classes from
     * changing it.
     */
    var overviewActive = false
        private set
    var dragging = false
    var zoomed = false
    var routeReady = false
    var searching = false

    fun resizeRouteView(width: Int, height: Int) {
        // The screen size is set first, so the draw-all and zoom calls that follow use the new
        // width and height.
        EngineApi.MVR_SetScreenSize(width, height)
        EngineApi.MV3D_DrawRouteAll()
        EngineApi.MVR_SetZoomRouteAll()
    }

    fun pause() {
        overviewActive = true
    }

    fun shouldShowRouteItem(index: Int, routeItems: ArrayList<*>, item: RouteItem): Boolean {
        // Example: with 5 items, index 4 is the last and gives false; index 2 gives true only when
        // isOnRoad(item.roadId) is false.
        val isLastItem = index == routeItems.size - 1
        val isOnRoad = RouteGuideController.isOnRoad(item.roadId)
        return !isLastItem && !isOnRoad
    }

    fun pickRoute(x: Int, y: Int): Int {
        // Rendering is held for the whole pick and redraw, and panning is turned off before
        // picking; the engine's pick result is returned unchanged.
        EngineApi.MV3D_WaitRendering(true)
        EngineApi.MV3D_SetPanning(false)
        val routeIndex = EngineApi.MV3D_GetRouteResultOnPick(x, y)
        EngineApi.MV3D_DrawRouteAll()
        EngineApi.MV3D_WaitRendering(false)
        return routeIndex
    }

    fun getPausedStateCode(): Int {
        // Returns 3 in the overview and 0 otherwise; getRouteStateCode returns 2 and 1 for the
        // same two cases.
        return if (overviewActive) 3 else 0
    }

    fun getRouteStateCode(): Int {
        return if (overviewActive) 2 else 1
    }

    fun getRouteTextLocation(index: Int): Pair<Int, Int> {
        val latitude = WrapInt()
        val longitude = WrapInt()
        // The engine fills both WrapInt out-parameters, which are read only after the call
        // returns; the Pair puts latitude first.
        EngineApi.MV3D_GetRouteCurrentTextLocation(index, latitude, longitude)
        return Pair(latitude.value, longitude.value)
    }

    /** The same values for the callers that read them as properties or set them by setter. */
    @get:JvmName("pausedStateCodeValue")
    val pausedStateCode: Int get() = getPausedStateCode()

    /**
     * These JvmName annotations keep the property getters from clashing with getRouteStateCode and
     * getRouteIndex, which have the same JVM names.
     */
    @get:JvmName("routeStateCodeValue")
    val routeStateCode: Int get() = getRouteStateCode()

    @get:JvmName("routeIndexValue")
    val routeIndex: Int get() = getRouteIndex()

    /** True while the route view is paused in the overview. */
    val paused: Boolean get() = overviewActive

    fun getGuideActive(): Boolean = guideActive

    fun setGuideActive(active: Boolean) {
        guideActive = active
    }

    fun getRouteIndex(): Int {
        // Falls back to 0 until updateRouteIndex has been called, so callers cannot tell an unset
        // index from route 0.
        return routeIndexSource.value ?: 0
    }

    fun updateRouteIndex(index: Int) {
        // MutableLiveData.setValue must be called on the main thread.
        routeIndexData.value = index
    }

    fun runWithRendering(routeIndex: Int, execute: () -> Unit) {
        // -1 means no route: execute is skipped and rendering is not touched.
        if (routeIndex == -1) return

        EngineApi.MV3D_WaitRendering(true)
        execute()
        // If execute throws, this release call is not reached.
        EngineApi.MV3D_WaitRendering(false)
    }

    class RouteDisplayViewModelFactory(private val application: Application) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the unchecked cast holds only when RouteDisplayViewModel
            // is requested.
            return RouteDisplayViewModel(application) as T
        }
    }
}
