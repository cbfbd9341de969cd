/*
 * Drives device activation and VIN-based registration for a navigation device, running repository
 * calls on Dispatchers.Default and publishing outcomes to the UI through two shared flows.
 * submitVinCode and submitHashValue report on the VIN event stream, while refreshHardwareId and
 * submitDeviceIds report integer result codes on the code result stream. Identifiers are chosen by
 * whether DeviceChecker reports the A6 variant; on that variant, 4G state picks between a
 * secondary id and the hardware id. The nested factory builds instances with both repositories
 * injected.
 */
package app.devicereset

import activation.ActivationRepository
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.crypto.CryptoUtil
import app.report.RegisterNetworkHelper
import app.util.AppSettings
import app.util.SecureSettingManager
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.auth.EngineLicenseRepo
import com.tortafen.model.parse.VinHashInfo
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.web.AccessTokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceResetViewModel(
    application: Application,
    private val deviceInfoRepository: ActivationRepository,
    private val resetRepository: RegisterNetworkHelper
) : AndroidViewModel(application) {

    /**
     * Holds the latest lookup from submitVinCode; each call replaces it, including with null when
     * the lookup returns nothing.
     */
    private var vinHashInfo: VinHashInfo? = null

    /**
     * Default MutableSharedFlow settings mean no replay and no buffer, so an event emitted while
     * no collector is active is lost rather than delivered later.
     */
    private val _vinEventFlow = MutableSharedFlow<VinCodeResult>()
    val vinEventStream = _vinEventFlow.asSharedFlow()

    /**
     * Carries raw activation codes; the retry logic below treats 0, -9 and -1 as values worth a
     * second attempt.
     */
    private val _codeResultFlow = MutableSharedFlow<Int>()
    val codeResultStream = _codeResultFlow.asSharedFlow()

    private suspend fun queryVinHash(input: String): VinHashInfo? {
        return deviceInfoRepository.fetchMessageService(
            getApplication(),
            input
        )
    }

    /**
     * Emits exactly one Pending event per call: true only for a successful lookup, false for a
     * failed or null one. When processAll is set, getDeviceResultCode runs first and its return
     * value is discarded.
     */
    fun submitVinCode(vinCode: String, processAll: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            if (processAll) {
                deviceInfoRepository.getDeviceResultCode(getApplication(), vinCode)
            }
            // Refreshes the stored MQTT connect string using the saved access token; a null
            // service or connect string leaves the old value in place.
            val mqtt = deviceInfoRepository.getMessageService2(
                getApplication(),
                SecureSettingManager.getInstance(getApplication()).accessToken
            )
            mqtt?.connectstring?.let {
                A6HardwareDataSource.setMqttConnectString(
                    getApplication(),
                    it
                )
            }
            vinHashInfo = queryVinHash(vinCode)
            vinHashInfo?.let {
                // Only a successful lookup persists the business user, phone and vehicle number,
                // so failed lookups keep the earlier stored values.
                if (it.isSuccess()) {
                    AppSettings.BusinessUserStore.setBusinessUser(
                        getApplication(),
                        it.carbonEmissions
                    )
                    A6HardwareDataSource.setPhoneNumber(getApplication(), it.hashPhone)
                    A6HardwareDataSource.setCarLicense(getApplication(), it.vehicleNo)
                    withContext(Dispatchers.Main) {
                        _vinEventFlow.emit(VinCodeResult.Pending(it, true))
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        _vinEventFlow.emit(VinCodeResult.Pending(it, false))
                    }
                }
            }
            // Covers a null lookup so the UI still receives an event instead of waiting forever.
            if (vinHashInfo == null) {
                withContext(Dispatchers.Main) {
                    _vinEventFlow.emit(VinCodeResult.Pending(null, false))
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the launched methods.
     */
    fun resetDeviceState() {
        resetRepository.reset(getApplication())
    }

    /**
     * Clears the hardware data store and then the engine license, both on the caller's thread.
     */
    fun clearLicenseData() {
        A6HardwareDataSource.clearDatabase(getApplication())
        EngineLicenseRepo.clearLicense(getApplication())
    }

    /**
     * Emits one result code per call; every branch assigns result, so the initial 0 is never
     * emitted as-is.
     */
    fun refreshHardwareId() {
        viewModelScope.launch(Dispatchers.Default) {
            var result: Int = 0
            if (DeviceChecker.isNaviKinga6Version660(getApplication())) { // A6
                val deviceId = CryptoUtil.getMqttCid(getApplication())
                val onceCidToken =
                    AccessTokenManager.TokenFetcher.fetchTokenByDeviceId(
                        getApplication(),
                        deviceId
                    )
                // A missing one-time token only skips the connect string refresh; activation still
                // proceeds.
                if (onceCidToken != null) {
                    val temp = deviceInfoRepository.getMessageService2(
                        getApplication(),
                        onceCidToken.accessToken
                    )
                    temp?.connectstring?.let {
                        A6HardwareDataSource.setMqttConnectString(getApplication(), it)
                    }
                }
                val checker = DeviceUtility.getDeviceHelper()
                // Stores the 4G flag that getHardwareIdPair later reads alongside the live check.
                A6HardwareDataSource.set4g(getApplication(), checker.is4gEnabled(getApplication()))

                val hardwareId: String = checker.getHardwareId(getApplication())
                if (checker.is4gEnabled(getApplication())) {
                    val tempDeviceId: String = checker.getSecondaryId(getApplication())
                    // Secondary id first, hardware id second; this result is final unless it is 0,
                    // -9 or -1.
                    result = deviceInfoRepository.activateDevice2(
                        getApplication(),
                        tempDeviceId,
                        hardwareId
                    )
                    // Retry with the hardware id when the secondary id is not accepted
                    if (result == 0 || result == -9 || result == -1) {
                        result = deviceInfoRepository.activateDevice2(
                            getApplication(),
                            hardwareId,
                            hardwareId
                        )
                    }
                } else {
                    // Without 4G the hardware id fills both id arguments.
                    result = deviceInfoRepository.activateDevice2(
                        getApplication(),
                        hardwareId,
                        hardwareId
                    )
                }
            } else {
                // Non-A6 devices use the CryptoUtil device id for both arguments.
                val deviceId: String = CryptoUtil.getDeviceId(getApplication())
                result = deviceInfoRepository.activateDevice2(
                    getApplication(),
                    deviceId,
                    deviceId
                )
            }
            withContext(Dispatchers.Main) {
                _codeResultFlow.emit(result)
            }
        }
    }

    fun submitDeviceIds(devId1: String, devId2: String, serialNumber: String) {
        viewModelScope.launch(Dispatchers.Default) {
            var result: Int = deviceInfoRepository.activateSn(
                getApplication(),
                devId1,
                devId2,
                serialNumber
            )
            // For example, a first result of -9 triggers a retry with devId2 in both id slots;
            // unlike refreshHardwareId, a 0 is kept without retrying.
            if (result == -9 || result == -1) {
                result = deviceInfoRepository.activateSn(
                    getApplication(),
                    devId2,
                    devId2,
                    serialNumber
                )
            }
            withContext(Dispatchers.Main) {
                _codeResultFlow.emit(result)
            }
        }
    }

    /**
     * Always uses the CryptoUtil device id, with no A6 branch, and reports the pair's two values
     * as a Completed event.
     */
    fun submitHashValue(hashVal: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val deviceId: String = CryptoUtil.getDeviceId(getApplication())
            val result = deviceInfoRepository.activateVin2(
                getApplication(),
                deviceId,
                hashVal
            )
            withContext(Dispatchers.Main) {
                _vinEventFlow.emit(VinCodeResult.Completed(result.first, result.second))
            }
        }
    }

    /**
     * Computed synchronously on the caller's thread. The A6 branch needs 4G, either stored or
     * live, plus isVerified() to return (secondaryId, hardwareId). An A6 device with 4G that isn't
     * verified gets (hardwareId, hardwareId), and non-A6 devices get (deviceId, deviceId).
     */
    fun getHardwareIdPair(): Pair<String, String> {
        val input1: String
        val input2: String
        if (DeviceChecker.isNaviKinga6Version660(getApplication())) {
            if ((A6HardwareDataSource.is4g(
                    getApplication()
                ) || DeviceUtility.getDeviceHelper().is4gEnabled(getApplication())
                        ) && A6HardwareDataSource.isVerified()
            ) {
                input1 = DeviceUtility.getDeviceHelper().getSecondaryId(getApplication())
                input2 = DeviceUtility.getDeviceHelper().getHardwareId(getApplication())
            } else {
                val hardwareId = DeviceUtility.getDeviceHelper().getHardwareId(getApplication())
                input1 = hardwareId
                input2 = hardwareId
            }
        } else {
            val deviceId = CryptoUtil.getDeviceId(getApplication())
            input1 = deviceId
            input2 = deviceId
        }
        return Pair(input1, input2)
    }

    /**
     * Ignores modelClass and always builds a DeviceResetViewModel; the cast to T is unchecked.
     */
    class DeviceResetViewModelFactory(
        private val application: Application,
        private val deviceInfoRepository: ActivationRepository,
        private val resetRepository: RegisterNetworkHelper
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DeviceResetViewModel(
                application,
                deviceInfoRepository,
                resetRepository
            ) as T
        }
    }

}
