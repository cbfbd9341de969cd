/*
 * Tracks the approach to, stay in and departure from 關西服務區. While approaching, it polls a
 * parking-status API every 30 seconds and announces the results through the guidance engine. Each
 * updateState call moves the private state machine at most one step: from EMPTY via START,
 * BEFORE_INTO_INTERSECTION, FIRST_INTO_INTERSECTION and IN_SERVICE_ARES to LEAVE, then back to
 * EMPTY. The timer thread shares state through this object's monitor, and assigning requestResult
 * triggers the announcement. Polling needs a ReminderCallback to build its requests.
 */
package com.tortafen.navi

import android.content.Context
import com.tortafen.MyApplication
import com.tortafen.model.webdata.request.ServiceAreaParkingRequest
import com.tortafen.model.webdata.response.ServiceAreaParkingResponse
import com.tortafen.navi.jni.EngineApi
import com.tortafen.web.NaviKingApi
import app.route.planner.VehicleMark
import app.route.planner.VehicleType
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlin.properties.Delegates

class ServiceAreaParkingReminder {

    private var reminderCallback: ReminderCallback? = null

    var notifier: ServiceAreaParkingCache? = null
        private set

    /**
     * 定時計時器
     */
    private var timer: Timer? = null


    // Maximum distance from the car within which a service-area item counts
    private val searchRadius = 10_000

    /**
     * -1 means nothing has been announced since the last reset; otherwise it holds the wall-clock
     * time of the latest announcement.
     */
    private var lastUpdateMillis: Long = -1

    private val intervalMillis = 30_000L

    private var enabled: Boolean = true

    private var state: ReminderState = ReminderState.EMPTY

    /**
     * 沿途停車詢問結果
     */
    var requestResult: ServiceAreaParkingResponse? by Delegates.observable(null) { _, _, newValue ->
        announceServiceArea(response = newValue)


    }

    /**
     * A null response drops the cache. Otherwise the cache is created on first use and refreshed
     * with the fixed area name.
     */
    private fun updateNotifier(response: ServiceAreaParkingResponse?) {
        if (response == null) {
            notifier = null
            return
        }
        if (notifier == null)
            notifier = ServiceAreaParkingCache()

        notifier?.update(
            "關西服務區",
            response
        )
    }

    private fun cancelTimer() {
        timer?.cancel()
    }


    /**
     * 取得關於關西服務資訊(by API)
     */
    private fun startTimer(app: MyApplication) {
        // The timer runs immediately and then every 30 s on a non-daemon thread. The state is set
        // after scheduling, yet the task's state check still sees it: startTimer is only reached
        // from the synchronized updateState, so the task's synchronized block waits until that
        // call returns.
        val period = intervalMillis
        timer = fixedRateTimer("ServiceAreaTimer", false, 0L, period) {
            if (reminderCallback == null) {
                return@fixedRateTimer
            }

            app.getEngineService()?.let {
                val nc = it.navigationController
                synchronized(this@ServiceAreaParkingReminder) {
                    // The approach check only applies while waiting for the first entry.
                    if (state != ReminderState.BEFORE_INTO_INTERSECTION) {
                        return@fixedRateTimer
                    }
                    // 不再接近服務區時停止
                    if (isNotApproaching(nc)) {
                        stopReminder()
                        return@fixedRateTimer
                    }
                }
            }

            val request = reminderCallback!!.createRequest()
            val result =
                NaviKingApi.TrafficInfoApi.getServiceAreaParking(app, request) ?: return@fixedRateTimer

            if (!result.isSuccess || !result.hasResponseData()) {
                // 不做任何處理
                return@fixedRateTimer
            }

            requestResult = result
        }
        state = ReminderState.BEFORE_INTO_INTERSECTION
    }

    /**
     * isApproachingServiceArea may already set BEFORE_INTO_INTERSECTION. It is overwritten with
     * START so that the next updateState starts the timer.
     */
    private fun tryStart(pathManager: NaviPathManager) {
        if (!isApproachingServiceArea(pathManager)) {
            return
        }

        state = ReminderState.START
    }

    /**
     * Needs both the engine's service-area mode and a successful parking result. The timer is
     * cancelled so that polling ends on entry.
     */
    private fun checkFirstEntry() {
        if (isReadyToRemind()) {
            state = ReminderState.FIRST_INTO_INTERSECTION
            // 第一次進站後停止計時器
            cancelTimer()
        }
    }

    private fun checkLeftServiceArea() {
        if (!(EngineApi.GUIDE_IsInServiceAreaMode())) {
            state = ReminderState.LEAVE
        }
    }

    private fun isApproachingServiceArea(pathManager: NaviPathManager): Boolean {
        val items = HighwayGuide.getHighwayItems(pathManager, EngineApi.RG_GetSequenceNo())

        val pendingItem = HighwayGuide.getPendingItem()

        // Any matching highway item wins first; the pending item is checked only when none of them
        // match.
        items?.forEach {
            if (isServiceAreaRoad(it as HighwayItem?)) {
                state = ReminderState.BEFORE_INTO_INTERSECTION
                return true
            }
        }

        return isServiceAreaRoad(pendingItem)
    }

    private fun isWithinDistance(item: HighwayItem): Boolean {
        // The limit is inclusive: a distance of 10000 still counts, while 10001 does not.
        val distance = EngineApi.HighwayFacilities.RG_GetHiwayInfoDistanceFromCar(item.routeItem.idx)
        return distance <= searchRadius
    }

    // Whether the next road is 關西服務區 and lies within searchRadius
    private fun isServiceAreaRoad(item: HighwayItem?): Boolean {
        // requireNotNull is inline, so the return in its message lambda exits this method with
        // false for a null item instead of throwing.
        requireNotNull(item) { return false }

        val nextRoadName = item.routeItem.next_road_name

        return (nextRoadName.contains("關西服務區") && isWithinDistance(item))
    }


    private fun isNotApproaching(nc: NaviPathManager): Boolean =
        !isApproachingServiceArea(nc)


    @Synchronized
    fun updateState(ctx: MyApplication) {
        when (state) {
            ReminderState.EMPTY -> {
                ctx.getEngineService()?.let {
                    tryStart(it.navigationController)
                }
            }
            ReminderState.START -> {
                startTimer(ctx)
            }
            ReminderState.BEFORE_INTO_INTERSECTION -> {
                checkFirstEntry()
            }

            ReminderState.FIRST_INTO_INTERSECTION -> {
                enterServiceArea()
            }
            ReminderState.IN_SERVICE_ARES -> {
                checkLeftServiceArea()
            }

            ReminderState.LEAVE -> {
                leaveServiceArea()
            }
        }

    }

    private fun leaveServiceArea() {
        reset()
    }

    private fun enterServiceArea() {
        state = ReminderState.IN_SERVICE_ARES
    }


    /**
     * Does nothing without a response or voice text, so reset clearing requestResult announces
     * nothing.
     */
    private fun announceServiceArea(response: ServiceAreaParkingResponse?) {
        response ?: return

        val voiceText = response.voiceText ?: return

        lastUpdateMillis = System.currentTimeMillis()


        EngineApi.RG_SetServiceAreaInfo(
            response.fullStatus,
            "關西服務區",
            voiceText
        )

        updateNotifier(response = response)
    }


    /**
     * Moves to LEAVE only when the engine reports the vehicle outside service-area mode. Otherwise
     * the state is kept, with the timer cancelled.
     */
    private fun stopReminder() {
        cancelTimer()
        checkLeftServiceArea()

        notifier = null
    }


    /**
     * Returns every field to its initial value, so the next updateState starts again from EMPTY.
     * The notifier is cleared directly, without going through updateNotifier.
     */
    @Synchronized
    fun reset() {
        requestResult = null
        state = ReminderState.EMPTY
        lastUpdateMillis = -1
        enabled = true

        cancelTimer()
        notifier = null
    }

    val requestUrl
        get() = requestResult?.url


    fun isReadyToRemind(): Boolean {
        return EngineApi.GUIDE_IsInServiceAreaMode() && hasSuccessfulResult
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * True only when a result exists and reports isSuccess. hasResponseData is not checked here,
     * because the timer checks it before storing a result.
     */
    val hasSuccessfulResult: Boolean
        get() {

            val result = requestResult ?: return false

            return result.isSuccess

        }

    fun setReminderCallback(callback: ReminderCallback) {
        this.reminderCallback = callback
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    companion object {

        private val instanceLazy: Lazy<ServiceAreaParkingReminder> =
            lazy {
                ServiceAreaParkingReminder()
            }

        fun getInstance(): ServiceAreaParkingReminder = instanceLazy.value

        /**
         * Maps the code to a VehicleMark, looks up its VehicleType and returns that type's code.
         */
        fun queryCount(context: Context, needParking: Boolean, code: Int): Int =

            VehicleType.findByVehicle(VehicleMark(code))
                .code
    }

    interface ReminderCallback {
        fun createRequest(): ServiceAreaParkingRequest
    }

    private enum class ReminderState {
        EMPTY,
        START,
        BEFORE_INTO_INTERSECTION,

        // 第一次進站
        FIRST_INTO_INTERSECTION,
        //正在關西服務區
        IN_SERVICE_ARES,

        //離開關西服務區
        LEAVE

    }
}
