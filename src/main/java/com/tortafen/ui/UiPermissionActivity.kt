/*
 * Runs the startup permission checks and leads either to OpeningActivity or to the shutdown
 * screen. onCreate resets the request codes and collects the view model's gpsFlow while the
 * activity is started, and onResume asks the view model to check GPS. A Start event runs
 * checkPermissions, a Stop event offers location settings before shutting down, and a Cancel event
 * shows a toast. Replies from permission requests and settings screens arrive through
 * onRequestPermissionsResult and onActivityResult, which both pass the request code to
 * handleRequestResult. There it decides whether to check again, open a settings page, or move on.
 * previousRequestCode, firstRequestCode and explained are the state shared across these rounds.
 */
package com.tortafen.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseActivity
import app.res.R
import app.res.StringIds
import app.util.AppUtils
import app.util.DebugLogFlags as DebugLogger
import app.util.DialogFactory
import app.viewmodel.GpsStatusViewModel
import app.viewmodel.UiEvent
import com.tortafen.utility.PermissionManager
import kotlinx.coroutines.launch

class UiPermissionActivity : BaseActivity() {

    /**
     * Holds the code of the latest denial; a second denial of the same code in a row brings up the
     * exit dialog.
     */
    private var previousRequestCode: Int = 0
    /**
     * Records the first code denied since the last reset; later denials leave it unchanged.
     */
    private var firstRequestCode: Int = 0
    /**
     * Becomes true once the background location dialog has been shown. resetRequestCodes does not
     * clear it, so that dialog appears at most once per instance.
     */
    private var explained = false
    private val viewModel: GpsStatusViewModel by viewModels {
        GpsStatusViewModel.Factory2()
    }

    override fun readExtras(bundle: Bundle?) {}

    // The screen itself is blank: the permission requests and their dialogs show over it.
    override fun getLayoutId(): Int = R.layout.ui_permission

    /**
     * Only the result's request code is used here, never its result or grant values; the outcome
     * is found by checking the permissions again.
     */
    private fun handleRequestResult(requestCode: Int) {
        when (requestCode) {
            // Code 201 is the one requestPermissionOrWriteSettings uses for the system write
            // settings screen.
            PermissionManager.REQUEST_RUNTIME, PermissionManager.REQUEST_NOTIFICATION, 201 -> {
                // Check the permissions again after returning from the request
                checkPermissions()
            }

            200 -> {
                PermissionManager.openOverlaySettings(this@UiPermissionActivity)
                finish()
            }

            202 -> {
                PermissionManager.openUnknownAppSourcesSettings(this@UiPermissionActivity)
                finish()
            }

            else -> {
                OpeningActivity.launch(this@UiPermissionActivity)
                finish()
            }
        }
    }

    /**
     * collect suspends for as long as the enclosing coroutine lives; repeatOnLifecycle cancels it
     * on stop and starts a new collection on the next start.
     */
    private suspend fun observePermissionFlow() {
        viewModel.gpsFlow.collect { event ->
            when (event) {
                is UiEvent.Stop -> {
                    showPermissionDeniedDialog()
                }

                is UiEvent.Cancel -> {
                    AppUtils.showToastOnMainThread(this@UiPermissionActivity, getString(StringIds.gpsCheckCancelled))
                }

                is UiEvent.Start -> {
                    DebugLogger.log("[CheckNecessaryPermissions]")
                    checkPermissions()
                }
            }
        }
    }

    private fun checkPermissions() {
        PermissionManager.checkPermission(this, object: PermissionManager.OnCheckPermissionResult {
            override fun onPermissionGranted() {
                // explained is set before the dialog, so the next grant callback goes straight to
                // OpeningActivity even if background location is still missing.
                if (!PermissionManager.hasBackgroundLocationPermission(this@UiPermissionActivity) &&
                    shouldRedirectToSettings()) {
                    explained = true
                    showWriteSettingsDialog()
                } else {
                    OpeningActivity.launch(this@UiPermissionActivity)
                    finish()
                }
            }

            override fun onPermissionDenied(requestCode: Int) {
                // Only the first denial since the reset is stored here.
                if (firstRequestCode == 0) firstRequestCode = requestCode

                // For example, denying 2 shows its rationale and sets previous to 2. Denying 2
                // again then shows the exit dialog. The comparison is always against the latest
                // denied code.
                if (previousRequestCode == requestCode) {
                    showExitDialog()
                } else {
                    previousRequestCode = requestCode
                    showRationale(requestCode)
                }
            }
        })
    }

    private fun shouldRedirectToSettings(): Boolean {
        return !PermissionManager.hasBackgroundLocationPermission(this@UiPermissionActivity) &&
                !explained
    }

    private fun resetRequestCodes() {
        previousRequestCode = 0
        firstRequestCode = 0
    }

    private fun showWriteSettingsDialog() {
        // The dialog cannot be dismissed without its button, which requests background location;
        // that reply comes back through onRequestPermissionsResult.
        val dialog = DialogFactory.buildNonCancelableDialog(this) { _, _ ->
            PermissionManager.requestPermissions(this, PermissionManager.REQUEST_BACKGROUND_LOCATION)
        }
        dialog.show()
    }

    private fun showExitDialog() {
        // Launched on lifecycleScope, so the dialog is not built if the activity is destroyed
        // before the coroutine runs.
        lifecycleScope.launch {
            val dialog = DialogFactory.buildOkDialog(this@UiPermissionActivity) { di, _ ->
                AppUtils.showToastOnMainThread(
                    this@UiPermissionActivity,
                    getString(StringIds.permissionExitNotice)
                )
                di.dismiss()
                openCloseScreen()
                finish()
            }
            dialog.show()
        }
    }

    private fun showPermissionDeniedDialog() {
        // Both buttons start the shutdown intent and finish this activity; the first one opens
        // location settings before that.
        val getLocationDialog =
            DialogFactory.buildTitledConfirmDialog(
                this,
                { di, _ ->
                    AppUtils.openLocationSettings(this@UiPermissionActivity)
                    startActivity(CloseActivity.createShutdownIntent(this@UiPermissionActivity))
                    di?.dismiss()
                    finish()
                },
                { di, _ ->
                    startActivity(CloseActivity.createShutdownIntent(this@UiPermissionActivity))
                    di?.dismiss()
                    finish()
                },
            )
        getLocationDialog.show()
    }

    private fun showRationale(requestCode: Int) {
        // After the notice is acknowledged, the same code is requested again, so another denial
        // matches previousRequestCode and leads to the exit dialog.
        DialogFactory.buildNoticeDialog(this) { di, _ ->
            requestPermissionOrWriteSettings(requestCode)
            di.dismiss()
        }.show()
    }


    private fun requestPermissionOrWriteSettings(requestCode: Int) {
        // The write settings permission is granted on a system settings screen rather than by a
        // runtime request, so that screen is opened instead. Its result returns to
        // onActivityResult as 201, which triggers another check.
        if (requestCode == 201) {
            val intent = Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(intent, 201)
        } else {
            PermissionManager.requestPermissions(this, requestCode)
        }
    }

    private fun openCloseScreen() {
        val intent = CloseActivity.createShutdownIntent(this@UiPermissionActivity)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new instance starts with no recorded denials, so the first denial always shows a
        // rationale.
        resetRequestCodes()
        DebugLogger.log("[UiPermissionActivity/onCreate]")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observePermissionFlow()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.log("[UiPermissionActivity/onResume]")
        // Runs on every resume, including the return from a settings screen; the outcome arrives
        // as an event on gpsFlow.
        viewModel.startCheckGps(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleRequestResult(requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handleRequestResult(requestCode)
    }

    companion object
}
