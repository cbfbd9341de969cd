/*
 * Starts the engine service and reports its progress as events on a shared flow. start() reports
 * readiness at once when the engine already exists; otherwise it checks the files on storage and
 * then binds the service. While binding, a timer checks every five seconds whether the service
 * runs, emits a message and binds again each time it does not. All events are emitted in the scope
 * given to start(), which must run before any callback fires. stop() blocks further timer checks
 * until the next start().
 */
package com.tortafen.utility.autoking

import android.content.Context
import com.tortafen.MyApplication
import com.tortafen.a5i_3d.plus.R
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineService
import com.tortafen.utility.LoseFileChecker
import device.DeviceInfoUtil
import utils.LogUtils
import utils.StorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class StartEngineHelper(
    private val context: Context
) {
    companion object

    /**
     * Set only in start(); any emit before that throws UninitializedPropertyAccessException.
     */
    private lateinit var coroutineScope: CoroutineScope

    interface OnEngineListening

    /**
     * [EVENT]
     * A shared flow of [EngineEvent]
     */
    sealed class EngineEvent {
        class CodeEvent(val code: Int) : EngineEvent()
        class ReadyEvent : EngineEvent()
        class MessageEvent(val msg: String) : EngineEvent()
    }

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped, and emit
     * suspends until each collector takes it.
     */
    private val mutableEvents = MutableSharedFlow<EngineEvent>()
    val events = mutableEvents.asSharedFlow()

    /**
     * [Timer] check engine status
     */
    private val timer = Timer()
    private var statusTask: TimerTask? = null
    /**
     * Once true, startStatusCheck schedules nothing, even when a rebind asks for it; only start()
     * clears it.
     */
    private var statusStopped = false

    private val engineListener = object : MyApplication.OnEngineServiceConnection {
        override fun onServiceConnected() {
            // Readiness is reported before the timer is cancelled, so a pending check may still
            // run once if it has already started.
            onEngineReady()

            /**
             * Stop engine checker when engine ready.
             */
            stopStatusCheck()

            // Auto-start is turned off only when engine data is present on the device.
            if (DeviceInfoUtil.hasEngineData(context)) {
                (context.applicationContext as MyApplication).setEngineAutoStart(false)
            }
        }
    }

    /**
     * [FUN]
     * Start binding service for engine, also check it status in each time.
     */
    private fun bindEngineService() {
        LogUtils.log(context, "[bindEngineService]")

        val app = context.applicationContext as MyApplication
        app.registerEngineListener(engineListener)
        app.startEngineService()

        startStatusCheck()
    }

    /**
     * [FUN]
     * Check database existence in storage.
     */
    private fun checkDatabase(context: Context) {
        StorageUtils.prepareDirectories()

        LoseFileChecker.checkFiles(
            context,
            object : LoseFileChecker.DbCheckCorrectInterface {
                override fun onCheckPassed() {
                    // The database is checked only when engine data exists; without engine data
                    // the engine is started anyway.
                    if (isEngineDataReady(context)) {
                        if (DeviceInfoUtil.isDatabaseOk(context)) {
                            proceedToEngine()
                        } else {
                            coroutineScope.launch {
                                // Codes: -3 means engine data without a valid database, -1 means
                                // files are missing, -2 means the file check failed.
                                mutableEvents.emit(EngineEvent.CodeEvent(-3))
                            }
                        }
                    } else {
                        proceedToEngine()
                    }
                }

                override fun onMissing() {
                    coroutineScope.launch {
                        mutableEvents.emit(EngineEvent.CodeEvent(-1))
                    }
                }

                override fun onFailed() {
                    coroutineScope.launch {
                        mutableEvents.emit(EngineEvent.CodeEvent(-2))
                    }
                }

                private fun proceedToEngine() {
                    // Got db ok to proceed engine
                    if (!EngineService.isEngineRunning) {
                        // If engine is not running yet.
                        bindEngineService()
                    } else {
                        // If engine already alive, just tell engine ready.
                        onEngineReady()
                    }
                }
            }
        )
    }

    private fun isEngineDataReady(context: Context): Boolean {
        return DeviceInfoUtil.hasEngineData(context)
    }

    private fun onEngineReady() {
        // Set before the event is emitted, so collectors that react to ReadyEvent see the flag
        // already true.
        EngineApi.isEngineReady = true

        coroutineScope.launch {
            mutableEvents.emit(EngineEvent.ReadyEvent())
        }

        val app = context.applicationContext as MyApplication

        // Runs on every readiness report, whether from start(), the file check or the service
        // connection.
        AltavoAccountSdk.initSdk(app)
    }

    private fun emitMessage(message: String) {
        coroutineScope.launch {
            mutableEvents.emit(EngineEvent.MessageEvent(message))
        }
    }

    @Synchronized
    private fun startStatusCheck() {
        if (statusStopped) return
        // Cancels any earlier task so only one repeating check runs at a time.
        stopStatusCheck()

        val task = object : TimerTask() {
            // Rebinding calls startStatusCheck again, which cancels this task and schedules a
            // fresh one. For example, a failed check at 5 s leads to the next check at 10 s.
            override fun run() {
                if (!EngineService.isEngineRunning) {
                    // If engine not exists, retry starting them
                    val msg = context.getString(R.string.engine_initial_starting)
                    emitMessage(msg)
                } else {
                    // Else, engine runs already; stop checking.
                    stopStatusCheck()
                    return
                }

                // re-start engine service
                bindEngineService()
            }
        }
        statusTask = task

        timer.schedule(
            task,
            5000,
            5000
        )
    }

    @Synchronized
    private fun stopStatusCheck() {
        LogUtils.log(context, "[stopCheckEngineStatus]")

        // The reference is kept after cancel; cancelling an already cancelled task has no effect.
        statusTask?.cancel()
    }

    fun stop() {
        synchronized(this) {
            statusStopped = true
            // Holding the same lock as the @Synchronized methods keeps a check from being
            // scheduled between setting the flag and cancelling.
            stopStatusCheck()
        }
    }

    /**
     * [FUN]
     * A main workflow of verifying the engine runs or not.
     */
    fun start(coroutineScope: CoroutineScope) {
        this.coroutineScope = coroutineScope
        synchronized(this) { statusStopped = false }

        // When the engine already exists, the file check and the binding are skipped.
        if (!EngineApiHelper.hasEngineCreated()) {
            checkDatabase(context)
        } else {
            onEngineReady()
        }
    }
}
