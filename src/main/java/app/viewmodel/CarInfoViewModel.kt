/*
 * Reads a vehicle's stored identity and saves its height, width and weight along one of two paths
 * chosen by DeviceChecker.isNaviKinga6Version660. When that check passes, saveCarInfo builds a
 * UserOwnCarsInfo from the repository's CarInfo and the hardware device id, and updateCarInfo
 * writes it, reads it back by that key and emits the result on carFlow. Otherwise the dimensions
 * go to LoginRepository.enterPlateNum with the carId from the navigation settings, and nothing is
 * emitted. submitCarInfo is a separate path that sends the dimensions through updateVehicleSpec
 * instead.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.struct.VehicleInfo
import com.tortafen.model.CarInfo
import com.tortafen.model.UserOwnCarsInfo
import com.tortafen.model.parse.GetCarInformationParse
import com.tortafen.model.parse.UpdateUserCarInformationParse
import com.tortafen.navi.NaviPrefs as NaviSettings
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.utility.device.DeviceChecker
import app.crypto.CryptoUtil
import app.viewmodel.PurchaseViewModel.PurchaseEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import activation.CarRepository

class CarInfoViewModel(
    private val loginRepository: LoginRepository,
    private val autokingRepository: CarRepository
) : ViewModel(){

    /**
     * Has no replay, so a CarInfoLoaded emitted while no collector is subscribed is lost; collect
     * carFlow before calling saveCarInfo.
     */
    private val carEvents = MutableSharedFlow<PurchaseEvent>()
    val carFlow = carEvents.asSharedFlow()

    fun getCarInfo(context: Context): CarInfo {
        return autokingRepository.getCarInfo2(context)
    }

    fun getVehicleInfo(context: Context): VehicleInfo {
        return NaviSettings.VehicleInfoSettings.getVehicleInfo(context)
    }

    fun fetchCarInfo(context: Context, height: Int, width: Int, weight: Int) {
        val vehicle =NaviSettings.VehicleInfoSettings.getVehicleInfo(context)
        val carId = vehicle.carId
        // The arguments go in the order height, weight, width, not in this method's own parameter
        // order. The returned flow is collected only in viewModelScope, so collection stops when
        // the view model is cleared.
        loginRepository.enterPlateNum(context, carId, height, weight, width)
            .onEach { }
            .launchIn(viewModelScope)
    }

    fun submitCarInfo(context: Context, height: Int, width: Int, weight: Int) {
        // On a device that passes the check, the id comes from CryptoUtil.getDeviceId rather than
        // from the carId in the settings.
        val carId = when {
            DeviceChecker.isNaviKinga6Version660(context) -> {
                CryptoUtil.getDeviceId(context)
            }
            else -> {
                NaviSettings.VehicleInfoSettings.getVehicleInfo(context).carId
            }
        }
        autokingRepository.updateVehicleSpec(context, carId, height, width, weight)
    }

    fun saveCarInfo(context: Context, height: Int, width: Int, weight: Int) {
        when {
            DeviceChecker.isNaviKinga6Version660(context) -> {
                val key = com.tortafen.utility.device.DeviceUtility.getDeviceInfo().getHardwareDeviceId(context)
                val carInfo = getCarInfo(context)
                val userOwnCarsInfo = UserOwnCarsInfo(carInfo.carBrands, carInfo.carType, carInfo.carYear, carInfo.vehicleLicense, key)
                    .apply {
                        this.heightMm = height
                        this.widthMm = width
                        this.weightKg = weight
                    }
                updateCarInfo(context, userOwnCarsInfo)
            }
            else -> {
                fetchCarInfo(context, height, width, weight)
            }
        }
    }

    fun updateCarInfo(context: Context, userOwnCarsInfo: UserOwnCarsInfo) {
        // Both repository calls run in order inside one coroutine, so the read-back by hardwareKey
        // starts only after updateUserCar returns.
        viewModelScope.launch {
            val parse: UpdateUserCarInformationParse = autokingRepository.updateUserCar(context, userOwnCarsInfo)
            val get: GetCarInformationParse = autokingRepository.fetchCarInformation(context, userOwnCarsInfo.hardwareKey)
            carEvents.emit(PurchaseEvent.CarInfoLoaded(get,true))
        }
    }

    class Factory2: ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val loginRepository = LoginRepository()
            val autokingRepository = CarRepository()
            // New repositories are made on each create call, and any class not assignable from
            // CarInfoViewModel gets an IllegalArgumentException.
            if (modelClass.isAssignableFrom(CarInfoViewModel::class.java)) {
                return CarInfoViewModel(
                    loginRepository = loginRepository,
                    autokingRepository = autokingRepository
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
