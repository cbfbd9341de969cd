/*
 * Builds a one-shot traffic notice for the current route. When the engine reports that route
 * guidance is available, it takes the route items of the current part and finds the first slow
 * item on road kind 0, 1 or 2. It then finds a later item that meets SlowRoadFilter, adds up the
 * traffic time between the two and emits a message naming both roads. Each normal path ends in
 * exactly one TmcMessage, which is empty when nothing qualifies.
 */
package app.route.util

import android.content.Context
import android.util.Log
import com.tortafen.MyApplication
import com.tortafen.domain.repository.SmartTmcRepository
import com.tortafen.model.RouteItem
import com.tortafen.navi.RouteListHelper
import com.tortafen.navi.jni.EngineApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 即時路況資訊觀察資料儲存庫 [SmartTmcRepository] 的業務邏輯實現，結合引擎 API
 * 取得路況狀態，並根據業務條件轉換成 [TmcMessage] 並發送到觀察者。
 */
class TmcInfoRepository : SmartTmcRepository {

    /**
     * This is a cold flow, so each collection reruns the whole lookup and nothing is cached
     * between collectors.
     */
    override fun observeTraffic(context: Context): Flow<TmcMessage> = flow {
        logInfo("[getTmcInfo start]")
        // Without guidance the flow emits an empty message and stops, so collectors still receive
        // one value.
        if (!EngineApi.RG_IsAble()) {
            emit(TmcMessage(""))
            return@flow
        }
        var info = ""
        val application = context.applicationContext as MyApplication
        // Both indices stay -1 when the engine service is null or no item matches, and info is
        // then left empty.
        var startIdx = -1
        var endIdx = -1
        application.getEngineService()?.let { engineService ->
            val routeItemList = RouteListHelper.RouteItemSelector.INSTANCE.getRouteItemsFromCurrentPart(
                engineService.navigationController,
                0,
            ) { }
            // An item opens the slow stretch when its speed is above 0 and below 40 on road kind
            // 0, 1 or 2. For example, speeds of 0 and 40 are both skipped, while 39.9 on kind 1
            // matches.
            startIdx = routeItemList.indexOfFirst {
                it.tmcAvgSpeedIfAvailable > 0 &&
                    it.tmcAvgSpeedIfAvailable < SLOW_TRAFFIC_SPEED_LIMIT &&
                    isValidRoadKind(it.kwtRoadKind)
            }

            if (startIdx >= 0) {
                // The search starts just after the slow item. The filter passed in accepts only
                // items at 40 or more on a valid road kind, so endIdx marks where traffic speeds
                // up again.
                endIdx = RouteTmcUtilsKt.indexOfFirstMatch(
                    routeItemList,
                    startIdx + 1,
                    SlowRoadFilter(SLOW_TRAFFIC_SPEED_LIMIT, this@TmcInfoRepository),
                )
            }

            if (startIdx >= 0) {
                routeItemList[startIdx].let { startItem ->
                    logInfo(
                        "startIdx: $startIdx, " +
                            "roadName: ${startItem.roadName}, " +
                            "time:${startItem.tmcAverageTimeInMs}, " +
                            "tmcAvgSpeedIfAvailable:${startItem.tmcAvgSpeedIfAvailable}, " +
                            "totalRoadLength:${startItem.totalRoadLength}",
                    )
                }
            }
            // Text is built only when both ends were found; a slow stretch with no qualifying item
            // after it produces no message.
            if (endIdx >= 0) {
                routeItemList[endIdx].let { endItem ->
                    logInfo(
                        "endIdx: $endIdx, " +
                            "roadName: ${endItem.roadName}, " +
                            "time:${endItem.tmcAverageTimeInMs}, " +
                            "tmcAvgSpeedIfAvailable:${endItem.tmcAvgSpeedIfAvailable}, " +
                            "totalRoadLength:${endItem.totalRoadLength}",
                    )
                }

                // The time is summed over the items between startIdx and endIdx. Only a positive
                // total produces text, and it is truncated with toInt before it is inserted.
                val tmcSeconds = RouteTmcUtilsKt.sumTmcTimeSeconds(routeItemList, startIdx, endIdx)
                if (tmcSeconds > 0.0) {
                    val startRoadName = routeItemList[startIdx].roadName
                    val endRoadName = routeItemList[endIdx].roadName
                    info += "前方$startRoadName" +
                        "至$endRoadName" +
                        "車速較慢，預計行駛時間約${tmcSeconds.toInt()}分鐘，請小心駕駛"
                }
            }
        }

        logInfo("[info end]$info")
        // This emits once, whether info was filled in or left empty.
        emit(TmcMessage(info))
    }

    private class SlowRoadFilter(
        private val slowThreshold: Double,
        private val repo: TmcInfoRepository,
    ) : (RouteItem) -> Boolean {
        /**
         * Returns true for an item at or above the threshold on road kind 0, 1 or 2. With 40.0 as
         * the threshold, 50 on kind 2 passes, 25 on kind 0 fails and 50 on kind 3 fails.
         */
        override fun invoke(routeItem: RouteItem): Boolean {
            val isSlow = routeItem.tmcAvgSpeedIfAvailable >= slowThreshold
            val isTmcKind = repo.isValidRoadKind(routeItem.kwtRoadKind)
            return isSlow && isTmcKind
        }
    }

    /**
     * Only road kinds 0, 1 and 2 count, for either end of a slow stretch.
     */
    private fun isValidRoadKind(kind: Int): Boolean = kind == 0 || kind == 1 || kind == 2

    private fun logInfo(message: String) {
        Log.d("mylog", message)
    }

    private companion object {
        /**
         * Both searches share this threshold: a speed below it marks the start, and a speed at or
         * above it marks the end.
         */
        const val SLOW_TRAFFIC_SPEED_LIMIT = 40.0
    }
}
