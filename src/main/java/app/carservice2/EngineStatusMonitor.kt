/*
 * Starts the navigation engine and reports progress as Ready, Failed or Progress events on a
 * shared flow. start must run first, because it stores the scope that every emit launches in. If
 * an engine already exists, Ready is emitted at once. Otherwise a database check runs, then a
 * license and version gate, then the engine service is bound. A timer then retries the bind every
 * 5 seconds until the engine exists. The timer and its task are shared between the timer thread
 * and the service callback, and are released on success or by stopChecking.
 */
package app.carservice2

import android.content.Context
import app.crypto.CryptoUtil
import app.util.DebugLog
import app.util.MapPathManager
import com.tortafen.MyApplication
import com.tortafen.R
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineService
import com.tortafen.ui.repo.NavikingUpdateRepository
import com.tortafen.utility.LoseFileChecker
import com.tortafen.utility.device.DeviceChecker
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class EngineStatusMonitor(private val context: Context) {

    companion object {}

    sealed class EngineEvent {
        class Ready : EngineEvent()
        class Failed(val code: Int) : EngineEvent() // -1, -2: database check callbacks; -3: needsUpdate() returned false
        class Progress(val msg: String) : EngineEvent()
    }

    /**
     * There is no replay or buffer, so an event emitted while nobody collects is dropped. Collect
     * before calling start to see Ready or Failed.
     */
    private val mutableEvents = MutableSharedFlow<EngineEvent>()
    val events: SharedFlow<EngineEvent> = mutableEvents.asSharedFlow()

    /**
     * This is assigned only in start. Any emit before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var coroutineScope: CoroutineScope

    private var timer: Timer? = null
    private var statusTask: TimerTask? = null

    /**
     * bindEngineService registers this callback. On ready it notifies, stops polling, and requests
     * a license check with false only when the license is valid.
     */
    private val engineConnection = object : MyApplication.OnEngineServiceConnection {
        override fun onEngineServiceReady() {
            onEngineReadyNotify()

            releaseTimer()

            if (CryptoUtil.isLicenseValid(context)) {
                (context.applicationContext as MyApplication).requestLicenseCheck(false)
            }
        }
    }

    fun start(coroutineScope: CoroutineScope) {
        this.coroutineScope = coroutineScope

        if (EngineApiHelper.hasEngineCreated()) {
            onEngineReadyNotify()
        } else {
            checkDatabase(context)
        }
    }

    fun stopChecking() {
        releaseTimer()
    }

    /**
     * This is synchronized because both the timer thread and the service callback call it. Nulling
     * the field matters because a cancelled Timer cannot be scheduled again, so the next start
     * needs a fresh one.
     */
    @Synchronized
    private fun releaseTimer() {
        stopCheckingStatus()
        timer?.cancel()
        timer = null
    }

    private fun isDataReady(context: Context): Boolean {
        return CryptoUtil.isLicenseValid(context)
    }

    private fun onEngineReadyNotify() {
        // The flag is set synchronously, before the Ready event is launched.
        EngineApi.isEngineReady = true
        coroutineScope.launch { mutableEvents.emit(EngineEvent.Ready()) }
    }

    private fun checkDatabase(context: Context) {
        MapPathManager.clearDbPaths()
        LoseFileChecker.checkDataBase(context, object : LoseFileChecker.DbCheckCorrectInterface {
            override fun onCheckPassed() {
                // Only a valid license leads to the version gate. For example, a car device with a
                // valid license whose limit check fails emits Failed(-3). An invalid license binds
                // directly.
                if (isDataReady(context)) {
                    if (needsUpdate(context)) {
                        bindOrReady()
                    } else {
                        coroutineScope.launch { mutableEvents.emit(EngineEvent.Failed(-3)) }
                    }
                } else {
                    bindOrReady()
                }
            }

            override fun onEngineMissing() {
                coroutineScope.launch { mutableEvents.emit(EngineEvent.Failed(-1)) }
            }

            override fun onCheckFailed() {
                coroutineScope.launch { mutableEvents.emit(EngineEvent.Failed(-2)) }
            }

            // This avoids starting a second service when an engine already exists.
            private fun bindOrReady() {
                if (!EngineApiHelper.hasEngineCreated()) {
                    bindEngineService()
                } else {
                    onEngineReadyNotify()
                }
            }
        })
    }

    private fun bindEngineService() {
        DebugLog.logDebug(context, "[bindEngineService]")

        val application = context.applicationContext as MyApplication
        // The connection is registered before the service starts, so the ready callback has a
        // target.
        application.setEngineConnected(engineConnection)
        application.startEngineService()
        startCheckingStatus()
    }

    private fun emitMessage(message: String) {
        coroutineScope.launch { mutableEvents.emit(EngineEvent.Progress(message)) }
    }

    @Synchronized
    private fun startCheckingStatus() {
        stopCheckingStatus()

        statusTask = object : TimerTask() {
            // Each tick with no engine re-binds. The bind restarts polling, which cancels this
            // task and schedules a new one 5 seconds later, giving a 5-second retry loop.
            override fun run() {
                if (!EngineApiHelper.hasEngineCreated()) {
                    val msg = context.getString(R.string.engine_initial_starting)
                    emitMessage(msg)
                    bindEngineService()
                } else {
                    releaseTimer()
                }
            }
        }.also {
            (timer ?: Timer().also { t -> timer = t }).schedule(it, 5000, 5000);
        }
    }

    private fun stopCheckingStatus() {
        DebugLog.logDebug(context, "[stopCheckEngineStatus]")
        // Cancelling only the task leaves the timer thread alive, so releaseTimer also cancels the
        // timer.
        statusTask?.cancel();
    }

    fun needsUpdate(context: Context): Boolean {

        // Non-car devices always count as needing an update, so they always go on to binding.
        if (!DeviceChecker.isCarDevice(context)) {
            return true
        }

        val latestVersion = NavikingUpdateRepository().getReleaseNote(context)
        val versionCheck = CryptoUtil.isWithinLimit(context, latestVersion)

        return versionCheck
    }
}
