/*
 * Backs the main launcher screen. It turns a launcher target name into the Intent that opens the
 * matching screen. It relays app-update actions and a login prompt to the UI through shared flows.
 * It passes engine-status and map-update calls through to EngineStatusMonitor and the update
 * repository. Both flows have no replay, so the UI must be collecting updateFlow and
 * loginMessageFlow before it calls checkAppUpdate or createLauncherIntent, or those events are
 * lost. Factory2 builds the monitor and the repository and injects them.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.carservice2.EngineStatusMonitor
import res.R
import app.text.DeviceInfo2 as DeviceInfo
import app.util.AccountSync
import app.util.AppUtils
import app.util.FavoriteHelper
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.model.update.AppUpdateConfig
import com.tortafen.ui.carService.CarServiceActivity
import com.tortafen.ui.info.UIInfoAroundQuick
import com.tortafen.ui.info.UIInfoFav
import com.tortafen.ui.info.UIInfoHistory
import com.tortafen.ui.info.UIInfoRealTimeOil
import com.tortafen.ui.info.UIInfoSearchKindResult
import com.tortafen.ui.kmpt.UiKmptMain
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.repo.NavikingUpdateRepository
import com.tortafen.ui.weather.WeatherActivity
import com.tortafen.utility.autoking.SystemVersionUpdateManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MainLauncherViewModel(
    application: Application,
    private val startEngineHelper: EngineStatusMonitor,
    private val navikingUpdateRepository: NavikingUpdateRepository
) : AndroidViewModel(application) {

    /**
     * Public and mutable; it starts at NONE and nothing in this class assigns it, so only callers
     * change it.
     */
    var state = UpdateStatus.NONE
    enum class UpdateStatus {
        NONE,
        ERROR_NO_DATA,
        ERROR_DATA_FAIL
    }

    /**
     * Has no replay or buffer: emit suspends until each current collector of loginMessageFlow
     * takes the string, and a string emitted with no collector is dropped.
     */
    private val loginMessageEvents = MutableSharedFlow<String>() //for handle login action event
    private val updateEvents = MutableSharedFlow<SystemVersionUpdateManager.UpdateAction>() //for handle update action event
    /**
     * Read-only views for the UI; only this class emits into the backing flows.
     */
    val updateFlow = updateEvents.asSharedFlow()
    val loginMessageFlow = loginMessageEvents.asSharedFlow()

    fun startEngine() {
        // The monitor is handed viewModelScope; stopEngine is the matching call to end the
        // checking.
        startEngineHelper.start(viewModelScope)
    }

    fun getEngineStatusFlow() = startEngineHelper.events

    /**
     * Looks up the update config by the installed version name. When the config is NONE, it emits
     * NO_NEWEST and stops. Otherwise it builds a SystemVersionUpdateManager for this package,
     * forwards every action into updateFlow and starts the check. Each such call creates a new
     * manager and a new forwarding coroutine, which lasts until that manager's actions flow ends
     * or viewModelScope is cancelled.
     */
    fun checkAppUpdate(activity: BaseActivity) {
        val currentVersion = DeviceInfo.AppVersionInfo.getVersionName(activity)
        val info = AppUpdateConfig.getValueByPackageName(currentVersion)
        if (info == AppUpdateConfig.NONE) {
            // Launched because emit suspends and this method does not; if nothing collects
            // updateFlow, NO_NEWEST is dropped.
            viewModelScope.launch {
                updateEvents.emit(SystemVersionUpdateManager.UpdateAction.NO_NEWEST)
            }

            return
        }
        val versionUpdateManager = SystemVersionUpdateManager(
            activity,
            activity.packageName,
            info.app,
            info.versionName,
            viewModelScope
        )
        // The forwarding coroutine is launched before checkForUpdates is called.
        viewModelScope.launch {
            versionUpdateManager.actions.collect { updateEvents.emit(it) }
        }
        versionUpdateManager.checkForUpdates()
    }

    /**
     * Maps a launcher target name to an Intent; names match exactly and case-sensitively, and any
     * name not listed falls through to MapViewActivity. The method suspends because the CarService
     * branch calls emit, which waits for collectors of loginMessageFlow.
     */
    suspend fun createLauncherIntent(context: Context, target: String): Intent {
        return when (target) {
            "Maintance" -> {
                val extraString = LauncherRequiredTarget.getLauncherExtraInfo()
                // With no extra info, it searches by the fixed kind. Otherwise it quick-selects
                // with the extra string stripped of all spaces, so "A B C" becomes "ABC", and puts
                // the kind name in as the title.
                if (extraString.isEmpty()) {
                    UIInfoSearchKindResult.IntentFactory.createIntentFromKindInfo(
                        context,
                        AppUtils.findKindInfo("汽車維修保養廠"),
                        "汽車維修保養廠", -1, -1
                    )
                } else {
                    UIInfoSearchKindResult.IntentFactory
                        .createQuickSelectIntent(context, extraString.replace(" ", ""), -1, -1)
                        .apply { putExtra("set_title_name", "汽車維修保養廠") }
                }
            }

            "CarWash"  -> {
                UIInfoSearchKindResult.IntentFactory.createIntentFromKindInfo(
                    context, AppUtils.findKindInfo("汽機車美容"),
                    "汽機車美容", -1, -1
                )
            }

            "CarDealers"  -> {
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, "樂客車聯網", -1, -1)
            }

            "Toilet"  -> {
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, "洗手間", -1, -1)
            }

            "AroundFood"  -> {
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, "餐飲美食", -1, -1)
            }

            "CarService"  -> { // not logged in: show the login message and open the login screen
                // Both branches set from_calling to true; only the logged-out branch emits a
                // message, and it does so before the login intent is built.
                if (AccountSync.isLoggedIn(context)) {
                    val intent = Intent(context, CarServiceActivity::class.java)
                    intent.putExtra("from_calling", true)
                    intent
                } else {
                    loginMessageEvents.emit(context.getString(R.string.login_dialog_message))
                    val intent = BaseLoginActivity.createLoginIntentWithType(
                        context, 18,
                        1
                    )
                    intent.putExtra("from_calling", true)
                    intent
                }
            }

            "AroundFuel"  -> {
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, "加油站", -1, -1)
            }

            "AroundPark"  -> {
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, "停車場", -1, -1)
            }

            "Favorite"  -> {
                val intent = Intent(context, UIInfoFav::class.java)
                intent.putExtra("backupOrUploadAfterLogin", -1)
                FavoriteHelper(context)

                intent
            }

            "History"  -> {
                Intent(context, UIInfoHistory::class.java)
            }

            "Weather"  -> {
                Intent(context, WeatherActivity::class.java)
            }

            "AroundQuick"  -> {
                Intent(context, UIInfoAroundQuick::class.java)
            }

            "OilPrice"  -> {
                Intent(context, UIInfoRealTimeOil::class.java)
            }

            "AroundTransit"  -> {
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, "大眾運輸", -1, -1)
            }

            "TowingField"  -> {
                UIInfoSearchKindResult.IntentFactory.createIntentFromKindInfo(
                    context, AppUtils.findKindInfo("拖吊場"), "拖吊場", -1,
                    -1
                )
            }

            "KMPT"  -> {
                Intent(context, UiKmptMain::class.java)
            }

            else  -> {
                // Fallback for every target not matched above.
                Intent(context, MapViewActivity::class.java)
            }
        }
    }

    /**
     * Returns the repository's local map path string.
     */
    fun getLatestVersion(): String {
        return navikingUpdateRepository.getLocalMapPath()
    }

    fun getUpdateUrl(): String {
        // Uses the application context, so no Activity reference is passed to the repository.
        return navikingUpdateRepository.getUsbMapPath(getApplication())
    }

    fun getUpdateDetail() = navikingUpdateRepository.checkForUpdate(getApplication())

    fun hasUpdate(): Boolean {
        return navikingUpdateRepository.hasReleaseNote(getApplication())
    }

    fun stopEngine() {
        startEngineHelper.stopChecking()
    }

    /**
     * Ignores modelClass and always builds a MainLauncherViewModel with a new EngineStatusMonitor
     * and repository, returning it through an unchecked cast to T.
     */
    class Factory2(private val application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val startEngineInstance = EngineStatusMonitor(application)
            val navikingUpdateRepository = NavikingUpdateRepository()
            return MainLauncherViewModel(application, startEngineInstance, navikingUpdateRepository) as T
        }

    }
}
