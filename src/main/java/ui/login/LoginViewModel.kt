/*
 * Runs the login screen's sync and logout work. startSync loads the account and refreshes car or
 * garage data. It then either uploads pending home and office settings or syncs favorites, and
 * marks state as a normal login when that step starts or ends. logout can revoke the server token,
 * then clears local account and vehicle data and emits true on events. Both run on Dispatchers.IO
 * in viewModelScope, so they are cancelled with the view model.
 */
package ui.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import activation.CarRepository
import app.util.AccountSync
import app.util.DebugLog
import app.util.SettingsSync
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.navi.NaviPrefs
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.web.AccessTokenManager
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class LoginViewModel(
    private val loginRepository: LoginRepository,
    private val autokingRepository: CarRepository,

    ) :
    ViewModel() {

    private val mutableState = MutableStateFlow(MemberInfoUiState(false))

    val state: StateFlow<MemberInfoUiState> = mutableState.asStateFlow()

    private val mutableEvents = MutableSharedFlow<Boolean>()
    val events = mutableEvents.asSharedFlow()

    private fun updateState(isNormalLogin: Boolean) {

        // Starts a separate coroutine, so callers on IO threads or in sync callbacks return at
        // once. newState ignores currentState, so the loop amounts to replacing the value.
        viewModelScope.launch {

            do {
                val currentState = mutableState.value
                val newState = MemberInfoUiState(isNormalLogin)
            } while (!mutableState.compareAndSet(currentState, newState))
        }
    }

    fun startSync(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {


            loginRepository.loadAccountState(context = context)

            // Devices that pass this check fetch car information by device id. Others reload the
            // garage, collecting the flow only to run it to completion.
            if (DeviceChecker.isNaviKinga6Version660(context)) {
                val imeiId = A6HardwareDataSource.getDeviceId(context)

                autokingRepository.fetchCarInformation(context = context, imeiId)
            } else {

                loginRepository.reloadGarage(context).collect { }
            }

            // With a pending upload, the favorites sync is skipped and state is set here instead
            // of by the callback.
            if (AccountSync.hasPendingUpload(context)) {
                SettingsSync.uploadHomeAndOffice(context, false)
                updateState(true)
                return@launch
            }

            loginRepository.syncFavorites(context, syncFavCallback = LoginSyncCallback(this@LoginViewModel))

        }
    }

    fun logout(context: Context, withPrompt: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {

            if (withPrompt) {
                // Failures to revoke the token are only logged, so the local logout below still
                // runs.
                try {
                    AccessTokenManager.TokenFetcher.logoutToken(context, NaviKingApi())
                } catch (e: Exception) {
                    e.printStackTrace()
                    DebugLog.logDebug(context, "[req]Logout[Exception]" + e.message)
                }
            }
            AccountSync.logout(context)
            NaviPrefs.VehicleInfoSettings.resetVehicleInfo(context)

            withContext(Dispatchers.Main) {
                // events has no replay or buffer, so this value reaches only collectors active at
                // the moment it is emitted.
                mutableEvents.emit(true)
            }
        }
    }


    private class LoginSyncCallback(private val viewModel: LoginViewModel) : SyncFavCallback {

        override fun onSyncStart() {
            viewModel.updateState(true)
        }

        override fun onSyncFinish() {
            viewModel.updateState(true)
        }

        /**
         * Progress and errors leave state unchanged.
         */
        override fun onSyncProgress(favCount: Long, maImgCount: Int) {}
        override fun onSyncError(msg: String) {}
    }

    class Factory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repository = LoginRepository()
            val carRepository = CarRepository()
            // Rejects any class that is neither LoginViewModel nor one of its supertypes.
            if (!modelClass.isAssignableFrom(LoginViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            @Suppress("UNCHECKED_CAST")
            return LoginViewModel(repository, carRepository) as T
        }
    }

}
