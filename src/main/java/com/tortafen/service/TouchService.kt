/*
 * A voice-control service shown as a floating window binds to an external navigation engine over
 * AIDL, builds a VoiceViewModel on that engine and turns speech into navigation, radio, phone and
 * system actions. onCreate checks permissions and binds. Each engine connection then runs
 * setupEngine, starts the collectors and initializes the ViewModel. Recognition results from
 * eventBus are shown and handed to the ViewModel's analyze. The ViewModel's action events come
 * back through handleVrAction, and its UI events drive speech playback and session control. The
 * engine, ViewModel, speech player and system repository stay null until the first connection, so
 * every use goes through a safe call.
 */
package com.tortafen.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.speech.SpeechRecognizer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tortafen.model.vr.OperateState
import com.tortafen.model.vr.VrUiEvent
import com.tortafen.model.vr.VrUiState
import com.tortafen.service.helper.VrToSystemRepository
import com.tortafen.ui.OpeningActivity
import com.tortafen.utility.PermissionManager
import com.tortafen.vr.datasource.ISpeechRecognizer
import voice.command.AidlVrAudioRepository
import voice.command.AnalyzeResult
import voice.command.VoiceCommandParser
import app.selrofen.EngineServiceLauncher
import common.FloatWindowPrefs
import common.ForegroundHelper
import app.selrofen.SelroFenState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.voice.VoiceRecognizer
import resources.R
import app.route.planner.RoutePlanner
import app.speech.SpeechPlayer
import app.util.AppUtils
import app.util.DebugLog
import tools.EventLogger
import app.navi.repository.SessionState
import app.util.FeatureGate
import app.viewmodel.VoiceViewModel
import app.voice.command.VoiceCommand
import app.navi.repository.AidlVrRepository
import app.navi.repository.VrSettingsStore
import app.navi.repository.VrToSystemHandler
import app.navi.repository.WakeUpCommand
import wakeup.WakeUpDataSourceFactory
import wakeup.WakeUpRepository
import kotlin.system.exitProcess

/**
 * Receives float-window callbacks through getClickListener and keeps one ViewModel per engine
 * connection in the store returned by getStateStore.
 */
class TouchService : FloatWindowService() {

    companion object {
        /** Whether the floating voice service is running: voice actions then go through the head unit's adapter. */
        @JvmField
        val state: SelroFenState = SelroFenState.INSTANCE
    }

    /**
     * Set only in setupEngine. OpenNaviPage opens a page only while this is non-null.
     */
    private var engine: NaviKingA5i3DPlusEngineAidl? = null
    private var viewModel: VoiceViewModel? = null
    private var speechController: SpeechPlayer? = null
    /**
     * Its resultFlow is collected for the whole session. StartSpeaking initializes it,
     * CancelSpeaking and Restart stop it, and onDestroy resets it.
     */
    private val eventBus = VoiceRecognizer()
    /**
     * A VrToSystemHandler over the engine binder, used for radio, volume, sound, phone and wake-up
     * commands. It stays null before the first connection.
     */
    private var systemRepository: VrToSystemRepository? = null
    /**
     * A vr_switch_type extra that arrives before the ViewModel exists is stored in these two
     * fields. setupEngine applies it and then sets the type to -1.
     */
    private var hasPendingSwitch = false
    private var pendingSwitchType = 0
    /**
     * Cancelled before each relaunch, so a reconnection does not leave two sets of collectors
     * reading the same flows.
     */
    private var collectorJob: Job? = null

    /**
     * Plan and mode choices stop any prompt being spoken before they change the ViewModel. onMove
     * saves the window position, which initEngineIfNeeded reads back.
     */
    private var floatWindowListener: OnFloatWindowClickListener = object : OnFloatWindowClickListener {
        override fun onClick() {
            // Taps are ignored until the first engine connection has created a ViewModel, or while
            // it refuses to start.
            val vm = viewModel ?: return
            if (!vm.canStartVoice()) {
                return
            }

            restartVoice(false)
        }

        override fun onPlanSelected(planner: RoutePlanner) {
            speechController?.stopPlayback()
            viewModel?.setRouteMode(planner.ordinal)
        }

        override fun onModeChanged(pos: Int) {
            speechController?.stopPlayback()
            viewModel?.selectItem(pos, false)
            viewModel?.startNavigation()
        }

        override fun onMove(x: Int, y: Int) {
            FloatWindowPrefs.setX(this@TouchService, x)
            FloatWindowPrefs.setY(this@TouchService, y)
        }
    }

    private var engineConnection = object : ServiceConnection {
        // The order matters. setupEngine creates the ViewModel that the later calls use. The
        // collectors read the ViewModel's flows when they start, so with no ViewModel they would
        // finish at once.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder that does not convert to the engine interface leaves the connection unused.
            val engineAidl = NaviKingA5i3DPlusEngineAidl.EngineStub.asInterface(service) ?: return

            try {
                setupEngine(engineAidl)
                viewModel?.setEngineConnected(true)
                startCollectors()
                viewModel?.onEngineConnected()
                onEngineReady()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

        }

        // The old ViewModel is kept until the next setupEngine releases it. Meanwhile a rebind is
        // attempted.
        override fun onServiceDisconnected(name: ComponentName) {
            viewModel?.setEngineConnected(false)
            onEngineDisconnected()
        }

    }

    /**
     * Both system flags take the same value. Results switch them off, and SwitchRecordConfig sets
     * them to event.isRecord.
     */
    private fun updateSystemAudio(enableAudioServer: Boolean) {
        systemRepository?.setVibrate(this, enableAudioServer)
        systemRepository?.setAutoStart(this, enableAudioServer)
    }

    override fun onCreate() {
        super.onCreate()
        // Without overlay or audio permission the service stays alive but never binds. The state
        // is not enabled, so no engine, ViewModel or collectors ever exist.
        if (hasMissingPermissions()) {
            return
        }

        state.setEnabled(true)
        startNaviKingA6Bind(this)
    }

    /**
     * Called by playTts both when there is no text to speak and after text whose doNext is set, so
     * onSpeechFinished follows in either case.
     */
    private fun waitForSpeechEnd() {
        // The resource plays on Dispatchers.Default, and the ViewModel is notified
        // only after playback completes.
        lifecycleScope.launch(Dispatchers.Default) {
            speechController?.playResource(this@TouchService) {
                viewModel?.onSpeechFinished()
            }
        }
    }

    /**
     * Does nothing unless that package is installed. The bind is requested from onCreate, after a
     * disconnect and whenever recording is not ready.
     */
    private fun startNaviKingA6Bind(context: Context) {
        if (!AppUtils.isPackageInstalled(
                context,
                "com.tortafen.navikinga6"
            )
        ) {
            return
        }

        EngineServiceLauncher.startAndBind(
            context,
            engineConnection,
            EngineServiceLauncher.BindSource.NAVIKING_A6
        )
    }

    /**
     * Contacts load once the repository reports ready. A payload that is not a list, or is empty,
     * is ignored. Otherwise it goes to the ViewModel and a toast confirms the import.
     */
    private fun loadContacts() {
        val repo = systemRepository ?: return
        repo.runOnReady(this) {
            repo.registerListener(this) { contacts ->
                if (contacts !is List<*> || contacts.isEmpty()) {
                    return@registerListener
                }

                viewModel?.setContacts(contacts)
                showToast("聯絡人資料匯入成功")
            }
        }
    }

    /**
     * repeatOnLifecycle cancels the five collectors when the service's lifecycle falls below
     * STARTED and relaunches them on its return. Each collector runs in its own child so that one
     * suspended collect does not block the others.
     */
    private fun startCollectors() {
        collectorJob?.cancel()
        collectorJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectSpeechInput() }
                launch { collectSpeechResults() }
                launch { collectUiEvents() }
                launch { collectActionEvents() }
                // The uiState flow is read once, at launch. With no ViewModel, nothing is
                // collected.
                launch { viewModel?.uiState?.let { collectUiState(it) } }
            }
        }
    }

    /**
     * collectLatest drops the handling of an earlier result when a newer one arrives.
     */
    private suspend fun collectSpeechResults() {
        eventBus.resultFlow().collectLatest { result ->
            when (result) {
                is ISpeechRecognizer.RecognitionResult.NoMatchResult -> {
                    updateSystemAudio(false)
                }

                is ISpeechRecognizer.RecognitionResult.TimeoutResult -> {
                    viewModel?.onRecognitionTimeout()
                }

                is ISpeechRecognizer.RecognitionResult.WordResult -> {
                    // A WordResult only updates the displayed text, and a null or empty word is
                    // ignored.
                    if (!result.word.isNullOrEmpty()) {
                        viewModel?.showRecognizedText(result.word)
                    }
                }

                is ISpeechRecognizer.RecognitionResult.CancelledResult -> {
                    viewModel?.onRecognitionCancelled()
                }

                is ISpeechRecognizer.RecognitionResult.PartialWordResult -> {
                    // A PartialWordResult is logged, shown and has the audio flags switched off
                    // before its text is analyzed.
                    showVoiceResult(result.word)
                    viewModel?.showRecognizedText(result.word)
                    updateSystemAudio(false)
                    viewModel?.analyze(result.word)
                }
            }
        }
    }

    private suspend fun collectActionEvents() {
        // Each action event carries the raw recognized text and the parsed result, and both go to
        // handleVrAction.
        viewModel?.actionEvents()?.collect { event ->
            handleVrAction(event.asrResult, event.result)
        }
    }

    /*UI event from ViewModel*/
    private suspend fun collectUiEvents() {
        viewModel?.uiEvents()?.collect { event ->
            when (event) {
                VrUiEvent.Restart -> {

                    // Listening and playback stop first. A Default thread then waits 4000 ms
                    // before onRestart and stopSelf, and onDestroy afterwards kills the process.
                    stopAndRestart()
                    DebugLog.logDebug(this, "[VrUiEvent.Restart]")
                    lifecycleScope.launch(Dispatchers.Default) {
                        Thread.sleep(4000L)
                        viewModel?.onRestart()
                        this@TouchService.stopSelf()
                    }
                }

                is VrUiEvent.OpenNaviPage -> {
                    // The voice session ends even when no engine is connected and no page is
                    // opened.
                    val naviPage = engine
                    if (naviPage != null) {
                        viewModel?.openNaviPage(naviPage, event.name, event.info)
                    }
                    viewModel?.finishVoiceSession()
                }

                is VrUiEvent.NaviTo -> {
                    // The session ends before the confirmation is spoken. Navigation starts next,
                    // and the result is then saved to history.
                    viewModel?.finishVoiceSession()
                    speechController?.playWord(event.ttsMessage)
                    viewModel?.naviTo(event.ndbResult, event.status)
                    viewModel?.saveHistory(event.ndbResult)

                }

                VrUiEvent.EmptySearch -> viewModel?.onEmptySearch()
                is VrUiEvent.PlayTts -> playTts(event)
                VrUiEvent.WakeUp -> restartVoice(false)

                VrUiEvent.HomeNotSet -> {
                    viewModel?.showMessage("尚未設定家的位置")
                    viewModel?.finishVoiceSession()
                }

                VrUiEvent.OfficeNotSet -> {
                    viewModel?.showMessage("尚未設定公司的位置")
                    viewModel?.finishVoiceSession()
                }

                VrUiEvent.NoneDestination -> {
                    viewModel?.showMessage("尚未設定目的地")
                    viewModel?.finishVoiceSession()
                }


                // CancelSpeaking stops the recognizer and the player. StartSpeaking only
                // re-initializes the recognizer with this service.
                VrUiEvent.CancelSpeaking -> {
                    eventBus.stop()
                    speechController?.stopPlayback()
                }

                VrUiEvent.StartSpeaking -> {
                    eventBus.initialize(this)
                }

                is VrUiEvent.SwitchRecordConfig -> updateSystemAudio(event.isRecord)

                VrUiEvent.LaunchNaviKing -> this@TouchService.openMainActivity()

                // The result list is read out at its focused entry; then listening resumes.
                VrUiEvent.List -> viewModel?.let { playTts(VrUiEvent.PlayTts(it.getQueryDisplayText())) }
                // These events reuse playTts, so their text follows the same skip, empty and
                // doNext rules.
                VrUiEvent.SetDestination -> playTts(VrUiEvent.PlayTts("請選擇"))
                VrUiEvent.Normal -> playTts(VrUiEvent.PlayTts())
                // No action is taken here for these two events.
                VrUiEvent.TimeOutHint, VrUiEvent.Finish -> Unit
            }
        }
    }

    private suspend fun collectSpeechInput() {
        // A recognized wake word restarts recording with showSwitchResult set to true. Any other
        // text is turned into a WakeUpCommand for the system repository.
        viewModel?.wakeWords()?.collect { text ->
            if (viewModel?.isWakeWord(text) == true) {
                restartVoice(true)
                return@collect
            }

            systemRepository?.bindCallback(this, WakeUpCommand.fromText(text))
        }
    }

    private fun handlePhoneCall(asrResult: String, result: String) {
        // Dashes are removed first, so "02-1234-5678" becomes "0212345678". Idle and Listening
        // show a message and end the session. Finished shows the calling screen and keeps the
        // session open. Any other state, including null when there is no repository, ends the
        // session without a message.
        val phone = result.replace("-", "")
        val state = systemRepository?.getVoiceInfo(this, phone)
        if (state == SessionState.Idle.INSTANCE) {
            viewModel?.showMessage("號碼匯入異常，請重新匯入")
        } else if (state == SessionState.Listening.INSTANCE) {
            viewModel?.showMessage("藍芽未連結")
        } else if (state == SessionState.Finished.INSTANCE) {
            viewModel?.showCalling(asrResult)
            return
        }

        viewModel?.finishVoiceSession()
    }

    /**
     * The window position is restored, the ViewModel initialized and contacts loaded only for a
     * ViewModel that reports it is not initialized. Each connection builds a fresh ViewModel, so
     * this can run again after a reconnect.
     */
    private fun initEngineIfNeeded() {
        val vm = viewModel ?: return
        if (vm.isInitialized()) {
            return
        }

        moveFloatView(FloatWindowPrefs.getX(this), FloatWindowPrefs.getY(this))
        vm.initialize()
        loadContacts()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding clients receive no interface. onUnbind returns true, which asks the system to
        // call onRebind on a later bind, and onRebind does nothing.
        super.onBind(intent)
        return null
    }

    override fun onUnbind(intent: Intent?) = true

    override fun onRebind(intent: Intent?) {
    }

    private fun setupEngine(engineAidl: NaviKingA5i3DPlusEngineAidl) {
        val owner = object : ViewModelStoreOwner {
            // The ViewModel lives in the engine store, which is cleared on each connection so
            // provider.get builds an instance on the current engine.
            override val viewModelStore: ViewModelStore
                get() = getStateStore()
        }

        this.engine = engineAidl
        // The speech player and the ViewModel's repositories all wrap the same engine binder.
        val audioRepo = AidlVrAudioRepository(engineAidl)
        this.speechController = SpeechPlayer(audioRepo)

        val isLoadingMapNlpModule = FeatureGate.isLoadingMapNlpModule(this)

        val vrDataSource = WakeUpDataSourceFactory().create()
        val vrWakeUpDataSource = WakeUpRepository(vrDataSource)
        val vrSettingStore = VrSettingsStore()

        val app = this@TouchService.application
        val engineRepo = AidlVrRepository(engineAidl)

        // The parser receives the inverse of the NLP feature flag.
        val parser = VoiceCommandParser(!isLoadingMapNlpModule)

        val engineFactory =
            VoiceViewModel.ViewModelFactory(
                app,
                engineRepo,
                vrWakeUpDataSource,
                vrSettingStore,
                parser,
                6
            )

        // The ViewModel of an earlier connection stops its wake-up listener before it is cleared.
        viewModel?.release()
        getStateStore().clear()
        val provider =
            ViewModelProvider(owner, engineFactory)
        viewModel = provider.get(VoiceViewModel::class.java)

        this.systemRepository = VrToSystemHandler(engineAidl)

        // A switch type stored by onStartCommand before the ViewModel existed is applied now,
        // once.
        if (hasPendingSwitch) {
            hasPendingSwitch = false
            viewModel?.switchVrType(pendingSwitchType)
            pendingSwitchType = -1
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY is returned on every path. With no intent or no extras, only the foreground
        // helper runs.
        super.onStartCommand(intent, flags, startId)
        ForegroundHelper.start(this)

        val bundle = intent?.extras ?: return Service.START_STICKY
        // Extras are stored only while no ViewModel exists. Because the key was checked, the
        // default 2 applies only when its value is not an Int.
        if (viewModel == null && bundle.containsKey("vr_switch_type")) {
            pendingSwitchType = bundle.getInt("vr_switch_type", 2)
            hasPendingSwitch = true
        }
        // Once connected, the extras go straight to the ViewModel.
        viewModel?.handleExtras(bundle)
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.logDebug(this, "[TouchService onDestroy]")
        // Cleanup comes before the process is killed: the state is disabled, foreground stops, the
        // ViewModel store is cleared, then the recognizer, player and ViewModel are released.
        state.setEnabled(false)
        stopForeground(true)
        getStateStore().clear()

        eventBus.reset()
        speechController?.release()
        viewModel?.release()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        DebugLog.logDebug(this, "[TouchService onTaskRemoved]")
        // Removing the task stops the service and then ends the process twice over, first with
        // killProcess and then with exitProcess.
        stopForeground(true)

        this.stopSelf()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    private fun hasMissingPermissions(): Boolean {
        // Overlay permission is checked first, then audio. Either one missing counts.
        if (!PermissionManager.hasOverlayPermission(this)) {
            return true
        }

        return !PermissionManager.hasAudioPermission(this)
    }

    private fun openMainActivity() {
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service context starts the activity.
        // CLEAR_TOP reuses any existing instance of the launcher activity.
        val openMainActivity = Intent(this, OpeningActivity::class.java)
        openMainActivity.action = Intent.ACTION_MAIN
        openMainActivity.addCategory(Intent.CATEGORY_LAUNCHER)
        openMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(openMainActivity)
    }

    private fun onEngineReady() {
        // Returns without action when no ViewModel exists or it is already initialized.
        val vm = viewModel ?: return
        if (vm.isInitialized()) return
        initEngineIfNeeded()
    }

    private fun onEngineDisconnected() {
        startNaviKingA6Bind(this)
    }

    /**
     * The system repository maps the requested channel against the current one. For example,
     * "FM98.5" is sent as "98.5" through sendBroadcast and "AM1008" as "1008" through
     * setDefaultVoice. Any non-empty value then restarts the repository. An empty value opens the
     * channel as a page, unless isInstalled reports true.
     */
    private fun handleChannelRequest(channel: String) {
        val previousChannel = viewModel?.currentChannel().orEmpty()
        val systemProvidesChannel =
            systemRepository?.getPackageValue(this, channel, previousChannel).orEmpty()

        if (systemProvidesChannel.isNotEmpty()) {
            if (systemProvidesChannel.startsWith("FM")) {
                val freq = systemProvidesChannel.substring(2, systemProvidesChannel.length)
                systemRepository?.sendBroadcast(this, freq)
            } else if (systemProvidesChannel.startsWith("AM")) {
                val freq = systemProvidesChannel.substring(2, systemProvidesChannel.length)
                systemRepository?.setDefaultVoice(this, freq)
            }

            systemRepository?.restart(this)
            return
        }
        if (systemRepository?.isInstalled(this, channel, "") == true) {
            return
        }

        viewModel?.openPage(channel, "")
    }

    private fun handleVrAction(asrResult: String, analyzeResult: AnalyzeResult) {
        // Most commands end the voice session here. HOME, OFFICE, MUTE, UN_MUTE, the BACK and
        // route-mode commands, JOKE, REENTER and searches leave it open, and PHONE_CALL decides
        // for itself.
        when (analyzeResult.action) {

            VoiceCommand.WEATHER -> {
                viewModel?.queryWeather(false)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.CLOSE -> {
                disableSpeechOutput(analyzeResult.stringValue)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.OPEN -> {
                handleChannelRequest(analyzeResult.stringValue)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.HOME, VoiceCommand.OFFICE -> {
                viewModel?.startNavigation()
            }

            VoiceCommand.PHONE_CALL -> handlePhoneCall(asrResult, analyzeResult.stringValue)

            VoiceCommand.CANCEL -> {
                // The session ends before a random closing phrase is spoken.
                viewModel?.finishVoiceSession()
                val cmd = SelroFenState.INSTANCE.getRandomCloseWord(this)
                speechController?.playWord(cmd)
            }

            VoiceCommand.UN_MUTE -> systemRepository?.setSound(this, false)

            VoiceCommand.MUTE -> systemRepository?.setSound(this, true)

            VoiceCommand.BACK_TO_NAVI -> viewModel?.openPage("導航", "")
            VoiceCommand.BACK_TO_SYSTEM -> systemRepository?.showNotification(this)

            VoiceCommand.VOLUME_UP -> {
                systemRepository?.setWakeLock(this, true)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.VOLUME_DOWN -> {
                systemRepository?.setWakeLock(this, false)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.JOKE -> {
                // The result is reset and the re-entry prompt is shown in WAIT_RECORD state. JOKE
                // and REENTER differ only in the phrase spoken.
                viewModel?.resetRecognition()
                viewModel?.updateUiState(
                    VrUiState.Normal(
                        title = "請重新輸入",
                        answer = "請在邊框兩側變紅時開始說話",
                        operateState = OperateState.WAIT_RECORD,
                        asrResult = ""
                    )
                )
                viewModel?.speak("抱歉")
            }


            VoiceCommand.PREVIOUS_CHANNEL -> {
                systemRepository?.release(this)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.NEXT_CHANNEL -> {
                systemRepository?.startService(this)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.AM -> {
                // AM reads intValue and FM reads floatValue. For example, 98.5f becomes "98.5"
                // before formatChannel, and the formatted value goes through setDefaultVoice or
                // sendBroadcast, followed by restart.
                val result = analyzeResult.intValue.toString()
                val channel = AppUtils.Radio.formatChannel(result)
                systemRepository?.setDefaultVoice(this, channel)
                systemRepository?.restart(this)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.FM -> {
                val result = analyzeResult.floatValue.toString()
                val channel = AppUtils.Radio.formatChannel(result)
                systemRepository?.sendBroadcast(this, channel)
                systemRepository?.restart(this)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.SCAN_LEFT_CHANNEL -> {
                systemRepository?.stopService(this)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.SCAN_RIGHT_CHANNEL -> {
                systemRepository?.clearData(this)
                viewModel?.finishVoiceSession()
            }

            VoiceCommand.REENTER -> {
                viewModel?.resetRecognition()
                viewModel?.updateUiState(
                    VrUiState.Normal(
                        title = "請重新輸入",
                        answer = "請在邊框兩側變紅時開始說話",
                        operateState = OperateState.WAIT_RECORD,
                        asrResult = ""
                    )
                )
                viewModel?.speak("請重新輸入")

            }

            VoiceCommand.REPLACE_WAYPOINT -> {
                // Route-mode commands pass an enum ordinal, as onPlanSelected does with
                // RoutePlanner.
                viewModel?.setRouteMode(VoiceCommandParser.WaypointMode.ADD_WAYPOINT.ordinal)
            }

            VoiceCommand.EXTEND_DESTINATION -> {
                viewModel?.setRouteMode(VoiceCommandParser.WaypointMode.EXTEND_DEST.ordinal)
            }

            VoiceCommand.ADD_WAYPOINT -> {
                viewModel?.setRouteMode(VoiceCommandParser.WaypointMode.ADD_WAYPOINT.ordinal)
            }

            VoiceCommand.REPLACE_DESTINATION -> {
                viewModel?.setRouteMode(VoiceCommandParser.WaypointMode.REPLACE_DEST.ordinal)
            }

            VoiceCommand.DESTINATION_WEATHER -> {
                viewModel?.queryWeather(true)
                viewModel?.finishVoiceSession()
            }

            // Unmatched text is searched as a keyword using the raw recognized string.
            VoiceCommand.NONE -> viewModel?.searchKeyword(asrResult)

            else -> viewModel?.searchKeyword(asrResult)

        }


    }

    /**
     * isSkip only stops playback. Empty text goes straight to waitForSpeechEnd. Otherwise the text
     * is spoken, and afterwards the session either ends, when doNext is false, or waits for speech
     * end.
     */
    private fun playTts(tts: VrUiEvent.PlayTts) {
        if (tts.isSkip) {
            speechController?.stopPlayback()
            return
        }

        if (tts.word.isEmpty()) {
            waitForSpeechEnd()
            return
        }
        speechController?.playWordThen(tts.word) {
            if (!tts.doNext) {
                viewModel?.finishVoiceSession()
            } else {
                waitForSpeechEnd()
            }
        }
    }

    /** Stops listening and speaking before the service restarts. */
    private fun stopAndRestart() {
        eventBus.stop()
        speechController?.stopPlayback()
    }

    /**
     * Records the recognized text as an analytics event, and nothing is displayed.
     */
    private fun showVoiceResult(result: String) {
        EventLogger.logEvent(this, "聲控行為", "聲控收音結束", result)
    }

    /**
     * Gives the base window service the listener for taps, plan and mode choices and moves.
     */
    override fun getClickListener(): OnFloatWindowClickListener {
        return floatWindowListener
    }

    /**
     * Passes the CLOSE command's string value to the repository's openUrl.
     */
    private fun disableSpeechOutput(result: String) {
        systemRepository?.openUrl(this, result)
    }

    /**
     * The toast is posted to the main thread because callers include collector coroutines and
     * repository callbacks.
     */
    private fun showToast(content: String) {
        AppUtils.showToastOnMainThread(this, content)
    }

    /**
     * The checks run in order. An uninitialized engine is initialized but not recorded. When
     * canRecord reports false, the call stops recording and shows waiting rather than starting.
     * Unavailable recognition or no network reports a failure. Only when every check passes does
     * recording start.
     */
    private fun restartVoice(showSwitchResult: Boolean) {
        val isEngineInitiated = viewModel?.isInitialized() ?: false
        if (!isEngineInitiated) {
            showToast("語音重新啟動")
            initEngineIfNeeded()
            return
        }

        if (viewModel?.canRecord() == false) {
            viewModel?.stopRecord()
            viewModel?.clearResult()
            viewModel?.showWaiting()
            viewModel?.finishVoiceSession()
            return
        }

        if (!SpeechRecognizer.isRecognitionAvailable(baseContext)) {
            showToast("語音啟動異常")
            viewModel?.onStartFailed()
            return
        }

        if (!AppUtils.isNetworkConnected(baseContext)) {
            val shortNetworkNotEnd =
                getString(R.string.network_connect_error)
            showToast(shortNetworkNotEnd)
            viewModel?.onStartFailed()
            return
        }

        startVoiceRecognition(showSwitchResult)
    }

    /**
     * When the ViewModel is missing or not ready, the engine is rebound instead of recording.
     * showSwitchResult is true only on the wake-word path.
     */
    private fun startVoiceRecognition(showSwitchResult: Boolean) {
        val vrState = viewModel
        if (vrState == null || !vrState.isReadyToRecord()) {
            startNaviKingA6Bind(this)
            return
        }

        viewModel?.startRecord(showSwitchResult)
    }

}
