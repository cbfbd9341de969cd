/*
 * Loads vehicle data for the device through CarRepository in viewModelScope and passes results to
 * the UI through two SharedFlows. fetchCarLicense takes a device id from the caller and publishes
 * only a successful license. fetchVehicleInfo reads the device id itself, caches a successful
 * result in vehicleInfo and routes, and publishes every result. The nested factory builds the view
 * model with a new repository.
 */
package viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.model.webdata.ListWebResult
import activation.CarRepository
import com.tortafen.utility.device.DeviceUtility
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class CarInfoViewModel(
    application: Application,
    private val autokingRepository: CarRepository,
) : AndroidViewModel(application) {

    /**
     * This flow has no replay, so a license emitted while nobody collects is dropped. Collectors
     * must subscribe before fetchCarLicense is called.
     */
    private val licenseMutableFlow: MutableSharedFlow<String> = MutableSharedFlow()
    val licenseFlow: SharedFlow<String> = licenseMutableFlow.asSharedFlow()

    /**
     * The same no-replay rule applies here, but the last successful result also stays readable in
     * vehicleInfo.
     */
    private val vehicleInfoMutableFlow: MutableSharedFlow<ListWebResult> = MutableSharedFlow()
    val vehicleInfoFlow: SharedFlow<ListWebResult> = vehicleInfoMutableFlow.asSharedFlow()

    var vehicleInfo: ListWebResult? = null

    var ready: Boolean = false

    /**
     * Starts as an empty list and is replaced by the items of the last successful registerCar
     * result.
     */
    var routes: List<*>? = ArrayList<Any>()

    fun fetchCarLicense(devId: String) {
        viewModelScope.launch {
            val info = autokingRepository.fetchCarInformation(
                context = getApplication<Application>(),
                hardwareKey = devId,
            )
            // A failed lookup emits nothing, so license collectors get no signal that it failed.
            if (!info.isSuccess()) {
                return@launch
            }
            val license = info.getVehicleLicense()
            licenseMutableFlow.emit(license)
        }
    }

    fun fetchVehicleInfo() {
        viewModelScope.launch {
            val deviceId = DeviceUtility.getDeviceIdProvider().getDeviceId(getApplication<Application>())
            val info = autokingRepository.registerCar(
                context = getApplication<Application>(),
                hardwareKey = deviceId,
            )
            // A failure leaves vehicleInfo and routes holding the previous successful values.
            if (info.isSuccess()) {
                vehicleInfo = info
                vehicleInfo?.let {
                    routes = it.getItems()
                }
            }
            // This emits for success and failure alike, so collectors must check isSuccess
            // themselves.
            vehicleInfoMutableFlow.emit(info)
        }
    }

    class CarInfoViewModelFactory(
        private val application: Application,
    ) : ViewModelProvider.AndroidViewModelFactory(application) {

        /**
         * Builds a fresh CarRepository for each create call and returns a CarInfoViewModel cast to
         * T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val carRepository = CarRepository()
            return CarInfoViewModel(application, carRepository) as T
        }
    }
}
