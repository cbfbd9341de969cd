/*
 * Startup activity that sends the user on, then finishes. onResume finishes at once if the engine
 * is already up, reopening MapViewActivity first in single-activity mode; otherwise it starts a
 * permission check. If permission is granted, services are started, intent data is parsed into the
 * shared engine config, and the device is checked. A license check then picks either the main
 * launch or the scratch card screen. Both paths first copy the LAUNCHER_REQ and LAUNCHER_EXT
 * extras into LauncherRequiredTarget. The companion gives two ways to start the activity, one of
 * which makes it count as a launcher start.
 */
package com.tortafen.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import app.crypto.CryptoUtil
import app.exception.SchemeException
import app.navi.map.DestinationActivity
import app.navi.ui2.GeoSchemeDecoder
import app.util.PositionParser
import app.util.DebugLog
import app.util.DebugLogFlags
import app.util.LaunchModeUtil
import app.util.MapVersionGuard

import com.tortafen.MyApplication
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.scratchCard.UiScratchCardMainActivity
import com.tortafen.utility.PermissionManager
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.widget.dialog.AutokingDialog

/**
 * Entry activity: checks permissions, then opens the main screen or the scratch card screen.
 */
@StabilityInferred(parameters = 0)
class OpeningActivity : BaseFragment(),
    PermissionManager.OnCheckPermissionResult {

    /**
     * Cached copy of LAUNCHER_REQ, set only by fetchLauncherRequest, so it must be fetched before
     * it is read.
     */
    private var launcherRequest: String? = null
    private var launcherExtraInfo: String? = null

    private fun launchMainScreen() {
        launchNaviKing()
    }

    private fun launchNaviKing() {
        // Opens the map with the stored engine config, or with null when none is stored.
        if (MyApplication.getEngineConfig() != null) {
            MapViewActivity.openMap(MyApplication.getEngineConfig())
        } else {
            MapViewActivity.openMap(null)
        }

        val intent = Intent(this, NaviKing::class.java)

        // destination condition
        val hasDestination =
            !GeoSchemeDecoder.INSTANCE.isEmpty() && DestinationActivity.getPendingDestination() == null

        // Flag choice: a multi-window start on a matching device and chipset gets NEW_TASK and
        // CLEAR_TOP. With no engine config and no destination it gets SINGLE_TOP and
        // RESET_TASK_IF_NEEDED. Every other case gets NEW_TASK and CLEAR_TOP. For example, no
        // config and an empty decoder means hasDestination is false, so the second branch is
        // taken. All three add NO_ANIMATION.
        if (DeviceChecker.isNaviKinga6Version660(this) &&
            isMultiWindowMode() &&
            DeviceChecker.getChipsetChecker().isTargetChipset()
        ) {
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        } else if (MyApplication.getEngineConfig() == null && !hasDestination) {
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NO_ANIMATION
        } else {
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        // The launcher values are stored before startActivity, so they are in place when the next
        // screen opens.
        LauncherRequiredTarget.setLauncherRequired(fetchLauncherRequest())
        LauncherRequiredTarget.setLauncherExtraInfo(fetchLauncherExtraInfo())

        startActivity(intent)
    }

    private fun openMapViewActivity() {
        val intent = Intent(this, MapViewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun isMultiWindowMode(): Boolean {
        var return_value = false
        // isInMultiWindowMode only exists from API 24, so older devices always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (super.isInMultiWindowMode()) {
                return_value = true
            }
        }
        return return_value
    }

    private fun fetchLauncherExtraInfo(): String? {
        // Returns null when there are no extras or the key is missing, and then leaves the cached
        // field as it was.
        val b = intent.extras ?: return null
        val ext = b.getString("LAUNCHER_EXT", null) ?: return null
        launcherExtraInfo = ext
        return ext
    }

    private fun fetchLauncherRequest(): String? {
        val b = intent.extras ?: return null
        val req = b.getString("LAUNCHER_REQ", null) ?: return null
        launcherRequest = req
        return req
    }

    private fun launchWithRequest() {
        LauncherRequiredTarget.setLauncherRequired(fetchLauncherRequest())
        LauncherRequiredTarget.setLauncherExtraInfo(fetchLauncherExtraInfo())
        // The fetch calls above fill launcherRequest, which is then passed on to the scratch card
        // screen.
        launchScratchCard(this, launcherRequest)
    }

    private fun handleDestinationExtra() {
        val i = intent ?: return
        val b = i.extras ?: return
        if (b.containsKey("com.tortafen.destination")) {
            val target = b.getString("com.tortafen.destination")
            // A destination that fails to parse is logged, and the engine config and map are left
            // as they are.
            try {
                val eg = PositionParser.parse(target)
                MyApplication.setEngineConfig(eg)
                MapViewActivity.openMap(eg)
            } catch (tbe: SchemeException) {
                tbe.printStackTrace()
            }
        }
    }

    private fun handleIntentData() {
        try {
            // An engine config that is already stored wins, and the intent is not parsed again.
            if (MyApplication.getEngineConfig() != null) {
                return
            }

            val i = intent
            val url = i.dataString
            // A data URI takes priority: it only sets the engine config, and the destination extra
            // is then ignored. The extra path also opens the map.
            if (url != null) {
                val eg = PositionParser.parse(url)
                MyApplication.setEngineConfig(eg)
            } else {
                if (i.extras != null) {
                    val b = i.extras
                    if (b?.containsKey("com.tortafen.destination") == true) {
                        handleDestinationExtra()
                        return
                    }
                }
            }
        } catch (tbe: SchemeException) {
            tbe.printStackTrace()
        }
    }

    private fun isLauncherIntent(): Boolean {
        val i = intent ?: return false
        val intentAction = i.action ?: return false
        // True only for a MAIN action that also has the LAUNCHER category, as sent by
        // launchFromActivity.
        return i.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intentAction
    }

    override fun onResume() {
        super.onResume()

        val checkIsMapViewInit = isMapViewInitialized
        // When the engine is ready, both branches finish without a permission check and differ
        // only in the log line. Otherwise the permission result comes back through
        // onPermissionGranted or onPermissionDenied.
        if (!isTaskRoot && isLauncherIntent() && checkIsMapViewInit) {
            DebugLogFlags.log("[OpeningActivity/onStart] checkIsTaskRoot, finish this activity")
            finishIfMapReady()
        } else if (checkIsMapViewInit) {
            DebugLogFlags.log("[OpeningActivity/onStart] checkIsMapViewInit, finish this activity")
            finishIfMapReady()
        } else {
            PermissionManager.checkPermission(this, this)
        }
    }

    private val myApplication: MyApplication
        get() = application as MyApplication

    private fun checkEngineAndLaunch() {
        if (CryptoUtil.isLicenseValid(this)) {
            launchMainScreen()
        } else {
            launchWithRequest()
        }
    }

    private fun checkDeviceAndProceed() {
        // Only devices that match this check are validated; all others go straight to the license
        // check.
        if (!DeviceChecker.isNaviKinga6Version660(this)) {
            checkEngineAndLaunch()
            return
        }

        DeviceUtility.deviceValidator.validate(this)
        val isOkToUse = DeviceUtility.deviceValidator.isValid()

        // If validation fails, only the dialog is shown: nothing is launched and the activity
        // stays open.
        if (!isOkToUse) {
            val dialog =
                AutokingDialog.createDeviceVerifyFailedDialog(this)
            dialog.show()
        } else {
            checkEngineAndLaunch()
        }
    }

    private val isMapViewInitialized: Boolean
        get() = MyApplication.isAutokingReady() && myApplication.getEngineService() != null

    private fun finishIfMapReady() {
        if (myApplication.isSingleActivity()) {
            // launch MapViewActivity
            openMapViewActivity()
        }

        // finish opening activity
        finish()
    }

    private fun launchScratchCard(ctx: Context, launcherRequest: String?) {
        val userInfoIntent = Intent()
        userInfoIntent.setClass(ctx, UiScratchCardMainActivity::class.java)
        userInfoIntent.putExtra("LAUNCHER_REQ", launcherRequest)
        ctx.startActivity(userInfoIntent)
        // Finishing right after the start means Back does not return to this screen.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogFlags.log("[OpeningActivity/onCreate]" + LaunchModeUtil.getLaunchModeName(this))
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionGranted() {
        // Services start first. Then flags are reset and intent data is parsed, so the engine
        // config is already set when launchNaviKing picks its flags.
        myApplication.initServices()

        DebugLog.logDebug(this, "[OpeningActivity onSuccess]")
        MapVersionGuard.resetAllFlags()
        handleIntentData()

        checkDeviceAndProceed()
    }

    override fun onPermissionDenied(requestCode: Int) {
        // A denied permission sends the user to the permission screen and closes this one.
        val permissionActivity = Intent(this, UiPermissionActivity::class.java)
        startActivity(permissionActivity)
        finish()
    }

    companion object Launcher {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, OpeningActivity::class.java)
            // NEW_TASK together with CLEAR_TASK starts this activity in a fresh task, and
            // NO_HISTORY keeps it off the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        fun launchFromActivity(activity: Activity) {
            val intent = Intent(activity, OpeningActivity::class.java)
            // MAIN plus LAUNCHER makes isLauncherIntent return true for this start.
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivity(intent)
        }
    }

}
