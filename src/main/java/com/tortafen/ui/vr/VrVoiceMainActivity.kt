/*
 * Runs a voice-command screen that listens for speech, passes recognized text to VoiceViewModel,
 * and acts on the results by speaking prompts, showing result lists, opening other screens or
 * changing the navigation route. onCreate closes the screen when setLayout has not built the view
 * model; otherwise it gets the TTS player and starts collectors that feed recognizer results into
 * the view model and turn its events, parsed commands, UI states and speech progress into view
 * changes and playback. Many steps are chained through TTS completion callbacks: a prompt
 * finishes, then listening restarts, a route is planned or the screen closes. Route targets come
 * either from the view model's selected result or from inherited fields (ndbResult, mixResult,
 * position, targetName, dataDisplayType) that applyQueryResult fills in and resetState clears.
 */
package com.tortafen.ui.vr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import voice.command.AnalyzeResult
import voice.command.VoiceCommandParser
import com.tortafen.audio.VoiceTtsPlayer
import com.tortafen.audio.VrTtsPlayer
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.ActionBarMenu
import com.tortafen.model.KwPosition
import com.tortafen.model.TargetPoint
import com.tortafen.model.vr.Page
import com.tortafen.model.vr.QueryResult
import com.tortafen.model.vr.VrMode
import com.tortafen.model.vr.VrUiEvent
import com.tortafen.model.vr.VrUiState
import com.tortafen.model.vr.player.TTSType
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.RoutePointManager
import com.tortafen.navi.RoutePointManager.RoutePointState
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.info.BaseNaviActivity
import com.tortafen.ui.info.UIInfoRealTimeOil
import com.tortafen.ui.info.UIInfoSearchKindResult
import com.tortafen.ui.kmpt.UiKmptMain
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.trip.UiTripMain
import com.tortafen.utility.park.ParkingRealTimeManager
import com.tortafen.vr.datasource.ISpeechRecognizer
import app.binding.ButtonListBinding
import fuel.GasStationCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.player.PlayerProvider
import app.voice.VoiceRecognizer
import app.navi.repository.PhoneType
import resources.R
import app.ui.resultlist.PoiListAdapter
import media.audio.SoundPlayer
import app.util.AnalyticsLogger
import app.util.AppSettings
import app.util.GeoUtil
import app.util.FeatureGate
import app.util.AnalysisLogger
import app.viewmodel.ProgressState
import app.viewmodel.VoiceViewModel
import app.voice.command.VoiceCommand
import app.selrofen.TtsHintStatus
import app.selrofen.SelroFenBuilder
import app.selrofen.SelroFenState
import obtetec.VrToNaviRepositoryImpl

/**
 * Inherits the target fields and route helpers from BaseNaviActivity; every member below that
 * touches binding or viewModel assumes setLayout has already assigned them.
 */
class VrVoiceMainActivity : BaseNaviActivity() {

    /**
     * Assigned only in setLayout, and only when an engine service exists.
     */
    private lateinit var binding: ButtonListBinding
    /**
     * Assigned together with binding; onCreate and onDestroy test isInitialized before using it.
     */
    private lateinit var viewModel: VoiceViewModel
    /**
     * Nullable, and every playback call goes through ?. so when no player is provided the
     * completion callbacks never run and the steps chained on them (restart listening, route
     * planning, finishing) do not happen.
     */
    private var audioPlayer: VoiceTtsPlayer? = null

    /**
     * Requests audio focus while recognizing and releases it in setRecognizing(false) and onPause.
     */
    private val soundPlayer = SoundPlayer()


    /**
     * Source of resultFlow; started by startSpeaking, stopped on pause and on CancelSpeaking,
     * reset in onDestroy, and also used to parse results delivered to onActivityResult.
     */
    private val voiceRecognizer = VoiceRecognizer()

    /**
     * Passed to the view model factory as maxResultSize.
     */
    private val maxResults = 6

    companion object {
        /**
         * Returns an intent for VrVoiceIntroActivity when isVrExist is true and for this activity
         * otherwise; the caller starts it.
         */
        fun createIntent(ctx: Context, isVrExist: Boolean): Intent {
            val intent = Intent()
            if (isVrExist) {
                intent.setClass(
                    ctx,
                    VrVoiceIntroActivity::class.java
                )
            } else {
                intent.setClass(
                    ctx,
                    VrVoiceMainActivity::class.java
                )
            }
            return intent
        }
    }

    private fun onPositionChanged() {
        updateDestinationState()
    }

    private fun onRouteChanged() {
        updateDestinationState()
    }

    /**
     * Wires the set-destination buttons: buttonOne extends the destination, buttonFour replaces
     * it, buttonTwo adds a waypoint and buttonThree opens help. These taps go through
     * applyWaypoint, which starts guidance at once, while the voice path uses executeWaypoint and
     * waits for a spoken confirmation.
     */
    override fun isGuideUnavailable() {
        // Without the engine service setLayout leaves binding unset, and onCreate closes the screen.
        if (!::binding.isInitialized) return
        binding.buttonOne.setOnClickListener {
            applyWaypoint(VoiceCommandParser.WaypointMode.EXTEND_DEST)
        }

        binding.buttonFour.setOnClickListener {
            applyWaypoint(VoiceCommandParser.WaypointMode.REPLACE_DEST)
        }

        binding.buttonTwo.setOnClickListener {
            applyWaypoint(VoiceCommandParser.WaypointMode.ADD_WAYPOINT)
        }

        binding.buttonThree.setOnClickListener {
            openHelp()
        }
    }

    override fun setLayout(layoutId: Int) {
        // With no engine service this returns before binding or viewModel is assigned.
        val engineService = app.getEngineService() ?: return
        // The parser receives the negation of this flag.
        val isFree = FeatureGate.INSTANCE.isAlwaysEnabled(this)
        binding = DataBindingUtil.setContentView(this, layoutId)
        // ViewModelProvider keeps one VoiceViewModel per activity scope, so the factory only
        // builds a new instance when none is stored yet.
        viewModel = ViewModelProvider(
            this,
            VoiceViewModel.ViewModelFactory(
                app,
                VrToNaviRepositoryImpl(engineService),
                parser = VoiceCommandParser(!isFree),
                maxResultSize = maxResults
            )
        )[VoiceViewModel::class.java]

        // Lets data-binding expressions in the layout observe lifecycle-aware values.
        binding.lifecycleOwner = this
        // Starts with the main title and an empty message body.
        viewModel.showMessage(getString(R.string.vr_main_title), "")
    }

    override fun getLayoutId(): Int {
        return R.layout.vr_main
    }

    override fun getRouteTarget(): TargetPoint? {
        // A selected result from the view model takes priority over the inherited target fields;
        // its radius fills the third argument.
        val selected = viewModel.getSelectedResult()
        if (selected != null) {
            return TargetPoint(
                selected.latitude, selected.longitude,
                selected.radius, selected.name, 0
            )
        }

        // Without a selection the target comes from the fields applyQueryResult set: NDB mode uses
        // the engine coordinates directly, while the position-based modes first convert WGS84
        // lon/lat to map coordinates; any other mode yields null.
        return when {
            isNdbMode() -> {
                val ndb = ndbResult!!
                // The display name joins name1 and name2, and brd_code fills the last argument.
                TargetPoint(ndb.x, ndb.y, ndb.roadid_and_se, ndb.name1 + ndb.name2, ndb.brd_code)
            }

            isPositionOnlyMode() || isPositionMode() || isPoiDetailMode() -> {
                // Longitude goes first here, while KwPosition is built latitude first.
                val mapPoint = EngineApiHelper.Converter.convertWgs84LonLatToMap(position.lon, position.lat)
                TargetPoint(mapPoint.x, mapPoint.y, 0, targetName, 0)
            }

            else -> null
        }
    }

    override fun clearRoutingFlag() {
        super.clearRoutingFlag()
        // Closes the screen once the base class has cleared the routing flag.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result closes the screen; only RESULT_OK is parsed, and any other result
        // code is ignored after super.
        if (resultCode == RESULT_CANCELED) {
            finish()
            return
        }
        if (resultCode == RESULT_OK) {
            // An OK result without data is ignored.
            data ?: return
            val words = voiceRecognizer.parseResult(resultCode, data)
            // An empty word list leaves the view model untouched.
            if (words.isNotEmpty()) {
                viewModel.setResultText(words)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When setLayout bailed out, the screen closes here, before any collector or player is set
        // up, so nothing below reaches the unassigned lateinit fields.
        if (!::viewModel.isInitialized) {
            finish()
            return
        }
        audioPlayer = PlayerProvider.getPlayer(this)
        launchCollectors()
        viewModel.updateTitle(getString(R.string.vr_main_title))
    }

    private fun launchCollectors() {
        // repeatOnLifecycle(STARTED) cancels all collectors when the activity stops and relaunches
        // them on start; each flow runs in its own child launch so they are collected
        // concurrently.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    voiceRecognizer.resultFlow().collect { speechResult ->
                        when (speechResult) {
                            is ISpeechRecognizer.RecognitionResult.ErrorResult -> {
                                // The error code is formatted into the message string, shown as a
                                // toast, and the screen closes.
                                val error = String.format(getString(R.string.vr_error_message), speechResult.errorCode)
                                showToast(error)
                                finish()
                            }

                            is ISpeechRecognizer.RecognitionResult.TimeoutResult -> {
                                // A timeout releases the recognizing state and audio focus before
                                // the hint is played.
                                setRecognizing(false)
                                // The retry count is raised before the hint is emitted, so the
                                // retry-limit check in showSelroFen counts this timeout too.
                                viewModel.incrementRetryCount()
                                viewModel.emitTimeOutHint()
                            }

                            is ISpeechRecognizer.RecognitionResult.WordResult -> {}

                            is ISpeechRecognizer.RecognitionResult.CancelledResult -> {
                                // A cancelled result switches back to recording: global state and
                                // audio focus are turned on and the view model moves to its
                                // recording state.
                                setRecognizing(true)
                                viewModel.updateStateToRecording()
                            }

                            is ISpeechRecognizer.RecognitionResult.PartialWordResult -> {
                                // A partial word result ends collection: the text is logged,
                                // recognizing is released, and the text goes to the view model
                                // through applySearchText.
                                logVoiceEvent(speechResult.word)
                                setRecognizing(false)
                                applySearchText(speechResult.word)
                            }

                            is ISpeechRecognizer.RecognitionResult.VolumeResult -> {
                                // Input volume is forwarded to the view model.
                                viewModel.emitVolume(speechResult.volume)
                            }

                            else -> Unit
                        }
                    }
                }

                launch {
                viewModel.events.collect { event ->
                    when {
                        event is VrUiEvent.Normal -> {
                            // A Normal event plays the session prompt, passing whether the view
                            // model wants to ask for further input; after playback control returns
                            // to the view model's startSpeaking.
                            audioPlayer?.playSessionPrompt(this@VrVoiceMainActivity, viewModel.shouldAskContinueInput(), object: VrTtsPlayer.IPlayerCallback{
                                override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                                    viewModel.startSpeaking()
                                }
                            })
                        }

                        event == VrUiEvent.List -> speakListResult()

                        event == VrUiEvent.SetDestination -> playSetDestination()

                        event == VrUiEvent.StartSpeaking -> startSpeaking()

                        event == VrUiEvent.CancelSpeaking -> {
                            // Stops both the prompt and the recognizer.
                            audioPlayer?.stopPlayback()
                            voiceRecognizer.stop()
                        }

                        // Opens the map screen and closes this one.
                        event == VrUiEvent.Finish -> exitVoice()

                        event == VrUiEvent.EmptySearch -> handleEmptySearch()

                        event is VrUiEvent.NaviTo -> handleNaviTo()

                        event == VrUiEvent.HomeNotSet -> {
                            showHomeNotSetHint()
                        }

                        event == VrUiEvent.OfficeNotSet -> {
                            showOfficeNotSetHint()
                        }

                        event == VrUiEvent.TimeOutHint -> {
                            showTimeOutHint()
                        }

                        // The page name and extra info carried by the event go to openPage.
                        event is VrUiEvent.OpenNaviPage -> openPage(event.name, event.info)

                        // Handled exactly like an empty search: report plus no-result hint.
                        event is VrUiEvent.NoneDestination -> handleEmptySearch()
                    }
                }
            }

                launch {
                    // Each parsed command's AnalyzeResult goes through dispatchAction.
                    viewModel.commandFlow.collect { commandResult ->
                        dispatchAction(commandResult.result)
                    }
                }

                launch {
                // Renders view-model states: Normal shows the title container, SetDestination
                // updates the option buttons, and ResultList rebuilds the list, focuses an item
                // and shows it; other states change nothing.
                viewModel.uiState.collect { state ->
                    when (state) {
                        is VrUiState.Normal -> showNormal(state)

                        is VrUiState.SetDestination -> {
                            setTitle(state.title)
                            showSetDestination(state)
                        }

                        is VrUiState.ResultList -> {
                            setTitle(state.title)
                            showList(state.list)
                            // Runs after showList so the new adapter and its item count are in
                            // place.
                            selectItem(state.focusIdx)
                            applyMode(VrMode.LIST)
                        }

                        else -> Unit
                    }
                }
            }

                launch {
                    // Progress shows the active microphone and scales the volume ring; Done hides
                    // the ring and restores the idle microphone.
                    viewModel.speechState.collect { state ->
                        when (state) {

                            is ProgressState.Idle -> {
                                onSpeakingStopUi()
                            }

                            is ProgressState.Progress -> {
                                showMicOn()
                                setProgress(state.progress)
                            }

                            is ProgressState.Done -> {
                                hideVoiceIcon()
                                resetIcon()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Each view-model call is guarded because this also runs when onCreate finished early; the
        // recognizer is reset, the player released and the global SelroFenState deactivated in
        // every case.
        super.onDestroy()
        val hasViewModel = ::viewModel.isInitialized
        if (hasViewModel) viewModel.reportTbcSearch()
        voiceRecognizer.reset()
        if (hasViewModel) viewModel.clearPendingAnalysis()
        audioPlayer?.release()
        SelroFenState.INSTANCE.deactivate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Always returns false after super, so the item is never reported as consumed here; only
        // the back-to-navi item closes the screen.
        super.onOptionsItemSelected(item)
        if (item.itemId == ActionBarMenu.ACTION_BACK_TO_NAVI) {
            finish()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Stops listening and playback and releases audio focus whenever the screen leaves the
        // foreground.
        voiceRecognizer.stop()
        audioPlayer?.stopPlayback()
        soundPlayer.requestFocusWith(this, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the route state on every resume so destination options match the current route.
        onRouteChanged()
        // Text spoken earlier is submitted once and then cleared; otherwise the view model is
        // asked to refresh its current state.
        if (viewModel.getLastSpokenText().isNotEmpty()) {
            applySearchText(viewModel.getLastSpokenText())
            viewModel.clearQuery()
        } else {
            viewModel.refreshCurrentState()
        }
    }

    private fun logVoiceEvent(speechResult: String?) {
        // Logs an analytics event with a fixed category and action and the recognized text, which
        // may be null.
        AnalyticsLogger.logEvent(this, "聲控行為", "聲控收音結束", speechResult)
    }

    private fun speakListResult() {
        // Without a current result nothing is spoken; the empty-search report and hint run
        // instead.
        if (!viewModel.hasCurrentResult()) {
            handleEmptySearch()
            return
        }
        try {
            val resultHeader = viewModel.getQueryDisplayText()
            val callback = object : VrTtsPlayer.IPlayerCallback {
                override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                    viewModel.startSpeaking()
                }
            }

            // The first or last result gets the end prompt and the others the next prompt; both
            // callbacks restart listening.
            if (viewModel.isFirstOrLastResult()) {
                audioPlayer?.playResultEnd(this, resultHeader, callback)
            } else {
                audioPlayer?.playResultNext(this, resultHeader, callback)
            }

        } catch (e: IndexOutOfBoundsException) {
            // When the header lookup throws, nothing plays, so listening is not restarted from
            // here.
            e.printStackTrace()
        }
    }

    private fun exitVoice() {
        openMapScreen()
        finish()
    }

    private fun showSetDestination(normal: VrUiState.SetDestination) {
        // With a full destination, buttonOne and buttonTwo are hidden, leaving buttonFour and
        // buttonThree.
        if (normal.isFullDestination) {
            binding.buttonOne.visibility = View.GONE
            binding.buttonTwo.visibility = View.GONE
        } else {
            binding.buttonOne.visibility = View.VISIBLE
            binding.buttonTwo.visibility = View.VISIBLE
        }

        applyMode(VrMode.SET_DESTINATION)

        // Highlights the button matching the view model's current waypoint mode; other modes
        // highlight nothing.
        when (normal.naviStatus) {
            VoiceCommandParser.WaypointMode.EXTEND_DEST ->
                binding.buttonOne.setTextColor(ContextCompat.getColor(this, R.color.vr_option_selected))
            VoiceCommandParser.WaypointMode.ADD_WAYPOINT ->
                binding.buttonTwo.setTextColor(ContextCompat.getColor(this, R.color.vr_option_selected))
            VoiceCommandParser.WaypointMode.REPLACE_DEST ->
                binding.buttonFour.setTextColor(ContextCompat.getColor(this, R.color.vr_option_selected))
            else -> Unit
        }
    }

    private fun handleEmptySearch() {
        // Report analysis error when no valid result is found
        val app = this.app
        // Reports only when tracking is enabled, using the current title, an empty keyword and a
        // fixed result tag; the hint is shown either way.
        if (app.isTrackingEnabled()) {
            AnalysisLogger.ReportUploadAgent.reportVrResult(
                this@VrVoiceMainActivity, viewModel.getCurrentTitle(), "", "AnalysisNoResult"
            )
        }

        showNoResultHint()
    }

    private fun isRoutePointMatch(targetPoint: TargetPoint?): Boolean {
        // True when the target is at the same location as the current destination or the first via
        // point.
        val destPoint = NaviHelper.getRoutePoints().destination
        val viaPoint = NaviHelper.getRoutePoints().firstViaPoint

        return RoutePointManager.COMPANION.isSameLocation(
            destPoint,
            targetPoint
        ) || RoutePointManager.COMPANION.isSameLocation(viaPoint, targetPoint)
    }

    private fun isVoiceSupported(): Boolean {
        // Decides which recognizer initialization startSpeaking uses.
        return AppSettings.isGoogleAsrDialogEnabled(this)
    }

    private fun handleCancel() {
        // Reports the search, plays the cancel prompt, and only after playback opens the map and
        // closes the screen.
        viewModel.reportTbcSearch()
        audioPlayer?.playCancel(this, object : VrTtsPlayer.IPlayerCallback {
            override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                openMapScreen()
                finish()
            }
        })
    }

    private fun applyQueryState(queryType: PhoneType, result: QueryResult) {
        // Clears the previous target first so an earlier NDB result or position cannot reach
        // getRouteTarget.
        resetState()

        when (queryType) {
            // Only NORMAL fills the target fields; HOME and OFFICE save the current result as home
            // or office destination and leave the fields cleared.
            PhoneType.NORMAL -> {
                applyQueryResult(result)
            }

            PhoneType.HOME -> {
                viewModel.saveHomeDestination()
            }

            PhoneType.OFFICE -> {
                viewModel.saveOfficeDestination()
            }

            else -> Unit
        }
    }

    private fun applyQueryResult(result: QueryResult): Boolean {
        when (result) {
            is QueryResult.FavResult -> {
                // A favorite without an item returns false and nothing is saved. Otherwise it is
                // saved, then a radius search on its buffer string decides the mode: a hit makes
                // the first result the NDB target (display type 0), a miss uses the favorite's own
                // coordinates and name (display type 1).
                val favItem = result.favItemN3 ?: return false
                viewModel.saveFavorite(favItem, favItem.basicOption)
                val list = NaviSearch.searchWithRadius(favItem.bufferString)
                if (!list.isNullOrEmpty()) {
                    dataDisplayType = 0
                    // The first search hit is cast to NDB_RESULT and becomes the route target.
                    ndbResult = (list[0] as NDB_RESULT)
                    mixResult = NaviSearch.resolveResultDetails(ndbResult!!)
                } else {
                    dataDisplayType = 1
                    // KwPosition takes latitude first.
                    position = KwPosition(favItem.lat, favItem.lon)
                    targetName = favItem.poiName
                }
                return true
            }

            is QueryResult.NdbResult -> {
                // A null NDB result returns false; otherwise it becomes the target, its details
                // are resolved, and it is saved with index 4.
                val ndb = result.ndbResult ?: return false
                ndbResult = ndb
                mixResult = NaviSearch.resolveResultDetails(ndb)
                dataDisplayType = 0
                viewModel.saveNdbResultWithIndex(ndb, 4)
                return true
            }

            else -> Unit
        }
        // Other result kinds leave the fields as resetState left them; applyQueryState ignores the
        // return value.
        return false
    }

    private fun openPage(name: String, info: String) {
        // Maps the page name to a screen. KMPT passes info as the back-activity extra and closes
        // this screen; the other screen-opening cases close it through openActivity or
        // openKindSearch; NAVI opens the map without closing; OTHER speaks a fixed reply and then
        // leaves via speakMessage; unmatched pages do nothing.
        val page = Page.parse(name)
        when (page) {
            Page.KMPT -> {
                val intent = Intent(this, UiKmptMain::class.java)
                intent.putExtra("backActivityName", info)
                startActivity(intent)
                finish()
            }

            Page.REAL_TIME_OIL -> openActivity(this, UIInfoRealTimeOil::class.java)

            // The kind-search pages pass a fixed category string that openKindSearch checks
            // against parking and gas-station types.
            Page.PARKING -> openKindSearch(this, "停車場")

            Page.GAS_STATION -> openKindSearch(this, "加油站")

            Page.TOILET -> openKindSearch(this, "洗手間")

            Page.TRAVEL -> openActivity(this, UiTripMain::class.java)

            Page.NAVI -> openMapScreen()

            Page.OTHER -> {
                speakMessage("不支援指令")
            }

            else -> Unit
        }
    }

    private fun dispatchAction(
        result: AnalyzeResult
    ) {
        // Routes each parsed command to its handler; actions not listed fall through to the
        // empty-search path.
        when (result.action) {
            VoiceCommand.NONE -> speakMessage("不支援指令")
            VoiceCommand.OPEN -> openPage(result.stringValue, "")
            VoiceCommand.CLOSE -> {
                // Only this fixed target cancels the voice session after resetting the mic icon;
                // any other close target is spoken back, and speakMessage then opens the map and
                // closes the screen.
                if (result.stringValue == "聲控")
                {
                    resetIcon()
                    handleCancel()
                } else speakMessage("關閉${result.stringValue}")
            }
            VoiceCommand.HOME -> handleHomeCommand()
            VoiceCommand.OFFICE -> handleOfficeCommand()
            VoiceCommand.CANCEL -> handleCancel()
            // Both back commands leave through the map screen.
            VoiceCommand.BACK_TO_NAVI, VoiceCommand.BACK_TO_SYSTEM -> exitVoice()
            VoiceCommand.REPLACE_DESTINATION -> handleWaypointCommand(VoiceCommandParser.WaypointMode.REPLACE_DEST)
            VoiceCommand.ADD_WAYPOINT -> handleWaypointCommand(VoiceCommandParser.WaypointMode.ADD_WAYPOINT)
            VoiceCommand.EXTEND_DESTINATION -> handleWaypointCommand(VoiceCommandParser.WaypointMode.EXTEND_DEST)
            VoiceCommand.REPLACE_WAYPOINT -> handleWaypointCommand(VoiceCommandParser.WaypointMode.ADD_WAYPOINT)
            // REENTER resets the results and title but does not restart listening here; JOKE does
            // the same and restarts listening once the joke has played.
            VoiceCommand.REENTER -> {
                viewModel.clearResults()
                viewModel.showMessage(getString(R.string.vr_main_title), "")
            }
            VoiceCommand.JOKE -> {
                viewModel.clearResults()
                viewModel.showMessage(getString(R.string.vr_main_title), "")
                audioPlayer?.playJoke(this, object : VrTtsPlayer.IPlayerCallback {
                    override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                        viewModel.startSpeaking()
                    }
                })
            }
            else -> handleEmptySearch()
        }
    }

    private fun startSpeaking() {
        // Dispatchers.Main.immediate runs the block at once when already on the main thread
        // instead of posting it.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            if (isVoiceSupported()) {
                voiceRecognizer.initializeFromActivity(this@VrVoiceMainActivity)
            } else {
                voiceRecognizer.initialize(this@VrVoiceMainActivity)
            }
        }
    }

    private fun onSpeakingStopUi() {
    }

    private fun handleHomeCommand() {
        // Does nothing without a selected result. The target is built the same way as
        // getRouteTarget's first branch; if it is already the destination or first via point a
        // hint plays, otherwise the home prompt plays and routing starts after it.
        val selected = viewModel.getSelectedResult() ?: return
        val target = TargetPoint(
            selected.latitude, selected.longitude, selected.radius, selected.name, 0
        )
        if (isRoutePointMatch(target)) {
            showTargetExistHint()
        } else {
            playHomeDestination()
        }
    }

    private fun handleOfficeCommand() {
        // Same flow as handleHomeCommand but with the office prompt.
        val selected = viewModel.getSelectedResult() ?: return
        val target = TargetPoint(
            selected.latitude, selected.longitude, selected.radius, selected.name, 0
        )
        if (isRoutePointMatch(target)) {
            showTargetExistHint()
        } else {
            playOfficeDestination()
        }
    }

    private fun handleWaypointCommand(mode: VoiceCommandParser.WaypointMode) {

        // Acts only in the set-destination state with a current result; it fills the target, then
        // edits the route with a spoken confirmation. Anything else ends in the empty-search path.
        if(viewModel.isSetDestinationState()) {
            val result = viewModel.getCurrentQueryResult()
            if(result != null) {
                applyQueryState(viewModel.currentMode, result)
                executeWaypoint(NaviHelper.getRoutePoints(), mode)
                return
            }
        }
        handleEmptySearch()
    }

    private fun applyWaypoint(mode: VoiceCommandParser.WaypointMode) {
        // Stops any prompt first. When there is no current result, the target fields keep whatever
        // was set before.
        audioPlayer?.stopPlayback()
        val result = viewModel.getCurrentQueryResult()
        if (result != null) {
            applyQueryState(viewModel.currentMode, result)
        }
        showRouteProgress()

        val route = NaviHelper.getRoutePoints()
        // The mode is recorded in the view model before the route is edited; guidance then starts
        // at once with no confirmation prompt.
        viewModel.setDestinationFromStatus(mode)
        when (mode) {
            VoiceCommandParser.WaypointMode.EXTEND_DEST -> {
                // EXTEND_DEST calls replaceDestination and REPLACE_DEST calls resetDestination;
                // getRouteTarget may return null and is passed on as is.
                route.replaceDestination(getRouteTarget())
            }

            VoiceCommandParser.WaypointMode.ADD_WAYPOINT -> {
                route.setViaPoint(getRouteTarget())
            }

            VoiceCommandParser.WaypointMode.REPLACE_DEST -> {
                route.resetDestination(getRouteTarget())
            }

            else -> Unit
        }
        startRouteGuidance()
    }

    private fun executeWaypoint(route: RoutePointManager, mode: VoiceCommandParser.WaypointMode) {
        showRouteProgress()
        val callback = object : VrTtsPlayer.IPlayerCallback {
            override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                startRouteGuidance()
            }
        }
        // The prompt starts and the route is edited immediately, but guidance starts only in the
        // playback callback.
        viewModel.setDestinationFromStatus(mode)
        when (mode) {
            VoiceCommandParser.WaypointMode.EXTEND_DEST -> {
                audioPlayer?.playExtend(this, callback)
                route.replaceDestination(getRouteTarget())
            }

            VoiceCommandParser.WaypointMode.ADD_WAYPOINT -> {
                audioPlayer?.playAddWaypoint(this, callback)
                route.setViaPoint(getRouteTarget())
            }

            VoiceCommandParser.WaypointMode.REPLACE_DEST -> {
                audioPlayer?.playReplace(this, callback)
                route.resetDestination(getRouteTarget())
            }

            else -> Unit
        }
    }

    private fun selectItem(index: Int) {
        (binding.itemList.adapter as PoiListAdapter?)?.apply {
            if (index >= count) return
            setSelectedPosition(index)
        }
        binding.itemList.setSelection(index)
    }

    private fun handleNaviTo() {

        // Fills the target, rejects an unset target, then an already-used one, and only then acts
        // on the route state.
        val result = viewModel.getCurrentQueryResult()
        if (result != null) {
            applyQueryState(viewModel.currentMode, result)
        }

        // See isTargetUnset: no NDB result and a position outside the accepted range.
        if (isTargetUnset()) {
            showAddressInvalidHint()
            return
        }

        val routeTarget = getRouteTarget()
        // A target equal to the current destination or first via point is not added again.
        if (isRoutePoint(routeTarget)) {
            showTargetExistHint()
            return
        }

        val routePointManager = NaviHelper.getRoutePoints()
        val routeState = routePointManager.state
        when (routeState) {
            // With a destination already set, only the destination state is refreshed; the uiState
            // collector shows the options from there.
            RoutePointState.DEST_ONLY, RoutePointState.FULL -> {
                updateDestinationState()
            }
            RoutePointState.EMPTY -> {
                // No route points yet: plan the route after the prompt has been played
                showRouteProgress()
                val title = viewModel.getQueryDisplayText()
                audioPlayer?.playEmpty(this, title, object : VrTtsPlayer.IPlayerCallback {
                    override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                        routeToDestination()
                    }
                })
            }
        }

    }

    /**
     * Update destination state based on route point manager
     */
    private fun updateDestinationState() {
        val routePointManager = NaviHelper.getRoutePoints()
        // True for EMPTY and FULL, false only for DEST_ONLY.
        val isNotDestinationOnly = routePointManager.state != RoutePointState.DEST_ONLY
        viewModel.setDestinationState(isNotDestinationOnly)
    }

    private fun isTargetUnset(): Boolean {
        // True only when there is no NDB result and the position is outside the range
        // GeoUtil.isInTaiwanRange accepts.
        return ndbResult == null && !GeoUtil.isInTaiwanRange(position.lat, position.lon)
    }

    private fun isRoutePoint(targetPoint: TargetPoint?): Boolean {
        val destPoint = NaviHelper.getRoutePoints().destination
        val viaPoint = NaviHelper.getRoutePoints().firstViaPoint
        return RoutePointManager.COMPANION.isSameLocation(
            destPoint,
            targetPoint
        ) || RoutePointManager.COMPANION.isSameLocation(viaPoint, targetPoint)
    }

    private fun openActivity(context: Context, clazz: Class<*>) {
        val intent = Intent(context, clazz)
        // When navigation is not allowed, the target starts in a new task without animation;
        // either way this screen closes.
        if (!FeatureGate.isNavigationAllowed(context)) {
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
        }
        context.startActivity(intent)
        finish()
    }

    private fun openKindSearch(context: Context, kind: String) {
        // The search result screen receives the map flag when the kind is a parking type or a
        // default gas-station label; the two -1 arguments are passed unchanged.
        val hasParking = ParkingRealTimeManager.getInstance().isParkingType(context, kind)
        val hasGasStation = GasStationCache.getInstance().isDefaultLabel(context, kind)
        val intent = UIInfoSearchKindResult.IntentFactory.createIntentWithMapFlag(
            context,
            kind,
            -1,
            -1,
            hasParking || hasGasStation
        )
        context.startActivity(intent)
        finish()
    }

    private fun openMapScreen() {
        val intent = Intent(this, MapViewActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing map activity in the task and removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun playHomeDestination() {
        audioPlayer?.playHome(this, object : VrTtsPlayer.IPlayerCallback {
            override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                // Routing starts only after the home prompt finishes.
                routeToDestination()
            }
        })
    }

    private fun playOfficeDestination() {
        audioPlayer?.playOffice(this, object : VrTtsPlayer.IPlayerCallback {
            override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                // Routing starts only after the office prompt finishes.
                routeToDestination()
            }
        })
    }

    private fun setProgress(progress: Float) {
        // Scale the volume indicator with the input level
        val scale = 1 + (progress / 40f)
        binding.imageA.scaleX = scale
        binding.imageA.scaleY = scale
    }

    private fun hideVoiceIcon() {
        // INVISIBLE keeps the icon's layout space, so the surrounding views do not shift.
        binding.imageA.visibility = View.INVISIBLE
        binding.imageC.clearAnimation()
    }

    private fun resetState() {
        // Clears every inherited target field so getRouteTarget finds no NDB or position target
        // until applyQueryResult sets one.
        ndbResult = null
        mixResult = null
        position = KwPosition(0.0, 0.0)
        targetName = ""
    }

    private fun applySearchText(text: String) {
        // The view model parses the text and answers through its event and command flows.
        viewModel.onRecognizeResult(text)
    }

    private fun setRecognizing(isOn: Boolean) {
        // Global recognizing state and audio focus are always switched together.
        SelroFenState.INSTANCE.setActive(isOn)
        soundPlayer.requestFocusWith(this@VrVoiceMainActivity, isOn)
    }

    private fun resetIcon() {
        // Stops both animations, hides imageB and shows the idle microphone.
        binding.imageB.clearAnimation()
        binding.imageC.clearAnimation()
        binding.imageB.visibility = View.INVISIBLE
        binding.imageC.setImageResource(R.drawable.ic_vr_mic_idle)
    }

    private fun showTargetExistHint() {
        // The hint helpers differ only in status; each goes through showSelroFen.
        showStatusHint(TtsHintStatus.TTS_HINT_STATUS_TARGET_EXIST)
    }

    private fun showHomeNotSetHint() {
        showStatusHint(TtsHintStatus.TTS_HINT_STATUS_HOME_NOT_SET)
    }

    private fun showOfficeNotSetHint() {
        showStatusHint(TtsHintStatus.TTS_HINT_STATUS_OFFICE_NOT_SET)
    }

    private fun showAddressInvalidHint() {
        showStatusHint(TtsHintStatus.TTS_HINT_STATUS_ADDRESS_INVAILD)
    }

    private fun showNoResultHint() {
        showStatusHint(TtsHintStatus.TTS_HINT_STATUS_RECO_NO_RESULT)
    }

    private fun showMicOn() {
        binding.imageA.visibility = View.VISIBLE
        binding.imageA.scaleX = 1F
        binding.imageA.scaleY = 1F
        binding.imageC.setImageResource(R.drawable.ic_vr_mic_active)
    }

    private fun showTimeOutHint() {
        showStatusHint(TtsHintStatus.TTS_HINT_STATUS_TIME_OUT)
    }

    private fun showStatusHint(status: TtsHintStatus) {
        showSelroFen(status)
    }

    private fun showSelroFen(status: TtsHintStatus) {

        // The hint depends on whether the retry limit is reached; it is shown as the normal state
        // at once and spoken afterwards.
        val hintResult = SelroFenBuilder.INSTANCE.buildHintResult(
            this, status, viewModel.isRetryLimitReached(), "", ""
        )
        viewModel.showNormalState(hintResult.displayTitle, hintResult.displayMessage)

        val callback = object : VrTtsPlayer.IPlayerCallback {
            override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                // Below the retry limit the screen returns to the listening message state; at the
                // limit it closes.
                if (!viewModel.isRetryLimitReached()) {
                    viewModel.showMessageState(getString(R.string.vr_main_title), "", true)
                } else {
                    finish()
                }
            }
        }
        audioPlayer?.playHint(hintResult, callback)
    }

    private fun setTitle(title: String?) {
        // Null or empty titles leave the previous text in place.
        val text = title ?: ""
        if (text.isEmpty()) return
        binding.textA.text = text
    }

    private fun showList(list: List<*>) {
        // A new adapter is built for every list state.
        val adapter = PoiListAdapter(this, -1)
        adapter.setItems(list)
        binding.itemList.adapter = adapter
        binding.itemList.setOnItemClickListener { _, _, position, _ ->
            audioPlayer?.stopPlayback()
            viewModel.selectIndex(position, withHint = false)
            viewModel.navigateOrSetDestination()
        }
    }

    private fun applyMode(mode: VrMode) {
        // All three areas are hidden first, so exactly one shows for the listed modes and none for
        // any other.
        binding.containerA.visibility = View.GONE
        binding.containerB.visibility = View.GONE
        binding.itemList.visibility = View.GONE
        when (mode) {
            VrMode.NORMAL -> binding.containerA.visibility = View.VISIBLE
            VrMode.LIST -> binding.itemList.visibility = View.VISIBLE
            VrMode.SET_DESTINATION -> binding.containerB.visibility = View.VISIBLE
            else -> Unit
        }
    }

    private fun showNormal(normal: VrUiState.Normal) {
        setTitle(normal.title)
        applyMode(VrMode.NORMAL)
    }

    private fun speakMessage(message: String) {
        // After the message plays, the map opens and this screen closes.
        audioPlayer?.playText(this, message, object : VrTtsPlayer.IPlayerCallback {
            override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                openMapScreen()
                finish()
            }
        })
    }

    private fun playSetDestination() {
        val playCallback = object : VrTtsPlayer.IPlayerCallback {
            override fun onPlayCompleted(sessionId: TTSType?, ttsMsg: String?) {
                viewModel.startSpeaking()
            }
        }
        // DEST_ONLY and FULL each play their prompt and restart listening; an EMPTY route plays
        // nothing, so listening is not restarted here.
        when (NaviHelper.getRoutePoints().state) {
            RoutePointState.DEST_ONLY -> {
                audioPlayer?.playDestOnly(this, playCallback)
            }

            RoutePointState.FULL -> {
                audioPlayer?.playFull(
                    this,
                    playCallback
                )
            }

            else -> Unit
        }
    }

    private fun openHelp() {
        // Marks the caller with the value 1 under the extra key and opens without animation; this
        // screen is not finished.
        val helpIntent = Intent(this, VrVoiceHelpActivity::class.java).putExtra(
            "comeFromWhereKey", 1
        )
        helpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(helpIntent)
    }
}
