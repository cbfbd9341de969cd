/*
 * Runs as a foreground service that samples GPS points carrying road info from the engine, batches
 * them and posts them as car positions, and also triggers traffic updates, a pending car push and
 * a tracking worker. A one-second ticker on the main thread drives all of this. Each tick may
 * record one sample, every 30th tick runs the traffic update and any pending push, and every 300th
 * tick enqueues the worker. Ten buffered samples are flushed together, and without tracking
 * enabled they go to a local cache instead. Bound clients use TmcBinder to restart the ticker,
 * flush or stop.
 */
package com.tortafen.service

import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Binder
import android.os.IBinder
import android.os.SystemClock

import androidx.lifecycle.LifecycleService

import com.tortafen.MyApplication
import com.tortafen.a5i_3d.plus.R
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.navi.jni.EngineApi
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.web.AccessTokenManager.TokenRequestExecutor
import com.tortafen.worker.AutokingTrackingWorker

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import activation.CarRepository
import app.route.planner.DotSample
import app.tmc.CacheUploadThread
import app.tmc.CacheUploader
import app.tmc.TmcUploadHelper
import app.util.AccountSync
import app.util.AppUtils
import app.util.DebugLog
import app.util.LocationService
import app.util.NotificationHelper
import telematics.TelematicsApi
import traffic.TrafficUpdater
import tracking.CarPositionPost

class TmcService : LifecycleService() {

    companion object {
        private const val UPLOAD_TICK_LIMIT = 30   // 1 Hz × 30 s
        private const val TRACKING_TICK_LIMIT = 300 // 1 Hz × 300 s
    }

    abstract class TmcBinder : Binder() {
        abstract fun onPushFinished(isDone: Boolean)
        abstract fun onStopRequested()
        abstract fun onFlushRequested()
    }

    /**
     * Replaced by a new TrafficUpdater each time the ticker starts, and only the upload tick calls
     * update on it.
     */
    private var tmcManager: TrafficUpdater? = null
    /**
     * Holds the interval subscription and is null while no ticker runs.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Only recordLocation appends to it and only flushData empties it, both from main-thread ticks
     * or binder calls.
     */
    private val dataBuffer = ArrayList<DotSample>()

    /**
     * Set by onPushFinished and cleared only when pushCarTracking succeeds, so while it is true
     * every upload tick starts another push attempt.
     */
    private var carPushPending = false
    /**
     * Neither counter is reset by restartTicker, so after a restart the next job can fire before
     * its full period has passed.
     */
    private var uploadTickCount = 0
    private var trackingTickCount = 0

    private val binder = object : TmcBinder() {
        override fun onPushFinished(isDone: Boolean) {
            carPushPending = isDone
            restartTicker()
        }

        override fun onStopRequested() {
            releaseAndStop()
        }

        override fun onFlushRequested() {
            flushData()
        }
    }

    override fun onCreate() {
        super.onCreate()
        val service: Service = this
        val title = if (DeviceChecker.getChipsetChecker().isProEnabled()) {
            R.string.app_name_a5i_3d_pro
        } else {
            R.string.app_name_a6
        }
        // Going foreground right away, with notification id 255, shows the persistent notification
        // that lets the service keep running in the background.
        service.startForeground(
            255,
            NotificationHelper.createBackgroundNotification(applicationContext, title, R.string.notifycation_click_to_resume)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    /**
     * onUnbind returns true, so the system calls this on later binds, and nothing needs redoing
     * because the same binder object is reused.
     */
    override fun onRebind(intent: Intent) = Unit

    override fun onUnbind(intent: Intent): Boolean = true

    // ------------------------------------------------------------------------
    // Ticker — fires once per second and routes to the right job every N ticks
    // ------------------------------------------------------------------------

    fun restartTicker() {
        // onCreate does not start the ticker, so it begins only when this runs, as it does from
        // the binder's onPushFinished.
        startTicker()
    }

    private fun startTicker() {
        // Disposing first ends any earlier interval, so two tickers never run together.
        disposeSubscriptions()
        tmcManager = TrafficUpdater(this)

        // The interval waits 10 s and then emits once a second, with observeOn delivering each
        // tick on the main thread. With both counters at zero, the 30th tick and so the first
        // upload comes at 39 s, and the 300th tick and the first worker enqueue at 309 s.
        disposables = CompositeDisposable().also { compositeDisposable ->
            Observable.interval(10L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(value: Long) {
                        onTick(value)
                    }

                    private fun onTick(tick: Long) {
                        // Because the increment comes first, the job runs on the 30th tick, and
                        // the counter restarts from zero whether or not the readiness checks pass.
                        if (++uploadTickCount >= UPLOAD_TICK_LIMIT) {
                            uploadTickCount = 0
                            if (isTrackingEnabled() && isUploadReady()) {
                                tmcManager?.update()
                                // A pending push is only tried alongside a traffic update, so
                                // after a failure it waits at least another 30 ticks.
                                if (carPushPending) {
                                    pushCarTracking()
                                }
                            }
                        }

                        if (++trackingTickCount >= TRACKING_TICK_LIMIT) {
                            trackingTickCount = 0
                            if (isTrackingEnabled() && isUploadReady()) {
                                AutokingTrackingWorker.enqueue(getAppInstance())
                            }
                        }

                        // This step runs on every tick, and catching here keeps an exception from
                        // recordLocation or flushData from reaching onError and ending the
                        // subscription.
                        try {
                            if (isUploadReady() && EngineApiHelper.hasInit()) {
                                recordLocation()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }

    private fun disposeSubscriptions() {
        disposables?.let {
            it.dispose()
            disposables = null
        }
    }

    // ------------------------------------------------------------------------
    // Car push — runs on a new IO scope
    // ------------------------------------------------------------------------

    private fun pushCarTracking() {
        // Each call launches on a fresh scope that is not tied to the ticker, so disposing the
        // ticker does not cancel a push that is already running.
        CoroutineScope(Dispatchers.IO).launch {
            val accountKey = A6HardwareDataSource.getBindId(this@TmcService)
            val result = CarRepository().fetchToken(this@TmcService, accountKey)
            // On failure carPushPending stays true, so the next upload tick tries again.
            if (result.isSuccess()) {
                carPushPending = false
                getAppInstance().autokingTracking.setCarPushComplete()
                AutokingTrackingWorker.enqueue(getAppInstance())
            }
        }
    }

    // ------------------------------------------------------------------------
    // Data string building
    // ------------------------------------------------------------------------

    private fun buildDataString(): String? {
        // An empty buffer gives an empty string, which flushData treats as nothing to send.
        if (dataBuffer.isEmpty()) return ""
        return try {
            // The first sample is appended even if its string is empty, while later empty segments
            // are skipped. For samples that give "a", "" and "c", the result is "a;c".
            val sb = StringBuilder().apply { append(TmcUploadHelper.buildUploadString(dataBuffer[0])) }
            for (i in 1 until dataBuffer.size) {
                val segment = TmcUploadHelper.buildUploadString(dataBuffer[i])
                if (segment.isNotEmpty()) sb.append(";").append(segment)
            }
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun flushData() {
        val payload = buildDataString()
        // The buffer is cleared before the payload is checked, so samples whose string failed to
        // build are not kept for another try.
        dataBuffer.clear()

        if (payload.isNullOrEmpty()) return

        if (isTrackingEnabled()) {
            val request = buildRequest(payload)
            // A null request comes from an empty bind id, and in that case the batch is neither
            // posted nor cached.
            if (request != null) {
                TelematicsApi(TokenRequestExecutor()).uploadCarPosition(this, request)

                val tmcType = CacheUploader.CacheType.DotTmcArrayAutoking
                // A live upload is also when earlier cached batches are sent, on their own thread.
                if (CacheUploader.hasCacheData(this, tmcType)) {
                    CacheUploadThread(this, tmcType).start()
                }
                getAppInstance().autokingTracking.countCarTracking()
            }
        } else {
            val tmcType = CacheUploader.CacheType.DotTmcArrayAutoking
            CacheUploader.appendCacheData(this, payload, tmcType)
            CacheUploader.cleanupOldCache(this, tmcType)
        }
    }

    private fun buildRequest(data: String): CarPositionPost? {
        val accountKey = A6HardwareDataSource.getBindId(this)
        if (accountKey.isEmpty()) return null
        return CarPositionPost(data, accountKey)
    }

    // ------------------------------------------------------------------------
    // GPS recording
    // ------------------------------------------------------------------------

    private fun recordLocation() {
        val accountKey = A6HardwareDataSource.getBindId(this)
        // Sampling stops early when there is no bind id, no engine service, no GPS signal, no road
        // result or no last location.
        if (accountKey.isEmpty()) return

        val app = applicationContext as MyApplication
        if (app.engineService == null) return
        // This call only checks that a road result exists, and the result is fetched again below
        // to build the sample.
        val hasRoadInfo = EngineApi.Road.MM_GetResult() != null

        val location: Location? = LocationService.getInstance(this).lastLocation
        if (!EngineApiHelper.hasGpsSignal() || !hasRoadInfo || location == null) return

        val timeOut = TmcUploadHelper.getCurrentMapCode(this)
        val systemTime = SystemClock.elapsedRealtime()
        // location.speed is in m/s, so multiplying by 3.6 gives km/h: 10 m/s becomes 36 km/h and
        // is passed on as the int 36.
        val speedKph = location.speed * 3.6f

        if (speedKph >= 0.0f) {
            try {
                val engineRoadInfo = EngineApi.Road.MM_GetResult()
                val data = TmcUploadHelper.buildUploadInfo(engineRoadInfo, location, timeOut, systemTime, speedKph.toInt())
                // When a point's offset is zero, its fix time becomes the first time of
                // DotSample.
                if (data.sampleTime == 0L) {
                    DotSample.setFirstTime(TmcUploadHelper.toSeconds(location.time))
                }
                dataBuffer.add(data)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                System.gc()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Upload once ten points are buffered.
        if (dataBuffer.size >= 10) {
            // This check also runs on calls that added no sample.
            flushData()
        }
    }

    // ------------------------------------------------------------------------
    // Shutdown
    // ------------------------------------------------------------------------

    private fun getAppInstance(): MyApplication =
        applicationContext as MyApplication

    private fun stopEngineService() {
        val app = application as MyApplication
        // Unbinding comes before stopService because a bound service is not destroyed while
        // bindings remain.
        app.unbindEngineService()
        stopService(Intent(this, EngineService::class.java))
    }

    private fun releaseAndStop() {
        // The ticker is disposed before stopSelf so that no tick runs against a stopping service.
        disposeSubscriptions()
        stopSelf()
    }

    /**
     * Sampling, uploads and the tracking worker all require both a network connection and a login.
     */
    private fun isUploadReady(): Boolean =
        AppUtils.isNetworkConnected(this) && AccountSync.isLoggedIn(this)

    private fun isTrackingEnabled(): Boolean =
        getAppInstance().isTrackingEnabled()

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.logDebug(this, "[TmcService onDestroy]")
        stopForeground(true)
        releaseAndStop()
        // After the ticker stops, the service ends its whole process, which also stops every other
        // component running in it.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        DebugLog.logDebug(this, "[TmcService onTaskRemoved]")
        // When the task is removed, the engine service is shut down too before the process ends.
        stopEngineService()
        stopForeground(true)
        releaseAndStop()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }
}
