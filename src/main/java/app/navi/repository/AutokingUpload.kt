/*
 * Runs a timer-driven pipeline that samples map-matched GPS positions while the service runs and
 * joins them into batches. Each batch is either uploaded with the current state name or appended
 * to a local cache when the service is not navigating. Each tick runs pollAndUpdate, which steps a
 * one-shot car push, a worker-scheduling counter and the sample collector in that order, and all
 * three share this instance's counters and the pendingData list. Nothing happens until
 * startPeriodicTask is called, and stopTimer halts it.
 */
package app.navi.repository

import activation.CarRepository
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import tracking.CarPositionPost
import app.res.ResourceIds4
import app.route.planner.DotSample
import app.tmc.CacheUploadThread
import app.tmc.CacheUploader
import app.tmc.TmcUploadHelper
import app.util.AppSettings
import app.util.DebugLog
import app.util.UiTimer
import com.tortafen.MyApplication
import com.tortafen.domain.usecase.base.UseCase
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineService
import com.tortafen.service.helper.OnAutokingServiceState
import com.tortafen.worker.AutokingTrackingWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.math.max

class AutokingUpload(private val appContext: Context, private val serviceState: OnAutokingServiceState): UseCase {

    companion object {
        /**
         * These counts are measured in timer ticks: a batch is sent once 10 samples are pending,
         * the car push is tried on every 30th eligible tick, and the worker check runs on every
         * 300th tick.
         */
        private const val UPLOAD_BATCH_SIZE : Int = 10
        private const val CAR_PUSH_INTERVAL   : Int = 30
        private const val UPDATE_INTERVAL : Int  = 300
    }

    /**
     * The counter advances on every tick. On the 300th tick it resets to zero and enqueues the
     * tracking worker, but only while navigating; otherwise it just logs how many batches have
     * been cached since the last flush.
     */
    private fun updateStaticEpochTmcArray() {
        updateCounter++
        if (updateCounter >= UPDATE_INTERVAL) {
            updateCounter = 0
            if (serviceState.isNavigating()) {
                AutokingTrackingWorker.Companion.enqueue(getMyApplication(appContext))
                DebugLog.logDebug(appContext, "[updateStaticEpochTimeTmcArrayAutoing] carTrackingCount:${getMyApplication(appContext).getAutokingTracking().carTrackingCount}")
            } else
                DebugLog.logDebug(appContext, "[updateStaticEpochTimeTmcArrayAutoing not isNetworking] countTmcCache:$tmcCacheCount")
        }
    }

    /**
     * Stops any existing timer first, so repeated calls leave only one ticking callback.
     */
    fun startPeriodicTask() {
        stopTimer()
        timer.start(1000)
        {
            pollAndUpdate()
            true
        }
    }

    /**
     * Targets an explicit component and passes the VR enable setting as the vr_switch_type extra.
     * Any failure to start the service is only printed.
     */
    fun startTouchService(context : Context) {
        val intent = Intent().apply {
            setPackage("com.tortafen.navikinga6")
            action = "com.tortafen.service.TouchService"
            component = ComponentName("com.tortafen.navikinga6", "com.tortafen.service.TouchService")
            putExtra("vr_switch_type", AppSettings.getVrEnable(context))
        }
        try {
            // From API 26 onward, background starts must go through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent)
            else context.startService(intent)
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun stopTimer() = timer.stopTimer()

    fun release() {
    }

    /**
     * Each collection calls getWeatherSummary on the IO dispatcher and emits one Result. It is a
     * failure carrying the no-data string when the sequence is empty, and a success with the
     * sequence otherwise.
     */
    fun tmcArrayFlow(context: EngineService, latitude: Double, longitude: Double)
    = flow {
        val sequence = uploader.getWeatherSummary(context, latitude, longitude)
        if (sequence.isEmpty())
            emit(Result.failure(Exception(context.getString(ResourceIds4.noDataMessage))))
        else
            emit(Result.success(sequence))
    }.flowOn(Dispatchers.IO)

    // -------------------------------------------------------------------------
    // Private
    // -------------------------------------------------------------------------
    private val uploader = CarRepository()
    /**
     * Starts true and is cleared only after a successful fetchToken, so the car push succeeds at
     * most once per instance.
     */
    private var carPushPending = true
    private val pendingData  = ArrayList<DotSample>()
    private var carPushCounter  = 0
    private var updateCounter    = 0
    private var timer            = UiTimer(false)
    private var tmcCacheCount    = 0

    private suspend fun pushCarTracking() {
        if (!carPushPending || !serviceState.isNavigating()) return
        // Because of the pre-increment, the request goes out on the 30th qualifying tick. If the
        // response fails, the next try waits another 30 ticks, since the counter was already
        // reset.
        if (++carPushCounter < CAR_PUSH_INTERVAL) return
        carPushCounter = 0

        val response = uploader.fetchToken(appContext, serviceState.getStateName())
        if (response.isSuccess()) {
            carPushPending = false
            getMyApplication(appContext).getAutokingTracking().setCarPushComplete()
            AutokingTrackingWorker.enqueue(getMyApplication(appContext))
            DebugLog.logDebug(appContext, "CarPush Success")
        }
    }

    /**
     * Adds at most one sample per tick, so a batch of 10 needs at least 10 ticks with a valid fix.
     * Exceptions are logged so the tick carries on.
     */
    private suspend fun uploadAutokingData() {
        try {
            collectGpsSample(appContext)
            if (pendingData.size >= UPLOAD_BATCH_SIZE) {
                sendTmcInfo(appContext, joinPendingData())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.logDebug(appContext, "onStartToUploadAutoking Exception: ${e.message}")
        }
    }

    /**
     * Returns null for an empty state name, which sendTmcInfo logs instead of uploading.
     */
    private fun buildUploadInfo(stateName : String, info : String): CarPositionPost? {
        return if (stateName.isNotEmpty())
            CarPositionPost(info, stateName)
        else
            null
    }

    /**
     * The as cast throws ClassCastException if neither the context nor its applicationContext is
     * MyApplication.
     */
    private fun getMyApplication(context: Context): MyApplication {
        return context as? MyApplication ?: context.applicationContext as MyApplication
    }

    /**
     * The first sample's string is always written, while later ones are added only when non-empty,
     * each after a semicolon: strings "a", "", "c" give "a;c". An exception while building returns
     * an empty string, which sendTmcInfo drops, and leaves the list uncleared.
     */
    private fun joinPendingData(): String {
        if (pendingData.isEmpty()) return ""
        return try {
            val sb = StringBuilder().apply {
                append(TmcUploadHelper.buildUploadString(pendingData[0]))
                for (i in 1 until pendingData.size) {
                    val s = TmcUploadHelper.buildUploadString(pendingData[i])
                    if (s.isNotEmpty()) { append(";"); append(s) }
                }
            }.toString()
            try { pendingData.clear() } catch (e: Exception) { e.printStackTrace() }
            sb
        } catch (e: Exception) { e.printStackTrace(); "" }
    }

    /**
     * Each guard returns silently, so a sample needs a GPS signal, an engine, a map-match result
     * and a location.
     */
    private fun collectGpsSample(context: Context) {
        if (!EngineApiHelper.hasGpsSignal()) return
        val app     = context.applicationContext as? MyApplication ?: return
        app.engineService?.engine ?: return
        val result  = EngineApi.Road.MM_GetResult() ?: return
        val loc     = serviceState.getLocation() ?: return
        val mapCode = TmcUploadHelper.getCurrentMapCode(context)
        val timeSec = SystemClock.elapsedRealtime()
        // m/s to km/h, never below zero
        val speed   = max(0f, loc.speed * 3.6f).toInt()

        try {
            // Speed arrives here as whole km/h: 12.5 m/s becomes 45, and a negative reading
            // becomes 0.
            val dot = TmcUploadHelper.buildUploadInfo(result, loc, mapCode, timeSec, speed)
            // A built sample with a zero sampleTime seeds DotSample's first time from the location
            // time in seconds.
            if (dot.sampleTime == 0L) DotSample.setFirstTime(TmcUploadHelper.toSeconds(loc.time))
            pendingData.add(dot)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace(); System.gc(); DebugLog.logDebug(context, "[onStartToUploadAutoking OutOfMemoryError]${e.message}")
        } catch (e: Exception) {
            e.printStackTrace(); DebugLog.logDebug(context, "[onStartToUploadAutoking sub Exception]${e.message}")
        }
    }

    /**
     * Runs on the IO dispatcher; empty input is logged and discarded.
     */
    private suspend fun sendTmcInfo(context: Context, tmcInfo : String)  = withContext(Dispatchers.IO) {
        if (tmcInfo.isEmpty()) {
            DebugLog.logDebug(context, "TMCInfo is empty")
            return@withContext
        }

        if (!serviceState.isNavigating()) {
            // keep the data in the cache until it can be sent
            tmcCacheCount++
            CacheUploader.appendCacheData(context, tmcInfo, CacheUploader.CacheType.DotTmcArrayAutoking)
            // After appending, old cache entries are pruned. tmcCacheCount only feeds the periodic
            // log.
            CacheUploader.cleanupOldCache(context, CacheUploader.CacheType.DotTmcArrayAutoking)
        } else {
            buildUploadInfo(serviceState.getStateName(), tmcInfo)?.let { info ->
                uploader.uploadTracking(context, info)
                // After a live upload, any cached batches are flushed on a separate thread and the
                // cache count resets.
                if (CacheUploader.hasCacheData(context, CacheUploader.CacheType.DotTmcArrayAutoking)) {
                    CacheUploadThread(context, CacheUploader.CacheType.DotTmcArrayAutoking).start()
                    tmcCacheCount = 0
                }
                getMyApplication(context).getAutokingTracking().countCarTracking()
            } ?: DebugLog.logDebug(context, "[createTmcUploadInfo] is null")
        }
    }

    /**
     * Does nothing unless the service is running.
     */
    private suspend fun pollAndUpdate() {
        if (!serviceState.isRunning()) return
        pushCarTracking()
        updateStaticEpochTmcArray()
        uploadAutokingData()
    }
}
