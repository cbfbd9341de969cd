/*
 * Runs a countdown on the main dispatcher, reporting each step to onTimerChanged once per second
 * and then calling execute; a new start cancels the running one.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountdownTimer(
    private val execute: () -> Unit,
    private val onTimerChanged: (Int) -> Unit
) {
    private var countdownJob: Job? = null

    fun cancelJob(isCancel: Boolean) {
        if (isCancel) {
            countdownJob?.cancel()
        }
    }

    fun startCountdown(second: Int) {
        countdownJob?.cancel()
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            // With second = 3 it reports 0, 1, 2 and calls execute three seconds after starting;
            // zero or less calls execute at once.
            for (i in 0 until second) {
                onTimerChanged.invoke(i)
                delay(1000)
            }
            execute.invoke()
        }
    }
}
