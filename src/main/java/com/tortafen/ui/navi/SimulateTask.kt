/*
 * Plans a simulated route for UISetSimulate from RouteGuideController's secondary target set.
 * startNavi returns null if the activity is gone. Otherwise it empties the primary targets, shows
 * the TMC notice, and plans with an option built for routeType. The progressDialog field links
 * onNaviBegin, which shows the dialog, with onResultReady, which dismisses it. launchIntent starts
 * the next screen from the simulate activity.
 */
package com.tortafen.ui.navi

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import app.result.Result
import app.util.ProgressDialogHelper
import com.tortafen.navi.BaseRouteNavigator
import com.tortafen.navi.NaviRouteHelper
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.RoutePointManager

internal class SimulateTask(
    private val simulate: UISetSimulate,
    app: Application,
    isAbleToGuide: Boolean,
    isInMultiWindow: Boolean
) : BaseRouteNavigator(simulate, app, isAbleToGuide, isInMultiWindow) {

    private var progressDialog: AlertDialog? = null

    override suspend fun startNavi(): Result? {
        if (isActivityGone) return null
        val activity = activity ?: return null
        // Primary targets are emptied here. The plan itself uses the secondary set returned by
        // createNaviController.
        RouteGuideController.getPrimaryTargets().clear()
        val planType = routeType
        RouteGuideController.showTmcNotice(activity, planType)
        val option = NaviRouteHelper.createRoutePlanOption(activity, planType)
        return RouteGuideController.planRoute(activity, createNaviController(), option)
    }

    override fun launchIntent(intent: Intent, doSimulate: Boolean) {
        // DoSimulate is added only when requested. CLEAR_TOP closes any activities above an
        // existing instance of the target in the task.
        if (doSimulate) intent.putExtra("DoSimulate", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        simulate.startActivity(intent)
    }

    override fun shouldRefreshLayers(): Boolean = false

    override fun onNaviBegin() {
        this.progressDialog = ProgressDialogHelper.instance.showProgress(simulate)
    }

    override fun createNaviController(): RoutePointManager =
        RouteGuideController.getSecondaryTargets()

    override fun isSimulationRequested(): Boolean = true

    override fun onResultReady() {
        try {
            // The dialog is dismissed only when it is present and showing. Any exception from
            // dismiss is printed rather than thrown.
            if (this.progressDialog != null && this.progressDialog!!.isShowing) {
                this.progressDialog?.dismiss()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
