/*
 * Lets the user set the origin, destination and one via point for a simulated route on the map,
 * then starts the simulation. The targets live in RouteGuideController's secondary target set,
 * which SimulateTask also plans from. A TargetPoint arrives under the extra key written by
 * createIntent. onCreate stores it in the slot chosen by naviAction and shows the target names on
 * the panel buttons. Each slot button records its naviAction before opening UIInfoMainA5i.
 * Starting the simulation requires a destination, and back or home clears the secondary set.
 */
package com.tortafen.ui.navi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.DrawableButtonBinding
import app.navi.map.BaseMapActivity
import app.res.R
import app.util.LocationService
import com.tortafen.model.ActionBarMenu
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviMapHelper
import com.tortafen.navi.NaviRouteHelper
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.info.UIInfoMainA5i
import com.tortafen.widget.dialog.AutokingDialog

class UISetSimulate : BaseMapActivity() {

    /**
     * This is null when there are no extras or the key is absent.
     */
    private var targetPoint: TargetPoint? = null
    private lateinit var binding: DrawableButtonBinding

    override fun readExtras(bundle: Bundle?) {
        super.readExtras(bundle)
        if (bundle == null) return

        targetPoint = bundle.getParcelable("bundle_simulator_target_point")
    }

    override fun setLayout(layoutResID: Int) {
        binding = DataBindingUtil.setContentView(this, layoutResID)
    }

    /**
     * resumeMapRendering calls onSurfaceReady again, so the stored target is placed and centered
     * anew.
     */
    override fun pauseMapRendering() {
        EngineApi.MV3D_WaitRendering(true)
        EngineApi.MV_SetCameraNormal()
    }

    override fun resumeMapRendering() {
        EngineApi.SYS_PauseMoveCenter()
        EngineApi.MV3D_WaitRendering(false)
        this.onSurfaceReady()
    }

    override fun getLayoutId(): Int {
        return R.layout.navi_set_simulate
    }

    override fun getScreenName(): String {
        return getString(R.string.ga_page_view_set_simulate)
    }

    /**
     * The target is converted to a WGS84 position and then to map coordinates. It is set as the
     * search position, using an empty name when targetName is null, and the map moves to it. With
     * no target, nothing happens.
     */
    override fun onSurfaceReady() {
        this.targetPoint?.let {
            val coordinate = NaviRouteHelper.TargetPointFactory.toWgs84Position(it)
            val mapPoint = EngineApiHelper.Converter.convertWgs84LonLatToMap(coordinate)
            NaviMapHelper.INSTANCE.setSearchPositionWithAddress(
                mapPoint.x,
                mapPoint.y,
                it.targetName ?: "",
                "",
                it.roadId
            )
            NaviMapHelper.INSTANCE.moveMapToPoint(mapPoint.x, mapPoint.y)
        }
    }

    override fun onCreate(p0: Bundle?) {
        super.onCreate(p0)
        // The target is applied before the labels are drawn, so the new point's name appears
        // immediately.
        applyTargetByMode()
        showTargetNames()

        LocationService.getInstance(this).disableAutoCenter()
    }

    private fun showTargetNames() {
        // The sixth button shows the origin, the fourth the destination and the fifth the via
        // point. A via point also swaps the first button group for the second.
        with(RouteGuideController.getSecondaryTargets()) {
            this.origin?.let {
                binding.includedPanel.sixthButton.text = it.targetName
            }
            this.destination?.let {
                binding.includedPanel.fourthButton.text = it.targetName
            }
            this.firstViaPoint?.let {
                binding.includedPanel.fifthButton.text = it.targetName
                binding.includedPanel.firstGroup.visibility = View.GONE
                binding.includedPanel.secondGroup.visibility = View.VISIBLE
            }
        }
    }

    private fun applyTargetByMode() {
        // 1 replaces the origin, even with null; 2 resets the destination; 3 sets the via point.
        // Any other value leaves the targets unchanged.
        when (naviAction) {
            1 -> RouteGuideController.getSecondaryTargets()
                .origin = targetPoint

            2 -> RouteGuideController.getSecondaryTargets()
                .resetDestination(targetPoint)

            3 -> RouteGuideController.getSecondaryTargets()
                .setViaPoint(targetPoint)
        }
    }

    /**
     * Only the via points are cleared; origin and destination stay.
     */
    private fun clearTargets() {
        RouteGuideController.getSecondaryTargets().clearViaPoints()
    }

    // Swaps origin and destination; a missing origin falls back to the stored position.
    private fun applyCurrentPosition() {
        var origin = RouteGuideController.getSecondaryTargets().origin
        val destination = RouteGuideController.getSecondaryTargets().destination

        if (origin == null) {
            val startPosition =
                LocationService.getInstance(this).loadStoredPosition(this)

            // A stored position with lat or lon equal to 0.0 counts as absent and leaves origin
            // null. For example, lat 25.0 with lon 0.0 gives no fallback.
            if (startPosition.lat != 0.0 && startPosition.lon != 0.0) {
                origin = NaviRouteHelper.TargetPointFactory.createFromPosition(
                    startPosition,
                    getString(R.string.ui_set_simulate_current_pos),
                    0
                )
            }
        }

        // Labels are swapped to match. With origin A and destination B, the origin button shows B
        // and the destination button shows A.
        binding.includedPanel.run {
            sixthButton.text = destination?.targetName ?: ""
            fourthButton.text = origin?.targetName ?: ""
        }
        // After this, origin is the old destination and the destination is the old or fallback
        // origin.
        RouteGuideController.getSecondaryTargets().run {
            this.origin = destination
            this.resetDestination(origin)
        }
    }

    override fun setupListeners() {
        with(binding.includedPanel) {
            // Button-to-action mapping: sixth is 1 (origin), fifth is 3 (via), fourth is 2
            // (destination). applyTargetByMode reads the value back.
            sixthButton.setOnClickListener {
                naviAction = 1
                startActivity(UIInfoMainA5i.createIntent(this@UISetSimulate))
            }

            fifthButton.setOnClickListener {
                naviAction = 3
                startActivity(UIInfoMainA5i.createIntent(this@UISetSimulate))
            }

            fourthButton.setOnClickListener {
                naviAction = 2
                startActivity(UIInfoMainA5i.createIntent(this@UISetSimulate))
            }

            // Only reveals the second group; no targets change.
            firstButton.setOnClickListener {
                binding.includedPanel.let {
                    it.firstGroup.visibility = View.GONE
                    it.secondGroup.visibility = View.VISIBLE
                }
            }

            // Clears the via points and returns the panel to the first group with the default via
            // label.
            secondButton.setOnClickListener {
                clearTargets()
                resetSimulateButton()
            }

            thirdButton.setOnClickListener {
                applyCurrentPosition()
            }
        }

        binding.drawableButton.setOnClickListener {
            startSimulation2()
        }
    }

    private fun resetSimulateButton() {
        binding.includedPanel.apply {
            firstGroup.visibility = View.VISIBLE
            secondGroup.visibility = View.GONE
            fifthButton.text = getString(R.string.ui_set_simulate_via_point)
        }
    }

    /**
     * Uses the same stored-position fallback as applyCurrentPosition, but only when the origin is
     * missing. A missing origin alone does not block guidance.
     */
    private fun startSimulation2() {
        if (RouteGuideController.getSecondaryTargets().origin == null) {
            val startPosition =
                LocationService.getInstance(this).loadStoredPosition(this)

            if (startPosition.lat != 0.0 && startPosition.lon != 0.0) {
                val startPoint = NaviRouteHelper.TargetPointFactory.createFromPosition(
                    startPosition,
                    getString(R.string.ui_set_simulate_current_pos),
                    0
                )

                RouteGuideController.getSecondaryTargets().origin = startPoint
            }
        }

        when {
            RouteGuideController.getSecondaryTargets().hasDestination() -> {
                startRouteGuidance()
            }

            else -> {
                // Without a destination, only this dialog is shown; both of its click handlers are
                // empty.
                val dialogWithNoBtn = AutokingDialog.createDialogWithButtons(
                    this,
                    "",
                    getString(R.string.not_set_destination),
                    "",
                    getString(R.string.confirm),
                    object : AutokingDialog.OnDialogClick {
                        override fun onLeftClick() {
                        }

                        override fun onRightClick() {
                        }
                    }
                )

                dialogWithNoBtn.build().show()
            }
        }
    }

    /**
     * The service is enabled before the task is built. The task receives the engine's guide
     * ability and the current multi-window state.
     */
    override fun startRouteGuidance() {
        RouteGuideController.ServiceToggle.enableService(app)
        SimulateTask(
            simulate = this@UISetSimulate,
            app = application,
            isAbleToGuide = EngineApi.RG_IsAble(),
            isInMultiWindow = isMultiWindowActive()
        ).launchNaviFlow()
    }

    fun pushBackNotify() {
    }

    /**
     * Returns true for every item, so each item counts as handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            32768 -> startSimulation2()
            // Home clears the targets and the current point, then finishes only if canFinishOnHome
            // allows it.
            android.R.id.home -> {
                RouteGuideController.getSecondaryTargets().clear()
                RouteGuideController.getSecondaryTargets().clearCurrentPoint()
                if (canFinishOnHome()) finish()
            }
            ActionBarMenu.ACTION_BACK_TO_NAVI -> openMapView()
        }

        return true
    }

    /**
     * The same clearing as for home happens before the default back behavior.
     */
    override fun onBackPressed() {
        RouteGuideController.getSecondaryTargets().run {
            clear()
            clearCurrentPoint()
        }
        super.onBackPressed()
    }

    override fun onTouchDown() {
    }

    companion object {
        @JvmStatic
        fun createIntent(activity: Activity?, point: TargetPoint?): Intent {
            // CLEAR_TOP closes activities above an existing UISetSimulate in the task. The point
            // may be null, which readExtras then stores as null.
            val intent = Intent(activity, UISetSimulate::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("bundle_simulator_target_point", point)
            return intent
        }
    }
}
