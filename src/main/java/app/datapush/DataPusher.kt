package app.datapush

import app.push.PushData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DataPusher {
    // data event flow for emitting data push events
    private val pushFlow = MutableSharedFlow<PushEvent>()
    val pushEvents = pushFlow.asSharedFlow()

    // Suspend function: emits a push event when the push data is of type "6"
    private suspend fun emitPushData(pushData: PushData) {
        // Only type "6" yields an event; every other type is ignored without notice.
        if (pushData.type == "6") {
            pushFlow.emit(PushEvent.Sent())
        }
    }

    // Wrapper function: asynchronously executes the suspend function in a coroutine
    fun push(pushData: PushData) {
        // Returns at once, so callers cannot wait for the emit to finish.
        CoroutineScope(Dispatchers.IO).launch {
            emitPushData(pushData)
        }
    }

    // Define push events
    sealed class PushEvent {
        class Sent : PushEvent()
    }

}
