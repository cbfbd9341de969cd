/*
 * Shows a map screen centred on the car and draws a range polygon for the last picked point.
 * onCreate creates the RangePolygonViewModel, starts collecting its range flow and restores any
 * retained pick info. It then moves the map to the car and turns off auto-centring. When the
 * drawing surface is created, a progress indicator is shown and the view model is asked for the
 * range; the next emission of rangeFlow hides the progress. Destroying the surface clears the
 * range again.
 */
package com.tortafen.ui.info

import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.navi.NaviMapHelper
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import kotlinx.coroutines.launch
import app.navi.map.BaseMapActivity
import app.viewmodel.RangePolygonViewModel
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import app.util.LocationService
import app.util.PoiDetailPanel

//---剩餘距離---//
class UIRemainDistance : BaseMapActivity() {

    /**
     * Assigned in onCreate; surfaceCreated and surfaceDestroyed dereference it, so reaching either
     * before onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: RangePolygonViewModel

    private suspend fun collectViewModelFlow() {
        // collect suspends for as long as lifecycleScope lives, and every emission closes the
        // progress shown in surfaceCreated.
        viewModel.rangeFlow.collect {
            dismissProgress()
        }

    }

    private fun parsePickInfo(savedInstanceState: Bundle?): MAP_PICK_INFO? {
        // Returns null on a fresh start (no saved state) or when no instance was retained across
        // the configuration change.
        if (savedInstanceState == null) return null
        if (lastCustomNonConfigurationInstance == null) return null
        try {
            return lastCustomNonConfigurationInstance as MAP_PICK_INFO
        } catch (e: ClassCastException) {
            // A retained object of another type is only logged, and the method falls through to
            // return null.
            e.printStackTrace()
        }
        return null
    }

    private fun startRemainUpdates() {
        LocationService.getInstance(this).disableAutoCenter()
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        val ratingLayout = findViewById<View>(ResId.rating_layout) as ViewGroup
        pickHandler = PoiDetailPanel.fromRatingLayout(applicationContext, ratingLayout)
    }

    override fun getTargetName2(): String {
        return getString(ResourceIds4.menu_remain_distance)
    }

    override fun getPickInfo(): Any? {
        return pickInfo
    }

    override fun readExtras(extras: Bundle?) {
        super.readExtras(extras)
    }

    override fun shouldHideMenu(): Boolean {
        return false
    }

    override fun onSurfaceReady() {
        // The car position comes in map projection coordinates and is converted to WGS84, because
        // moveToWgs84Position takes that form.
        val carTemp = EngineApi.SYS_GetCarPos()
        val carPos = EngineApiHelper.Converter.PROJ_MaptoWGS84(carTemp.x, carTemp.y)

        NaviMapHelper.INSTANCE.moveToWgs84Position(
            carPos,
            "",
            -1
        )
    }

    override fun onMapLongPress(x: Int, y: Int) {

    }

    override fun getLayoutId(): Int {
        return ResLayout.ui_remain_distance
    }

    override fun onTouchDown() {

    }

    override fun getScreenName(): String = getString(ResourceIds4.ga_page_view_map)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, RangePolygonViewModel.Factory2(app))
            .get(RangePolygonViewModel::class.java)

        lifecycleScope.launch {
            collectViewModelFlow()
        }

        // pickInfo is restored before onMapIdle and the direct onSurfaceReady call, so the map is
        // already moved to the car while the activity is created.
        pickInfo = parsePickInfo(savedInstanceState)
        onMapIdle()
        onSurfaceReady()
        startRemainUpdates()

        findViewById<View>(ResId.map_action_panel).visibility = View.GONE
        findViewById<View>(ResId.map_info_panel).visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        showProgress()
        // Requests the range for the last pick held in the session, which makes the flow collected
        // in collectViewModelFlow emit and hide this progress.
        viewModel.showRange(app.session.lastPick)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        viewModel.clearRange()
    }

}
