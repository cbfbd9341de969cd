/*
 * Starts, refreshes and stops a service in a fixed package and class, passing voice-related
 * settings from AppSettings as intent extras. checkToStartVRService first needs three account and
 * device checks to pass and the enable setting to be nonzero. It then waits two seconds on a
 * background dispatcher and starts the service on the main thread. sendVRSwitchType starts the
 * service again with fresh extras and skips those checks. stopVRService first broadcasts the
 * current enable setting and then stops the service.
 */
package com.tortafen.ui.repo

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.crypto.CryptoUtil
import app.util.AccountSync
import app.util.AppSettings
import app.util.FeatureGate
import com.tortafen.service.TouchService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class A6VrRepository {

    companion object {
        const val VR_SERVICE_PKG = "com.tortafen.navikinga6"
        const val VR_SERVICE_CLASS = "com.tortafen.service.TouchService"
    }

    /**
     * Broadcasts the current enable value to the service package, so listeners there learn the
     * switch state before the service is stopped.
     */
    private fun hideVrMic(context: Context) {
        val i = Intent().apply {
            setPackage(VR_SERVICE_PKG)
            action = VR_SERVICE_CLASS
            putExtra("vr_switch_type", AppSettings.getVrEnable(context))
        }
        context.sendBroadcast(i)

    }

    /**
     * All three checks must pass; && short-circuits, so a failed license check skips the login and
     * FeatureGate calls.
     */
    private fun isValid(context: Context): Boolean {
        return CryptoUtil.isLicenseValid(context)
                && AccountSync.isLoggedIn(context)
                && FeatureGate.INSTANCE.isTabletRestricted(context)
    }

    private fun startVRService(context: Context) {
        try {
            val vrService = Intent(context, TouchService::class.java).apply {
                setPackage(VR_SERVICE_PKG)
                action = VR_SERVICE_CLASS
                // This component replaces the one set by the constructor, so the target is the
                // named class in the fixed package.
                component = ComponentName(VR_SERVICE_PKG, VR_SERVICE_CLASS)
                putExtra("vr_switch_type", AppSettings.getVrEnable(context))
                putExtra("wakeup_sensitivity", AppSettings.getVrWakeupSens(context))
            }
            // From API 26 on, startForegroundService is the call for starting a service that must
            // promote itself to the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(vrService)
            } else {
                context.startService(vrService)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkToStartVRService(context: Context) {
        if (!isValid(context)) {
            return
        }

        // A value of 0 stops here; any other value goes on to start the service.
        if (AppSettings.getVrEnable(context) == 0 ) {
            return
        }

        // Each call makes its own uncancelled scope, so two quick calls start the service twice,
        // two seconds after each call.
        CoroutineScope(Dispatchers.Default).launch {
            delay(2000)

            withContext(Dispatchers.Main) {
                startVRService(context)
            }
        }
    }

    fun sendVRSwitchType(context: Context) {
        startVRService(context)
    }

    fun stopVRService(context: Context) {
        hideVrMic(context)
        val intent = Intent().apply {
            setPackage(VR_SERVICE_PKG)
            action = VR_SERVICE_CLASS
            component = ComponentName(VR_SERVICE_PKG, VR_SERVICE_CLASS)
        }
        context.stopService(intent)
    }
}
