/*
 * Serves as the app-wide object that starts services, binds the navigation engine service and
 * holds state the screens share. On creation it picks a network-status source, sets folder paths
 * and Firebase, and, only in the main process, sets analytics properties, device-specific
 * broadcasts and a pre-activation request. When the engine service connects, onEngineConnected
 * starts navigation, registers the routing callback, applies engine defaults, starts the UI timer
 * flow and begins watching the network so the message client can connect. Engine routing events
 * drive initAnalytics, releaseResources and license refreshes; releaseResources then uploads the
 * saved trip or emits a summary depending on trip type and mode flags. Shared state is plain
 * mutable flags set and read through setters and getters, plus appScope, which destroyApp cancels.
 */
package com.tortafen

import activation.ActivationRepository
import activation.BrakeStateBroadcaster
import activation.TimeoutTimer
import analytics.NaviAnalytics
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.RemoteException
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import ipc.EngineBinder
import engine.setup.EngineInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.struct.IPOINT
import com.tortafen.model.AccountData
import com.tortafen.model.AutokingTracking
import com.tortafen.model.ga.NaviArrivalData
import com.tortafen.model.tmc.smart.LocationTableVdTask
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.TripManager
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.sdk.networkInfoCollection.jobservice.MapCheckUpdateHelper
import com.tortafen.service.DownloadServiceMessenger
import com.tortafen.service.EngineRoutingHandlerCallBack
import com.tortafen.service.EngineService
import com.tortafen.ui.CloseActivity
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.ui.repo.NavikingUpdateRepository
import com.tortafen.ui.scratchCard.UiScratchCardMainActivity
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.utility.autoking.ChargingManager
import com.tortafen.utility.autoking.ReservedNaviHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.utility.network.OnNetworkStatus
import com.tortafen.utility.tmc.TmcService
import com.tortafen.widget.FloatWindow
import com.tortafen.worker.EngineLicenseFetchWorker
import config.AppConfig
import app.crypto.CryptoUtil
import dagger.hilt.android.HiltAndroidApp
import app.datapush.DataPusher
import app.download.MapDataUpdater
import events.NaviEventLogger
import app.util.FavoriteHelper
import app.model.GeoPoint
import app.text.DeviceInfo2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.MessageClient
import netlive.NetworkStatusLiveData
import netsource.DataSourceA
import netsource.DataSourceB
import app.network2.NetworkStatusChecker
import oem.OemTripReporter
import push.FcmTokenUploader
import res.R
import trial.TrialHelper
import app.util.AccountSync
import app.util.AppUtils
import app.util.DebugLog
import app.util.DebugLogFlags
import app.util.DeviceUtils
import app.util.FeatureGate
import app.util.LocationService
import app.util.MapPathManager
import app.util.NaviBroadcaster
import app.util.TextHasher
import util.OverlayPermission
import util.ReservedNaviHelperCodeReader
import util.StartupHelper
import vendor.VendorBridge

/**
 * fetchNaviState, the TripArriveCollectorInit member, hands its work to a TripArriveCollectorImpl.
 * Configuration.Provider makes this class the source of WorkManager's configuration.
 */
@HiltAndroidApp
class MyApplication : HiltApplicationBase(), TripArriveCollectorInit, androidx.work.Configuration.Provider {
    /**
     * Only setTrackingEnabled writes it and only isTrackingEnabled reads it; no code in this class
     * branches on it.
     */
    private var trackingEnabled: Boolean = false
    /**
     * Only setSmartSyncEnabled writes it and only isSmartSyncEnabled reads it.
     */
    private var smartSyncEnabled: Boolean = false

    /**
     * One listener waits here for the engine. onEngineConnected calls it and then clears it, so a
     * listener set after the connection is not called unless the service connects again.
     */
    private var pendingConnection: OnEngineServiceConnection? = null
    /**
     * Only setLicenseVerified writes it and only isLicenseVerified reads it; the license checks in
     * this class call CryptoUtil instead.
     */
    private var licenseChecked = false
    /**
     * Read by handleTripState: while this or esgModeActive is true, an EV trip's summary is
     * emitted as an event instead of uploaded.
     */
    private var evModeActive = false
    private var esgModeActive = false
    private var routeActive = false
    private var mapViewActive = false

    /**
     * Assigned in onEngineConnected and used there to start navigation; a service disconnect does
     * not clear it.
     */
    private var engineBinder: EngineBinder? = null

    /**
     * Set by markArrivalPending. consumeArrivalFlag reads and clears it, while isArrivalPending
     * only reads it.
     */
    private var arrivalPending = false
    /**
     * Created activities minus destroyed ones, counted by the lifecycle callbacks;
     * isSingleActivity reads it.
     */
    private var activityCount = 0

    /**
     * Built only on engine connection on premium-supported devices; while null, updateReservedNavi
     * and destroyApp do nothing to it.
     */
    private var reservedNaviHelper: ReservedNaviHelper? = null
    private var mapUpdateHelper: MapCheckUpdateHelper? = null
    /**
     * Assigned in onCreate by initNetworkStatus. The network properties check isInitialized and
     * report false until then.
     */
    private lateinit var networkStatusRepository: NetworkStatusChecker

    // Kotlin callers read these as properties, Java and older Kotlin callers through the getX()
    // functions below; the property getters take other JVM names so both stay.
    @get:JvmName("engineServiceProperty")
    var engineService: EngineService? = null
        /**
         * Only onEngineConnected assigns it, from the binder's getService. It stays null until the
         * first connection, and startLocationTableTask returns early while it is null.
         */
        private set

    /**
     * initStartup passes the pre-activation result code here. Until that coroutine finishes, or if
     * the app was offline at startup, tripMode keeps its default of 1.
     */
    fun setTripMode(mode: Int) {
        tripMode = mode
    }

    /** 根據行程型態執行對應的紀錄或上傳工作 */
    private suspend fun handleTripState(state: TripManager.TripType) {
        // GASOLINE uploads the saved trip with the EV flag false, EV and EV_ESG go to the branch
        // below, and any other type does nothing. Example: EV_ESG with both mode flags false
        // builds the summary with withEsg true, then uploads the saved trip with the flag true.
        when (state) {
            TripManager.TripType.GASOLINE -> {
                TripManager.uploadSavedTrip(this, false)
            }

            TripManager.TripType.EV, TripManager.TripType.EV_ESG -> {
                val withEsg = state == TripManager.TripType.EV_ESG
                // The summary is built in both branches, but only the emitting branch uses it.
                val tripSummary = TripManager.buildTripSummary(this, withEsg, false)
                // When EV mode or a map screen that shows the summary (esgModeActive) is active, the
                // built summary is emitted as an event and nothing is uploaded. A null summary emits
                // nothing.
                if (evModeActive || esgModeActive) {
                    tripSummary?.let { TripManager.emitEvent(it) }
                } else {
                    TripManager.uploadSavedTrip(this, true)
                }
            }

            else -> Unit
        }
    }

    /** 取得當前行程型態 */
    override suspend fun fetchNaviState(context: MyApplication): TripManager.TripType? {
        // Hands the query to repo; a null result means the callers handle no trip.
        return repo.fetchNaviState(context)
    }

    /** 取得行程型態後進行對應處理 */
    fun startNaviStateSync() {
        // Runs on appScope's IO dispatcher, so here handleTripState runs on an IO thread.
        // releaseResources instead switches to Main before calling it.
        appScope.launch {
            val state = fetchNaviState(this@MyApplication)
            if (state != null) {
                handleTripState(state)
            }
        }
    }

    private var tripMode: Int = 1
    @get:JvmName("cacheManagerProperty")
    val cacheManager = MessageClient()
    private val repo: TripArriveCollectorImpl = TripArriveCollectorImpl()
    private val dataStore: DataPusher = DataPusher()
    /**
     * SupervisorJob keeps one failing coroutine from cancelling its siblings. destroyApp cancels
     * the scope for good, so later launches here do not run.
     */
    private val appScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the scratch-card timeout that showScratchCardIfNeeded starts and
     * cancelScratchCardTimer stops.
     */
    private val actionQueue = TimeoutTimer()
    /**
     * initAppServices uses it to send the safety broadcast on portal devices and car units.
     */
    private val carSync = BrakeStateBroadcaster()

    @get:JvmName("chargingManagerProperty")
    val chargingManager = ChargingManager()

    /** Autoking 追蹤 */
    @get:JvmName("autokingTrackingProperty")
    val autokingTracking = AutokingTracking()

    /** TMC 交通資訊 */
    @get:JvmName("tmcManagerProperty")
    val tmcManager = TmcService()

    /** 懸浮視窗 */
    @get:JvmName("floatWindowProperty")
    var floatWindow: FloatWindow = FloatWindow()
        /**
         * The setter is private and this class never reassigns it, so getFloatWindow returns the
         * same instance for the life of the process.
         */
        private set

    /** What the screens hand on to each other while the app runs. */
    val session = Session()

    /** lastPick: the range the main menu last offered (its guide-mode value), drawn by UIRemainDistance. */
    class Session {
        var lastPick: Int = 0
    }

    companion object {
        /**
         * These statics are shared across the whole process. The engine config is kept only
         * through the setter and getter below.
         */
        private var engineConfigStatic: GeoPoint? = null
        /**
         * Defaults to 1 until onEngineConnected stores the resolution from the engine init data.
         */
        private var mapResolutionStatic: Int = 1
        private var autokingReadyStatic: Boolean = false

        fun getEngineConfig(): GeoPoint? = engineConfigStatic

        /** 取得 Engine 顯示解析度 */
        fun getMapResolution(): Int = mapResolutionStatic

        fun isAutokingReady(): Boolean = autokingReadyStatic

        /**
         * Only this method writes the flag, and only to true; no code here resets it to false.
         */
        fun enableAutokingReady() {
            autokingReadyStatic = true
        }

        fun setEngineConfig(c: GeoPoint?) {
            engineConfigStatic = c
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context that super.attachBaseContext has just attached,
        // so it must come after that call.
        MultiDex.install(this)
    }

    /**
     * The order matters. The validator runs before initNetworkStatus, which reads its isValid
     * result. initNetworkStatus runs before initStartup, which reads isNetworkAvailable; that
     * property reports false before initialization, so moving it later would quietly skip
     * pre-activation and the A6 network work.
     */
    override fun onCreate() {
        super.onCreate()
        DebugLogFlags.log("[MyApplication/onCreate]")

        if (DeviceChecker.isA6Device(this)) {
            DeviceUtils.disableHiddenApiWarning()
        }
        registerLifecycleCallbacks()

        DeviceUtility.deviceValidator.validate(this)

        initNetworkStatus()
        initStartup()
        // initStartup returns early only inside itself, so the Crashlytics and Analytics user IDs
        // are set in every process.
        initCrashlyticsUser(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android does not call onTerminate on production devices, so the cleanup here runs only
        // in emulated processes; destroyApp is public for other callers.
        DebugLogFlags.log("[MyApplication/onTerminate]")
        /** 在 APP 結束運作，進行相關資料清除  */
        destroyApp()
    }

    private fun registerLifecycleCallbacks() {
        // The process-level observer only logs start and stop.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                DebugLogFlags.log("[MyApplication/onStart]")
            }

            override fun onStop(owner: LifecycleOwner) {
                DebugLogFlags.log("[MyApplication/onStop]")
            }
        })

        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onResumed(activity: Activity) {
                // The float window is shown on resume only if all four hold: overlay permission
                // granted, engine created, license valid, and tablet layout.
                if (OverlayPermission.isGranted(applicationContext)) {
                    if (EngineApiHelper.hasEngineCreated() && CryptoUtil.isLicenseValid(
                            applicationContext
                        )
                    ) {
                        if (FeatureGate.INSTANCE.isTabletLayout(applicationContext)) {
                            floatWindow.show(applicationContext)
                        }
                    }
                }
                // Favorite sync is requested on every activity resume, whether or not the float
                // window is shown.
                FavoriteHelper.syncIfNeeded(this@MyApplication)
            }

            override fun onPaused(activity: Activity) {
                if (FeatureGate.INSTANCE.isTabletLayout(applicationContext)) {
                    // In tablet layout, every pause cancels the float window. Moving between
                    // activities therefore hides it and the next resume shows it again.
                    floatWindow.cancel()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                ++activityCount
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                --activityCount
            }
        })
    }

    /**
     * Stores the listener that onEngineConnected calls once and then clears.
     */
    fun setEngineConnected(context: OnEngineServiceConnection?) {
        pendingConnection = context
    }

    fun setLicenseVerified(value: Boolean) {
        licenseChecked = value
    }

    fun markArrivalPending() {
        arrivalPending = true
    }

    /**
     * Reads and clears the flag in one call. Example: after markArrivalPending, the first call
     * returns true and a second returns false until the flag is set again.
     */
    fun consumeArrivalFlag(): Boolean {
        val rear = arrivalPending
        arrivalPending = false
        return rear
    }

    /** The map screen tells whether it is in the foreground. */
    fun setMapViewActive(active: Boolean) {
        mapViewActive = active
    }

    fun isMapViewActive(): Boolean = mapViewActive

    fun setRoutePlanning(value: Boolean) {
        routeActive = value
    }

    /**
     * Work runs in this order: FCM token upload (skipped when offline), trial start, download
     * messenger binding, startup preparation, map update helper, temp APK cleanup, debug file
     * trim. No code in this class calls it.
     */
    fun initServices() {
        val context = applicationContext

        fetchFcmToken(context)

        if (FeatureGate.INSTANCE.isTrialAllowed(applicationContext)) {
            TrialHelper.start(applicationContext)
        }

        startDownloadMessenger()

        prepareStartup()

        initMapUpdateHelper()

        NavikingUpdateRepository().clearTempApk(this)

        DebugLog.trimDebugFile(this)
    }

    private fun prepareStartup() {
        StartupHelper.prepare(applicationContext)
    }

    private fun initNetworkStatus() {
        networkStatusRepository =
            if (DeviceChecker.getModel().isLegacy() && DeviceUtility.deviceValidator.isValid()) {
                NetworkStatusChecker(DataSourceA())
            } else {
                NetworkStatusChecker(DataSourceB())
            }
    }

    /** Same as the isNetworkAvailable property, for callers that call it. */
    fun isNetworkAvailable(): Boolean = isNetworkAvailable

    /** The screens' name for isNetworkAvailable. */
    fun isOnline(): Boolean = isNetworkAvailable

    @get:JvmName("networkAvailableProperty")
    val isNetworkAvailable: Boolean
        get() {
            // Reports false before initNetworkStatus has run.
            if (!this::networkStatusRepository.isInitialized) return false
            // Wi-Fi or mobile: either connection counts as available.
            return networkStatusRepository.isWifiConnected(this) || networkStatusRepository.isMobileConnected(this)
        }

    val isNetworkRestricted: Boolean
        get() {
            // Before initNetworkStatus has run, this reports false.
            if (!this::networkStatusRepository.isInitialized) return false
            // Only the Wi-Fi check counts, so a mobile-only connection gives false.
            return networkStatusRepository.isWifiConnected(this)
        }

    private fun initMapUpdateHelper() {
        // The null guard lets repeated initServices calls create and start only one helper.
        if (mapUpdateHelper == null) {
            // The lambda ignores its argument and reports the live network state each time the
            // helper asks.
            mapUpdateHelper = MapCheckUpdateHelper(this) { _ ->
                isNetworkAvailable
            }.also { helper ->
                helper.setMapVersion(
                    DeviceInfo2.AppVersionInfo.getShortVersion(
                        this
                    )
                )
            }
            // Scanning is turned off before startUpdates; the upload and database sync follow.
            mapUpdateHelper?.setScanEnabled(false)
            mapUpdateHelper?.startUpdates()
            mapUpdateHelper?.uploadIfNeeded()
            mapUpdateHelper?.syncDatabase(this)
        }
    }

    private fun fetchFcmToken(context: Context) {
        // Offline at call time means no token is fetched, and this class does not retry later.
        if (!isNetworkAvailable) return

        // The listener runs when the token task finishes. The upload needs a successful task and a
        // non-empty token, and sends the version code and device ID with it.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful && !task.result.isNullOrEmpty()) {
                val versionCode = ReservedNaviHelperCodeReader.read(context).getCodeInfo(context).code
                val deviceId = CryptoUtil.getDeviceId(context)

                FcmTokenUploader.upload(context, versionCode, task.result, deviceId)
            }
        }
    }

    /**
     * APP初始化
     */
    private fun initStartup() {
        // 同一程序下，只需初始化一次
        val isInitFolderPath = packageName == DeviceUtils.getProcessName(this)

        // Folder paths and Firebase are set in every process, before the main-process check below.
        MapPathManager.initFolderPaths(applicationContext)

        //init Firebase
        initFirebase()

        // 函數提早return，前面Firebase只需要初始化一次，後面為啟動程序。
        if (!isInitFolderPath) {
            return
        }

        // App啟動時間
        autokingTracking.startTime = System.currentTimeMillis()

        // 預認證
        if (isNetworkAvailable) {
            // The result arrives later and is stored with setTripMode; offline at startup, no
            // request is made.
            appScope.launch {
                val repo = ActivationRepository()
                val result = repo.getResultCode(this@MyApplication)
                setTripMode(result)
            }
        }

        initAppServices()
    }

    /**
     * 依裝置類型設定懸浮視窗、統計屬性與廣播
     */
    private fun initAppServices() {
        // The device checks run as two independent chains. The first sets distributor properties
        // (A6, then OEM, then all others); the second picks broadcast behavior (portal, vendor,
        // car unit).
        if (FeatureGate.INSTANCE.isTabletLayout(this)) {
            initFloatWindow()
        }
        if (AccountSync.isLoggedIn(this)) {
            NaviAnalytics.setProperty(this, "member_id", AccountSync.getUserId(this))
        }
        if (DeviceChecker.isA6Device(this)) {
            A6HardwareDataSource.fetchSimImsi(this, object : A6HardwareDataSource.Companion.OnItsComplete {
                override fun onComplete(imsi: String?) {
                    // A null or empty IMSI stops here, so nothing is stored or loaded.
                    if (imsi.isNullOrEmpty()) {
                        return
                    }
                    A6HardwareDataSource.setImsi(this@MyApplication, imsi)
                    // Network is checked when the callback arrives, not at initAppServices time.
                    if (isNetworkAvailable) {
                        appScope.launch {
                            A6HardwareDataSource.loadSimInfo(this@MyApplication, imsi, appScope)
                        }
                    }
                }
            })
            A6HardwareDataSource.bindDevice(this)
            NaviAnalytics.setProperty(this, "distributor", getString(R.string.distributor_a6))
            // Only A6 devices try autoLogin; its own guards decide whether anything runs.
            autoLogin(this)
        } else if (DeviceChecker.isOemDevice(this)) {
            // On OEM devices the serial number serves as both the bind ID and the member_id
            // property.
            val deviceId = DeviceUtility.getSerialNumber()
            A6HardwareDataSource.setBindId(this, deviceId)
            NaviAnalytics.setProperty(this, "distributor", getString(R.string.distributor_oem))
            NaviAnalytics.setProperty(this, "member_id", deviceId)
            if (DeviceChecker.getModel().isLegacy()) {
                // Only set to true here, and only for legacy OEM models; nothing here resets it.
                AppConfig.legacyMode = true
            }
        } else {
            NaviAnalytics.setProperty(this, "distributor", DeviceInfo2.Channel.getName(this))
        }
        if (DeviceChecker.isPortalDevice(this)) {
            NaviBroadcaster.setReceiver("com.asuka.naviportal", "NaviReceiver")
            // Portal devices and car units get the safety broadcast; vendor devices start
            // VendorBridge instead.
            carSync.sendSafetyBroadcast(this)
        } else if (DeviceChecker.isVendorDevice(this)) {
            VendorBridge.start()
        } else if (DeviceChecker.isCarUnit(this)) {
            carSync.sendSafetyBroadcast(this)
        }
        if (FeatureGate.INSTANCE.isBroadcastEnabled(this)) {
            NaviBroadcaster.enable()
        }
    }

    /**
     * 初始化 Firebase
     */
    private fun initFirebase() {
        FirebaseApp.initializeApp(applicationContext)
    }

    private fun initFloatWindow() {
        floatWindow.initialize(this)
    }

    /**
     * bindService and unbindService get this same object, which lets unbindEngineService match the
     * earlier binding.
     */
    private val engineConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            try {
                DebugLog.logDebug(this@MyApplication, "[EngineService onEngineServiceConnected]")
                onEngineConnected(this@MyApplication, iBinder)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            DebugLog.logDebug(this@MyApplication, "[EngineService onServiceDisconnected]")
            /** Service 中斷將開啟關閉 Activity  */
            startCloseActivity(this@MyApplication)
        }
    }

    /** Engine 導航事件回呼 */
    private var routingCallback: EngineRoutingHandlerCallBack.RoutingHandlerStub =
        object : EngineRoutingHandlerCallBack.RoutingHandlerStub() {
            // Events not listed here are ignored.
            override fun onRoutingEvent(evt: Int) {
                when (evt) {

                    4 -> {
                        initAnalytics()
                    }

                    8 -> {
                        // releaseResources runs before the charging manager reset.
                        releaseResources()
                        // for EV Charging Station
                        chargingManager.reset()
                    }

                    9 -> {
                        TargetBackupHelper.undoBackupPoint()
                    }

                    // 授權失敗相關事件
                    24, 25, 26 -> if (CryptoUtil.isLicenseValid(this@MyApplication)) {
                        DebugLog.logDebug(this@MyApplication, "[ENGINE_CALLBACK_AUTHORIZATION_NONE]")
                        requestLicenseCheck(true)
                    }
                }
            }
        }

    /**
     * Engine Service 連線後初始化引擎與相關設定
     */
    private fun onEngineConnected(context: Context, service: IBinder) {
        // The cast requires the service to return an EngineBinder; any other binder throws
        // ClassCastException.
        val binder = service as EngineBinder
        engineBinder = binder
        engineService = binder.getService()

        val initData = EngineInitHelper.instance.createInitData(applicationContext)

        engineBinder?.startNavigation(
            initData.width, initData.height, initData.resolution, initData.metricsDpi, initData.enginePath, initData.engineSavePath
        )
        // getMapResolution returns this value to callers from now on.
        mapResolutionStatic = initData.resolution

        // Location, engine settings and callbacks are set before the waiting listener is told the
        // engine is ready and before defaults are applied.
        initEngineCallbacks(context)

        pendingConnection?.onEngineServiceReady()
        pendingConnection = null

        // setDefault runs on every connection, so route width, TTS volume and fast mode are
        // reapplied each time.
        setDefault()

        // Engine Service 繫結後的工作
        engineService?.let { bindEngineServiceTasks(it) }

        NaviBroadcaster.startTimer(this)

        // This and the premium setup below run on each connection of the service.
        observeNetworkStatus(this)

        // On other devices reservedNaviHelper stays null and no message collection starts.
        if (FeatureGate.INSTANCE.isPremiumSupported(this)) {
            // 初始化 reservedNaviHelper
            reservedNaviHelper = ReservedNaviHelper(this, object : ReservedNaviHelper.OnState {

                override fun isConnected(): Boolean {
                    return isNetworkAvailable
                }
            })
            startFlowCollection()
        }
    }

    /**
     * 開啟關閉 Activity
     */
    private fun startCloseActivity(context: Context) {
        // A missing activity is only printed, and the app stays as it is.
        try {
            context.startActivity(
                CloseActivity.createShutdownIntent(
                    context
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化 ENGINE 相關設定
     */
    private fun setDefault() {
        EngineApi.MV3D_SetRouteWidthScale(1f)
        // set volume to 9
        EngineApi.Setting.SND_TTS_SetVolumn(9f)
        // 切換引擎模式狀態
        val isFastMode = EngineInitHelper.instance.getEngineMode(this)
        EngineApiHelper.switchEngineFastMode(isFastMode)
    }

    private fun initEngineCallbacks(context: Context) {
        // The call creates the location service instance; its return value is not kept.
        LocationService.getInstance(applicationContext)
        NaviPrefs.initEngineSettings(context, true)
        // ENGINE Callback
        EngineApiHelper.setEngineHandlerCallback(routingCallback)
        // A null timer handler is set right after the routing callback is registered.
        EngineApiHelper.setTimerHandler(null)
    }

    /**
     * 繫結 Engine Service 主要工作
     */
    private fun bindEngineServiceTasks(service: EngineService) {
        // The block's result goes back to the timer flow. Example: car not centred gives false and
        // no TMC command. Centred with an active route and an update that returns true sends the
        // TMC thread command (3, 0).
        service.runUiTimerFlow {
            val isCarToCenter = EngineApi.SYS_IsCarToCenter()
            val isRouteAble = EngineApi.RG_IsAble()
            val updated = if (isCarToCenter) {
                service.navigationController.updateFromEngine(this@MyApplication, service)
            } else {
                false
            }
            if (updated && isRouteAble) {
                tmcManager.getTmcThread()?.sendCommand(3, 0)
            }
            updated
        }
    }

    /**
     * 導航結束時的資料處理
     */
    fun releaseResources() {
        // Targets are cleared before the backup is restored, and the arrival analytics run next.
        RouteGuideController.clearTargets()
        TargetBackupHelper.restoreBackup()

        logNaviTypes()

        // Trip handling finishes after releaseResources has returned. The trip type is read on IO
        // and handled on Main, and a null type does nothing.
        appScope.launch {
            val naviType = fetchNaviState(this@MyApplication)
            naviType?.let {
                withContext(Dispatchers.Main) {
                    handleTripState(it)
                }
            }
        }

        // The OEM trip report runs synchronously, often before the trip handling above finishes.
        if (DeviceChecker.isOemDevice(this)) {
            OemTripReporter.report(this)
        }
    }

    fun startEngineService() {
        val engine = Intent(applicationContext, EngineService::class.java)
        try {
            // From API 26 (O) the service starts as a foreground service, otherwise as a plain
            // service. If starting throws, the bind below is skipped and the error is only
            // printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(engine)
            } else {
                applicationContext.startService(engine)
            }
            bindService(engine, engineConnection, Context.BIND_AUTO_CREATE)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * 取消繫結 Engine 服務
     */
    fun unbindEngineService() {
        try {
            // Unbinding without a live binding throws IllegalArgumentException, which is caught
            // and printed.
            unbindService(engineConnection)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun destroyApp() {
        if (FeatureGate.INSTANCE.isMessagingEnabled(this)) {
            // The disconnect runs in a new scope, not appScope, so the appScope.cancel at the end
            // does not stop it.
            CoroutineScope(Dispatchers.IO).launch {
                cacheManager.disconnect()
            }
        }
        if (FeatureGate.INSTANCE.isTabletLayout(this)) {
            floatWindow.hide()
        }
        if (FeatureGate.INSTANCE.isPremiumSupported(this)) {
            reservedNaviHelper?.stop()
        }
        // This cancels every coroutine in appScope that has not finished. After this, launch on
        // appScope starts nothing.
        appScope.cancel()
    }

    private fun startDownloadMessenger() {
        // Binds with a null second argument.
        DownloadServiceMessenger.getInstance().bind(applicationContext, null)
    }

    private fun logNaviTypes() {
        // Every navigation end logs the same fixed navi_types value and arrival data.
        NaviAnalytics.setProperty(applicationContext, "navi_types", "FreeNavi")

        FirebaseAnalytics.getInstance(applicationContext)
            .logEvent("naviArrival", NaviArrivalData(false, 0).asBundle())
    }

    fun getChargingManager(): ChargingManager {
        return chargingManager
    }

    fun getTmcManager(): TmcService {
        return tmcManager
    }

    /**
     * 設定 Crashlytics 與 Analytics 的使用者 ID
     */
    private fun initCrashlyticsUser(application: Application) {
        try {
            // The hashed device ID is always the Crashlytics user ID. Analytics member_id uses the
            // account's uId when logged in and it is non-null, and falls back to the hash
            // otherwise. Any exception is printed and the rest is skipped.
            val defaultCrashId: String = TextHasher.hash(CryptoUtil.getDeviceId(application))
            FirebaseCrashlytics.getInstance().setUserId(defaultCrashId)

            var crashId = defaultCrashId

            if (AccountSync.isLoggedIn(application)) {
                val userInfo: AccountData? = AccountSync.getAccountData(application)
                val uId = userInfo?.uId
                if (uId != null) {
                    crashId = uId
                }
            }

            FirebaseAnalytics.getInstance(application).setUserProperty("member_id", crashId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTrackingEnabled(value: Boolean) {
        trackingEnabled = value
    }

    fun setSmartSyncEnabled(value: Boolean) {
        smartSyncEnabled = value
    }

    fun setEvModeActive(value: Boolean) {
        evModeActive = value
    }

    fun setEsgModeActive(value: Boolean) {
        esgModeActive = value
    }

    /** 依裝置類型取得綁定碼後更新預約導航 */
    fun updateReservedNavi() {
        // A6 devices use the stored IMSI, OEM devices the stored device ID, and all others pass an
        // empty string.
        val bindKey =
            if (DeviceChecker.isA6Device(this)) A6HardwareDataSource.getImsi(this)
            else if (DeviceChecker.isOemDevice(this)) A6HardwareDataSource.getDeviceId(this)
            else ""
        reservedNaviHelper?.start(this, bindKey)
    }

    /** 收到含 "1002" 的訊息且未在導航時更新預約導航 */
    @OptIn(FlowPreview::class)
    private fun startFlowCollection() {
        appScope.launch {
            // debounce passes a message on only after 5000 ms with no newer one. Example: messages
            // at 0 s and 3 s, then none, deliver only the 3 s one at about 8 s. Matching messages
            // are ignored while a route is active.
            cacheManager.messages().debounce(5000L).collect { message ->
                if (message.contains("1002")) {
                    if (EngineApi.RG_IsAble()) {
                        return@collect
                    }
                    updateReservedNavi()
                }
            }
        }
    }

    private fun autoLogin(context: Context) {
        // All four guards must pass, checked in order: online, license valid, logged in,
        // auto-login enabled.
        if (!isNetworkAvailable) return
        if (!CryptoUtil.isLicenseValid(context)) return
        if (!AccountSync.isLoggedIn(context)) return
        if (!FeatureGate.INSTANCE.isAutoLoginEnabled(context)) return
        appScope.launch {
            LoginRepository().loadAccountState(context)
        }
    }

    fun observeNetworkStatus(context: Context) {
        // With messaging disabled, no network observer is added and the client never connects
        // here.
        if (!FeatureGate.INSTANCE.isMessagingEnabled(context)) {
            return
        }
        val networkStatus: LiveData<Boolean> = NetworkStatusLiveData(context, object : OnNetworkStatus {
            override fun isConnecting(): Boolean {
                return isNetworkAvailable
            }
        })
        // LiveData delivers to this observer only while the process owner is at least started; a
        // false value is ignored.
        networkStatus.observe(ProcessLifecycleOwner.get()) { isConnected ->
            if (!isConnected) {
                return@observe
            }
            // Each true emission launches a connect attempt.
            appScope.launch {
                // 尚無連線字串時先向伺服器取得
                if (A6HardwareDataSource.getMqttConnectString(context).isEmpty()) {
                    val activationRepository = ActivationRepository()
                    // Without a stored access token one is asked for under the device id;
                    // otherwise the stored one is used. The connect string is fetched only when
                    // none is stored yet, and saved only when non-null.
                    val cid = if (!A6HardwareDataSource.hasValidToken(context)) {
                        val mqttCid = CryptoUtil.getDeviceId(context)
                        activationRepository.getAccessToken(context, mqttCid)
                    } else {
                        ReservedNaviHelperCodeReader.read(context).getCid()
                    }
                    val connectString = activationRepository.getMessageService(context, cid).connectstring
                    if (connectString != null) {
                        A6HardwareDataSource.setMqttConnectString(context, connectString)
                    }
                }
                // The connect uses the stored string, which stays as before when the server
                // returned no connect string.
                cacheManager.connect(A6HardwareDataSource.getMqttConnectString(context))
            }
        }
    }

    fun startLocationTableTask() {
        // Once the task has started, later calls return here.
        if (LocationTableVdTask.hasStarted()) {
            return
        }
        val hardwareId = CryptoUtil.getDeviceId(applicationContext)
        if (DeviceInfo2.isValid(hardwareId)) {
            // Without a connected engine, the task does not start.
            val engine = engineService?.engine ?: return
            LocationTableVdTask.Companion.startInstanceTask(
                this, hardwareId, engine,
                object : LocationTableVdTask.LocationTableTaskInterface {
                    override fun getCurrentLocation(): IPOINT {
                        // The task asks for the current position through the engine's car position
                        // for search.
                        return EngineApi.Search.SYS_GetCarPos_ForSearch()
                    }
                })
        }
    }

    /** WorkManager starts on its first use with this configuration (the workers' enqueue calls). */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration = androidx.work.Configuration.Builder().build()

    fun requestLicenseCheck(b: Boolean) {
        // Passes the flag on to the license worker; the routing callback sends true.
        EngineLicenseFetchWorker.refreshLicense(this, b)
    }

    fun isArrivalPending(): Boolean = arrivalPending

    fun isLoggedIn(): Boolean = AccountSync.isLoggedIn(this)

    /** The external storage that holds the map data is mounted. */
    fun isStorageReady(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /** Every file of the downloaded map data is in place. */
    fun isMapFileExist(): Boolean = MapDataUpdater.isMapDataExist(this)

    fun getAutokingTracking(): AutokingTracking = autokingTracking

    fun isLicenseVerified(): Boolean = licenseChecked

    fun getDataStore(): DataPusher = dataStore

    fun getFloatWindow(): FloatWindow =	floatWindow

    fun getCacheManager(): MessageClient =	cacheManager

    fun isTrackingEnabled(): Boolean = trackingEnabled

    fun isRoutePlanning(): Boolean = routeActive

    fun getEngineService(): EngineService? = engineService

    fun getCarSync(): BrakeStateBroadcaster =	carSync

    fun getTripMode(): Int = tripMode

    fun showScratchCardIfNeeded() {
        // The timeout length is set by TimeoutTimer. When it fires with the license still invalid,
        // the scratch card screen opens in a new, cleared task, finish_page is broadcast and the
        // timer is cancelled. With a valid license the timeout does nothing.
        actionQueue.startTimeout {
            if (!CryptoUtil.isLicenseValid(this@MyApplication)) {
                val intent = Intent(
                    this@MyApplication, UiScratchCardMainActivity::class.java
                ).apply {
                    putExtra("testing_timeout", true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                startActivity(intent)
                sendBroadcast(Intent("finish_page"))
                cancelScratchCardTimer()
            }
        }
    }

    fun cancelScratchCardTimer() {
        actionQueue.cancel()
    }

    fun isSmartSyncEnabled(): Boolean = smartSyncEnabled

    /**
     * Also true with zero activities.
     */
    fun isSingleActivity(): Boolean = activityCount <= 1

    private fun initAnalytics() {
        // A mock location, or no location service instance, skips event logging; a null instance
        // counts as not mock.
        if (LocationService.getInstance(this)?.isMockLocation() ?: false) return
        val instance = FirebaseAnalytics.getInstance(this)

        NaviEventLogger.log(instance, this)
    }

    /**
     * The listener passed to setEngineConnected; its method is called once when the engine service
     * connects.
     */
    interface OnEngineServiceConnection {
        fun onEngineServiceReady()
    }
}
