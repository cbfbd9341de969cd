/*
 * Connects the navigation screen to the native engine's static APIs and keeps the camera mode as a
 * plain integer in cameraMode. The camera setters save a zoom level and view mode through
 * NaviPrefs and then set the engine's camera angle; button zoom and pinch both go through
 * switchCameraByZoom, which can swap between modes 1 and 4. launchRouteEmission reads route, speed
 * and highway state in a coroutine and emits NaviEvent values, in a fixed order, into one shared
 * flow for the UI. The remaining methods hand work to the injected helpers or to app-level TMC,
 * licence and target managers. ViewModelFactory builds new per-screen helpers on each create call
 * and passes the shared ones through.
 */
package app.navi.ui

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.crypto.CryptoUtil
import app.map.options.SharedEventUseCase
import app.model.GeoPoint
import app.navi.ui2.ExtViewBitmap
import app.navi.ui2.JunctionViewBitmap
import app.navi.ui2.RoadCandidateDialog
import app.navi.ui2.SignBoardHelper
import app.res.R
import app.route.RouteCache
import app.util.AccountSync
import app.util.FeatureGate
import app.util.FormatUtils
import app.util.UsageTimer
import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.RouteItem
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.navi.RemainInfo
import com.tortafen.model.tmc.CMS
import com.tortafen.model.tmc.GetCCTVByRoadID
import com.tortafen.navi.HighwayGuide
import com.tortafen.navi.HighwayItem
import com.tortafen.navi.NaviPathManager
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.NaviRestarter
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.NaviStopOption
import com.tortafen.navi.RoadNameProvider
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.SmartRoadSpeedMonitor
import com.tortafen.navi.jni.CitusApi
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineService
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.tmc.GetTotalTMCInfoThread
import esg.EsgUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import media.audio.WarnSoundPlayer
import java.util.ConcurrentModificationException

/**
 * ViewModel for the navigation screen.
 *
 * Responsibilities:
 * - Hold and expose camera / map state
 * - Launch coroutines that emit [NaviEvent]s for the UI
 * - Survive configuration changes
 */
class NaviViewModel(
    application: Application,
    private val engineService: EngineService?,
    private val extZoomPanel: ExtViewBitmap,
    private val junExtZoomPanel: JunctionViewBitmap,
    private val freeNaviTimeTracker: UsageTimer,
    private val ipcSelectorHelper: RoadCandidateDialog,
    private val viewModeRepository: SettingSyncManager,
    private val locationRepository: RouteCache,
    private val soundHelper: WarnSoundPlayer,
    private val backToNaviUseCase: SharedEventUseCase
) : AndroidViewModel(application) {

    // Camera state
    var cameraMode = 1
    // Camera modes in selector order
    private val zoomModes = intArrayOf(1, 0, 2, 3)
    /**
     * Captured once at construction; launchRouteEmission uses it to look up the arrival-time
     * suffix string.
     */
    private val resources: Resources = application.resources
    var navigationVisible = true
    var cameraAutoMove = true
    /**
     * Emits only what SharedEventUseCase publishes; requestBackToNavi and cancelBackToNavi start
     * and stop it, and both do so only in demo mode.
     */
    val backToNaviFlow = backToNaviUseCase.sharedEvents

    /**
     * Maps a selector index to a camera mode through zoomModes, e.g. index 1 gives mode 0 and
     * index 2 gives mode 2; an index of 4 or more falls back to mode 1.
     */
    fun getZoomLevelForIndex(idx: Int): Int =
        if (idx < zoomModes.size) zoomModes[idx] else 1

    /**
     * Inverse of getZoomLevelForIndex by linear search, e.g. mode 0 gives 1 and mode 3 gives 3; a
     * mode not in the table, such as 4, returns 0, which is the slot of mode 1.
     */
    fun getZoomIndex(mode: Int): Int {
        for (i in zoomModes.indices) {
            if (mode == zoomModes[i]) return i
        }
        return 0
    }

    /**
     * Computed once per ViewModel and handed to SmartRoadSpeedMonitor, whose roadSpeedFlow backs
     * stateFlow.
     */
    private val hardwareIdHash = CryptoUtil.getDeviceId(application)
    /**
     * Casting to MyApplication throws ClassCastException at construction if the Application is any
     * other type.
     */
    private val mapController = SmartRoadSpeedMonitor(application as MyApplication, hardwareIdHash)
    private val app = application as MyApplication


    /**
     * Created with the default replay and buffer of zero, so emit suspends until every current
     * collector has taken the event, and events emitted while nothing collects are lost.
     */
    private val eventFlow = MutableSharedFlow<NaviEvent>()
    val eventSharedFlow = eventFlow.asSharedFlow()

    sealed class NaviEvent {

        // When there is no active route, launchRouteEmission sends turnResId -1 with empty strings
        // and onRoute false; publishRouteItem sends real values with onRoute true.
        class TurnGuidanceEvent(
            val turnResId: Int,
            val roadName: String,
            val distance: String,
            val exitId: String,
            val onRoute: Boolean
        ) : NaviEvent()

        // collectGuidance always sends a null route first so the UI can clear the previous highway
        // item before a new one may follow.
        class RouteUpdateEvent(val route: HighwayItem?) : NaviEvent()

        class ArrivalTimeEvent(val eta: String, val time: String) : NaviEvent()
        class RoadNameEvent(val roadName: String) : NaviEvent()

        // emitSpeedInfo fills roadSpeed with the clamped value from ApiProxy_getInteger and
        // speedLimit with MM_GetCurrentRoadSpeed; both are -1 when there is no GPS fix.
        class SpeedEvent(val roadSpeed: Int, val speedLimit: Int) : NaviEvent()
    }

    fun disableCarMode() = EngineApi.MV3D_SetDisplayCarMode(false)
    /**
     * Clears the pending flag before recentering, so a second call recenters again only after a
     * new location is pending.
     */
    fun recenterIfNeeded() {
        if (locationRepository.hasPendingLocation(app)) {
            locationRepository.clearPendingLocation(app)
            EngineApi.UI_GoCurrent()
        }
    }

    /**
     * A change with moved false asks pauseDemo for the unpaused state; moved true does nothing.
     */
    fun onCameraStateChanged(moved: Boolean) {
        if (!moved) pauseDemo(false)
    }

    /**
     * Takes exactly one of three branches. If advanceIfReady succeeds, both target lists lose
     * their current point and entries, then the callback runs. Otherwise, with no backup points, a
     * backup is saved only while route guidance is able. With backups but no guidance, they are
     * restored. The callback runs only in the first branch.
     */
    fun onGotoButtonClicked(onGotoBtnClick: () -> Unit) {
        val backupPointCount: Int = TargetBackupHelper.countBackupPoints(
            app
        )
        if (TargetBackupHelper.advanceIfReady()) {
            RouteGuideController.primaryTargets.clearCurrentPoint()
            RouteGuideController.primaryTargets.clear()
            RouteGuideController.secondaryTargets.clearCurrentPoint()
            RouteGuideController.secondaryTargets.clear()
            onGotoBtnClick()
        } else if (backupPointCount == 0) {
            if (EngineApi.RG_IsAble()) {
                TargetBackupHelper.persistBackup(app)
            }
        } else if (backupPointCount > 0 && !EngineApi.RG_IsAble()) {
            TargetBackupHelper.restoreBackup()
        }
    }

    /**
     * WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last subscriber
     * leaves, so a quick rotation does not restart the speed monitor; no value is replayed to new
     * subscribers.
     */
    val stateFlow = mapController.roadSpeedFlow.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
    )


    var mapSettings: EsgUiState? = null
    var moveCenterActive: Boolean = false
    var routeActive: Boolean = false
        private set
    var tracking: Boolean = false
    /**
     * trafficVisible and trafficBlocked change only in refreshState, and fetchTmcData passes them
     * to refreshTmcData, so refreshState must run first for fetchTmcData to use current
     * preferences.
     */
    var trafficVisible: Boolean = false
        private set
    var trafficBlocked: Boolean = false
        private set


    /**
     * Read from prefs under the current cameraMode, so the setters assign cameraMode first and
     * then save this value again for the new mode.
     */
    val currentZoomLevel: Int
        get() = NaviPrefs.MapZoomSettings.getZoomLevel(app, cameraMode)

    /**
     * The flag reaching NaviPrefs is the caller's force argument, not the overrideAutoZoom
     * argument the camera setters receive.
     */
    private fun updateNavigationCamera(viewMode: Int, overrideAutoZoom: Boolean) {
        NaviPrefs.setNaviViewMode(app, viewMode, overrideAutoZoom)
    }





    fun canShowExtZoom(imageView: ImageView): Boolean {
        return extZoomPanel.drawTo(imageView)
    }

    fun setupIpcSelector(context: Context) {
        ipcSelectorHelper.show(context)
    }

    fun resetExtZoomPanel() = extZoomPanel.recycleBitmap()

    fun canShowJunctionZoom(imageView: ImageView): Boolean {
        return junExtZoomPanel.drawTo(imageView)
    }

    fun clearJunctionZoom() {
        junExtZoomPanel.resetName()
    }

    fun resetJunctionZoomPanel() {
        junExtZoomPanel.recycleBitmap()
    }


    fun requestBackToNavi() {
        if (FeatureGate.INSTANCE.isDemoMode()) {
            backToNaviUseCase.start(viewModelScope)
        }
    }
    fun cancelBackToNavi() {
        if (FeatureGate.INSTANCE.isDemoMode()) {
            backToNaviUseCase.stop()
        }
    }



    // ─── Camera commands ─────────────────────────────────────────────────────

    fun setCameraDriving(force: Boolean, overrideAutoZoom: Boolean) {
        cameraMode = 1
        // With overrideAutoZoom, mode 1's stored zoom level becomes -1; otherwise its existing
        // level is written back unchanged.
        if (overrideAutoZoom) {
            NaviPrefs.MapZoomSettings.setZoomLevel(app, -1, cameraMode)
        } else {
            NaviPrefs.MapZoomSettings.setZoomLevel(app, currentZoomLevel, cameraMode)
        }
        updateNavigationCamera(cameraMode, force)
        // The angle is set after the prefs are written, so the engine sees the new view mode
        // first.
        CitusApi.ZoomFactor.SetCameraAngle(cameraMode)
    }

    /**
     * Same order as setCameraDriving but for mode 4; the angle call receives 4 here, while
     * switchCameraByZoom afterwards sets it to 0.
     */
    fun setCameraRotate(force: Boolean, overrideAutoZoom: Boolean) {
        cameraMode = 4
        if (overrideAutoZoom) {
            NaviPrefs.MapZoomSettings.setZoomLevel(app, -1, cameraMode)
        } else {
            NaviPrefs.MapZoomSettings.setZoomLevel(app, currentZoomLevel, cameraMode)
        }
        updateNavigationCamera(cameraMode, force)
        CitusApi.ZoomFactor.SetCameraAngle(cameraMode)
    }

    /**
     * Updates only the prefs for mode 2 and, unlike the driving, rotate and default setters, sets
     * no camera angle; setCameraOverview does the same for mode 3.
     */
    fun setCameraTilt() {
        cameraMode = 2
        NaviPrefs.MapZoomSettings.setZoomLevel(app, currentZoomLevel, cameraMode)
        updateNavigationCamera(cameraMode, false)
    }

    fun setCameraDefault() {
        cameraMode = 0
        NaviPrefs.MapZoomSettings.setZoomLevel(app, currentZoomLevel, cameraMode)
        updateNavigationCamera(cameraMode, false)
        CitusApi.ZoomFactor.SetCameraAngle(cameraMode)
    }

    fun setCameraOverview() {
        cameraMode = 3
        NaviPrefs.MapZoomSettings.setZoomLevel(app, currentZoomLevel, cameraMode)
        updateNavigationCamera(cameraMode, false)
    }

    /**
     * Sets the angle only for modes 0 and 1; onPinchZoom calls it before a possible mode switch.
     */
    private fun applyCameraAngle(cameraMode: Int) {
        if (cameraMode == 1 || cameraMode == 0) {
            CitusApi.ZoomFactor.SetCameraAngle(cameraMode)
        }
    }

    /**
     * Modes 0 and 1 pass through, mode 4 sets angle 0, and modes 2 and 3 leave the angle
     * unchanged.
     */
    fun updateCameraAngle(mode: Int) {
        if (mode == 0 || mode == 1) {
            CitusApi.ZoomFactor.SetCameraAngle(mode)
        } else if (mode == 4) {
            CitusApi.ZoomFactor.SetCameraAngle(0)
        }
    }

    /**
     * Switches between driving mode (1) and bird view mode (4) once zooming
     * passes the mode's zoom threshold. Returns true if the mode was switched.
     */
    private fun switchCameraByZoom(
        fingerScale: Boolean,
        zoomIn: Boolean,
        onUpdateScreenCenter: (Int) -> Unit
    ): Boolean {
        val mode = cameraMode
        val isDriving = mode == 1
        val isBirdView = mode == 4
        val zoomOut = !zoomIn
        // Pinch gestures use separate thresholds from the zoom buttons; the DRIVING and BRID
        // constants hold the zoom points where the mode switches.
        val toBirdZoomFactor = if (fingerScale) {
            CitusApi.ZoomFactor.FINGER_SCALE_DRIVING_CHANGE_TO_BRID_ZOOM_FACTOR
        } else {
            CitusApi.ZoomFactor.DRIVING_CHANGE_TO_BRID_ZOOM_FACTOR
        }
        val toDrivingZoomFactor = if (fingerScale) {
            CitusApi.ZoomFactor.FINGER_SCALE_BRID_CHANGE_TO_DRIVING_ZOOM_FACTOR
        } else {
            CitusApi.ZoomFactor.BRID_CHANGE_TO_DRIVING_ZOOM_FACTOR
        }
        // Driving mode switches to mode 4 only on zoom-out once MV_GetZoomInfo reaches the
        // threshold; below it, this falls through and returns false.
        if (isDriving && zoomOut) {
            if (EngineApi.MapView.MV_GetZoomInfo() >= toBirdZoomFactor) {
                setCameraRotate(fingerScale, true)
                // Button zooms correct the level after the switch: a positive count n issues n
                // zoom-ins, and a negative count issues the same number of zoom-outs, e.g. -3
                // loops over i = 0, -1, -2 for three zoom-outs. Pinch zooms skip this step.
                if (!fingerScale) {
                    val zoomCount = CitusApi.ZoomFactor.BRID_MODE_ZOOM_COUNT
                    if (zoomCount > 0) {
                        for (i in 0 until zoomCount) {
                            EngineApi.UI_ZoomIn()
                        }
                    } else if (zoomCount < 0) {
                        for (i in 0 downTo zoomCount + 1) {
                            EngineApi.UI_ZoomOut()
                        }
                    }
                }
                // Gives the caller the current guide mode so it can move the screen center for the
                // new camera.
                onUpdateScreenCenter(RouteGuideController.getGuideMode())
                CitusApi.ZoomFactor.SetCameraAngle(0)
                return true
            }
        } else if (isBirdView && zoomIn && EngineApi.MapView.MV_GetZoomInfo() <= toDrivingZoomFactor) {
            setCameraDriving(fingerScale, true)
            if (!fingerScale) {
                val zoomCount = CitusApi.ZoomFactor.DRIVING_MODE_ZOOM_COUNT
                if (zoomCount > 0) {
                    for (i in 0 until zoomCount) {
                        EngineApi.UI_ZoomIn()
                    }
                } else if (zoomCount < 0) {
                    for (i in 0 downTo zoomCount + 1) {
                        EngineApi.UI_ZoomOut()
                    }
                }
            }
            onUpdateScreenCenter(RouteGuideController.getGuideMode())
            CitusApi.ZoomFactor.SetCameraAngle(cameraMode)
            return true
        }
        // No switch took place; modes other than 1 and 4 always reach here.
        return false
    }

    /**
     * After a mode switch, zoomMap stops, because switchCameraByZoom has already made its
     * correcting zoom steps and set the angle. Otherwise it makes one zoom step and sets the angle
     * again for the current mode.
     */
    fun zoomMap(zoomIn: Boolean, onUpdateScreenCenter: (Int) -> Unit) {
        if (switchCameraByZoom(false, zoomIn) { onUpdateScreenCenter(it) }) {
            return
        }
        if (zoomIn) {
            EngineApi.UI_ZoomIn()
        } else {
            EngineApi.UI_ZoomOut()
        }
        updateCameraAngle(cameraMode)
    }

    /**
     * For view modes 1 and 4, read from prefs rather than cameraMode, zooming in is allowed while
     * MV_GetZoomInfo is not 200; other modes ask the 3D view.
     */
    val canZoomIn: Boolean
        get() {
            val mode = NaviPrefs.getNaviViewMode(app)
            return if (mode == 1 || mode == 4) {
                EngineApi.MapView.MV_GetZoomInfo() != 200L
            } else {
                EngineApi.MV3D_IsCanZoomIn()
            }
        }

    /**
     * 3D Zoom scale change from pinch gesture.
     */
    fun onPinchZoom(scale: Float, onUpdateScreenCenter: (Int) -> Unit) {
        // Acts only in modes 0, 1 and 4, and a scale above 1 counts as zoom-in. Mode 0 never
        // switches, because switchCameraByZoom handles only modes 1 and 4, and pinches get no
        // correcting zoom steps.
        val mode = cameraMode
        if (mode == 1 || mode == 0 || mode == 4) {
            applyCameraAngle(mode)
            switchCameraByZoom(true, scale > 1.0f) { onUpdateScreenCenter(it) }
        }
    }


    // ─── ViewMode restore ────────────────────────────────────────────────────

    fun initViewMode() {
        viewModeRepository.applySetting(app)
    }

    fun syncViewMode() {
        viewModeRepository.refreshSetting(app)
    }

    /**
     * Reloads cameraMode and both traffic flags from prefs, replacing any value the camera setters
     * left in memory.
     */
    fun refreshState() {
        cameraMode = NaviPrefs.getNaviViewMode(app)
        trafficVisible = NaviPrefs.TrafficDisplaySettings.isCctvShown(app)
        trafficBlocked = NaviPrefs.TrafficDisplaySettings.isTmcShown(app)
    }

    companion object



    /**
     * Returns the current road sign data list for the signboard bar.
     */
    fun getTmcInfoList(): List<*> {
        return SignBoardHelper.getCurrentSigns()
    }


    /**
     * Determine whether the zoomPanel should be shown.
     */
    fun shouldShowZoom(pivotUnit: Boolean): Boolean {
        // Returns false only when all three hold: a road sign is visible, pivotUnit is true and
        // the entry is near; e.g. true, true, false returns true.
        val signBoardProxy: Boolean = SignBoardHelper.isRoadSignVisible()
        val signBoardNearLinkProxy: Boolean = SignBoardHelper.isNearEntry()

        return !signBoardProxy || !pivotUnit || !signBoardNearLinkProxy
    }





    /** Logs free-navi usage. */
    fun startFreeNaviTimer(enabled: Boolean) {
        freeNaviTimeTracker.logUsage(app, enabled)
    }



    /** Replays pending (non-alt) warning sounds. */
    fun startSoundGuide() {
        // Despite the name, this only replays pending non-alt warnings; stopTts marks them
        // pending.
        soundHelper.replayPendingWarn(app)
    }

    /** Replays pending alternate warning sounds. */
    fun pauseSoundGuide() {
        // Despite the name, this replays pending alternate warnings; stopSound marks them pending.
        soundHelper.replayPendingAlt(app)
    }


    // ─── Data collection coroutines ──────────────────────────────────────────

    fun launchRouteEmission() {
        // With route guidance, the order is ArrivalTimeEvent, then a TurnGuidanceEvent if there is
        // a current item, then SpeedEvent; the last two need engineService. Without guidance, the
        // order is RoadNameEvent, an empty TurnGuidanceEvent, then SpeedEvent if the service
        // exists. collectGuidance follows in both cases. Each emit waits for collectors.
        viewModelScope.launch {
            if (EngineApi.RG_IsAble()) {
                val remainInfo = RG_REMAIN_INFO()
                EngineApi.RG_GetRemainInfo(remainInfo)
                val timeSuffix = resources.getString(R.string.arrived_time)
                // The ETA text is the engine's arrival time, a space and the localized suffix.
                val eta = RemainInfo.getArrivelTime(remainInfo) + " " + timeSuffix
                val time = RemainInfo.getRemainTime2(remainInfo)
                eventFlow.emit(NaviEvent.ArrivalTimeEvent(eta, time))
                engineService?.let {
                    publishRouteItem(it.navigationController)
                    emitSpeedInfo()
                }
            } else {
                val roadName = RoadNameProvider.getRoadName()
                eventFlow.emit(NaviEvent.RoadNameEvent(roadName))
                eventFlow.emit(NaviEvent.TurnGuidanceEvent(-1, "", "", "", false))
                if (engineService != null) {
                    emitSpeedInfo()
                }
            }
            collectGuidance()
        }
    }

    /**
     * Emits nothing when the tracker has no current item; the distance text joins the first two
     * parts from formatDistanceParts with no separator.
     */
    private suspend fun publishRouteItem(path: NaviPathManager) {
        val routeItem: RouteItem? = path.guideTracker.currentItem
        if (routeItem != null) {
            val distParts: Array<String> =
                FormatUtils.formatDistanceParts(path.guideTracker.remainDist)
            eventFlow.emit(
                NaviEvent.TurnGuidanceEvent(
                    routeItem.turnResId,
                    routeItem.roadName.toString(),
                    distParts[0] + distParts[1],
                    routeItem.exitNum,
                    true
                )
            )
        }
    }

    /**
     * Always emits a null RouteUpdateEvent first, then stops if the national-building preference
     * is off. Without guidance it uses HighwayGuide's current info; with guidance it fetches items
     * only on highway, expressway or JC segments, by the current sequence number. Index and null
     * errors are logged and swallowed.
     */
    private suspend fun collectGuidance() {
        eventFlow.emit(NaviEvent.RouteUpdateEvent(null))
        if (!NaviPrefs.RoadViewSettings.isNationalBuildingShown()) {
            return
        }
        try {
            if (!EngineApi.RG_IsAble()) {
                val highwayInfo = HighwayGuide.getCurrentHighwayInfo()
                if (!(highwayInfo.isEmpty() || highwayInfo[0] == null)) {
                    eventFlow.emit(NaviEvent.RouteUpdateEvent(highwayInfo[0] as HighwayItem?))
                }
            } else if (EngineApi.RG_IsHiwayOrExpresswayOrJC()) {

                engineService?.let {
                    val highwayItems =
                        HighwayGuide.getHighwayItems(it.navigationController, EngineApi.RG_GetSequenceNo())

                    // This return leaves collectGuidance itself, because let is inline, when the
                    // list is null or empty or its first item is null.
                    if (highwayItems.isNullOrEmpty() || highwayItems[0] == null) return
                    eventFlow.emit(NaviEvent.RouteUpdateEvent(highwayItems[0] as HighwayItem?))
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * -1 for both values is sent only when GPS is not active and the guide mode is not 1.
     * Otherwise the speed is clamped to 0..199, e.g. -5 becomes 0, 215 becomes 199 and 80 stays
     * 80.
     */
    private suspend fun emitSpeedInfo() {
        val interruptFlag: Boolean = RouteGuideController.getGuideMode() == 1

        if (EngineApiHelper.getIsActive() == EngineApi.GPS_NOT_ACTIVE && !interruptFlag) {
            eventFlow.emit(NaviEvent.SpeedEvent(-1, -1))
        } else {
            val roadSpeed = EngineApi.MM_GetCurrentRoadSpeed()
            var currentSpeed = EngineApi.ApiProxy_getInteger(4, 0)
            if (currentSpeed >= 0) {
                if (currentSpeed >= 200) {
                    currentSpeed = 199
                }
            } else {
                currentSpeed = 0
            }

            eventFlow.emit(NaviEvent.SpeedEvent(currentSpeed, roadSpeed))
        }
    }  // ─── VM Factory ───

    /**
     * Ignores modelClass and always returns a NaviViewModel cast to T, so asking for another class
     * fails where the result is used. Each create builds new panels, a new timer, dialog and event
     * use case; the service, repositories and sound player are shared.
     */
    class ViewModelFactory(
        private val application: Application,
        private val engineService: EngineService?,
        private val viewModeRepository: SettingSyncManager,
        private val locationRepository: RouteCache,
        private val soundHelper: WarnSoundPlayer
    ) : ViewModelProvider.AndroidViewModelFactory(application) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val extPanel = ExtViewBitmap()
            val junPanel = JunctionViewBitmap()
            val timer = UsageTimer()
            val ipcHelper = RoadCandidateDialog()
            val backToNavi = SharedEventUseCase()
            return NaviViewModel(
                application, engineService, extPanel, junPanel, timer, ipcHelper,
                viewModeRepository, locationRepository, soundHelper, backToNavi
            ) as T
        }
    }

    /**
     * Acts only while moveCenterActive is set; restoreCamera clears that flag.
     */
    fun pauseMoveCenter() {
        if (moveCenterActive) {
            EngineApi.SYS_PauseMoveCenter()
        }
    }

    fun stopSound() {
        soundHelper.markAltPending()
    }

    /**
     * Outside demo mode nothing happens; Demo.pause() is called only when the current pause state
     * differs from the requested one, so repeating the same value has no effect.
     */
    fun pauseDemo(pauseDemo: Boolean) {
        if (!RouteGuideController.isDemoMode()) return
        if (EngineApi.Demo.isPause() != pauseDemo) EngineApi.Demo.pause()
    }


    /**
     * After scrolling the demo, lane and CPF state are reset, the view recenters, and auto level
     * is paused with 10.
     */
    fun demoScroll(x: Int, y: Int) {
        EngineApi.RG_DemoScroll(x, y)
        EngineApi.LANE_Reset()
        EngineApi.CPF_Reset()
        EngineApi.UI_GoCurrent()
        EngineApi.SYS_PauseAutoLevel(10)
    }

    /**
     * Writes the CCTV name, speed and count into the app-wide TMC cache and then marks pending TTS
     * through stopTts.
     */
    fun updateCctvInfo(cctvInfo: GetCCTVByRoadID, cctvCount: Int) {
        val speed = cctvInfo.speed
        val name = cctvInfo.cameraName
        app.getTmcManager().tmcCache.setMessage(name)
        app.getTmcManager().tmcCache.setSpeed(speed)
        app.getTmcManager().tmcCache.setCctvType(cctvCount)
        stopTts()
    }




    /**
     * Uses the app's engine service, not the injected one, and does nothing when it is null.
     * Traffic info goes to the engine only when the array is non-empty, but traffic speeds are
     * updated either way. Any exception, concurrent modification included, is logged and
     * swallowed.
     */
    internal fun updateTmcRoutes(cms: CMS) {
        val service = app.getEngineService()
        if (service != null) {
            try {
                val items = service.navigationController.routeItems
                val list = service.navigationController.guideList
                val pathManager = service.navigationController
                val routeTurns =
                    service.navigationController.buildRouteTurns(pathManager, items, list, cms)
                val infos = service.navigationController.toTrafficInfoArray(routeTurns)
                if (infos != null && infos.isNotEmpty()) {
                    EngineApi.SmartNavi.setGuideTrafficInfo(infos, -1)
                }
                app.getTmcManager().eventManager.updateTrafficSpeeds(items)
            } catch (ee: ConcurrentModificationException) {
                ee.printStackTrace()
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
    }

    /**
     * Returns early once smart sync is on or with no network. A valid licence turns smart sync on
     * before updating reserved navigation, so later calls stop at the first check. Head units also
     * need a login, while OEM devices do not.
     */
    fun checkNaviStart() {
        if (app.isSmartSyncEnabled()) {
            return
        }
        if (!app.isNetworkAvailable) {
            return
        }
        if (CryptoUtil.isLicenseValid(app)) {
            app.setSmartSyncEnabled(true)
            if ((DeviceChecker.isHeadUnitDevice(
                    app
                ) && (AccountSync.isLoggedIn(app)))
            ) {
                app.updateReservedNavi()
            } else if (DeviceChecker.isOemDevice(app)) {
                app.updateReservedNavi()
            }
        }
    }

    /**
     * Does nothing on A6 hardware; otherwise it refreshes TMC data with the current traffic flags
     * and starts the fetch thread only when refreshTmcMap is true.
     */
    fun fetchTmcData(refreshTmcMap: Boolean, fetchTmcDataCallBack: GetTotalTMCInfoThread.FetchTmcDataCallBack) {
        if (A6HardwareDataSource.isAvailable(app)) {
            return
        }
        app.getTmcManager().refreshTmcData(trafficVisible, trafficBlocked)
        if (refreshTmcMap) {
            app.getTmcManager().updateTmcThread(app, fetchTmcDataCallBack)
        }
    }

    /**
     * Cancels the scratch-card timer only while the licence is valid.
     */
    fun restoreAppState() {
        app.apply {
            if (CryptoUtil.isLicenseValid(this)) {
                cancelScratchCardTimer()
            }
        }
    }

    /**
     * Runs only while suspended and clears the suspended flag last, after the camera, move mode,
     * route drawing, view mode and position have been restored and moveCenterActive is reset.
     */
    fun restoreCamera() {
        if (NaviPrefs.isSuspended()) {
            EngineApi.MV_SetCameraNormal()
            EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
            EngineApi.MV3D_DrawRouteSelected()
            syncViewMode()
            EngineApi.UI_GoCurrent()
            moveCenterActive = false
            NaviPrefs.resetSuspended()
        }
    }

    fun stopTts() {
        soundHelper.markPending()
    }

    fun resetFreeNaviTimer() {
        freeNaviTimeTracker.start()
    }

    fun resetIpcSelector() {
        ipcSelectorHelper.dismiss()
    }

    /**
     * Restarts through NaviRestarter first, then stops guidance, clears both target lists, sets
     * the navigation flags, stops TMC and resets the charging manager.
     */
    fun stopNavigation() {
        NaviRestarter.INSTANCE.restart(app)

        val stopOption = NaviStopOption(true, true, true, false)
        RouteGuideController.stopNavigation(app, stopOption)
        RouteGuideController.primaryTargets.clearCurrentPoint()
        RouteGuideController.primaryTargets.clear()
        RouteGuideController.secondaryTargets.clearCurrentPoint()
        RouteGuideController.secondaryTargets.clear()
        NaviPrefs.setNaviFlags()

        // Stop TMC processing
        app.getTmcManager().stopNavigator()

        app.getChargingManager().reset()
    }

    /**
     * Changes callerData in place and returns the same object. A match on the address sets WGS84
     * coordinates and clears the address. If the point is still invalid, the first POI found by
     * name is used. If both searches fail, the input comes back unchanged.
     */
    fun resolveCallerPosition(callerData: GeoPoint): GeoPoint {
        val callerAddress = callerData.address
        if (callerAddress != null && callerAddress.isNotEmpty()) {
            val searchResult = NaviSearch.findFirstResult(callerAddress)
            if (searchResult != null) {
                val poiPoint =
                    EngineApiHelper.Converter.PROJ_MaptoWGS84(searchResult.x, searchResult.y)
                callerData.latitude = poiPoint.lat
                callerData.longitude = poiPoint.lon
                callerData.clearAddress()
            }
        }

        if (!callerData.isValid) {
            val name = callerData.name
            if (name != null && name.isNotEmpty()) {
                val results = NaviSearch.searchPoiOnly(name, -1)
                if (results.isNotEmpty()) {
                    val poiPoint =
                        EngineApiHelper.Converter.PROJ_MaptoWGS84(results[0].x, results[0].y)
                    callerData.latitude = poiPoint.lat
                    callerData.longitude = poiPoint.lon
                }
            }
        }

        return callerData
    }
}
