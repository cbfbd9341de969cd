/*
 * Emits a single Unit on sharedEvents some time after start, within the caller's scope. jobPolling
 * holds at most one pending wait, and stop cancels it.
 */
package app.map.options

import com.tortafen.domain.usecase.base.UseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SharedEventUseCase : UseCase {

    companion object

    private var jobPolling: Job? = null
    /**
     * One extra buffer slot lets emit return without suspending while a collector is still
     * handling the previous event. With no subscriber and no replay, the event is dropped.
     */
    private val _sharedEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val sharedEvents = _sharedEvents.asSharedFlow()

    /** 延遲 5 秒後發出一次事件,重新呼叫時會先取消前一次的等待. */
    fun start(scope: CoroutineScope) {
        jobPolling?.cancel()
        jobPolling = scope.launch {
            delay(5000L)
            _sharedEvents.emit(Unit)
        }
    }

    fun stop() {
        jobPolling?.cancel()
        jobPolling = null
    }
}
