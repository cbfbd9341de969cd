/*
 * Shows a point chosen by an external caller. An intent carries the result and a display name, the
 * extras are read into fields, and onCreate moves the map to that point, clears both the primary
 * and secondary route targets and sets the target name.
 */
package com.tortafen.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.KwPosition
import com.tortafen.navi.RouteGuideController
import com.tortafen.ui.info.BaseNaviActivity
import com.tortafen.ui.navi.MapViewActivity
import app.navi.NavTarget
import res.R

/**
 * 從外部呼叫(Calling/呼叫)選取 POI 後進入此
 * 將傳入的 POI 設定為顯示位置
 */
class CallerActivity : BaseNaviActivity() {

    private var callerResult: NDB_RESULT? = null

    companion object {

        /**
         * These extra keys must match the ones read in readExtras, and NDB_RESULT goes in as a
         * Parcelable.
         */
        fun createIntent(context: Context, ndbResult: NDB_RESULT, name: String): Intent {
            val intent = Intent(context, CallerActivity::class.java)
            intent.putExtra("ndbResult", ndbResult)
            intent.putExtra("CallingName", name)
            return intent
        }

        fun startMapView(activity: MapViewActivity) {
            // Starts nothing when buildIntent returns null.
            NavTarget.buildIntent(activity, true)?.let(activity::startActivity)
        }
    }

    /*--- override function ---*/

    override fun readExtras(extras : Bundle?){
        if (extras != null) {
            callerResult = extras.getParcelable<NDB_RESULT>("ndbResult")
            callingName = extras.getString("CallingName")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_caller
    }

    override fun onPreFinish() {

    }

    override fun getScreenName(): String {
        return getString(R.string.ga_event_ui_home_page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // callerResult is assigned only in readExtras, so without the ndbResult extra onCreate
        // stops here and leaves the route targets and the display untouched.
        callerResult ?: return
        callerResult?.let {
            setPosition(KwPosition.createByNDBResult(it))
        }
        RouteGuideController.primaryTargets.clear()
        RouteGuideController.primaryTargets.clearCurrentPoint()
        RouteGuideController.secondaryTargets.clear()
        RouteGuideController.secondaryTargets.clearCurrentPoint()
        setTargetName(callingName)
        setDataDisplayType(1)
    }
}
