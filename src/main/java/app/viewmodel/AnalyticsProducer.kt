/*
 * Turns a callback analytics query into a one-result channel producer: it switches listening on,
 * queries, and sends the result then closes the channel unless speech is off or retries are zero.
 * Listening switches off once the channel closes or is cancelled.
 */
package app.viewmodel

import com.tortafen.model.webdata.response.AnalyticsDataResponse
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class AnalyticsProducer(
    private val keyword: String,
    private val navi: NaviPrefs,
    private val flag: Boolean
) {
    suspend fun invokeProducer(send: ProducerScope<Result<AnalyticsDataResponse>>) {
        navi.enableListeningNow()

        navi.naviRepository.queryAnalytics(keyword, flag) { result ->
            // 若已中止或已切换至唤醒模式，忽略此次结果
            if (!navi.speechStateMutable.value) {
                navi.logMessage("[doAnalytics terminated]")
                return@queryAnalytics
            }
            if (navi.isRetryCountZero()) {
                navi.logMessage("[changed to wakeup mode then return]")
                return@queryAnalytics
            }
            send.trySend(Result.success(result))
            send.close()
        }

        send.awaitClose {
            navi.setListeningOff()
        }

    }
}
