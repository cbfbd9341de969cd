/*
 * Polls whether GPS is on, once a second for at most five checks, and reports the outcome on
 * gpsFlow. Its replay of one lets a screen that subscribes late still see the latest state.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.util.AppUtils
import app.util.DebugLogFlags
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class GpsStatusViewModel() : ViewModel() {

    private val gpsEvents = MutableSharedFlow<UiEvent>(replay = 1)

    val gpsFlow = gpsEvents.asSharedFlow()

    private var retries = 0
    private val maxRetries: Int = 5

    fun startCheckGps(context: Context) {
        viewModelScope.launch {
            retries = 0
            // With GPS off the whole time, retries goes from 0 to 4, emitting Cancel with a
            // one-second pause each time, and at 5 Stop is emitted. Start is emitted as soon as
            // any check finds GPS on.
            while (true) {
                if (retries < maxRetries) {
                    if (AppUtils.isGpsEnabled(context)) {
                        gpsEvents.emit(UiEvent.Start.Instance)
                        break
                    } else {
                        gpsEvents.emit(UiEvent.Cancel.Instance)
                        DebugLogFlags.log("[startCheckGps TryCheckGps]")
                        retries++
                        delay(1000L)
                    }
                } else {
                    gpsEvents.emit(UiEvent.Stop.Instance)
                    DebugLogFlags.log("[startCheckGps GpsDisabled]")
                    break
                }
            }
        }
    }

    class Factory2() : ViewModelProvider.NewInstanceFactory () {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a GpsStatusViewModel whatever class is requested.
            return GpsStatusViewModel() as T
        }
    }
}
