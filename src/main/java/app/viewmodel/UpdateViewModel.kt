/*
 * Runs update checks for the app, a HUD package and camera data in viewModelScope. App and HUD
 * checks choose an app and version from AppUpdateConfig and pass them to
 * SystemVersionUpdateManager. They relay its updating state as (updating, target) pairs through
 * sharedUpdates. Camera work runs on IO: a plug-in load on every call, then a network fetch that
 * is done once after success.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import com.tortafen.MyApplication
import com.tortafen.model.update.AppUpdateConfig
import com.tortafen.utility.autoking.SystemVersionUpdateManager
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.report.FeatureGate
import app.text.DeviceInfo2.AppVersionInfo
import app.work.CameraUpdater

class UpdateViewModel(application: Application) : AndroidViewModel(application) {
   /**
    * With no replay or buffer, emit waits for current collectors, and values emitted while nobody
    * is subscribed are lost.
    */
   private val updates = MutableSharedFlow<Pair<Boolean, UpdateTarget>>()
   val sharedUpdates = updates.asSharedFlow()

   enum class UpdateTarget {
       APP, HUD
   }


   private fun updateCameraData(context: MyApplication) {
       // The tracking flag doubles as a done-once marker, set only after a successful response, so
       // null or failed responses let later calls retry.
       if (context.isTrackingEnabled()) {
           return  // 若已执行过一次，直接返回
       }

       val result = NaviKingApi.TrafficInfoApi.getClientUpdate(context, 4, false)

       if (result == null) {
           return
       }
       if (!result.isSuccess) {
           return
       }

       // 标记为已执行
       context.setTrackingEnabled(true)

       // The flag is already set here, so a successful response without camera data still counts
       // as done.
       val cameraUpdateData = result.cameraDailyUpdate ?: return
       CameraUpdater().startUpdate(context, cameraUpdateData)
   }


   class UpdateViewModelFactory(private val application: Application) :
       ViewModelProvider.AndroidViewModelFactory(application) {
       override fun <T : ViewModel> create(modelClass: Class<T>): T {
           // Ignores modelClass and always builds an UpdateViewModel for the stored application.
           return UpdateViewModel(application) as T
       }
   }


   fun checkSystemUpdate(activity: BaseActivity) {
       val appInfo = AppVersionInfo.getVersionName(activity)
       val updateInfo = AppUpdateConfig.getValueByPackageName(appInfo)
       // The running version name is the lookup key; NONE means no update applies, so no manager
       // is created.
       if (updateInfo == AppUpdateConfig.NONE) return

       val packageName = activity.packageName
       val updateApp = updateInfo.app
       val updateVersionName = updateInfo.versionName

       val updater = SystemVersionUpdateManager(
           activity, packageName, updateApp,
           updateVersionName, viewModelScope
       )
       updater.setOnUpdatingListener(object : SystemVersionUpdateManager.OnUpdating {
           override fun onStateChanged(updating: Boolean) {
               // emit suspends, so each state change launches a coroutine on Main to publish it
               // tagged APP.
               viewModelScope.launch(Dispatchers.Main) {
                   updates.emit(Pair(updating, UpdateTarget.APP))
               }
           }
       })
       updater.checkForUpdates()
   }


   fun checkHudUpdate(activity: BaseActivity) {
       if (!DeviceChecker.isNaviKinga6Version660(activity)) return
       val gate = FeatureGate()
       if (!gate.isEnabled(activity)) return
       var updateApp = ""
       var updateVersionName = ""

       // Resolution picks the config; for example, a 1280x800 screen uses the app and version from
       // A6_HUX_1280x800, while NONE returns before any manager is built.
       when (gate.getScreenResolution(activity)) {
           FeatureGate.ScreenResolution.RESOLUTION_1920_720 -> {
               val config = AppUpdateConfig.A6_HUX_1920x720
               updateApp = config.app
               updateVersionName = config.versionName
           }
           FeatureGate.ScreenResolution.RESOLUTION_1280_800 -> {
               val config = AppUpdateConfig.A6_HUX_1280x800
               updateApp = config.app
               updateVersionName = config.versionName
           }
           FeatureGate.ScreenResolution.NONE -> return
       }
       // Unlike the app check, the HUD package name is fixed rather than taken from the activity.
       val packageName = "com.tortafen.naviking.hud"
       val updater = SystemVersionUpdateManager(
           activity, packageName, updateApp,
           updateVersionName, viewModelScope
       )
       updater.setOnUpdatingListener(object : SystemVersionUpdateManager.OnUpdating {
           override fun onStateChanged(updating: Boolean) {
               viewModelScope.launch(Dispatchers.Main) {
                   updates.emit(Pair(updating, UpdateTarget.HUD))
               }

           }
       })
       updater.checkForUpdates()
   }

   fun launchCameraUpdate(){
       viewModelScope.launch(Dispatchers.IO) {
           val context = getApplication<MyApplication>()

           CameraUpdater.loadPlugInCamera(context)

           // Without connectivity the once-only fetch is skipped and stays pending for later
           // calls.
           if (context.isNetworkAvailable) {
               updateCameraData(context)
           }
       }
   }

}
