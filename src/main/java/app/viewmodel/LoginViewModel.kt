/*
 * Decides whether a binding check is needed and runs it in viewModelScope, emitting true on
 * eventFlow when the UI should show a prompt. refreshBinding chooses the path: tablet builds check
 * a logged-in user's hardware binding through CheckBindingHelper, and other builds on matching
 * hardware sync a hashed phone from the activation repository. The remaining methods are stateless
 * checks.
 */
package app.viewmodel

import activation.ActivationRepository
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.ResLayout
import app.util.AccountSync
import app.util.AppSettings
import app.util.DeviceUtils
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.parse.CheckHardwareBindingParse
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.utility.autoking.CheckBindingHelper
import com.tortafen.utility.device.DeviceChecker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel 負責登出與車機綁定檢查，需要提示時經由 eventFlow 發送事件。
 *
 * @property loginRepository 處理登出邏輯的資料來源。
 */
class LoginViewModel(
    private val loginRepository: LoginRepository,
    private val deviceInfoRepository: ActivationRepository = ActivationRepository()
) : ViewModel() {

    // 需要提示時，會發送事件到 eventFlow
    private val mutableEventFlow = MutableSharedFlow<Boolean>()
    /**
     * Replay is zero, so an event emitted while nothing is collecting is dropped.
     */
    val eventFlow: SharedFlow<Boolean> = mutableEventFlow.asSharedFlow()

    /**
     * 判斷是否需要檢查綁定
     */
    fun isBindingRequired(context: Context): Boolean {

        // An invalid license returns false before any login or hardware test.
        if(!app.crypto.CryptoUtil.isLicenseValid(context)) return false

        val isLoggedIn = AccountSync.isLoggedIn(context)

        return isLoggedIn || DeviceChecker.isLuxgenMotor(context)
    }

    fun refreshBinding(context: Context){

        // 平板版：只有登入的用戶才需要檢查綁定
        val isTabletOnly = app.util.FeatureGate.INSTANCE.isTabletOnly(context)
        if (isTabletOnly) {
            if (AccountSync.isLoggedIn(context))
                launchBindingCheck(context)
        } else {
            if (DeviceChecker.isLuxgenMotor(context))
                launchHashSync(context)
        }
    }

    fun launchHashSync(context: Context){
        viewModelScope.launch {
            val vinCode = A6HardwareDataSource.getVinCode(context)
            // A null response, a failed parse or an empty hashPhone ends the sync without an
            // event.
            val parse = deviceInfoRepository.fetchMessageService(context, vinCode) ?: return@launch
            if (!parse.isSuccess())
                return@launch
            val filterHashPhone = parse.hashPhone
            if (filterHashPhone.isEmpty()) {
                return@launch
            }
            val currentPhone = A6HardwareDataSource.getPhoneNumber(context)
            // When no phone is stored, the hashed phone is saved and the coroutine returns, so
            // that run neither records the business flag nor emits.
            if (currentPhone.isEmpty()) {
                A6HardwareDataSource.setPhoneNumber(context, filterHashPhone)
                return@launch
            }
            // 紀錄是否為商務用戶
            AppSettings.BusinessUserStore.setBusinessUser(context, parse.carbonEmissions)
            // hashPhone 是否反查到目前的手機號
            if (A6HardwareDataSource.getPhoneNumber(context) != parse.hashPhone)
                // Emits only when a different phone was already stored, for example stored "A"
                // against server "B".
                mutableEventFlow.emit(true)
        }
    }

    /**
     * 呼叫 API 檢查硬體是否已綁定用戶。
     */
    fun launchBindingCheck(context: Context) {
        viewModelScope.launch {
            // onParsed does nothing; onNotRegistered is not a suspend context, so it launches a
            // new coroutine to emit.
            CheckBindingHelper().checkHardwareBinding(context, object : CheckBindingHelper.OnCheckBinding {
                override fun onParsed(parse: CheckHardwareBindingParse) {
                }
                override fun onNotRegistered() {
                    viewModelScope.launch {
                        mutableEventFlow.emit(true)
                    }
                }
            })
        }
    }

    fun isBeforeDeadline(): Boolean{
        val deadline = DeviceUtils.parseDate("2025/02/22")
        val nowMillis = System.currentTimeMillis()
        return nowMillis < deadline
    }

    /**
     * True only for 1 through 4; zero, negatives and values above 4 give false.
     */
    fun isActiveState(state: Int): Boolean{
        return state == 1
                || state == 2
                || state == 3
                || state == 4
    }

    /**
     * 呼叫登出邏輯，清除用戶登入狀態。
     */
    fun logout(context: Context) {
        loginRepository.logout(context)
    }

    fun isAllowedCode(errorCode: Int): Boolean {
        // False for the five listed ResLayout codes, true for every other value.
        return errorCode != ResLayout.F3 &&
                errorCode != ResLayout.C3 &&
                errorCode != ResLayout.A3 &&
                errorCode != ResLayout.B3 &&
                errorCode != ResLayout.E3
    }

    fun matchesClassName(fullName: String?, cls: Class<*>?): Boolean {
        if (fullName == null || cls == null) return false
        val simpleName = cls.simpleName                           // "MainActivity"
        // Trailing empty segments are dropped, so "a.b.MainActivity." still ends in MainActivity;
        // a name with no dots is compared whole.
        val segments = fullName.split(Regex("\\.")).dropLastWhile { it.isEmpty() } // [..., "MainActivity"]
        val lastSegment = segments.lastOrNull().orEmpty()          // "MainActivity"
        return (lastSegment == simpleName)
    }

}
