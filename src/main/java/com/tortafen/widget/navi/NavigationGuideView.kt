/*
 * Shows turn-by-turn guidance. updateRouteInfo reads the current item and remaining distance from
 * the path manager's guide tracker, fills the turn icon, the split distance text, the road name
 * and the exit number, and feeds the current speed bar. The following guide item appears in a
 * second section only when EngineApi.RG_IsHiwayOrJC() is false; otherwise that section is hidden.
 * bindViews caches the views once in init, and every later write goes through them.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.R
import app.util.FormatUtils
import com.tortafen.model.RouteItem
import com.tortafen.navi.NaviPathManager
import com.tortafen.navi.jni.EngineApi

class NavigationGuideView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var mIcon: ImageView? = null
    private var mExitNumView: TextView? = null
    private var mNextRoadView: TextView? = null
    private var mNextRouteView: LinearLayout? = null
    private var mDistanceView: TextView? = null
    private var mRoadView: TextView? = null
    private var mTmcSpeedView: TmcView? = null
    private var mNextSpeedView: TmcView? = null
    private var mNextRoadDistanceView: TextView? = null
    private var mNextTimeView: TextView? = null
    private var mLaneGuider: ImageView? = null


    init {
        inflateLayout(context)
    }

    private fun bindViews(view: View) {
        mIcon = view.findViewById<View>(R.id.img_turning) as ImageView
        mNextRoadView = view.findViewById<View>(R.id.txt_next_right_dir) as TextView
        mExitNumView = view.findViewById(R.id.txt_num_a)
        mNextRouteView = view.findViewById<View>(R.id.layout_nextRoute) as LinearLayout
        mDistanceView = view.findViewById<View>(R.id.txt_distance) as TextView
        mRoadView = view.findViewById<View>(R.id.txt_next_guide) as TextView
        mTmcSpeedView = view.findViewById<View>(R.id.view_tmc_speed) as TmcView
        mNextSpeedView = view.findViewById<View>(R.id.view_next_tmc_speed) as TmcView
        mNextRoadDistanceView = view.findViewById<View>(R.id.txt_next_road_distance) as TextView
        mNextTimeView = view.findViewById<View>(R.id.txt_next_time) as TextView
        mLaneGuider = view.findViewById<View>(R.id.img_lane_guider) as ImageView
    }

    private fun inflateLayout(context: Context) {
        val view: View = inflate(context, R.layout.view_navigation_guide, this)
        bindViews(view)
    }

    /**
     * Uses only the first upcoming item; a null or empty list, or a null first entry, hides the
     * section. Distance is the item's dist_from_start minus the distance already driven, clamped
     * at zero. For example, 1200 and 1350 give -150, which is shown as 0.
     */
    private fun updateNextGuide(routeItems: List<RouteItem?>?) {
        if (routeItems.isNullOrEmpty() || routeItems.get(0) == null) {
            setRouteVisible(false)
            return
        }
        setRouteVisible(true)
        //下一條路線
        val item = routeItems.get(0)
        if (item != null) {
            var nextDistance = item.dist_from_start - EngineApi.RG_GetPastDist()
            if (nextDistance < 0)
                nextDistance = 0
            mLaneGuider?.setImageResource(item.turnResId)
            mNextTimeView?.setText(FormatUtils.formatDistance(nextDistance))
            mNextRoadDistanceView?.setText(item.roadName)
            // setDot gets true only when the list holds exactly one item.
            mNextSpeedView?.setDot(routeItems.size == 1)
            mNextSpeedView?.setTmcSpeed(item)
        }
    }

    fun setRouteVisible(isVisible: Boolean) {
        if (isVisible) {
            mNextRouteView?.visibility = View.VISIBLE
        } else {
            mNextRouteView?.visibility = View.GONE
        }
    }


    fun updateRouteInfo(pathManager: NaviPathManager) {
        val currentItem = pathManager.guideTracker.currentItem
        // With no current item nothing is updated, so every view keeps what the last call showed.
        currentItem ?: return
        // Part 0 of the result goes to txt_next_right_dir and part 1 to txt_distance.
        val distanceStr = FormatUtils.formatDistanceParts(pathManager.guideTracker.remainDist)

        mIcon?.setImageResource(currentItem.turnResId)
        mNextRoadView?.setText(distanceStr.get(0))
        mDistanceView?.setText(distanceStr.get(1))
        mRoadView?.setText(currentItem.roadName)
        mExitNumView?.setText(currentItem.exitNum)
        // exitNumVisibility is passed straight to setVisibility, so it must be View.VISIBLE,
        // INVISIBLE or GONE.
        mExitNumView?.visibility = currentItem.exitNumVisibility


        var routeItems: List<RouteItem> = pathManager.guideTracker.getNextGuideItems(pathManager) as List<RouteItem>
        // An empty next list sets the dot on the current speed bar, the counterpart of the
        // single-item check in updateNextGuide.
        mTmcSpeedView?.setDot(routeItems.isEmpty())
        mTmcSpeedView?.setTmcSpeed(currentItem)

        if (!EngineApi.RG_IsHiwayOrJC()) {
            updateNextGuide(routeItems)
        } else {
            setRouteVisible(false)
        }
    }
}
