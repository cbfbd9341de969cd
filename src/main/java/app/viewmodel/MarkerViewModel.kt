/*
 * Thin view model over the image marker manager, route point state and NDB address results. Marker
 * calls forward to ImageMarkerManager, and addMarker anchors each bitmap before placing it.
 * isDestOnlyTarget compares a target with the stored route point while the route is in DEST_ONLY
 * state. getDisplayAddress and buildAddress choose and normalize an address string from an
 * NDB_RESULT_MIX.
 */
package app.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tortafen.api.map.ImageMarkerManager
import com.tortafen.engine.KwEngineJni
import com.tortafen.model.Marker
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.RoutePointManager
import com.tortafen.service.EngineService

class MarkerViewModel(
    application: Application,
    engineService: EngineService
) : AndroidViewModel(application) {

    private val markerManager = ImageMarkerManager
    /**
     * Points match on equal name OR equal coordinates, so two points with the same name at
     * different positions count as the same.
     */
    private fun isSameTarget(a: TargetPoint, b: TargetPoint): Boolean =
        a.targetName == b.targetName || (a.citusX == b.citusX && a.citusY == b.citusY)

    /**
     * True only when target is non-null, the route points are in DEST_ONLY state, and
     * getPoint(isStart) returns a point matching target. A null point yields false.
     */
    fun isDestOnlyTarget(target: TargetPoint?, isStart: Boolean): Boolean {
        if (target == null) return false

        val routeSession = NaviHelper.getRoutePointsFor(isStart)
        if (routeSession.state != RoutePointManager.RoutePointState.DEST_ONLY) return false

        val peerPoint = routeSession.getPoint(isStart)
        return peerPoint?.let { peer -> isSameTarget(target, peer) } ?: false
    }

    fun addMarker(item: Marker) {
        // Anchor at the bottom centre of the bitmap
        val anchor = Point().apply {
            // Example: a 40x60 bitmap gets anchor (20, 60).
            x = item.bitmap.width / 2
            y = item.bitmap.height
        }
        // The marker is registered with its bitmap and anchor under item.id, then moved to its
        // wgs84 position.
        markerManager.register(item.id, item.bitmap, anchor)
        markerManager.updatePosition(item.id, item.wgs84)
    }

    fun zoomToAllMarkers() = markerManager.zoomAll()

    /**
     * A non-empty address is returned as is; a null or empty one falls back to buildAddress.
     */
    fun getDisplayAddress(ndbResultMix: NDB_RESULT_MIX): String {
        val address = ndbResultMix.address
        if (address != null && address.length > 0) return address
        return buildAddress(ndbResultMix)
    }

    /**
     * Passes the screen coordinates straight to the engine's JNI pick call and returns its integer
     * result.
     */
    fun pickAppIconResult(x: Int, y: Int): Int = KwEngineJni.MV3D_GetAppIconResultOnPick(x, y)

    fun buildAddress(result: NDB_RESULT_MIX?): String {
        var address: String? = result?.address
        // An address containing a comma is returned without normalization.
        if (address != null && address.contains(",")) return address
        // Unless NaviSearch.isPostalCode accepts the address, admin_name replaces it. The result
        // is then normalized, and null becomes an empty string.
        if (!NaviSearch.isPostalCode(address)) {
            try {
                address = result?.admin_name
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        return if (address != null) NaviSearch.normalizeAddress(address) else ""
    }

    fun clearMarkers() = markerManager.removeAll()

    fun setImageOnlyMode(enable: Boolean) =
        markerManager.setMapModeToImageMarkerOnly(enable)

    fun showAllMarkers(visible: Boolean) = markerManager.showAll(visible)

    fun updateMarkerBitmap(markerId: Int, bitmap: Bitmap) =
        markerManager.updateBitmap(markerId, bitmap)

    /**
     * Ignores modelClass and always builds a MarkerViewModel with the stored application and
     * engineService; the cast is unchecked.
     */
    class MarkerViewModelFactory(
        private val application: Application,
        private val engineService: EngineService
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MarkerViewModel(application, engineService) as T
    }
}
