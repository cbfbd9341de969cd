/*
 * AccountViewModel runs account registration, login, member data sync and SIM/IMSI detection for
 * the UI, doing repository work on the IO dispatcher and reporting outcomes through shared flows.
 * Outcomes go out as (code, text) pairs on result, user-facing text on message, (code, enabled)
 * pairs on syncState and a readiness signal on simReady. These SharedFlows are created without
 * replay or buffer, so only collectors already subscribed see an emission. register and login both
 * send a login code through emitRegisterResultInternal, which picks the text and stores
 * credentials when the code is 1. buildBindUrl runs synchronously and builds encrypted device
 * binding data, optionally wrapped in a URL.
 */
package app.viewmodel

import activation.ActivationRepository
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.crypto.CryptoUtil
import app.res.R
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.web.AutoKingWebHelper as StoreRepository
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.BindingInfo
import com.tortafen.model.DataAes
import com.tortafen.model.LoginCodeResult
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.utility.device.DeviceUtility.Companion.JHY
import com.tortafen.utility.web.SyncFavCallback
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * deviceInfoRepository handles token refresh, login, result codes and saving SIM info;
 * loginRepository handles account creation, member sync and binding verification.
 */
class AccountViewModel(
    application: Application,
    private val deviceInfoRepository: ActivationRepository,
    private val loginRepository: LoginRepository,
    private val localKingStoreRepository: StoreRepository = StoreRepository()
) : AndroidViewModel(application) {

    private val mutableUserState = MutableStateFlow<Any?>(null)
    private val userState: StateFlow<Any?> = mutableUserState.asStateFlow()

    private val mutableSyncState = MutableSharedFlow<Pair<Int, Boolean>>()
    val syncState: SharedFlow<Pair<Int, Boolean>> = mutableSyncState.asSharedFlow()

    /**
     * The second value is the text to show; on success it is an empty string.
     */
    private val mutableResult = MutableSharedFlow<Pair<Int, String>>()
    val result: SharedFlow<Pair<Int, String>> = mutableResult.asSharedFlow()

    private val mutableMessage = MutableSharedFlow<String>()
    val message: SharedFlow<String> = mutableMessage.asSharedFlow()

    private val mutableSimReady = MutableSharedFlow<Boolean>()
    val simReady: SharedFlow<Boolean> = mutableSimReady.asSharedFlow()

    /**
     * Changed only by markActive and markInactive, and not exposed as a flow, so callers must read
     * isActive when they need it.
     */
    private var active: Boolean = false

    val isActive: Boolean
        get() = active

    /**
     * Fire-and-forget: the refresh outcome is not reported on any flow.
     */
    fun startSync() {
        viewModelScope.launch(Dispatchers.IO) {
            deviceInfoRepository.checkAndRefreshToken(getApplication())
        }
    }

    fun register(context: Context, userName: String, phone: String, pwd: String, email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val applicationContext = getApplication<Application>()
            val result: LoginCodeResult =
                loginRepository.createPhoneAccount(applicationContext, userName, phone, pwd, email)

            if (!result.isSuccess()) {
                withContext(Dispatchers.Main) {
                    val code = result.resultCode
                    val msg = result.resultMsg
                    // A valid server message wins; otherwise code 0 gets its own string, for
                    // example a blank message with code 0 yields register_failed_zero, and any
                    // other code yields register_failed.
                    val finalMsg = when {
                        AppUtils.isValidText(msg) -> msg
                        code == 0 -> context.getString(R.string.register_failed_zero)
                        else -> context.getString(R.string.register_failed)
                    }
                    mutableResult.emit(Pair(code, finalMsg))
                    mutableMessage.emit(finalMsg)
                }
                return@launch
            }

            // Credentials are stored before the login attempt, so they remain saved even if that
            // login then fails.
            AppSettings.MemberStore.setLocalkingMember(applicationContext, phone, pwd)
            val loginCode = deviceInfoRepository.login(applicationContext, phone, pwd)
            // Any code other than 1 goes to the shared handler, which also covers the rejected
            // case.
            if (loginCode != 1) {
                withContext(Dispatchers.Main) {
                    emitRegisterResultInternal(context, phone, pwd, loginCode)
                }
                return@launch
            }
            // On success the first-use flag is cleared and the credentials are written again; the
            // message is emitted before the result, which carries the account-creation code.
            AppSettings.setRegisterFirstUse(applicationContext, false)
            AppSettings.MemberStore.setLocalkingMember(applicationContext, phone, pwd)
            mutableMessage.emit(context.getString(R.string.register_success))
            mutableResult.emit(Pair(result.resultCode, ""))
        }
    }

    /**
     * Builds the encrypted device binding data; when [asUrl] is set it is wrapped
     * in the store's bind page URL.
     */
    fun buildBindUrl(context: Context, asUrl: Boolean): String {
        val app = getApplication<Application>()

        // The IMSI is read only when the hardware source is verified and the SIM store reports
        // detection; otherwise the binding carries an empty string.
        val imsi = if (
            A6HardwareDataSource.isVerified() &&
            A6HardwareDataSource.getSimStore().hasImsiDetect(app)
        ) {
            DeviceUtility.getSimCardHelper().getImsi(app)
        } else {
            ""
        }

        val binding = BindingInfo(
            DeviceUtility.getDeviceIdProvider().getDeviceId(app),
            imsi,
            System.currentTimeMillis().toString(),
            context.getPackageName(),
            CryptoUtil.getCodeLength(app)
        )

        // A fresh IV is made on each call, and its Base64 form is both passed to encryption and
        // shipped next to the ciphertext in DataAes.
        val ivRaw = CryptoUtil.generateIv()
        val ivB64 = CryptoUtil.getBase64Encode(ivRaw)

        // Newlines are stripped from the encoded binding and the ciphertext so that Base64 line
        // wrapping cannot end up inside the payload.
        val encrypted = CryptoUtil
            .encrypt(app, binding.encodeToString()?.replace("\n", ""), ivB64)
            .replace("\n", "")

        val serialized = DataAes(encrypted, ivB64).encodeToString()?.replace("\n", "")

        // With asUrl the serialized payload goes into a query parameter; the single-argument
        // URLEncoder.encode uses the platform default charset.
        return if (asUrl) {
            "https://www.store.example/app/bind.html?target=tr&openExternalBrowser=1&bindata=" +
                    URLEncoder.encode(serialized)
        } else {
            // A null serialization is returned as an empty string.
            serialized ?: ""
        }
    }

    /**
     * The login code is handed on to emitRegisterResultInternal on the main dispatcher.
     */
    fun login(context: Context, account: String, pwd: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val code = deviceInfoRepository.login(getApplication(), account, pwd)
            withContext(Dispatchers.Main) {
                emitRegisterResultInternal(context, account, pwd, code)
            }
        }
    }

    /**
     * Although declared suspend, it only launches a coroutine in viewModelScope and returns at
     * once, so callers do not wait for the sync to finish.
     */
    suspend fun syncFavorites(callback: SyncFavCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            val ctx = getApplication<Application>()

            // Each progress step the repository reports is re-emitted on message from the main
            // dispatcher.
            val result = loginRepository.syncMemberData(ctx, object : LoginRepository.OnAction {
                override suspend fun runStep(message: String) {
                    withContext(Dispatchers.Main) {
                        mutableMessage.emit(message)
                    }
                }
            })

            val resultCode = result.first
            // Code 1 triggers a settings sync with the caller's callback, then binding
            // verification only if DeviceChecker asks for it; other codes emit the whole pair on
            // result, while success emits nothing there.
            if (resultCode == 1) {
                AccountSync.syncSettingsWithCallback(ctx, false, callback)
                if (DeviceChecker.shouldVerifyBinding(ctx)) {
                    loginRepository.verifyDeviceBinding(ctx)
                }
            } else {
                withContext(Dispatchers.Main) { mutableResult.emit(result) }
            }
        }
    }

    fun markActive() {
        active = true
    }

    fun markInactive() {
        active = false
    }

    /**
     * The pair (code, enabled) is emitted whatever the code is; the activity check runs only when
     * the code is 1.
     */
    fun refreshSim(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val code = deviceInfoRepository.getResultCode(getApplication())

            when {
                code == 1 -> {
                    deviceInfoRepository.isDeviceActive(getApplication())
                }
            }

            withContext(Dispatchers.Main) {
                mutableSyncState.emit(Pair(code, enabled))
            }
        }
    }

    fun listenSimCard(reportToServer: Boolean) {
        val app = getApplication<Application>()
        val simProvider = DeviceUtility.getSimCardHelper()

        simProvider.requestImsi(app, object : JHY.OnSimCardListening {
            override fun onSimCardResult(imsi: String) {
                // The verified flag follows whether an IMSI came back; only a non-empty IMSI is
                // stored and, if reportToServer is set, reported.
                A6HardwareDataSource.setVerifiedFlag(imsi.isNotEmpty())

                if (imsi.isNotEmpty()) {
                    A6HardwareDataSource.setImsi(getApplication(), imsi)
                    if (reportToServer) {
                        reportImsiInternal(imsi)
                    }
                }

                // simReady emits true even for an empty IMSI; emit suspends, so the callback
                // starts a coroutine in viewModelScope to send it.
                viewModelScope.launch {
                    mutableSimReady.emit(true)
                }
            }
        })
    }

    private suspend fun emitRegisterResultInternal(
        context: Context,
        account: String,
        pwd: String,
        resultCode: Int
    ) {
        // -4600 is checked before the general check for codes other than 1, so it gets
        // login_rejected instead of login_failed; code 1 stores the credentials and emits an empty
        // message.
        when {
            resultCode == -4600 -> {
                mutableResult.emit(Pair(resultCode, context.getString(R.string.login_rejected)))
            }

            resultCode != 1 -> {
                mutableResult.emit(Pair(resultCode, context.getString(R.string.login_failed)))
            }

            else -> {
                AppSettings.MemberStore.setLocalkingMember(context, account, pwd)
                mutableResult.emit(Pair(resultCode, ""))
            }
        }
    }

    /**
     * The save runs on IO without reporting its outcome.
     */
    private fun reportImsiInternal(imsi: String) {
        viewModelScope.launch(Dispatchers.IO) {
            deviceInfoRepository.saveSimInfo(getApplication(), imsi)
        }
    }

    class LoginViewModelFactory(private val application: Application) :
        ViewModelProvider.Factory {
        /**
         * New repository instances are created on every create call.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val deviceInfoRepository = ActivationRepository()
            val loginRepository = LoginRepository()

            // The factory always builds `AccountViewModel`, whatever `modelClass` is requested.
            @Suppress("UNCHECKED_CAST")
            return AccountViewModel(application, deviceInfoRepository, loginRepository) as T
        }
    }
}
