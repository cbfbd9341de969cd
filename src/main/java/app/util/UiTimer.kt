/*
 * Runs a repeating callback in a scope on the main or default dispatcher, waiting the given delay
 * after each run until stopTimer cancels it. Only one loop runs at a time: start is ignored while
 * one is active, and after stopTimer a new start launches afresh. Each run made through start also
 * emits true on a shared flow.
 */
package app.util

import java.io.IOException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class UiTimer(private val useMainDispatcher: Boolean) {

    private val tickEvents = MutableSharedFlow<Boolean>()
    private val tickFlow: SharedFlow<Boolean> = tickEvents.asSharedFlow()
    private var onUiTimer: (suspend () -> Unit)? = null
    private var timerJob: Job? = null
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    private val scope = CoroutineScope((if (useMainDispatcher) Dispatchers.Main else Dispatchers.Default) + exceptionHandler)

    fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    fun start(delay: Long, onUiTimer: suspend () -> Boolean) {
        launchTimer(delay) {
            onUiTimer()
            tickEvents.emit(true)
        }
    }

    private fun launchTimer(delay: Long, onTimer: suspend () -> Unit) {
        if (timerJob != null) {
            return
        }
        onUiTimer = onTimer
        timerJob = scope.launch {
            while (true) {
                // An IOException from a run is printed and the loop continues; any other exception
                // ends the loop and is printed by exceptionHandler.
                try {
                    if (useMainDispatcher) {
                        onTimer()
                    } else {
                        onTimer()
                    }
                    delay(delay)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
