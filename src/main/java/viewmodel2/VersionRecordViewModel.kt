/*
 * Holds the version record fetched through CarRepository.obtainDeviceId in a StateFlow, which
 * shows its initial record until the first fetch completes. A nested factory wires in a new
 * repository.
 */
package viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import activation.CarRepository
import com.tortafen.model.versionupdate.VersionRecordParse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VersionRecordViewModel(
    application: Application,
    private val autokingRepository: CarRepository,
) : AndroidViewModel(application) {

    /**
     * A StateFlow always has a value and replays the latest one to new collectors. A result equal
     * to the current value does not notify them again.
     */
    private val versionMutableState: MutableStateFlow<VersionRecordParse> =
        MutableStateFlow(VersionRecordParse(""))
    val versionState: StateFlow<VersionRecordParse> = versionMutableState.asStateFlow()

    fun fetchVersionRecord(version: String) {
        // Each call starts its own coroutine, so when calls overlap, the one that finishes last
        // sets the value.
        viewModelScope.launch {
            val record = autokingRepository.obtainDeviceId(version)
            versionMutableState.value = record
        }
    }

    class VersionRecordViewModelFactory(private val application: Application) :
        ViewModelProvider.AndroidViewModelFactory(application) {

            /**
             * Builds a new CarRepository for each create call and returns a VersionRecordViewModel
             * cast to T.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = CarRepository()
                return VersionRecordViewModel(application, repository) as T
            }
        }
}
