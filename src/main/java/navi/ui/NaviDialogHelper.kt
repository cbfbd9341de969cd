/*
 * Gathers stateless helpers for the navigation screen: flow observers bound to a lifecycle,
 * construction of the trip-summary dialog fragment, the map intent, screen and map-engine resets,
 * the auto-logout prompt and the guidance-sound toggle. Each observer launches in the owner's
 * `lifecycleScope` and wraps collection in `repeatOnLifecycle`. Collection therefore starts when
 * the owner reaches the given state, is cancelled when it drops below that state, and restarts on
 * each return. The other helpers act immediately on the objects passed in.
 */
package navi.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navi.util.ScreenController
import app.util.AppSettings
import com.altavo.navigation.ui.esg.event.EsgDialogEvent
import com.tortafen.MyApplication
import com.tortafen.model.map.MapMoveMode
import com.tortafen.navi.PredictionResult
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.TripManager
import com.tortafen.navi.jni.EngineApi
import com.tortafen.ui.EsgBelraTorFragment
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.widget.dialog.AutokingDialog
import com.tortafen.widget.dialog.AutokingDialogs
import esg.EsgUiState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * 導航對話框 Helper
 */
object NaviDialogHelper {
    /**
     * Each emission triggers the license check, and the emitted string is ignored. Collection runs
     * only while the owner is at least STARTED.
     */
    fun observeLicenseBadge(
        lifecycleOwner: LifecycleOwner,
        flow: SharedFlow<String>,
        checkA6BadgeLicense: () -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { checkA6BadgeLicense() }
            }
        }
    }
    /**
     * Null states are skipped, so emitting null never calls `onShowDialog`.
     */
    @JvmStatic
    fun observeDialogState(
        lifecycleOwner: LifecycleOwner,
        flow: SharedFlow<EsgUiState?>,
        onShowDialog: (EsgUiState) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { uiState ->
                    uiState?.let { onShowDialog(it) }
                }
            }
        }
    }
    /**
     * Returns the fragment without showing it. Confirm and cancel both upload the saved trip,
     * differing only in the flag (true or false), and then call `onDismiss`. A plain dismiss
     * uploads nothing.
     */
    fun createUiDialog(
        context: FragmentActivity,
        uiState: EsgUiState,
        onDismiss: () -> Unit,
    ): EsgBelraTorFragment {
        return EsgBelraTorFragment(
            uiState.isBusinessUser,
            uiState.isPhoneDevice,
            uiState.time,
            uiState.distance,
            uiState.carbonEmissions,
            uiState.unit,
            object : EsgDialogEvent {
                override fun onConfirm() {
                    TripManager.uploadSavedTrip(context, true)
 
                    onDismiss.invoke()
                }
 
                override fun onCancel() {
                    TripManager.uploadSavedTrip(context, false)
                    onDismiss.invoke()
                }
 
                override fun onDismiss() {
                    onDismiss.invoke()
                }
            }
        )
    }
    fun createMapViewIntent(context: Context): Intent {
        val mapViewIntent = Intent(context, MapViewActivity::class.java)
        // With CLEAR_TOP, if the map activity is already in the task, the activities above it are
        // finished instead of a second copy being stacked.
        mapViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return mapViewIntent
    }
 
    // 6. Observer flow collections (需要 Activity lifecycle scope)
    @JvmStatic
    fun observeRoutePredict(
        lifecycleOwner: LifecycleOwner,
        routePredictFlow: SharedFlow<PredictionResult?>
    ) {
        // This observer uses RESUMED rather than STARTED, so collection stops as soon as the owner
        // is paused. Each emitted prediction is received and not used.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                routePredictFlow.collect { predictionResult ->
                }
            }
        }
    }
 
    // 7. Screen management
    @JvmStatic
    fun setScreenAlwaysOn(activity: Activity, alwaysOn: Boolean) {
        ScreenController.get(activity).setScreenAlwaysOn(alwaysOn)
    }
 
    // 8. 地圖狀態重置
   fun resetMapState(app: MyApplication) {
        // Nothing happens unless the engine is ready. Otherwise the engine resets the camera,
        // clears the move mode, draws the selected route, returns to the current position and sets
        // the rendering wait before the guidance service is disabled.
        if (EngineApi.isEngineReady) {
            EngineApi.MV_SetCameraNormal()
            EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
            EngineApi.MV3D_DrawRouteSelected()
            EngineApi.UI_GoCurrent()
            EngineApi.MV3D_WaitRendering(false)
            RouteGuideController.ServiceToggle.disableService(app)
 
            // `pause` is called only when demo mode is on and `isPause` returns true.
            if (RouteGuideController.isDemoMode() && EngineApi.Demo.isPause()) {
                EngineApi.Demo.pause()
            }
        }
    }
    // 9. showAutoLogoutDialog
    fun showConfirmDialog(activity: Activity) {
        // The dialog is built only when `isAutoLogoutDialogShown` returns true. The right button
        // calls `setAutoLogoutDialogOff`, and the left button has no action here.
        if (!AppSettings.MemberStore.isAutoLogoutDialogShown(activity)) return

        AutokingDialogs.createConfirmDialog(
            activity,
            object : AutokingDialog.OnDialogClick {
                override fun onLeftClick() {
                }

                override fun onRightClick() {
                    AppSettings.MemberStore.setAutoLogoutDialogOff(activity)
                }
            }
        ).show()
    }
 
    // 11. setNaviSoundEnabled
    fun setNaviSoundEnabled(application: MyApplication, isEnabled: Boolean) {
        // If either the engine service or its holder is null, the call does nothing.
        val service = application.getEngineService()
        if (service != null) {
            val uiTimerService = service.getServiceHolder()
            if (uiTimerService != null) {
                uiTimerService.setRunningState(isEnabled)
            }
        }
    }
 
 
}
