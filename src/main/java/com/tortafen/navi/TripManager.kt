/*
 * Tracks a single navigation trip across the app and process restarts. startTrip snapshots the
 * engine's trip statistics into tripData and builds an arrival record, persisting both as JSON in
 * BusinessUserStore so that restoreTripData can reload them. On arrival, updateArrivalData fills
 * in measured distance and time, and saveArrivalFile writes the record to the ESG cache and clears
 * it. buildTripSummary diffs live engine statistics against the snapshot for the UI, and emitEvent
 * publishes such states on the shared flow. uploadSavedTrip re-saves the newest cached record and
 * queues its upload.
 */
package com.tortafen.navi

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tortafen.MyApplication
import com.tortafen.engine.struct.TripData
import com.tortafen.model.collect.TripArriveData
import com.tortafen.navi.jni.EngineApi
import com.tortafen.worker.EsgUploadWorker
import app.crypto.CryptoUtil
import esg.EsgUiState
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import app.util.FormatUtils
import app.util.MapPathManager
import app.util.AnalysisLogger.RouteTargetProvider
import com.tortafen.navi.NaviPrefs.RoutingSettings
import app.util.AppSettings as SearchLauncher

object TripManager {
    /**
     * Engine statistics captured at startTrip, which buildTripSummary subtracts from the live
     * values; clearTripData does not reset it.
     */
    private var tripData: TripData? = null
    private var arriveData: TripArriveData? = null
    /**
     * Created with no replay or buffer, so a value emitted while nothing collects is dropped.
     */
    private val flow = MutableSharedFlow<EsgUiState>()
    private var sharedFlow: SharedFlow<EsgUiState> = flow.asSharedFlow()

    enum class TripType {
        GASOLINE, EV, EV_ESG
    }

    /**
     * Drops only the arrival record and its stored JSON; tripData and its stored copy stay as they
     * are.
     */
    private fun clearTripData(context: Context) {
        arriveData = null
        SearchLauncher.BusinessUserStore.setTempTripArrivalData(context, "")
    }

    private fun minutesToSeconds(minutes: Long): Long {
        return minutes * 60
    }

    /**
     * 更新到達數據（快速行程）
     *
     * 此函數用於處理快速行程的到達記錄邏輯。
     * 會根據清除標記決定是清除行程數據還是更新到達統計資訊。
     *
     * @param context 應用程式上下文
     * @param distance 實際行駛距離
     * @param isClearTripData 是否清除行程數據
     * @param isUploadEsg 是否為 ESG 用戶上傳
     * @return 更新後的到達數據，如果清除則返回 null
     */
    fun updateArrivalData(
        context: Context,
        distance: Long,
        isClearTripData: Boolean,
        isUploadEsg: Boolean,
    ): TripArriveData? {
        // 檢查是否需要清除行程數據
        if (isClearTripData) {
            clearTripData(context)
            return null
        } else {
            // 更新到達數據的統計資訊
            arriveData?.let {
                it.vehicleType = RoutingSettings.getEngineRoutingMode(context, 0)
                it.isEsgUserUpload = isUploadEsg
                // Distance covered since departure: an accumulated 15000 now against 12000 at
                // departure gives 3000. The time below is whole epoch seconds since
                // departureEpochTime.
                it.actualArrivalDistance = distance - it.departureAccumulationDistance
                it.actualArrivalCostTimeSecond =
                    (System.currentTimeMillis() / 1000) - it.departureEpochTime
            }
            // Null when no trip was started or restored, since the let block then does nothing.
            return arriveData
        }
    }

    suspend fun emitEvent(value: EsgUiState) {
        // Emission runs on the Main dispatcher, so callers may use this from any coroutine.
        withContext(Dispatchers.Main) {
            flow.emit(value)
        }
    }

    fun getTotalDistance(): Long {
        val distance = EngineApi.TripRoute.getTripTotalDistance()
        return distance
    }

    /**
     * 建立行程摘要資料
     *
     * 此函數用於建立 EsgUiState 物件，
     * 該物件包含用戶類型、是否為手機裝置、行駛時間、行駛距離和碳排放量等資訊，
     * 用於在 UI 中顯示行程摘要。
     *
     * @param myApplication MyApplication 實例
     * @param newsDataIsExist 是否存在新訊息資料
     * @param isPhoneDevice 是否為手機裝置行程，另一種為快速行程
     * @return EsgUiState 物件，包含行程摘要資料；沒有起始行程資料時返回 null
     */
    fun buildTripSummary(
        myApplication: MyApplication,
        newsDataIsExist: Boolean,
        isPhoneDevice: Boolean
    ): EsgUiState? {
        var driveTime = "";
        var driveDistance = "";
        var carbon = "";
        var unitDistance = ""

        val gson = Gson()

        // Without a startTrip snapshot there is no baseline to diff, so no summary is built.
        val startTripData = tripData ?: return null

        val naviService = myApplication.getEngineService()

        val naviEngine = naviService?.engine

        // With no engine service or engine this block is skipped, and the summary carries empty
        // time, distance, carbon and unit strings.
        naviEngine?.also {
            val tripData = it.systemEngine.getTripData()
            val duration = tripData.totalTime - startTripData.totalTime
            val totalTime = duration.toDuration(DurationUnit.SECONDS)

            // Hours are unpadded and minutes padded to two digits, while a zero-minute value with
            // leftover seconds shows as 01: 3725 s is 1 h 2 min 5 s, giving 1:02; 45 s gives 0:01;
            // 0 s gives 0:00.
            totalTime.toComponents { totalHours, minutes, seconds, _ ->
                driveTime =
                    "${totalHours}:${if (minutes >= 10) minutes else if (minutes == 0 && seconds > 0) "01" else    "0$minutes"}"
            }

            // The distance driven since the snapshot is split into a number at index 0 and its
            // unit at index 1.
            FormatUtils.formatDistanceParts((tripData.driveDistance - startTripData.driveDistance).toInt())
                .also {
                    driveDistance = it.get(0)
                    unitDistance = it.get(1)
                }


            // Carbon is the live co2 minus evCo2, less the same difference at the snapshot, to one
            // decimal: live 10.0 and 2.0 with start 4.0 and 1.0 gives 8.0 − 3.0, shown as 5.0.
            tripData.co2.also { co2 ->
                tripData.evCo2.also { ev_co2 ->
                    startTripData.co2.also { start_ev_co2 ->
                        startTripData.evCo2.also { start_evI_co2 ->
                            DecimalFormat("0.0").format(
                                co2 - ev_co2 - (start_ev_co2 - start_evI_co2)
                            ).also { carbonvalue ->
                                carbon = carbonvalue
                            }
                        }
                    }
                }
            }
        }

        return EsgUiState(
            newsDataIsExist,
            isPhoneDevice,
            driveTime,
            driveDistance,
            carbon,
            unitDistance
        )
    }


    fun getSharedFlow(): SharedFlow<EsgUiState> {
        return sharedFlow
    }

    /**
     * Reloads both records from the JSON stored by startTrip; an empty stored string leaves that
     * field as it was. Malformed JSON returns false, and a failure on the trip data stops before
     * the arrival data is read.
     */
    fun restoreTripData(context: MyApplication): Boolean {
        try {
            val gson = Gson()
            context?.engineService?.engine
                ?.let { e -> e.systemEngine.getTripData() }

            SearchLauncher.BusinessUserStore.getTempTripData(context).also {
                if (it.length > 0) {
                    tripData = gson.fromJson<TripData>(it, TripData::class.java)
                }
            }

            SearchLauncher.BusinessUserStore.getTempTripArrivalData(context).let {
                if (it.length > 0) {
                    arriveData = gson.fromJson<TripArriveData>(it, TripArriveData::class.java)
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return false
        }

        return true

    }

    fun saveArrivalFile(context: Context, data: TripArriveData): String {

        // Epoch seconds name the cache file, so two saves within the same second get the same
        // name.
        val key = System.currentTimeMillis() / 1_000
        val filePath =
            MapPathManager.EsgCache.writeEsgFile(context, Gson().toJson(data), "$key")

        // Once written to the cache, the arrival record is cleared in memory and in storage.
        clearTripData(context)

        return filePath
    }

    fun startTrip(
        context: Context,
        estimatedMinutes: Long,
        departureAccumulationDistance: Long,
        isClearTripData: Boolean,
        routeId: String?
    ) {
        // Clearing only drops the arrival record; no snapshot or new record is made.
        if (isClearTripData) {
            clearTripData(context)
        } else {
            // The engine service is reached only when the application context is MyApplication;
            // otherwise tripData keeps its previous value.
            val naviService = context.applicationContext.applicationContext.let {
                if (it is MyApplication) {
                    it.getEngineService()
                } else {
                    null
                }
            }

            // 保存系統行程之行程詳細資訊
            naviService?.engine?.let {
                tripData = it.systemEngine.getTripData()
                // Stored so restoreTripData can rebuild the snapshot after the process restarts.
                SearchLauncher.BusinessUserStore.setTempTripData(context, Gson().toJson(tripData))
            }

            val code = CryptoUtil.getDeviceId(context)


            // 開始點
            val startPoint = RouteTargetProvider.getStartPoint(context)
            val startLatitude: Double = startPoint.lat
            val startLongitude: Double = startPoint.lon

            // 中繼點
            val viaPoint = RouteTargetProvider.getViaPoint()
            val viaLatitude: Double = viaPoint.lat
            val viaLongitude: Double = viaPoint.lon

            // 終點
            val destination = RouteTargetProvider.getDestination()
            val destinationLatitude: Double = destination.lat
            val destinationLongitude: Double = destination.lon


            // 創建 ESG 數據實體並儲存
            arriveData = TripArriveData(
                code,
                startLatitude,
                startLongitude,
                viaLatitude,
                viaLongitude,
                destinationLatitude,
                destinationLongitude,
                departureAccumulationDistance,  // 出發時的累計距離
                minutesToSeconds(estimatedMinutes),  // 預估行程時間（秒）
                getTotalDistance(),  // 行程總距離
                System.currentTimeMillis() / 1000,  // 出發時間（毫秒轉秒）
                routeId ?: ""
            )

            // Stored so restoreTripData can reload the record; updateArrivalData later fills in
            // the measured values.
            SearchLauncher.BusinessUserStore.setTempTripArrivalData(
                context,
                Gson().toJson(arriveData)
            )

        }
    }


    /**
     * 處理重傳 Esg 需求：讀取最新的 Esg 暫存檔，重新儲存後排程上傳。
     *
     * @param context - [Context]
     * @param isUploadEsg - 是否上傳 Esg 資料。
     */
    fun uploadSavedTrip(
        context: Context,
        isUploadEsg: Boolean
    ) {
        // A missing path or file does nothing, and no upload is queued.
        MapPathManager.EsgCache.getLatestEsgFilePath(context)?.let {
            val file = File(it)
            if (file.exists()) {
                val content = file.readText()
                try {
                    val gson = Gson();
                    var esg = gson.fromJson<TripArriveData>(content, TripArriveData::class.java)
                    esg.isEsgUserUpload = isUploadEsg;
                    // Besides writing the new file, saveArrivalFile clears the current arrival
                    // record and its stored JSON.
                    val newPath = saveArrivalFile(context, esg);
                    // The old file goes only after saveArrivalFile has written the new file ("" when
                    // the write failed), which may share its name when both fall in the same second.
                    if (newPath.isNotEmpty() && File(newPath).absolutePath != file.absolutePath) file.delete();

                    // Reached only when reading, parsing and saving all succeed; any caught
                    // failure is printed and skips the upload, and an out-of-memory error also
                    // requests a garbage collection.
                    EsgUploadWorker.enqueueUpload(context, true);
                } catch (je: JsonSyntaxException) {
                    je.printStackTrace();
                } catch (ie: IOException) {
                    ie.printStackTrace();
                } catch (se: SecurityException) {
                    se.printStackTrace();
                } catch (oe: OutOfMemoryError) {
                    oe.printStackTrace();
                    System.gc()
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }
        }
    }
}
