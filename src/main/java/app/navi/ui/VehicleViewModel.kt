package app.navi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.carservice2.DataUsageMonitor
import app.crypto.CryptoUtil
import app.navi.ui2.ArrivalInfoUseCase
import app.util.AccountSync
import activation.CarRepository
import activation.MgSyncHelper
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.parse.GetCarInformationParse
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.repo.A6VrRepository
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.utility.autoking.CheckBindingHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.worker.AutokingTrackingWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class VehicleViewModel(
    application: Application,
    private val autokingRepository: CarRepository,
    private val arrivalInfoUseCase: ArrivalInfoUseCase,
    private val a6VrRepository: A6VrRepository,
    private val navikingRepository: MgSyncHelper
) : AndroidViewModel(application) {
    // Events: license code updates
    private val flowMutable = MutableSharedFlow<String>()
    private val flowImmutable = flowMutable.asSharedFlow()
    /**
     * No replay, so a license emitted before a collector subscribes is never delivered to it.
     */
    val licenseState: SharedFlow<String> get() = flowImmutable

    /**
     * A6 VR speech switch
     */
    fun switchVrType() = a6VrRepository.sendVRSwitchType(getApplication())

    /**
     * A6 VR stop service
     */
    fun stopVrService() = a6VrRepository.stopVRService(getApplication())

    /**
     * Set up Autoking device repetitive work
     */
    fun startTrackingWorker() = AutokingTrackingWorker.enqueue(getApplication())

    /**
     * Fetch arrival info for the backed-up target; returns false when there is no target
     */
    fun startAutoking(context: Context, isForground: Boolean): Boolean {
        val coordinates = findTargetPosition(context)
        // (0.0, 0.0) is the no-target result from findTargetPosition; nothing is fetched and false
        // is returned.
        if (coordinates.first == 0.0 && coordinates.second == 0.0) {
            return false
        }
        // True is returned as soon as the fetch is launched, not when it completes; the job is
        // cancelled if the view model is cleared.
        viewModelScope.launch {
            arrivalInfoUseCase.fetchArrivalInfo(context, isForground, coordinates.first, coordinates.second)
        }
        return true
    }

    /**
     * Check the device binding and show the overdue dialog when needed
     */
    fun checkBinding() {
        val carRepository = CheckBindingHelper()
        carRepository.checkBinding(
            getApplication(),
            DeviceUtility.getImsi(getApplication()),
            object : CheckBindingHelper.OnChecking {
                override fun onChecked(status: CheckBindingHelper.BindingStatus) {
                    // The overdue dialog is shown only for bindings that do not auto-renew.
                    if (!status.autoRenew) {
                        carRepository.showNotice(getApplication(), status)
                    }
                }
            }
        )
    }

    /**
     * Returns true unless the device check, license and login all pass; then the car license decides
     */
    fun isDeviceReady(): Boolean {
        // A single failed check short-circuits to true without consulting hasCarLicense; for
        // example, a logged-out user gives true.
        return if (!DeviceChecker.isNaviKinga6Version660(getApplication()) || !CryptoUtil.isLicenseValid(
                getApplication()
            ) || !AccountSync.isLoggedIn(getApplication())
        ) {
            true
        } else A6HardwareDataSource.hasCarLicense(getApplication())
    }
    /**
     * Check if the hardware can be used for automobile services
     */
    fun isHardwareAvailable(): Boolean {
        // Binding is requested on every call, before the SIM readiness and isActive reads.
        A6HardwareDataSource.bindDevice(getApplication())
        // Available only when the SIM store is ready and the hardware is not already active.
        return A6HardwareDataSource.getSimStore().isImsiMatched(getApplication()) && !A6HardwareDataSource.getActive()
    }

    /**
     * Try to start A6 VR Service
     */
    fun startVrService() = a6VrRepository.checkToStartVRService(getApplication())

    /**
     * Check the traffic usage when the license is not valid
     */
    fun promptIfNeeded(context: Context) {
        // A valid license skips the traffic check entirely.
        if (CryptoUtil.isLicenseValid(context)) {
            return
        }
        if (A6HardwareDataSource.is4g(context)) {
            DataUsageMonitor().checkTrafficUsage(context)
        }
    }

    /**
     * Locate the target position as a (lat, lon) pair, or (0.0, 0.0) when there is no target
     */
    private fun findTargetPosition(context: Context): Pair<Double, Double> {
        val target = TargetBackupHelper.loadBackupStart(context)
            ?: return Pair(0.0, 0.0)
        val latLon = EngineApiHelper.Converter.PROJ_MaptoWGS84(target.citusX, target.citusY)
        return Pair(latLon.lat, latLon.lon)
    }

    /**
     * Send the bound hardware ID to the repository
     */
    fun fetchHardwareKey(context: Context) {
        // Runs on Dispatchers.IO so the bind-ID read and the push stay off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val hardwareKey = A6HardwareDataSource.getBindId(context)
            autokingRepository.pushDeviceId(context, hardwareKey)
        }
    }

    /**
     * Fetch the car information and emit its vehicle license code
     */
    fun fetchCarLicense(hardwareId: String) {
        viewModelScope.launch {
            val response: GetCarInformationParse = autokingRepository.fetchCarInformation(getApplication(), hardwareId)
            // On failure nothing is emitted, so collectors keep whatever license they last
            // received.
            if (!response.isSuccess) {
                return@launch
            }

            val license = response.vehicleLicense
            flowMutable.emit(license)
        }
    }

    class VehicleViewModelFactory(private val app: Application) :
        ViewModelProvider.AndroidViewModelFactory(app) {
        /**
         * Created once per factory, so every view model it builds shares these instances, and the
         * use case gets this same CarRepository.
         */
        private val autokingRepository: CarRepository = CarRepository()
        private val arrivalInfoUseCase: ArrivalInfoUseCase = ArrivalInfoUseCase(autokingRepository)
        private val a6VrRepository: A6VrRepository = A6VrRepository()
        private val navikingRepository: MgSyncHelper = MgSyncHelper()

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VehicleViewModel(
                app,
                autokingRepository,
                arrivalInfoUseCase,
                a6VrRepository,
                navikingRepository
            ) as T
        }
    }
}
