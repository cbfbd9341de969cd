package devicereset

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.carservice2.EngineStatusMonitor

/**
 * The MG activation screen's view model: it holds the engine status monitor that the screen
 * starts, collects and stops, so the monitor outlives a configuration change with it.
 */
class ScratchCardViewModel(
    application: Application,
    val monitor: EngineStatusMonitor
) : AndroidViewModel(application) {

    class Factory(
        private val application: Application,
        private val monitor: EngineStatusMonitor
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ScratchCardViewModel(application, monitor) as T
        }
    }
}
