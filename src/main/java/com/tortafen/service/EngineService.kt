/*
 * Hosts the native navigation engine inside a foreground service and exposes it to bound clients
 * through several binders. A client calls startNavigation on the default binder, which creates the
 * engine, marks navigation active and, on A6 devices, starts the periodic uploader. After that,
 * runUiTimerFlow drives a repeating tick that advances the native UI timer, refreshes guidance
 * bitmaps and notifies registered per-tick receivers. The companion object keeps process-wide
 * state shared by every instance: navigation and route-search flags, route status, callbacks and
 * the update list. Audio, speech, search and message requests are delegated to helper objects, and
 * teardown runs through releaseResources from onDestroy or onTaskRemoved.
 */
package com.tortafen.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.location.Location
import android.media.AudioManager
import android.os.IBinder
import android.os.Process
import android.os.RemoteException
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.Engine
import com.tortafen.engine.EngineCallback
import com.tortafen.engine.EngineInitializer
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.createEngineInitData
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.struct.NDB_RESULT_LIST
import com.tortafen.engine.wrap.WrapString
import com.tortafen.model.EngineUpdate
import com.tortafen.model.FavItemN3
import com.tortafen.model.KwPosition
import com.tortafen.model.ListItem
import com.tortafen.model.webdata.response.AnalyticsResult
import com.tortafen.navi.NaviPathManager
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.api.IEngineService
import com.tortafen.service.helper.OnAutokingServiceState
import com.tortafen.utility.device.DeviceChecker
import app.map.options.EngineHelper
import app.map.options.FavNameStore
import app.map.options.FavPlaceInfo
import app.map.options.ImageProvider
import app.map.options.MessageSender
import app.map.options.TtsPlaybackUseCase
import app.map.options.VoiceSearchUseCase
import app.navi.repository.AutokingUpload
import app.result.Result
import app.route.util.TmcInfoRepository
import app.carservice2.FromNavikingCheck
import app.crypto.CryptoUtil
import app.res.ResourceIds4
import app.navi.convert.PoiSearcher
import app.text.DeviceInfo2
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.util.DebugLog
import app.util.FeatureGate
import app.util.IntentLauncher
import app.util.LocationService
import app.util.MapPathManager
import app.util.NotificationHelper
import engine.setup.EngineInitHelper
import ipc.EngineBinder
import media.audio.SoundPlayer
import app.util.FavoriteHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * Background service that hosts the native navigation engine ([Engine])
 * and exposes it to bound clients.
 */
class EngineService : LifecycleService(),
    EngineCallback,
    IEngineService {

    /**
     * Navigation path manager exposed publicly for callers holding the service instance.
     */
    val navigationController = NaviPathManager()
    val audioPlayer = SoundPlayer()
    /**
     * Speech controller that is prepared for the uploader, muted, cleared and released by the
     * audio methods below.
     */
    private val speechController = TtsPlaybackUseCase()
    private val imageProvider = ImageProvider()
    private val engineHelper = EngineHelper()
    /**
     * Message source read by reload; its flow is collected in lifecycleScope, so collection ends
     * with the service lifecycle.
     */
    private val dataFlowSource = FavNameStore(TmcInfoRepository())
    /**
     * Created only by initAutokingService, so it stays null on devices other than A6 and before an
     * engine exists; setRouting returns early while it is null.
     */
    private var autokingService: AutokingUpload? = null
    /**
     * Assigned in onCreate; before that, every search delegate below falls back to an empty or
     * default value.
     */
    private var searchProvider: VoiceSearchUseCase? = null
    private var messageSender: MessageSender? = null
    /**
     * Set to true only when a HUD client binds; tickUi refreshes the guidance bitmaps only when
     * this is set.
     */
    private var needsTimerUpdate = false

    /** The active native engine session, or `null` if there isn't one. */
    @get:JvmName("engineRef")
    var engine: Engine? = null
        /**
         * Writes go through updateEngine so that a non-null engine also marks the native side as
         * created. The JvmName keeps the property getter from clashing with the explicit getEngine
         * function on the JVM.
         */
        private set

    /** The same engine for the callers that ask by getter. */
    fun getEngine(): Engine? = engine

    /**
     * Default binder returned by onBind when no specialised client matches the bind intent.
     */
    private val engineBinder: EngineBinder = object : EngineBinder() {
        /**
         * @return the hosting service instance.
         */
        override fun getService(): EngineService = this@EngineService

        /**
         * Creates the native engine.
         *
         * @return `0` when the engine was created, `-1` otherwise.
         */
        override fun startNavigation(
            width: Int,
            height: Int,
            density: Int,
            fontScale: Float,
            enginePath: String,
            engineSavePath: String
        ): Int {
            // The init data is built from the service's own display metrics and app files path.
            val myApplication = this@EngineService.application as MyApplication
            val displayMetrics = DeviceInfo2.getDisplayMetrics2(this@EngineService)
            val appEngineSavePath = MapPathManager.getAppFilesPath(this@EngineService)
            val data = this@EngineService.createEngineInitData(
                displayMetrics,
                appEngineSavePath
            )
            // On success the engine is stored, the companion navigating flag is set, and the
            // uploader is started. Any other result leaves the state untouched and reports -1.
            val result = EngineInitializer().init(myApplication, data, this@EngineService)
            if (result is Result.Success) {
                updateEngine(result.value as Engine)
                navigating = true
                initAutokingService()
                return 0
            }
            return -1
        }
    }

    /**
     * Passed to every sound played through audioPlayer. On vehicle devices it forwards audio start
     * and stop to FavoriteHelper; on other devices it does nothing.
     */
    private val audioCallback: AudioCallBack = object : AudioCallBack.AudioCallBackStub() {
        override fun setAudioEnabled(enabled: Boolean) {
            if (!DeviceChecker.isVehicleDevice(this@EngineService)) return
            if (enabled) {
                FavoriteHelper.onAudioStarted(this@EngineService)
            } else {
                FavoriteHelper.onAudioStopped(this@EngineService)
            }
        }
    }

    /**
     * Read fresh from the image provider on each access; tickUi refreshes the image provider's
     * bitmaps while guidance is active and a HUD client has bound.
     */
    val carBitmap: Bitmap?
        get() = imageProvider.getCarBitmap()

    val nextBitmap: Bitmap?
        get() = imageProvider.getNextBitmap()

    /**
     * Moves the service to the foreground with its status-bar notification.
     * Called first thing in [onStartCommand].
     *
     * @param service the service to attach the foreground notification to.
     */
    private fun showForegroundNotification(service: Service) {
        // Built from the application context so the notification does not hold on to the service.
        val notification = NotificationHelper.createBackgroundNotification(
            service.applicationContext,
            ResourceIds4.notificationTitle,
            ResourceIds4.notificationText
        )
        // The service calls startForeground on every onStartCommand, and it reuses the same
        // notification id each time, so the existing notification is replaced rather than
        // duplicated.
        service.startForeground(255, notification)
    }

    /**
     * Dispatches explicit service commands; the only one handled is quitting the engine.
     *
     * @param intent the start intent carrying the command action.
     */
    private fun handleIntentAction(intent: Intent) {
        // A start intent without an action is ignored; any action other than the quit action is
        // ignored too.
        val action = intent.action ?: return
        if (action == "com.tortafen.quit_engine") {
            quitEngine()
        }
    }

    /** Stops the UI timer and this service, then shuts the app down. */
    private fun quitEngine() {
        // The timer is cancelled first so no tick runs against an engine that is going away. This
        // step is skipped when no engine exists, because getServiceHolder then returns null.
        getServiceHolder()?.cancelTimer()
        stopSelf()
        EngineInitHelper.instance.killApp()
    }

    /** Tear down all running resources (audio, UI timer, network uploader). */
    private fun releaseResources() {
        // Stops the uploader's timer before the hardware hooks and the update list are cleared.
        // The uploader itself is released only after audio and speech have stopped.
        autokingService?.stopTimer()
        if (DeviceChecker.isVehicleDevice(this)) {
            FavoriteHelper.onServiceDestroyed(this)
        }
        // Clears the companion update list, which is shared across the process, so receivers must
        // register again after the service is recreated.
        clearUpdates()
        getServiceHolder()?.reset()
        getServiceHolder()?.cancelTimer()
        audioPlayer.releasePlayer()
        speechController.stop()
        autokingService?.release()
        // resetState clears the navigating flag; onDestroy therefore calls stopNavigationSession
        // before this method, while the flag still reflects the session.
        resetState()
        // Passing true also removes the foreground notification.
        stopForeground(true)
    }

    /**
     * Runs at most once per service instance, and only on A6 devices, because of the two guards
     * below.
     */
    private fun initAutokingService() {
        if (!DeviceChecker.isA6Device(this)) return
        if (autokingService != null) return
        val myApplication = application as MyApplication
        // Logs the network, bind id, license and login state that the uploader's state callbacks
        // will report.
        DebugLog.logDebug(
            this,
            "[initAutokingService] isNetworking=" + myApplication.isNetworkAvailable +
                    " getDeviceId=" + A6HardwareDataSource.getBindId(this) +
                    " isRegister=" + CryptoUtil.isLicenseValid(this) +
                    " isLogin=" + AccountSync.isLoggedIn(this)
        )
        val autoking = AutokingUpload(
            myApplication,
            object : OnAutokingServiceState {
                // The uploader is treated as running only while the license is valid and the user
                // is logged in.
                override fun isRunning(): Boolean =
                    CryptoUtil.isLicenseValid(this@EngineService) &&
                            AccountSync.isLoggedIn(this@EngineService)

                // Reports network connectivity to the uploader.
                override fun isNavigating(): Boolean =
                    AppUtils.isNetworkConnected(this@EngineService)

                override fun getStateName(): String =
                    A6HardwareDataSource.getBindId(this@EngineService)

                // Hands the uploader the location service's last location.
                override fun getLocation(): Location =
                    LocationService.getInstance(this@EngineService).lastLocation
            }
        )
        autokingService = autoking
        // Speech is prepared before the periodic task starts, so uploader-driven speech has a
        // ready controller.
        speechController.prepare(this)
        autoking.startPeriodicTask()
    }

    /**
     * Runs once per UI timer tick, scheduled through runUiTimerFlow. The native UI timer runs
     * first, then the bitmaps are refreshed only while guidance is active and a HUD client is
     * bound, and finally the registered per-tick receivers are notified.
     */
    private fun tickUi() {
        try {
            KwEngineJni.UI_OnTimer()
            val engineIsGuiding = EngineApi.RG_IsAble()
            if (engineIsGuiding) {
                if (needsTimerUpdate) {
                    imageProvider.updateBitmaps()
                }
            }
            processEngineUpdates()
        } catch (e: StackOverflowError) {
            e.printStackTrace()
        }
    }

    /**
     * Zeroes the GPS countdown, clears the process-wide navigating flag and resets the timer
     * holder when an engine exists.
     */
    private fun resetState() {
        UiTimerService.gpsCountdown = 0
        navigating = false
        getServiceHolder()?.reset()
    }

    /**
     * Finishes the engine's navigation only when a session was marked active by startNavigation.
     */
    private fun stopNavigationSession() {
        if (navigating) {
            engineHelper.finishNavigation(this)
        }
    }

    /**
     * Notifies the registered per-tick receivers unless the current update mode says to skip this
     * tick. Nothing runs without an engine.
     */
    private fun processEngineUpdates() {
        val timer = getServiceHolder() ?: return
        var skip = false
        // Mode 1 skips the receivers when the half-second tick is due, and mode 2 skips them when
        // the full-second tick is due. Any other mode, including the default 0, notifies on every
        // tick.
        when (updateMode) {
            1 -> skip = timer.isHalfSecondDue()
            2 -> skip = timer.isSecondDue()
        }
        if (skip) return
        // The whole loop sits inside one try block, so an exception from one receiver, or a
        // concurrent change to the list, ends this tick's remaining notifications instead of
        // crashing the timer.
        try {
            for (item in engineUpdates) {
                item.engineUpdatePreSecond?.onPreSecondUpdate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the native engine as created only for a non-null value; passing null clears the
     * reference but does not reverse that mark.
     */
    private fun updateEngine(value: Engine?) {
        if (value != null) {
            EngineApi.setEngineCreated()
        }
        this.engine = value
    }

    /** The UI timer holder; only available while an engine exists. */
    fun getServiceHolder(): UiTimerService? {
        // Returns a holder only while an engine exists, so callers that use the safe-call operator
        // silently skip timer work once the engine is cleared.
        return if (engine != null) {
            UiTimerService.getOrCreate()
        } else {
            null
        }
    }

    /**
     * Passing true mutes the player and also stops current playback and clears queued speech;
     * passing false only unmutes.
     */
    override fun setNightMode(off: Boolean) {
        audioPlayer.setMuted(off)
        if (off) {
            resetAudioState()
        }
    }

    override fun start() {
        // Broadcasts the return-to-navigation event only while the license is valid.
        if (CryptoUtil.isLicenseValid(this)) {
            sendBroadcast(Intent("db_back_to_navi"))
        }
    }

    override fun reset() {
        sendBroadcast(Intent("db_back_to_system"))
    }

    override fun release() {
        // Waits two seconds on an IO thread before asking the uploader to start its touch service.
        // Nothing is started when the uploader was never created.
        lifecycleScope.launch(Dispatchers.IO) {
            Thread.sleep(2000L)
            autokingService?.startTouchService(this@EngineService)
        }
    }

    /**
     * Does nothing without an engine. Otherwise it starts the holder's repeating timer, running
     * the caller's block before each tickUi. The engine must therefore be created by
     * startNavigation first.
     */
    fun runUiTimerFlow(onUiTimer: suspend () -> Boolean) {
        getServiceHolder()?.start {
            onUiTimer()
            this@EngineService.tickUi()
        }
    }

    override fun setMute(mute: Boolean) {
        // Applies the same mute state to both audio focus and speech, keeping the two output paths
        // consistent.
        audioPlayer.requestFocusWith(this, mute)
        speechController.setMuted(this, mute)
    }

    /** Zooms the map one step in for a positive step, out for a negative one. */
    fun zoom(step: Int) {
        // Only the sign of step matters. For example, zoom(3) zooms in a single step, zoom(-2)
        // zooms out a single step, and zoom(0) does nothing.
        if (step > 0) {
            EngineApi.UI_ZoomIn()
        } else if (step < 0) {
            EngineApi.UI_ZoomOut()
        }
    }

    fun resetAudioState() {
        audioPlayer.stopPlayer()
        speechController.clear()
    }

    /**
     * Clearing the route only releases the speech controller.
     */
    override fun clearRoute() {
        speechController.release()
    }

    override fun getDistanceMeters(wgsX: Double, wgsY: Double, mapX: Double, mapY: Double): Int {
        return engineHelper.getDistance(wgsX, wgsY, mapX, mapY)
    }

    override fun toScreenPoint(wgsX: Double, wgsY: Double): Point {
        return engineHelper.toScreenPoint(wgsX, wgsY)
    }

    override fun playAudio(ttsSentence: String, callBack: AudioCallBack?) {
        speechController.speakWord(this, ttsSentence, callBack, true)
    }

    override fun setDestinationName(ttsSentence: String) {
        speechController.playTts(this, ttsSentence)
    }

    /**
     * Returns 0 when no search provider is available yet.
     */
    override fun readString(outCityTownNameCode: WrapString): Int {
        return searchProvider?.getCarCityName(outCityTownNameCode) ?: 0
    }

    override fun refresh() {
        engineHelper.refresh(this)
    }

    override fun getState(): Int {
        return engineHelper.getState(this)
    }

    override fun getSearchHistory(): Array<String> {
        return AppSettings.RegistrationStore.getHciLicense(this)
    }

    override fun isReady(): Boolean {
        return engineHelper.isReady(this)
    }

    override fun getPosition(lat: Int, lon: Int): KwPosition {
        return engineHelper.getPosition(lat, lon)
    }

    override fun addFavorite(reqPage: String, backPackageName: String, backActivityName: String) {
        // Favorite requests are dropped silently until the engine reports it is ready; saveRecord
        // and updateGuidance use the same guard.
        if (!isReady()) return
        IntentLauncher.dispatchRequest(this, reqPage, backPackageName, backActivityName)
    }

    override fun saveRecord(
        reqPage: String,
        extendInfo: String,
        backPackageName: String,
        backActivityName: String
    ) {
        if (!isReady()) return
        // Dispatches a maintenance request under a fixed page name together with extendInfo and
        // the return target.
        IntentLauncher.dispatchMaintenance(
            this,
            "Maintance",
            extendInfo,
            backPackageName,
            backActivityName
        )
    }

    override fun getResultName(result: NDB_RESULT): String {
        // Returns an empty string when no search provider exists.
        return searchProvider?.getUbCode(result) ?: ""
    }

    override fun updateGuidance(lat: Double, lon: Double, criteria: Int, targetName: String, uiCtrlType: Int, address: String, returnToMap: Boolean) {
        if (!isReady()) return
        IntentLauncher.openMapLocation(this, lat, lon, criteria, targetName, uiCtrlType, address, returnToMap)
    }

    override fun searchByName(word: String): List<*> {
        return searchProvider?.searchVrResult(this, word) ?: emptyList<Any?>()
    }

    override fun onAudioPlay(nSndFile: String) {
        // Muted engine sounds are dropped before the player is configured. Each play resets the
        // stream type to music and reads the audio-focus mode from preferences again, so
        // preference changes apply to the next sound.
        if (engineHelper.isAudioMuted(this)) return
        audioPlayer.setStreamType(AudioManager.STREAM_MUSIC)
        audioPlayer.useAudioFocus = NaviPrefs.ModeSettings.isModeOn(this)
        audioPlayer.play(applicationContext, nSndFile, false, audioCallback)
    }

    override fun onAudioTextPlay(ttsSentence: String, eventId: Int) {
    }

    /**
     * Same path as onAudioPlay, but it plays raw bytes instead of a named sound file.
     */
    override fun onAudioPlayByteArray(data: ByteArray) {
        if (engineHelper.isAudioMuted(this)) return
        audioPlayer.setStreamType(AudioManager.STREAM_MUSIC)
        audioPlayer.useAudioFocus = NaviPrefs.ModeSettings.isModeOn(this)
        audioPlayer.playBytes(applicationContext, data, false, audioCallback)
    }

    override fun searchPoi(action: String, word1: String, word2: String): NDB_RESULT_LIST {
        return searchProvider?.searchByAction(this, action, word1, word2) ?: NDB_RESULT_LIST()
    }

    override fun onMessageCallback(messageId: Int) {
        try {
            // The routing callback lives in the companion and may be remote. A RemoteException
            // from a dead client is printed rather than propagated into the engine callback.
            routingCallBack?.onRoutingEvent(messageId)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun onRequestMultiRouteWebResult() {
        try {
            // Always reports route index 0 as the selected route.
            multiRouteCallBack?.onRouteSelected(0)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns false.
     */
    override fun onRouteSearchFinished(): Boolean {
        return false
    }

    override fun setRouting(isByLocation: Boolean) {
        // Without a network connection nothing is spoken or requested.
        if (!AppUtils.isNetworkConnected(this)) return
        // A location-based request without active route guidance speaks a fixed prompt and stops.
        if (isByLocation && !EngineApi.RG_IsAble()) {
            playAudio("\u60a8\u5c1a\u672a\u8a2d\u5b9a\u76ee\u7684\u5730", null)
            return
        }
        // By-location requests use the search provider's target-or-car position. Otherwise the
        // car's map position is converted to WGS84 coordinates.
        val pos: KwPosition = if (isByLocation) {
            getCurrentPosition()
        } else {
            val mapPoint = EngineApi.Search.SYS_GetCarPos_ForSearch()
            val p = EngineApiHelper.Converter.PROJ_MaptoWGS84(mapPoint.x, mapPoint.y)
            p
        }
        // Returns quietly when the uploader was never created, which happens on devices other than
        // A6 or before startNavigation.
        val flow = autokingService?.tmcArrayFlow(this, pos.lat, pos.lon) ?: return
        // Only successful results are spoken. A by-location result is wrapped in a fixed prefix
        // and followed by the destination info; other results are spoken as received.
        flow.onEach { result ->
            result.onSuccess { msg ->
                if (isByLocation) {
                    playAudio("\u76ee\u7684\u5730" + msg + engineHelper.getDestinationInfo(), null)
                } else {
                    playAudio(msg, null)
                }
            }
        }.launchIn(lifecycleScope)
    }

    override fun toListItem(poiResults: NDB_RESULT): ListItem? {
        return searchProvider?.toPoiItem(poiResults)
    }

    override fun toNdbResult(ndbResult: AnalyticsResult): NDB_RESULT {
        return searchProvider?.toNdbResult(ndbResult) ?: NDB_RESULT()
    }

    override fun getHomePoi(num: Boolean): FavPlaceInfo? {
        return searchProvider?.getHomePlace(this, num)
    }

    override fun getOfficePoi(num: Boolean): FavPlaceInfo? {
        return searchProvider?.getOfficePlace(this, num)
    }

    override fun getCurrentPosition(): KwPosition {
        return searchProvider?.getTargetOrCarPosition() ?: KwPosition(0.0, 0.0)
    }

    override fun getListItem(index: Int, addressNdbResults: NDB_RESULT): ListItem? {
        return searchProvider?.toAddressItem(index, addressNdbResults)
    }

    override fun getAddress(result: NDB_RESULT): String {
        return searchProvider?.getAddress(result) ?: ""
    }

    override fun getItemsAt(index: Int, addressNdbResults: List<*>): List<*> {
        // Each element is cast to NDB_RESULT?, so a non-null element of another type throws
        // ClassCastException; mapItems, sortItems and filterItems cast the same way.
        return searchProvider?.searchAddresses(index, addressNdbResults.map { it as NDB_RESULT? }) ?: emptyList<Any?>()
    }

    override fun getNameAt(lat: Int, lon: Int): String {
        return searchProvider?.getAdminName(lat, lon) ?: ""
    }

    override fun mapItems(crossRoadResult: List<*>): List<*> {
        return searchProvider?.searchCrossRoads(crossRoadResult.map { it as NDB_RESULT? }) ?: emptyList<Any?>()
    }

    override fun sortItems(poiResults: List<*>): List<*> {
        return searchProvider?.searchPois(poiResults.map { it as NDB_RESULT? }) ?: emptyList<Any?>()
    }

    override fun setResult(result: NDB_RESULT, dataResult: Int) {
        // Ignored until onCreate has created the message sender.
        messageSender?.sendResult(result, dataResult)
    }

    override fun startRoute(
        name: String,
        city: String,
        town: String,
        address: String,
        lat: Double,
        lon: Double,
        type: Int,
        ubCode: String,
        navigate: Boolean
    ) {
        // Forwards the place details and the navigate flag unchanged to the message sender.
        messageSender?.sendPlace(name, city, town, address, lat, lon, type, ubCode, navigate)
    }

    override fun isOnRoute(currentRouteCount: Int): Boolean {
        return engineHelper.isRouteItemValid(currentRouteCount)
    }

    override fun isGuiding(routeIndex: Int): Boolean {
        return engineHelper.isRouteAvailable(routeIndex)
    }

    override fun isConnected(): Boolean {
        return engineHelper.isRouteReady()
    }

    override fun getCenterPoint(): Point {
        // Returns an origin Point when no search provider exists.
        return searchProvider?.carPoint ?: Point()
    }

    override fun isInRange(wgsX: Int, wgsY: Int): Boolean {
        return engineHelper.isInRange(this, wgsX, wgsY)
    }

    override fun filterItems(favItems: List<*>): List<*> {
        return searchProvider?.searchFavorites(this, favItems.map { it as FavItemN3? }) ?: emptyList<Any?>()
    }

    override fun reload() {
        // Each call starts another collection in lifecycleScope, so calling reload twice speaks
        // each message twice. Empty messages are skipped.
        dataFlowSource.observeMessages(this).onEach { message ->
            if (message.text.isEmpty()) return@onEach
            val myApplication = applicationContext as? MyApplication
            // Reaches the engine through the application's service reference, so nothing is spoken
            // when that reference or its engine is null.
            myApplication?.getEngineService()?.engine?.ttsSoundEngine?.playTts(message.text)
        }.launchIn(lifecycleScope)
    }

    override fun requestData(rdata: String, isByLocation: Boolean, responseCallBack: ResponseCallBack) {
        // The car's map position is always read and converted first; for by-location requests it
        // is then replaced by the provider's current position.
        val mapPoint = EngineApi.Search.SYS_GetCarPos_ForSearch()
        var position = EngineApiHelper.Converter.PROJ_MaptoWGS84(mapPoint.x, mapPoint.y)
        if (isByLocation) {
            position = getCurrentPosition()
        }
        // Returns without invoking the callback when no search provider exists.
        val flow = searchProvider?.fetchAnalytics(this, rdata, position.lat, position.lon) ?: return
        flow.onEach { result ->
            result.onSuccess { response ->
                try {
                    responseCallBack.onMessage(response.rawData)
                } catch (re: Exception) {
                    re.printStackTrace()
                    DebugLog.logDebug(this@EngineService, "[getAnalytics] error: " + re.message)
                }
            }
        }.launchIn(lifecycleScope)
    }

    override fun isOnline(): Boolean {
        // Reports the process-wide navigating flag, which becomes true after a successful
        // startNavigation and false after resetState.
        return navigating
    }

    override fun onCreate() {
        super.onCreate()
        // Creates the location service singleton early so it already exists when the uploader
        // later asks for the last location.
        LocationService.getInstance(this)
        audioPlayer.setUseAudioAttributes(FeatureGate.INSTANCE.isPremiumFeatureEnabled(this))
        // A6 devices pass 6 to the POI searcher and all other devices pass 3.
        val by: Int = if (DeviceChecker.isA6Device(this)) 6 else 3
        searchProvider = VoiceSearchUseCase(PoiSearcher(this, by))
        messageSender = MessageSender(this)
        DebugLog.logDebug(this, "[EngineService onCreate]")
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        // Bind intents are checked in a fixed order, and the first matching client type decides
        // the binder. Unmatched intents get engineBinder.
        if (FromNavikingCheck.isFromNaviking(intent)) {
            return EngineServiceHolder.INSTANCE.obtainAidl(this)
        }
        if (EngineBridge.handler.isBoundFromNavikingBCar(intent)) {
            return EngineBridge.handler.getOrCreateEngineCallback(this, this)
        }
        if (HudBridge.helper.isHudBindRequest(intent)) {
            // A HUD bind turns on bitmap refreshing in tickUi for the rest of this service's life.
            needsTimerUpdate = true
            return HudBridge.helper.getOrCreateAdapter(this)
        }
        return engineBinder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Returning true makes the system call onRebind, rather than onBind, when a client binds
        // again.
        return true
    }

    override fun onRebind(intent: Intent) {
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.logDebug(this, "[EngineService onDestroy]")
        // Must run before releaseResources, which clears the navigating flag that this check
        // relies on.
        stopNavigationSession()
        releaseResources()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Promotes the service to the foreground on every start command before any action is
        // handled.
        showForegroundNotification(this)
        intent?.let { handleIntentAction(it) }
        // START_STICKY lets the system recreate the service with a null intent, which is why the
        // action handler runs only for a non-null intent.
        return Service.START_STICKY
    }

    /**
     * Closes pages through a broadcast, unbinds the engine service, runs the vehicle shutdown
     * hook, stops the service and then kills its own process.
     */
    fun shutdownApp() {
        sendBroadcast(Intent("finish_page"))
        (application as MyApplication).unbindEngineService()
        if (DeviceChecker.isVehicleDevice(this)) {
            FavoriteHelper.onAppShutdown(this)
        }
        stopService(Intent(this, EngineService::class.java))
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun onTaskRemoved(intent: Intent?) {
        super.onTaskRemoved(intent)
        DebugLog.logDebug(this, "[EngineService onTaskRemoved]")
        // The engine is cleared before the resources are released, so getServiceHolder returns
        // null inside releaseResources and the timer reset and cancel steps there do nothing.
        updateEngine(null)
        (application as MyApplication).releaseResources()
        releaseResources()
        stopSelf()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Process-wide state shared by every caller without synchronisation; it survives service
     * recreation within the same process but not a process restart.
     */
    companion object {
        private var routingCallBack: EngineRoutingHandlerCallBack? =
            null
        private var multiRouteCallBack: MultiRouteCallBack? =
            null

        /** Flag to keep track of navigating state. */
        private var navigating = false
        /**
         * Chooses which timer ticks processEngineUpdates skips: 1 means half-second ticks, 2 means
         * full-second ticks, and anything else skips none.
         */
        private var updateMode = 0
        /**
         * Per-tick receivers keyed by id; addUpdate keeps the ids unique.
         */
        private val engineUpdates = ArrayList<EngineUpdate>()

        /** Flag to keep track of whether we're doing auto route search or not. */
        private var routeSearchActive = false

        /** Last navigation state; -1 when it was never set. */
        private var lastNavigationState = -1

        /** Current route status. */
        private var routeStatus = 0

        /** Check to see if this service is in auto route searching state or not. */
        fun isRouteSearchActive(): Boolean {
            return routeSearchActive
        }

        /**
         * Add an [EngineUpdate] to the list of engine updates, replacing any entry with the same ID.
         */
        fun addUpdate(id: Int, receiver: EngineUpdatePreSecond?) {
            // Removing first keeps at most one entry per id. For example, addUpdate(5, a) and then
            // addUpdate(5, b) leaves only b, and addUpdate(5, null) just removes entry 5.
            removeUpdate(id)
            if (receiver != null) {
                val newUpdate = EngineUpdate().apply {
                    this.id = id
                    engineUpdatePreSecond = receiver
                }
                engineUpdates.add(newUpdate)
            }
        }

        /** Remove an [EngineUpdate] entry by the assigned ID. */
        fun removeUpdate(id: Int) {
            // Removes only the first match, which is enough because addUpdate never stores
            // duplicate ids.
            val index = engineUpdates.indexOfFirst { it.id == id }
            if (index >= 0) {
                engineUpdates.removeAt(index)
            }
        }

        /** Clear all the [EngineUpdate] item from the list. */
        fun clearUpdates() {
            engineUpdates.clear()
        }

        /**
         * Set and enable multi-route call back flow.
         *
         * @see MultiRouteCallBack
         */
        fun setMultiRouteCallBack(multiRouteCallBack: MultiRouteCallBack?) {
            Companion.multiRouteCallBack = multiRouteCallBack
        }

        /**
         * Set and enable routing call back flow.
         *
         * @see EngineRoutingHandlerCallBack
         */
        fun setRoutingCallBack(routingCallBack: EngineRoutingHandlerCallBack?) {
            Companion.routingCallBack = routingCallBack
        }

        /** Get the route status. */
        fun getRouteStatus(): Int {
            return routeStatus
        }

        /** Get the last navigation status. */
        fun getLastNavigationStatus(): Int {
            return lastNavigationState
        }

        /** Reset and get the route status. */
        fun resetRouteStatus(): Int {
            // Returns the old value and clears it to 0. For example, a status of 3 returns 3 and
            // then reads 0.
            val result = getRouteStatus()
            setRouteStatus(0)
            return result
        }

        /** Reset and get the last navigation status. */
        fun resetLastNavigationStatus(): Int {
            // Returns the old state and resets it to -1, the never-set marker. For example, a
            // state of 2 returns 2 and then reads -1.
            val result = getLastNavigationStatus()
            setLastNavigationStatus(-1)
            return result
        }

        /** Get navigating flag for this service, true for navigating, false for not. */
        fun isNavigatingActive(): Boolean {
            return navigating
        }

        /** Set which UI timer tick the [EngineUpdate] entries are skipped on. */
        fun setUpdateMode(updateMode: Int) {
            // Takes effect on the next tick's check in processEngineUpdates.
            Companion.updateMode = updateMode
        }

        /** Set the route status. */
        fun setRouteStatus(routeStatus: Int) {
            this.routeStatus = routeStatus
        }

        /** Set last navigation status. */
        fun setLastNavigationStatus(lastNaviState: Int) {
            this.lastNavigationState = lastNaviState
        }

        /** Set navigating flag for this service, true for navigating, false for not. */
        fun setNavigatingFlag(navigating: Boolean) {
            Companion.navigating = navigating
        }

        /** Set and update this service's auto route search flag. */
        fun updateRouteSearchFlag(routeSearchActive: Boolean) {
            // Same effect as setRouteSearchFlag.
            setRouteSearchFlag(routeSearchActive)
        }

        /** Set this service to auto route search state or not. */
        fun setRouteSearchFlag(routeSearchActive: Boolean) {
            this.routeSearchActive = routeSearchActive
        }
    }
}
