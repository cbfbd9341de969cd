/*
 * Callback contract whose implementer receives clicks, moves, route-planner selections and integer
 * mode changes.
 */
package com.tortafen.service

import app.route.planner.RoutePlanner

interface OnFloatWindowClickListener {

    fun onClick()

    fun onPlanSelected(planner: RoutePlanner)

    fun onModeChanged(action: Int)

    fun onMove(x: Int, y: Int)

}
