package app.mg.client

import app.result.Result
import com.tortafen.model.mg.AuthAck
import com.tortafen.model.mg.AuthReady
import com.tortafen.model.mg.CidToBinDataRequest
import com.tortafen.model.mg.CidToBinDataResponse
import com.tortafen.model.mg.ErrorResponse
import com.tortafen.model.mg.ResponseStatusCode
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.Socket
import java.net.SocketTimeoutException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Client for the dealer's MG helper, a program on the head unit that listens on a local TCP port.
 * Each call opens a connection, sends one JSON object on a line and reads one JSON object back.
 * A reply whose "status" is SUCCESS is a Result.Success holding the decoded reply; any other reply
 * is a Result.Fail holding its ErrorResponse. A refused connection (ConnectException) and a
 * timeout (SocketTimeoutException) reach the caller.
 */
class MgRequestClient(private val host: String, private val port: Int) {

    private val json = Json { ignoreUnknownKeys = true }

    /** Asks whether the helper is up and ready to authorise. */
    fun checkAuth(ack: AuthAck): Result =
        exchange(json.encodeToString(AuthAck.serializer(), ack)) {
            json.decodeFromJsonElement<AuthReady>(it)
        }

    /** Sends the device's id and hash data; the helper answers with the engine licence data. */
    fun requestCidToBinData(request: CidToBinDataRequest): Result =
        exchange(json.encodeToString(CidToBinDataRequest.serializer(), request)) {
            json.decodeFromJsonElement<CidToBinDataResponse>(it)
        }

    /** Tells the helper whether the licence was saved. */
    fun sendAuthResult(ack: AuthAck): Result =
        exchange(json.encodeToString(AuthAck.serializer(), ack)) {
            json.decodeFromJsonElement<AuthReady>(it)
        }

    private fun exchange(body: String, success: (JsonObject) -> Any): Result {
        val address = mgstub.MgHelperHost.resolve(host, port)
        val reply = Socket().use { socket ->
            socket.connect(address, TIMEOUT_MS)
            socket.soTimeout = TIMEOUT_MS
            val writer = OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8)
            writer.write(body + "\n")
            writer.flush()
            BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.UTF_8)).readLine()
                ?: throw SocketTimeoutException("no reply from the MG helper")
        }
        val replyJson = json.parseToJsonElement(reply).jsonObject
        return when (ResponseStatusCode.pasring(JsonIntReader.getIntValue(replyJson, "status", ResponseStatusCode.NONE.status))) {
            ResponseStatusCode.SUCCESS -> Result.Success(success(replyJson))
            else -> Result.Fail(json.decodeFromJsonElement<ErrorResponse>(replyJson))
        }
    }

    private companion object {
        const val TIMEOUT_MS = 10_000
    }
}
