package com.tortafen.service

import com.tortafen.engine.KwEngineJni
import com.tortafen.navi.jni.EngineApi
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UiTimerService {

    companion object {
        private var instance: UiTimerService? = null
        @JvmField
        var gpsCountdown : Int = 0
        /**
         * Shared by all instances. While true, the loop keeps sleeping but skips ticks and the
         * callback.
         */
        private var running = false
        private var tickCount : Int = 0
        /** Set by the map's touch handling when the user touches the map. */
        var userTouching = false

        fun getTickCount() : Int {
            return tickCount
        }

        fun isRunning() : Boolean {
            return running
        }

        fun setRunning(run: Boolean) {
            running = run
        }

        fun getOrCreate(): UiTimerService {
            // Double-checked creation: the lock is taken only while no instance exists yet.
            return instance ?: synchronized(this) {
                instance ?: UiTimerService().also { instance = it }
            }
        }
    }

    private var timerJob: Job? = null
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        throwable.printStackTrace()
    }

    private val scope = CoroutineScope(Dispatchers.Default + exceptionHandler)

    private lateinit var onUiTimer: (suspend () -> Unit)

    private var mainTimerMs: Int = 0
    private var oneSecondTicks: Int = 0

    private var halfSecondTicks: Int = 0


    /**
     * Increases ticks and subtracts from gpsCountdown every one second.
     * @see EngineApi.GPS_NOT_ACTIVE
     */
    private fun tick() {
        // Nothing advances before start() sets the interval, or when the interval exceeds 1000 ms.
        if (oneSecondTicks == 0) return
        ++tickCount
        // Counts down once per full second and clamps at 0, so it never goes negative.
        if (gpsCountdown <= 0) gpsCountdown = 0 else if (tickCount % oneSecondTicks == 0) --gpsCountdown
        // The wrap back to 0 happens only on a tick that is not a second boundary.
        if (tickCount % oneSecondTicks != 0) {
            if (tickCount > 100000) tickCount = 0
        }
    }

    private fun isGpsNotActive(): Boolean {
        return gpsCountdown == EngineApi.GPS_NOT_ACTIVE
    }

    /**
     * Checks [isGpsNotActive] and calls native [EngineApi.setGpsNotActive].
     *
     * @see isGpsNotActive
     * @see EngineApi.setGpsNotActive
     */
    private fun updateGpsState() {
        if (isGpsNotActive()) EngineApi.setGpsNotActive()
    }

    fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Does not stop the loop; cancelTimer does that.
     */
    fun reset() {
        running = false
        tickCount = 0
    }

    fun start(onUiTimer: suspend () -> Unit) {
        // A second call while a loop exists is ignored and keeps the first callback.
        if (timerJob != null) return

        val inter = KwEngineJni.SYS_GetMainTimerInterval()

        // For example, 100 ms gives 10 ticks per second and 5 per half second. Above 1000 ms this
        // truncates to 0.
        oneSecondTicks = (1000f / inter).toInt()

        halfSecondTicks = (500f / inter).toInt()

        mainTimerMs = inter.toInt()

        this.onUiTimer = onUiTimer

        timerJob = scope.launch {
            while (true) {
                try {
                    if (!isRunning()) {
                        advanceTimer()
                        onUiTimer()
                    }
                    delay(inter.toLong())
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    fun advanceTimer() {
        tick()
        updateGpsState()
    }

    /**
     * Returns true unless the tick count falls on a half-second boundary.
     * Always true when the half-second tick count is unknown (0).
     *
     * @return Boolean indicating whether the tick count is off a half-second boundary.
     */
    fun isHalfSecondDue() : Boolean {
        if (halfSecondTicks == 0) return true
        return tickCount % halfSecondTicks != 0
    }

    /**
     * Returns true unless the tick count falls on a one-second boundary.
     * Always true when the one-second tick count is unknown (0).
     *
     * @return Boolean indicating whether the tick count is off a one-second boundary.
     */
    fun isSecondDue() : Boolean {
        if (oneSecondTicks == 0) return true
        return tickCount % oneSecondTicks != 0
    }

    fun setRunningState(isDebug: Boolean) {
        Companion.running = isDebug
    }

}
