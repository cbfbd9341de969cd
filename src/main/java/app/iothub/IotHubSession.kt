/*
 * Wraps an Azure IoT Hub device client for one device. open builds the client over MQTT and
 * subscribes to cloud-to-device messages, direct methods and desired properties. Each received
 * message body is decoded to a string and re-emitted on messageFlow from a background coroutine
 * scope. close shuts the client on the IO dispatcher and then cancels that scope, so no messages
 * are emitted after close.
 */
package app.iothub

import app.util2.Counter
import com.microsoft.azure.sdk.iot.device.DeviceClient
import com.microsoft.azure.sdk.iot.device.IotHubClientProtocol
import com.microsoft.azure.sdk.iot.device.IotHubMessageResult
import com.microsoft.azure.sdk.iot.device.Message
import com.microsoft.azure.sdk.iot.device.MessageCallback
import com.microsoft.azure.sdk.iot.device.twin.DesiredPropertiesCallback
import com.microsoft.azure.sdk.iot.device.twin.DirectMethodPayload
import com.microsoft.azure.sdk.iot.device.twin.DirectMethodResponse
import com.microsoft.azure.sdk.iot.device.twin.MethodCallback
import com.microsoft.azure.sdk.iot.device.twin.Twin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class IotHubSession: DesiredPropertiesCallback, MethodCallback {
    private var deviceClient: DeviceClient? = null
    private var twin: Twin? = null
    private var callback: MqttMessageCallback? = null

    private val scope = CoroutineScope(Dispatchers.Default + Job())
    /**
     * With no replay or buffer, emit waits until every current collector has taken the value, and
     * a message that arrives with no collector is dropped.
     */
    private val messages = MutableSharedFlow<String>()

    val messageFlow = messages.asSharedFlow()
    private var protocol: IotHubClientProtocol = IotHubClientProtocol.MQTT

    private fun publishMessage(message: String) {
        // Launching a coroutine lets the SDK's callback thread return without waiting on slow
        // collectors.
        scope.launch {
            messages.emit(message)
        }
    }

    suspend fun close() {
        withContext(Dispatchers.IO) {
            // A failure while closing is only printed, so the scope below is still cancelled.
            try {
                deviceClient?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        scope.cancel()
    }

    suspend fun open(connectionString: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Any exception from here through the subscriptions makes open return false, but
                // the fields assigned before the failure keep their values.
                deviceClient = DeviceClient(connectionString, protocol)
                callback = MqttMessageCallback { message ->
                    publishMessage(message)
                }
                deviceClient?.setOperationTimeout(20000)

                // Passed as the message callback context; incremented for every received message
                val counter = Counter(0)
                deviceClient?.open(false)
                if (protocol == IotHubClientProtocol.HTTPS) {
                }
                // The counter is handed over as the callback context and cast back to Counter in
                // onCloudToDeviceMessageReceived.
                deviceClient?.setMessageCallback(callback, counter)
                deviceClient?.subscribeToMethods(this@IotHubSession, null)
                deviceClient?.subscribeToDesiredProperties(this@IotHubSession, null)
                twin = deviceClient?.twin

                return@withContext true
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@withContext false
            }
        }
    }

    /**
     * Nothing happens if either the stored twin or the update is null.
     */
    override fun onDesiredPropertiesUpdated(updatedTwin: Twin?, o: Any?) {
        updatedTwin?.let {_twin ->
            twin?.desiredProperties?.putAll(_twin.desiredProperties)
            twin?.desiredProperties?.version = _twin.desiredProperties.version
        }
    }

    override fun onMethodInvoked(s: String, directMethodPayload: DirectMethodPayload?, o: Any?): DirectMethodResponse {
        // Any method name containing "performAction", such as "performActionNow", gets status 200
        // with no payload; every other name gets 404.
        return  if(s.contains("performAction")) {
            DirectMethodResponse(
                200,
                null
            )
        } else {
            DirectMethodResponse(
                404,
                null
            )
        }
    }

    companion object;

    class MqttMessageCallback(private val onMqttCallBack:(data: String) -> kotlin.Unit): MessageCallback {
        override fun onCloudToDeviceMessageReceived(msg: Message, context: Any): IotHubMessageResult {
            // The body is decoded with the SDK's default charset, and the message is then
            // completed.
            onMqttCallBack.invoke(String(msg.bytes, Message.DEFAULT_IOTHUB_MESSAGE_CHARSET))
            (context as Counter).increment()
            return IotHubMessageResult.COMPLETE
        }
    }
}
