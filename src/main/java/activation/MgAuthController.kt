/*
 * Runs an authorization handshake with a server at localhost:7777 and reports each stage as
 * MgStatus values on a cold flow. The flow first polls checkAuth until it succeeds or MAX_TRIES
 * runs out. It then hands EngineLicenseRepo.fetchThenSaveForMg a callback that forwards each
 * CidToBinDataRequest to the same client. Finally it sends an ackDone carrying the repo's boolean
 * result. All of this runs on Dispatchers.IO through flowOn.
 */
package activation

import android.content.Context
import app.mg.client.MgRequestClient
import app.result.Result
import com.tortafen.engine.auth.EngineLicenseRepo
import com.tortafen.model.mg.AuthAck
import com.tortafen.model.mg.CidToBinDataRequest
import com.tortafen.model.mg.ErrorResponse
import com.tortafen.model.mg.MgData
import com.tortafen.model.mg.MgStatus
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object MgAuthController {

    /**
     * Because this is an object, every collected flow shares this one client.
     */
    private val client = MgRequestClient("localhost", 7777)

    private const val MAX_TRIES = 3
    private const val RETRY_DELAY_MS = 1_000L

    /**
     * Callers discard the value this returns.
     */
    private suspend fun sendAckDone(isReady: Boolean) =
        client.sendAuthResult(AuthAck("ackDone,", isReady))

    fun authStatusFlow(context: Context, mgData: MgData): Flow<MgStatus> = flow {

        // Only a Result.Success clears this flag. A Fail, a timeout or a refused connection asks
        // again after RETRY_DELAY_MS; after MAX_TRIES attempts the flow ends there.
        var isWaiting = true
        var tries = 0

        // Keep asking the local server until it answers with success or the tries run out
        while (isWaiting) {
            try {
                emit(MgStatus.WaitForServer)

                val result = client.checkAuth(
                    AuthAck("ackMessageFromAndroid", true)
                )

                // A result that is neither Fail nor Success emits nothing here and still counts as
                // a try. Exceptions other than the two caught below escape the loop and end the
                // flow with that error.
                if (result is Result.Fail) {
                    emit(MgStatus.WaitForServerFailed)
                }

                if (result is Result.Success) {
                    emit(MgStatus.WaitForServerOk)
                    isWaiting = false
                }

            } catch (e: SocketTimeoutException) {
                emit(MgStatus.SocketTimeOut)
                e.printStackTrace()
            } catch (e: ConnectException) {
                emit(MgStatus.SocketTimeOut)
                e.printStackTrace()
            }
            // tries grows only while still waiting. With MAX_TRIES 3 and three failures the counts
            // are 1 (delay), 2 (delay), then 3, which returns without a delay, so ServerReady is
            // never emitted.
            if (isWaiting && ++tries >= MAX_TRIES) return@flow
            if (isWaiting) delay(RETRY_DELAY_MS)
        }

        emit(MgStatus.ServerReady)

        val ok = EngineLicenseRepo.fetchThenSaveForMg(context, mgData) { binData: CidToBinDataRequest ->

            val result = client.requestCidToBinData(binData)

            when (result) {

                is Result.Fail -> {
                    // The raw result is still returned below, so fetchThenSaveForMg decides the
                    // outcome and this only reports it.
                    emit(MgStatus.ServerBinError(result.value as ErrorResponse))
                }

                is Result.Success -> {
                    emit(MgStatus.SeverReadySuccess)
                }

                else -> {}
            }

            result
        }

        // Both branches send exactly one ackDone, so the server hears back whether or not the save
        // worked.
        if (ok) {
            emit(MgStatus.SetAuthReady)
            sendAckDone(true)
        } else {
            emit(MgStatus.SetAuthNotReady)
            sendAckDone(false)
        }

        // Done is reached only through the ServerReady path; running out of tries returns before
        // it.
        emit(MgStatus.Done)

    }.flowOn(Dispatchers.IO)
}
