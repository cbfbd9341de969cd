package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.address.RoutingParams
import app.favorite.AddressListener
import app.history.HistoryHelper
import app.navi.repository.PhoneType
import app.util.AnalysisLogger
import app.voice.command.VoiceCommand
import com.tortafen.MyApplication
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.FavItemN3
import com.tortafen.model.ListItem
import com.tortafen.model.vr.OperateState
import com.tortafen.model.vr.QueryResult
import com.tortafen.model.vr.VrUiEvent
import com.tortafen.model.vr.VrUiState
import com.tortafen.model.vr.copy
import com.tortafen.model.webdata.response.AnalyticsResult
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.NaviKingA5i3DPlusEngineAidl
import com.tortafen.service.helper.VrSettingsRepository
import com.tortafen.service.helper.VrToNaviRepository
import android.os.Bundle
import app.navi.repository.WakeUpCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import wakeup.WakeUpRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import voice.analysis.AnalysisResult
import voice.command.AnalyzeResult
import voice.command.VoiceCommandParser

/**
 * The dialogue of the voice-command screen. A recognised sentence is parsed by the
 * VoiceCommandParser: list commands (select, next, previous, go) and searches are served here
 * through the navigation repository, home and office are looked up first, and every other command
 * goes out on commandFlow for the screen to carry out. The screen follows uiState, speaks and
 * listens on events, and shows the microphone level from speechState.
 */
class VoiceViewModel(
    application: Application,
    private val repository: VrToNaviRepository,
    private val parser: VoiceCommandParser,
    private val maxResultSize: Int
) : AndroidViewModel(application) {

    class ViewModelFactory(
        private val application: Application,
        private val repository: VrToNaviRepository,
        private val parser: VoiceCommandParser,
        private val maxResultSize: Int
    ) : ViewModelProvider.Factory {
        private var wakeUp: WakeUpRepository? = null
        private var settings: VrSettingsRepository? = null

        /** The floating voice window's factory: it also listens for the wake word and keeps the VR settings. */
        constructor(
            application: Application,
            repository: VrToNaviRepository,
            wakeUp: WakeUpRepository,
            settings: VrSettingsRepository,
            parser: VoiceCommandParser,
            maxResultSize: Int
        ) : this(application, repository, parser, maxResultSize) {
            this.wakeUp = wakeUp
            this.settings = settings
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            VoiceViewModel(application, repository, parser, maxResultSize).also {
                it.wakeUpRepository = wakeUp
                it.settingsStore = settings
            } as T
    }

    /** A command for the floating window to carry out, with the sentence it was heard in. */
    class ActionEvent(val asrResult: String, val result: AnalyzeResult)

    companion object {
        /** Unanswered prompts in a row after which the session ends. */
        const val MAX_RETRY = 2
    }

    private val _uiState = MutableStateFlow<VrUiState>(VrUiState.Normal())
    val uiState: StateFlow<VrUiState> = _uiState.asStateFlow()

    private val _events = MutableSharedFlow<VrUiEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<VrUiEvent> = _events.asSharedFlow()

    private val _commandFlow = MutableSharedFlow<AnalysisResult>(extraBufferCapacity = 16)
    val commandFlow: SharedFlow<AnalysisResult> = _commandFlow.asSharedFlow()

    private val _speechState = MutableStateFlow<ProgressState>(ProgressState.Idle.Instance)
    val speechState: StateFlow<ProgressState> = _speechState.asStateFlow()

    /** Whose destination the selected target is: a search result, home or office. */
    var currentMode: PhoneType = PhoneType.NORMAL
        private set

    private var retryCount = 0
    private var lastSpokenText = ""
    private var query = ""
    private var results: List<QueryResult> = emptyList()
    private var items: List<ListItem> = emptyList()
    private var focusIdx = 0
    private var selectedResult: RoutingParams? = null
    private var isFullDestination = false
    private var awaitingDestination = false

    // The floating window's session (TouchService): wake word, settings and the engine binding.
    private var wakeUpRepository: WakeUpRepository? = null
    private var settingsStore: VrSettingsRepository? = null
    private var engineConnected = false
    private var initialized = false
    private var lastChannel = ""

    init {
        // Without its command table the parser knows no commands, only searches.
        try {
            parser.loadCommandInfo(application)
            parser.loadReplaceTable(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // --- what the screen shows ---

    fun showMessage(title: String, answer: String) {
        _uiState.value = VrUiState.Normal(title = title, answer = answer)
    }

    fun updateTitle(title: String) {
        _uiState.value = _uiState.value.copy(title = title)
    }

    fun showNormalState(title: String, message: String) = showMessage(title, message)

    /** With restart, the session prompt is played again and listening resumes after it. */
    fun showMessageState(title: String, message: String, restart: Boolean) {
        showMessage(title, message)
        if (restart) _events.tryEmit(VrUiEvent.Normal)
    }

    fun getCurrentTitle(): String = _uiState.value.title

    /** Plays again what the current state asks for: the prompt, the focused result or the choice. */
    fun refreshCurrentState() {
        _events.tryEmit(
            when (_uiState.value) {
                is VrUiState.ResultList -> VrUiEvent.List
                is VrUiState.SetDestination -> VrUiEvent.SetDestination
                else -> VrUiEvent.Normal
            }
        )
    }

    // --- listening ---

    fun startSpeaking() {
        _uiState.value = _uiState.value.copy(operateState = OperateState.RECORDING)
        _events.tryEmit(VrUiEvent.StartSpeaking)
    }

    fun updateStateToRecording() {
        _uiState.value = _uiState.value.copy(operateState = OperateState.RECORDING)
        _speechState.value = ProgressState.Progress(0f)
    }

    fun emitVolume(volume: Float) {
        _speechState.value = ProgressState.Progress(volume)
    }

    fun incrementRetryCount() {
        retryCount++
        _speechState.value = ProgressState.Idle.Instance
    }

    fun isRetryLimitReached(): Boolean = retryCount >= MAX_RETRY

    /** After a first prompt went unanswered the driver is asked again rather than asked anew. */
    fun shouldAskContinueInput(): Boolean = retryCount > 0

    fun emitTimeOutHint() {
        _events.tryEmit(VrUiEvent.TimeOutHint)
    }

    /** Words of the recogniser's own dialog, handled when the screen resumes. */
    fun setResultText(words: String) {
        lastSpokenText = words
    }

    fun getLastSpokenText(): String = lastSpokenText

    fun clearQuery() {
        lastSpokenText = ""
    }

    // --- understanding ---

    fun onRecognizeResult(text: String) {
        retryCount = 0
        _speechState.value = ProgressState.Done.Instance
        _uiState.value = _uiState.value.copy(operateState = OperateState.ANALYTIC, asrResult = text)
        when (val analysis = parser.analyze(text)) {
            is AnalysisResult.ConfirmResult -> onSearch(analysis)
            else -> onAction(analysis)
        }
    }

    private fun onAction(analysis: AnalysisResult) {
        val result = analysis.result
        when (result.action) {
            VoiceCommand.SELECT -> selectIndex(result.intValue, withHint = true)
            VoiceCommand.NEXT -> moveFocus(1)
            VoiceCommand.PREVIOUS -> moveFocus(-1)
            VoiceCommand.NAVI_TO -> if (hasCurrentResult()) navigateOrSetDestination() else _events.tryEmit(VrUiEvent.NoneDestination)
            VoiceCommand.INTERSECTION -> {
                val roads = result.stringValue.split(",")
                search(result.stringValue.replace(",", ""), repository.searchKeyword(roads[0], roads.getOrElse(1) { "" }))
            }
            VoiceCommand.ALONG_ROUTE -> search(result.stringValue, repository.loadHistory(result.stringValue))
            // Traffic and fuel prices are pages of the navigator.
            VoiceCommand.TMC -> emitCommand(AnalyzeResult(VoiceCommand.OPEN, "即時路況", 0, 0.0))
            VoiceCommand.OIL -> emitCommand(AnalyzeResult(VoiceCommand.OPEN, "即時油價", 0, 0.0))
            VoiceCommand.HOME -> {
                if (!repository.isRouteReady(getApplication())) {
                    _events.tryEmit(VrUiEvent.HomeNotSet)
                    return
                }
                selectPlace(PhoneType.HOME, repository.getNaviController(getApplication()))
                _commandFlow.tryEmit(analysis)
            }
            VoiceCommand.OFFICE -> {
                if (!repository.isEnabledFor(getApplication())) {
                    _events.tryEmit(VrUiEvent.OfficeNotSet)
                    return
                }
                selectPlace(PhoneType.OFFICE, repository.getSettings(getApplication()))
                _commandFlow.tryEmit(analysis)
            }
            else -> _commandFlow.tryEmit(analysis)
        }
    }

    private fun emitCommand(command: AnalyzeResult) {
        _commandFlow.tryEmit(AnalysisResult.ActionResult(command))
    }

    private fun selectPlace(mode: PhoneType, place: RoutingParams) {
        clearPendingAnalysis()
        currentMode = mode
        selectedResult = place
    }

    /**
     * A search: favourites with that name first, then places, then addresses; around the car (or
     * the destination) when the driver asked for something nearby.
     */
    private fun onSearch(analysis: AnalysisResult.ConfirmResult) {
        val text = analysis.result.stringValue
        if (text.isEmpty()) {
            _events.tryEmit(VrUiEvent.EmptySearch)
            return
        }
        if (analysis.isNearby || analysis.isNearbyDestination) {
            val keyword = text.replace("附近的", "").replace("附近", "")
            search(text, repository.queryItems(keyword, false))
            return
        }
        val found = ArrayList<Any>(repository.findByTag(text))
        if (found.isEmpty()) found.addAll(repository.findByName(text))
        if (found.isEmpty()) found.addAll(repository.findPoiList(text))
        search(text, found)
    }

    private fun search(text: String, found: List<Any>) {
        selectedResult = null
        currentMode = PhoneType.NORMAL
        awaitingDestination = false
        query = text
        val queryResults = ArrayList<QueryResult>()
        val listItems = ArrayList<ListItem>()
        for (item in found) {
            if (queryResults.size >= maxResultSize) break
            when (item) {
                is NDB_RESULT -> {
                    val listItem = repository.toListItem(item) ?: continue
                    queryResults.add(QueryResult.NdbResult(item, repository.toAnalyticsResult(item, true)))
                    listItems.add(listItem)
                }
                is FavItemN3 -> {
                    queryResults.add(QueryResult.FavResult(item, null))
                    listItems.add(ListItem(item))
                }
            }
        }
        results = queryResults
        items = listItems
        focusIdx = 0
        if (results.isEmpty()) {
            _events.tryEmit(VrUiEvent.EmptySearch)
            return
        }
        _uiState.value = VrUiState.ResultList(title = text, asrResult = text, list = items, focusIdx = 0)
        _events.tryEmit(VrUiEvent.List)
    }

    // --- the result list ---

    fun hasCurrentResult(): Boolean = focusIdx in results.indices

    fun isFirstOrLastResult(): Boolean = focusIdx == 0 || focusIdx == results.lastIndex

    /** The focused result as it is read out: its place in the list and its name. */
    fun getQueryDisplayText(): String {
        val name = items.getOrNull(focusIdx)?.textLeftTop ?: return query
        return if (results.size > 1) "第${focusIdx + 1}個，$name" else name
    }

    /** With withHint the newly focused result is read out. */
    fun selectIndex(position: Int, withHint: Boolean) {
        if (position !in results.indices) {
            _events.tryEmit(VrUiEvent.EmptySearch)
            return
        }
        focusIdx = position
        _uiState.value = VrUiState.ResultList(title = query, list = items, focusIdx = position)
        if (withHint) _events.tryEmit(VrUiEvent.List)
    }

    private fun moveFocus(step: Int) {
        if (results.isEmpty()) {
            _events.tryEmit(VrUiEvent.EmptySearch)
            return
        }
        selectIndex((focusIdx + step).coerceIn(0, results.lastIndex), withHint = true)
    }

    fun getCurrentQueryResult(): QueryResult? = results.getOrNull(focusIdx)

    /** Home or office, once asked for; a search result is taken from getCurrentQueryResult. */
    fun getSelectedResult(): RoutingParams? = selectedResult

    fun clearResults() {
        clearPendingAnalysis()
        selectedResult = null
        currentMode = PhoneType.NORMAL
    }

    fun clearPendingAnalysis() {
        results = emptyList()
        items = emptyList()
        focusIdx = 0
        query = ""
        awaitingDestination = false
    }

    /** A list left without a choice is reported as a search still to be confirmed. */
    fun reportTbcSearch() {
        val ctx = getApplication<Application>()
        if (results.isEmpty() || !(ctx is MyApplication && ctx.isTrackingEnabled())) return
        AnalysisLogger.ReportUploadAgent.reportVrResult(
            ctx, query, items.getOrNull(focusIdx)?.textLeftTop ?: "", "AnalysisTbc"
        )
    }

    // --- going there ---

    /**
     * Hands the focused result to the screen. With no route it is routed at once; with a route
     * the screen reports its state through setDestinationState and the driver is asked how to add
     * the place.
     */
    fun navigateOrSetDestination() {
        val result = getCurrentQueryResult() ?: run {
            _events.tryEmit(VrUiEvent.NoneDestination)
            return
        }
        val analytics = when (result) {
            is QueryResult.NdbResult -> result.analyticsResult
            is QueryResult.FavResult -> result.analyticsResult ?: result.favItemN3?.let {
                AnalyticsResult(name = it.poiName, address = it.location, lat = it.lat, lon = it.lon, roadId = it.road_id)
            }
        } ?: run {
            _events.tryEmit(VrUiEvent.NoneDestination)
            return
        }
        awaitingDestination = true
        _events.tryEmit(VrUiEvent.NaviTo(analytics, focusIdx, analytics.name ?: ""))
    }

    /** The route has a destination (isNotDestinationOnly: and a via point, or none at all). */
    fun setDestinationState(isNotDestinationOnly: Boolean) {
        isFullDestination = isNotDestinationOnly
        if (!awaitingDestination || !hasCurrentResult()) return
        awaitingDestination = false
        _uiState.value = VrUiState.SetDestination(title = getQueryDisplayText(), isFullDestination = isFullDestination)
        _events.tryEmit(VrUiEvent.SetDestination)
    }

    fun isSetDestinationState(): Boolean = _uiState.value is VrUiState.SetDestination

    /** Marks the choice the driver made; the screen shows it selected. */
    fun setDestinationFromStatus(mode: VoiceCommandParser.WaypointMode) {
        _uiState.value = VrUiState.SetDestination(
            title = getQueryDisplayText(), isFullDestination = isFullDestination, naviStatus = mode
        )
    }

    // --- history ---

    private fun history() = HistoryHelper(getApplication(), AddressListener(getApplication()))

    fun saveFavorite(favItem: FavItemN3, basicOption: Int) {
        history().addToHistory(favItem, basicOption)
    }

    fun saveNdbResultWithIndex(ndbResult: NDB_RESULT, index: Int) {
        history().addToHistory(ndbResult, index)
    }

    fun saveHomeDestination() = savePlace(repository.getNaviController(getApplication()))

    fun saveOfficeDestination() = savePlace(repository.getSettings(getApplication()))

    /** Home and office keep map coordinates (x in latitude, y in longitude); the history keeps WGS84 ones. */
    private fun savePlace(place: RoutingParams) {
        val favItem = FavItemN3()
        favItem.setName(place.name)
        favItem.setAddr(place.description)
        favItem.setRegion(place.tag)
        favItem.setLatLon(EngineApiHelper.Converter.PROJ_MaptoWGS84(place.latitude, place.longitude))
        favItem.road_id = place.radius
        history().addToHistory(favItem, 9)
    }

    // --- the floating voice window (TouchService) ---

    fun uiEvents(): SharedFlow<VrUiEvent> = events

    /** Commands the dialogue does not serve itself, with the sentence they came from. */
    fun actionEvents(): Flow<ActionEvent> = commandFlow.map { ActionEvent(lastSpokenText, it.result) }

    /** Sentences the wake-word source heard. */
    fun wakeWords(): Flow<String> = wakeUpRepository?.observeState()?.filterIsInstance<String>()
        ?: kotlinx.coroutines.flow.emptyFlow()

    fun isWakeWord(text: String): Boolean = WakeUpCommand.fromText(text) == WakeUpCommand.HI_XIAOJIN

    fun setEngineConnected(connected: Boolean) {
        engineConnected = connected
    }

    /** With the engine bound the window is ready and waits for a tap or the wake word. */
    fun onEngineConnected() {
        _uiState.value = VrUiState.Normal()
    }

    fun isInitialized(): Boolean = initialized

    /** Starts listening for the wake word when the settings have voice on, with the saved sensitivity. */
    fun initialize() {
        initialized = true
        val ctx = getApplication<Application>()
        val settings = settingsStore ?: return
        val wakeUp = wakeUpRepository ?: return
        if (settings.isVrOn(ctx)) {
            wakeUp.setSensitivity(settings.getVolume(ctx))
            wakeUp.start(ctx)
        } else {
            wakeUp.stop(ctx)
        }
    }

    /** Voice is on (always or on a tap) and the engine is bound. */
    fun canStartVoice(): Boolean =
        engineConnected && settingsStore?.isEnabled(getApplication()) != false

    fun isReadyToRecord(): Boolean = engineConnected && initialized

    fun canRecord(): Boolean = _uiState.value.operateState != OperateState.RECORDING

    /** The session prompt is played first; onSpeechFinished starts listening after it. */
    fun startRecord(showSwitchResult: Boolean) {
        retryCount = 0
        _uiState.value = VrUiState.Normal(title = if (showSwitchResult) "您好" else "", operateState = OperateState.WAIT_RECORD)
        _events.tryEmit(VrUiEvent.SwitchRecordConfig(true))
        _events.tryEmit(VrUiEvent.PlayTts())
    }

    fun onSpeechFinished() = startSpeaking()

    fun stopRecord() {
        _uiState.value = _uiState.value.copy(operateState = OperateState.WAIT_RECORD)
        _events.tryEmit(VrUiEvent.CancelSpeaking)
    }

    fun clearResult() = clearResults()

    fun showWaiting() {
        _uiState.value = VrUiState.Normal(operateState = OperateState.WAIT_RECORD)
    }

    fun onStartFailed() = finishVoiceSession()

    /** Ends the dialogue: results dropped, the window back to waiting, the recorder's audio off. */
    fun finishVoiceSession() {
        clearResults()
        retryCount = 0
        _speechState.value = ProgressState.Idle.Instance
        _uiState.value = VrUiState.Normal(title = _uiState.value.title, answer = _uiState.value.answer)
        _events.tryEmit(VrUiEvent.SwitchRecordConfig(false))
    }

    fun resetRecognition() {
        retryCount = 0
        clearQuery()
        _speechState.value = ProgressState.Idle.Instance
    }

    fun updateUiState(state: VrUiState) {
        _uiState.value = state
    }

    fun speak(word: String) {
        _events.tryEmit(VrUiEvent.PlayTts(word))
    }

    fun showMessage(answer: String) = showMessage(getCurrentTitle(), answer)

    fun showRecognizedText(text: String) {
        _uiState.value = _uiState.value.copy(asrResult = text)
    }

    fun showCalling(asrResult: String) {
        showMessage(asrResult, "撥號中")
        _events.tryEmit(VrUiEvent.PlayTts("撥號中", doNext = false))
    }

    /** A sentence heard by the floating window: understood like the voice screen's. */
    fun analyze(text: String) {
        lastSpokenText = text
        onRecognizeResult(text)
    }

    fun searchKeyword(text: String) {
        onSearch(AnalysisResult.ConfirmResult(AnalyzeResult(VoiceCommand.SEARCH, text, 0, 0.0), false, false))
    }

    /** Unanswered: asked again until the retry limit, then the session ends. */
    fun onRecognitionTimeout() {
        incrementRetryCount()
        if (isRetryLimitReached()) {
            _events.tryEmit(VrUiEvent.PlayTts("請稍後再試", doNext = false))
        } else {
            _events.tryEmit(VrUiEvent.PlayTts("請再說一次"))
        }
    }

    fun onRecognitionCancelled() = finishVoiceSession()

    fun onEmptySearch() {
        showMessage("查無結果")
        _events.tryEmit(VrUiEvent.PlayTts("查無結果", doNext = false))
    }

    fun selectItem(position: Int, withHint: Boolean) = selectIndex(position, withHint)

    /** Home or office once asked for, else the focused result. */
    fun startNavigation() {
        val place = selectedResult ?: return navigateOrSetDestination()
        val pos = EngineApiHelper.Converter.PROJ_MaptoWGS84(place.latitude, place.longitude)
        val analytics = AnalyticsResult(name = place.name, address = place.description, lat = pos.lat, lon = pos.lon, roadId = place.radius)
        _events.tryEmit(VrUiEvent.NaviTo(analytics, 0, "開始導航到${place.name}"))
    }

    /** Routes the engine to the place (status: how the place joins the route). */
    fun naviTo(result: AnalyticsResult, status: Int) {
        repository.start(
            name = result.name ?: "", tag = "", tel = "", note = "",
            x = result.lat ?: 0.0, y = result.lon ?: 0.0, kind = status, addr = result.address ?: "", showAddr = true
        )
    }

    fun saveHistory(result: AnalyticsResult) {
        repository.toNdbResult(result)?.let { saveNdbResultWithIndex(it, 4) }
    }

    /** The driver's choice for a route that has a destination (a VoiceCommandParser.WaypointMode ordinal). */
    fun setRouteMode(mode: Int) {
        val waypointMode = VoiceCommandParser.WaypointMode.values().getOrNull(mode) ?: return
        setDestinationFromStatus(waypointMode)
        val analytics = when (val result = getCurrentQueryResult()) {
            is QueryResult.NdbResult -> result.analyticsResult
            is QueryResult.FavResult -> result.analyticsResult ?: result.favItemN3?.let {
                AnalyticsResult(name = it.poiName, address = it.location, lat = it.lat, lon = it.lon, roadId = it.road_id)
            }
            null -> null
        } ?: return
        repository.applyResult(analytics, mode)
        _events.tryEmit(VrUiEvent.PlayTts("已設定${analytics.name ?: ""}", doNext = false))
    }

    fun openPage(name: String, info: String) {
        lastChannel = name
        _events.tryEmit(VrUiEvent.OpenNaviPage(name, info))
    }

    fun currentChannel(): String = lastChannel

    /** Asks the navigator to open a page by its name. */
    fun openNaviPage(engine: NaviKingA5i3DPlusEngineAidl, name: String, info: String) {
        try {
            engine.setRouteWaypoint(VoiceCommand.OPEN.value, name, info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun queryWeather(atDestination: Boolean) = openPage("天氣", if (atDestination) "目的地" else "")

    fun setContacts(contacts: List<*>) {
        settingsStore?.saveVoiceList(getApplication(), contacts.filterNotNull())
    }

    /** The voice switch's new mode (VrSwitchMode code): saved, and the wake word follows it. */
    fun switchVrType(type: Int) {
        settingsStore?.setVoiceVolume(getApplication(), type)
        if (initialized) initialize()
    }

    fun handleExtras(bundle: Bundle) {
        if (bundle.containsKey("vr_switch_type")) switchVrType(bundle.getInt("vr_switch_type", 2))
    }

    fun onRestart() {
        initialized = false
        finishVoiceSession()
    }

    fun release() {
        wakeUpRepository?.stop(getApplication())
    }
}
