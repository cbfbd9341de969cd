package com.tortafen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tortafen.navi.NaviStopOption
import com.tortafen.navi.RouteGuideController

/**
 * The "stop navigation" button of the picture-in-picture map: ends the route guidance and clears
 * the route's targets.
 */
class PipBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_STOP_ROUTE) return
        RouteGuideController.stopNavigation(context, NaviStopOption(true, true, true, false))
        RouteGuideController.clearTargets()
    }

    companion object {
        const val ACTION_STOP_ROUTE = "com.tortafen.action.STOP_ROUTE"
    }
}
