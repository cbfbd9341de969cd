/*
 * Gathers the system-level operations the VR module needs: sound, vibration, wake lock,
 * auto-start, default voice, service start, stop and restart, broadcasts, URLs, installed-package
 * checks, listeners and callbacks. Every method takes the caller's Context.
 */
package com.tortafen.service.helper

import android.content.Context
import app.navi.repository.SessionState
import app.navi.repository.WakeUpCommand

interface VrToSystemRepository{
    fun setSound(context: Context, soundOn: Boolean)

    fun setVibrate(context: Context, vibrateOn: Boolean)

    fun setWakeLock(context: Context, always: Boolean)

    fun setAutoStart(context: Context, autoStart: Boolean)

    fun setDefaultVoice(context: Context, voiceName: String)

    fun startService(context: Context)

    fun showNotification(context: Context)

    fun stopService(context: Context)

    fun restart(context: Context)

    fun getPackageValue(context: Context, key: String, value: String): String

    fun sendBroadcast(context: Context, type: String)

    fun openUrl(context: Context, url: String)

    fun isInstalled(context: Context, key: String, value: String): Boolean

    fun registerListener(context: Context, listener: (Any?) -> Unit)

    fun clearData(context: Context)

    fun getVoiceInfo(context: Context, file: String): SessionState

    /**
     * Takes the work as a block rather than doing it itself, so whether the block runs at once or
     * later is up to the implementation.
     */
    fun runOnReady(context: Context, block: () -> Unit)

    fun release(context: Context)

    fun bindCallback(context: Context, callback: WakeUpCommand)
}
