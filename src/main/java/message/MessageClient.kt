package message

import app.iothub.IotHubSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The app's cloud message channel: one IoT hub session at a time, opened with the connect string
 * that the server hands out; the messages of every session come out of one flow.
 */
class MessageClient {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val received = MutableSharedFlow<String>()
    private var session: IotHubSession? = null
    private var forwarding: Job? = null

    /** Opens a new session, closing the one before; true when the hub accepted it. */
    suspend fun connect(connectString: String): Boolean {
        disconnect()
        val next = IotHubSession()
        if (!next.open(connectString)) {
            return false
        }
        session = next
        forwarding = scope.launch {
            next.messageFlow.collect { received.emit(it) }
        }
        return true
    }

    suspend fun disconnect() {
        forwarding?.cancel()
        forwarding = null
        session?.close()
        session = null
    }

    fun isRunning(): Boolean = session != null

    fun messages(): Flow<String> = received.asSharedFlow()

    /** The result codes the server sends come on the same channel as the messages. */
    fun resultFlow(): Flow<String> = received.asSharedFlow()
}
