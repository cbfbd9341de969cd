/*
 * Runs a mixed search screen: text typed through an in-app keyboard is searched against the chosen
 * city, and the matches appear either as grouped word results or as a grid of suggestions. At
 * creation the screen copies state from a previous instance when there is one. It then settles a
 * mode code of 303, 304 or 305, which picks the active text watcher, the keyboard listener and the
 * child shown in the flipper; handleKeyAction switches these while the screen runs. Searches are
 * posted as Runnables that each new keystroke cancels, with a one-second delay only after a search
 * took 500 ms or more. Taps on results, the confirm button or the city button open other screens,
 * and a city picked on return re-runs the current search with the new index.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.activity.viewModels
import app.base.BaseActivity
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.NaviSettings
import com.tortafen.ui.SwitchActiveGroupInterface
import com.tortafen.ui.UiInfoPoiSearchList
import com.tortafen.widget.FingerPaintListener
import com.tortafen.widget.KEditText
import com.tortafen.widget.SuggestWordGridView
import com.tortafen.widget.ZhuInGridView
import app.grid.SuggestWordAdapter
import com.tortafen.widget.adapter.SuggestZhuInAdapter
import com.tortafen.widget.dialog.AutokingDialog
import com.tortafen.widget.keyboard.KeyboardListener
import com.tortafen.widget.keyboard.KeyboardTextUtil
import com.tortafen.widget.keyboard.KeyboardWidget
import res.R
import app.search.ListItemFactory
import app.search.ResultGrouper
import app.search.SearchType
import app.search.TitleHelper
import app.util.AdminCache
import app.util.AppSettings
import app.util.AppUtils
import app.util.IntentExtras
import app.util.ScreenMetrics
import viewmodel.SearchViewModel

/**
 * searchResult, suggestions, isRestored and imeInputHelper.mCode are the shared state that the
 * watchers, the key listeners and the tap handlers all read and overwrite.
 */
class UiInfoMixSearch : BaseActivity(), SwitchActiveGroupInterface {

    private var cityNameButton: Button? = null                      // 城市button

    private var resultFlipper: ViewFlipper? = null            // 切換搜尋無結果與List的TextView
    /**
     * Built by performSearch and read by refreshResults, onWordSelected and openPoiList; it stays
     * null until the first search, and handleKeyAction mode 0 sets it back to null.
     */
    private var searchResult: ResultGrouper? = null                           // 搜結果列表
    /**
     * Holds whichever zhu-in, keyword or handwriting lookup ran last; insertSuggestion indexes
     * into it using the zhu-in adapter's page offset.
     */
    private var suggestions: List<String> = emptyList()      // 注音符號搜尋結果

    private var searchEditText: EditText? = null               // 輸入框
    private var wordGrid: SuggestWordGridView? = null                     // 建議字詞表
    /**
     * mCode 303 is word search, 304 is zhu-in and 305 is handwriting, matching the keyboard types
     * that handleKeyAction applies for each.
     */
    private var imeInputHelper = SearchType()                       // 模式監控
    private var cityName: String = ""                           // 目前城市名稱
    private var cityIndex: Int = 0                               // 目前城市索引
    private var confirmButton: Button? = null                           // 查詢按鈕
    private var emptyMessageView: TextView? = null                      // 搜尋無結果
    private var keyboard: KeyboardWidget? = null                        // 鍵盤
    private var originalTitle: String = ""              // 原始標題
    /**
     * Set only by restoreFromPrevious. The next afterTextChanged of either watcher clears it and
     * redraws the carried-over results instead of searching, and while it is true showKeyboard
     * does nothing.
     */
    private var isRestored: Boolean = false                      // 返回後回復
    /**
     * Input method read from the previous instance's keyboard; restoreInputMethod switches to it
     * only when isRestored is true.
     */
    private var savedInputMethod: KeyboardWidget.InputMethod? = null  // 原輸入法
    private var zhuInGrid: ZhuInGridView? = null                          // 注音推薦表

    // 搜尋計時器
    private var searchTimer = SearchTimer()
    /**
     * The search posted last, kept so the next keystroke can remove it before it runs, which means
     * only the newest text gets searched.
     */
    private var pendingSearchRunnable: Runnable? = null
    /**
     * Same role as pendingSearchRunnable, but for zhu-in lookups posted on the keyboard view.
     */
    private var pendingZhuInRunnable: Runnable? = null

    /**
     * Created lazily on first use; every search, every settings read and every city save goes
     * through it.
     */
    private val viewModel: Lazy<SearchViewModel> = viewModels { SearchViewModel.Factory() }

    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private val cityRequestCode = 999

    /**
     * Finds the views and attaches the grid adapters. Later helpers cast the grids' adapters back
     * to SuggestWordAdapter and SuggestZhuInAdapter, so this must run before any of them.
     */
    override fun onPrepareLayout() {
        super.onPrepareLayout()

        cityNameButton = findViewById(R.id.city_button)
        confirmButton = findViewById(R.id.search_button)
        searchEditText = findViewById(R.id.search_edit_text)
        emptyMessageView = findViewById(R.id.empty_message)
        resultFlipper = findViewById(R.id.result_flipper)
        keyboard = findViewById(R.id.keyboard_widget)
        wordGrid = findViewById(R.id.suggest_word_grid)
        zhuInGrid = findViewById(R.id.zhuin_grid)

        val isSmallScreen = ScreenMetrics.isSmallScreen(this)

        wordGrid?.adapter = SuggestWordAdapter(this, wordGrid, isSmallScreen)

        zhuInGrid?.adapter = SuggestZhuInAdapter(this, zhuInGrid, isSmallScreen)
    }

    override fun getLayoutId() = R.layout.ui_info_mix_search

    override fun getScreenName() = this.getString(R.string.ga_page_view_search)

    override fun getInstance(): Any = this

    /**
     * Reads no extras; the starting state comes from the previous instance and from stored
     * settings.
     */
    override fun readExtras(bundle: Bundle?) {
    }

    /**
     * The order of these calls matters, because several of them read state that an earlier one
     * sets.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        clearTaskStack()

        // Must run first: it sets isRestored, which updateTitle, initImeHelper, restoreInputMethod
        // and showKeyboard all check.
        restoreFromPrevious()

        updateTitle()

        // Sets mCode from the stored input method unless the screen was restored; initSearchMode
        // can then overwrite it with 304 in quick mode, so updateTextWatcher below attaches the
        // watcher for the final code.
        initImeHelper()

        initSearchMode()

        updateTextWatcher()

        restoreInputMethod()

        updateGridColumns()

        updateColumns()

        // Applies the code as finally settled; in quick mode this repeats what initSearchMode
        // already did.
        updateViewForMode(imeInputHelper.mCode)

        applyInputFilter()

        // City name and index are read last, so the stored city is in place before any search that
        // a user action triggers reads cityIndex.
        loadCityInfo()
    }

    override fun bindListeners() {
        bindClickListeners()
        cityNameButton?.setOnClickListener { _ -> openCityFilter() }
        wordGrid?.setOnItemClickListener { _: AdapterView<*>, _: View, p2: Int, _: Long -> onWordSelected(p2) }
        // The position counts from the start of the grid's current page. insertSuggestion adds the
        // page offset and checks the bounds, and the catch logs any IndexOutOfBoundsException that
        // still escapes.
        zhuInGrid?.setOnItemClickListener { _: AdapterView<*>, _: View, p2: Int, _: Long ->
            try {
                insertSuggestion(p2)

            } catch (indexEx: IndexOutOfBoundsException) {
                indexEx.printStackTrace()
            }
        }
        confirmButton?.setOnClickListener { _ -> onSearchSubmitted() }
        keyboard?.setHandWriteListener(handWriteListener)
    }

    /**
     * Column counts follow the orientation and come from the adapters' own Sizes constants.
     */
    private fun updateGridColumns() {
        if (isLandscape) {
            wordGrid?.numColumns = SuggestWordAdapter.Sizes.landscapeColumns
            zhuInGrid?.numColumns = SuggestZhuInAdapter.Sizes.landscapeColumns
        } else {
            wordGrid?.numColumns = SuggestWordAdapter.Sizes.portraitColumns
            zhuInGrid?.numColumns = SuggestZhuInAdapter.Sizes.portraitColumns
        }
    }

    /**
     * Gives each adapter the page size for the current orientation; getWordColumns and
     * getZhuInColumns return the Sizes page-size constants, not the column counts set above.
     */
    private fun updateColumns() {
        getWordAdapter().setPageSize(getWordColumns())
        getZhuInAdapter().setPageSize(getZhuInColumns())
    }

    /**
     * Attached in modes 304 and 305. Each edit refreshes the clear icon and runs the keyword
     * suggestion search at once, with no delay. The first edit after a restore redisplays the
     * carried-over suggestions instead of searching.
     */
    private val zhuInTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            KEditText.updateClearIcon(this@UiInfoMixSearch, searchEditText)
            val searchText = editable.toString()
            if (isRestored) {
                isRestored = false
                (zhuInGrid?.adapter as SuggestZhuInAdapter).setItems(suggestions, true)
            } else {
                searchSuggestions(searchText)
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Attached in mode 303. The text is normalized through the view model and its grouped search
     * is posted through scheduleSearch. The first edit after a restore only redraws the
     * carried-over searchResult.
     */
    private val normalTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            KEditText.updateClearIcon(this@UiInfoMixSearch, searchEditText)
            val txt = editable.toString()
            val searchText = viewModel.getValue().normalizeText(txt)
            if (isRestored) {
                isRestored = false
                refreshResults()
            } else {
                scheduleSearch(searchText)
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        // Removing the pending Runnable before posting the new one cancels any search that has not
        // started yet. Example: after a 600 ms search, isSlow is true, so typing "a" then "ab"
        // within a second searches only "ab", one second later. After a 200 ms search the delay is
        // 0, but the task still waits in the message queue, so a quick next edit can still cancel
        // it.
        private fun scheduleSearch(searchText: String) {
            val delay = if (searchTimer.isSlow()) 1000L else 0L
            searchEditText?.removeCallbacks(pendingSearchRunnable)
            pendingSearchRunnable = createSearchTask(searchText)
            searchEditText?.postDelayed(pendingSearchRunnable, delay)
        }
    }

    /**
     * The search and the refresh run in one posted task on the view's thread, so refreshResults
     * always reads the grouper that performSearch has just built.
     */
    private fun createSearchTask(searchText: String): Runnable {
        return Runnable {
            performSearch(searchText)
            refreshResults()
        }
    }

    /**
     * Used in mode 303: keys are written straight into the edit text, and normalTextWatcher then
     * schedules the search. Enter does nothing here.
     */
    private val normalKeyListener = object : KeyboardListener {
        override fun onText(text: CharSequence) {
            KeyboardTextUtil.insertText(searchEditText, text)
        }

        // Mode values 0, 1 and 2 switch to word, zhu-in and handwriting search in handleKeyAction.
        override fun onModeChange(mode: Int) {
            handleKeyAction(mode)
        }

        override fun onSwitch() {
            KeyboardTextUtil.insertText(searchEditText, " ")
        }

        override fun onEnter() {
        }

        override fun onDelete() {
            KeyboardTextUtil.sendBackspace(searchEditText)
        }
    }

    /**
     * Used in modes 304 and 305. Phonetic keys build a pending string through TitleHelper instead
     * of writing into the edit text, and each change posts a suggestion lookup for that string.
     */
    private val zhuInKeyListener = object : KeyboardListener {
        // Backspace first removes the last character of the pending string; it deletes from the
        // edit text only when TitleHelper reports the default title or an empty one.
        override fun onDelete() {
            val txt = TitleHelper.getTitle(this@UiInfoMixSearch)
            if (!TitleHelper.isDefaultTitle(this@UiInfoMixSearch) && txt.isNotEmpty()) {
                TitleHelper.removeLastChar(this@UiInfoMixSearch)
                val strZhuIn = TitleHelper.getTitle(this@UiInfoMixSearch)
                handleZhuIn(strZhuIn)
            } else {
                KeyboardTextUtil.sendBackspace(searchEditText)
            }
        }

        override fun onText(text: CharSequence) {
            val kb = keyboard ?: return
            // Address-number and English or symbol keys skip the pending string and type directly
            // into the field.
            if (kb.isAddressNumberMode() || kb.isEnglishOrSymbolMode()) {
                KeyboardTextUtil.insertText(searchEditText, text)
            } else {
                val isQuickMode = viewModel.getValue().isQuickMode(this@UiInfoMixSearch)
                TitleHelper.appendTitle(this@UiInfoMixSearch, text, isQuickMode)
                val strZhuIn = TitleHelper.getTitle(this@UiInfoMixSearch)
                handleZhuIn(strZhuIn)
            }
        }

        override fun onModeChange(mode: Int) {
            handleKeyAction(mode)
        }

        override fun onSwitch() {
            KeyboardTextUtil.insertText(searchEditText, " ")
        }

        // Enter empties the suggestions and the zhu-in grid without changing the text.
        override fun onEnter() {
            suggestions = emptyList()
            (zhuInGrid?.adapter as SuggestZhuInAdapter).setItems(suggestions, true)
        }

        // An empty pending string falls back to looking up the current edit-text contents with
        // mode 1; otherwise the pending string itself is looked up with mode 0. Example: deleting
        // the only pending character leaves "", so the search text is looked up in mode 1.
        private fun handleZhuIn(strZhuIn: String) {
            TitleHelper.setTitleText(this@UiInfoMixSearch, strZhuIn)
            if (strZhuIn.isEmpty()) {
                scheduleZhuIn(strZhuIn, getSearchText(), 1)
            } else {
                scheduleZhuIn(strZhuIn, strZhuIn, 0)
            }
        }

        // Same cancel-then-post scheme as scheduleSearch, but posted on the keyboard view, with
        // the same one-second delay after a slow search.
        private fun scheduleZhuIn(strZhuIn: String, myInput: String, mode: Int) {
            val delay = if (searchTimer.isSlow()) 1000 else 0
            keyboard?.removeCallbacks(pendingZhuInRunnable)
            pendingZhuInRunnable = createZhuInRunnable(strZhuIn, myInput, mode)
            keyboard?.postDelayed(pendingZhuInRunnable, delay.toLong())
        }
    }

    /**
     * The Runnable passes its arguments to runZhuInSearch in a different order: myInput is the
     * looked-up text, and strZhuIn is only written back to the title.
     */
    fun createZhuInRunnable(strZhuIn: String, myInput: String, mode: Int): Runnable {
        return Runnable {
            runZhuInSearch(myInput, mode, strZhuIn)
        }
    }

    /**
     * Looks up the text for the current city and writes the pending string back through
     * TitleHelper. It then switches the flipper to the zhu-in grid, and updateEmptyMessage
     * replaces that grid with the no-data message when nothing was found.
     */
    private fun runZhuInSearch(searchText: String, mode: Int, strZhuIn: String) {
        suggestions = viewModel.getValue().searchZhuIn(searchText, mode, cityIndex)
        TitleHelper.setTitleText(this@UiInfoMixSearch, strZhuIn)
        showView(zhuInGrid)
        updateEmptyMessage()
        (zhuInGrid?.adapter as SuggestZhuInAdapter).setItems(suggestions, true)
    }

    /**
     * Swaps watchers, detaching the one for the other mode and attaching the one that matches
     * mCode.
     */
    private fun updateTextWatcher() {
        if (imeInputHelper.isType304() || imeInputHelper.isType305()) {
            searchEditText?.removeTextChangedListener(normalTextWatcher)
            searchEditText?.addTextChangedListener(zhuInTextWatcher)
        } else {
            searchEditText?.removeTextChangedListener(zhuInTextWatcher)
            searchEditText?.addTextChangedListener(normalTextWatcher)
        }
    }

    /**
     * Records the text for onCityChanged and times the query so that SearchTimer can lengthen the
     * next delay. It builds a new ResultGrouper even for an empty list, so a query with no matches
     * replaces the old results. Only while a quick ping-in method is showing do the results pick
     * the keyboard: prefersQuickPingIn keeps those keys, and otherwise the number keyboard
     * appears.
     */
    private fun performSearch(searchText: String) {
        imeInputHelper.mLastSearchText = searchText
        val startTime = AppUtils.getCurrentTimeMillis()
        val resultList = viewModel.getValue().searchMixed(searchText, cityIndex)
        searchTimer.recordElapsed(startTime)
        searchResult = ResultGrouper(searchText, resultList, ResultGrouper.Mode.MIX, false)
        if (resultList.isEmpty()) return
        // 只有快打輸入法需要依結果切換鍵盤
        if (keyboard?.getCurrentInputMethod() != KeyboardWidget.InputMethod.QUICK_PING_IN &&
            keyboard?.getCurrentInputMethod() != KeyboardWidget.InputMethod.QUICK_PING_IN_WITH_NUMBER
        ) {
            return
        }
        if (viewModel.getValue().prefersQuickPingIn(resultList)) {
            keyboard?.showQuickPingIn()
        } else {
            keyboard?.showNumberKeyboard()
        }
    }

    /**
     * Runs synchronously on every edit in modes 304 and 305. The confirm button is enabled exactly
     * while the normalized field text is not empty.
     */
    private fun searchSuggestions(searchText: String) {
        setConfirmEnabled(getSearchText().isNotEmpty())
        suggestions = viewModel.getValue().searchByKeyword(searchText, cityIndex)
        (zhuInGrid?.adapter as SuggestZhuInAdapter).setItems(suggestions, true)
    }

    /**
     * Does nothing until the first search has built a grouper; otherwise it updates the message or
     * grid and then reloads the word adapter.
     */
    private fun refreshResults() {
        val grouper = searchResult ?: return
        updateResultMessage(grouper)
        getWordAdapter().setWords(grouper)
    }

    private fun setConfirmEnabled(isEnabled: Boolean) {
        confirmButton?.isEnabled = isEnabled
        val color = if (isEnabled) Color.WHITE else resources.getColor(R.color.button_disabled_text)
        confirmButton?.setTextColor(color)
    }

    /**
     * Relies on onPrepareLayout having set the adapter; if the grid or its adapter is null, the
     * cast throws.
     */
    private fun getWordAdapter(): SuggestWordAdapter = wordGrid?.adapter as SuggestWordAdapter

    private fun getZhuInAdapter(): SuggestZhuInAdapter = zhuInGrid?.adapter as SuggestZhuInAdapter

    private fun getSearchText(): String {
        val text = searchEditText?.editableText.toString()
        return viewModel.getValue().normalizeText(text)
    }

    /**
     * Three outcomes: empty text shows the message view with no text; non-empty text with no
     * grouper or an empty result list shows the no-data string; anything else shows the grid for
     * the current mode. Example: text "abc" with zero grouped rows gives the no-data message.
     */
    private fun updateResultMessage(result: ResultGrouper?) {
        val text = getSearchText()
        val isEmpty = text.isNotEmpty() && (result?.getResultList()?.let { it.isEmpty() } ?: true)
        if (text.isEmpty()) {
            showView(emptyMessageView)
            emptyMessageView?.text = ""
        } else if (isEmpty) {
            val message = this@UiInfoMixSearch.getString(R.string.edittet_search_no_data)
            showView(emptyMessageView)
            emptyMessageView?.text = message
        } else {
            showSuggestionView()
        }
    }

    /**
     * Does nothing while both the field and the pending string are empty, which leaves the zhu-in
     * grid that runZhuInSearch just showed. In mode 305 the grid stays even when no suggestions
     * were found.
     */
    private fun updateEmptyMessage() {
        if (getSearchText().isEmpty() && TitleHelper.getTitle(this@UiInfoMixSearch).isEmpty()) {
            return
        }
        if (!suggestions.isEmpty() || (imeInputHelper.mCode == 305)) {
            showSuggestionView()
        } else {
            val msg = this@UiInfoMixSearch.getString(R.string.edittet_zhuin_search_no_data)
            showView(emptyMessageView)
            emptyMessageView?.text = msg
        }
    }

    /**
     * Modes 304 and 305 share the zhu-in grid; every other code uses the word grid.
     */
    private fun showSuggestionView() {
        if (imeInputHelper.isType304() || imeInputHelper.isType305()) {
            showView(zhuInGrid)
        } else {
            showView(wordGrid)
        }
    }

    /**
     * Every state of the result area is one child of the flipper: the message view, the word grid
     * or the zhu-in grid.
     */
    private fun showView(view: View?) {
        resultFlipper?.displayedChild = resultFlipper?.indexOfChild(view) ?: 0
    }

    /**
     * Skipped after a restore, so the input method that restoreInputMethod brought back is not
     * replaced by the quick ping-in keys.
     */
    private fun showKeyboard() {
        if (isRestored) return
        keyboard?.showQuickPingIn()
    }

    /**
     * Routes a tap on a grouped result. The last visible cell opens the remaining groups; a key
     * with several results opens a list for that key; a single result that is not a POI and not a
     * special key opens the dialog; a single POI or special-key result opens directly. A lone
     * fuzzy result (fuzzy_mode 1) outside the last cell also goes to handleFuzzyResult first.
     * Example: one address row at a middle cell leads to the dialog.
     */
    private fun onWordSelected(position: Int) {
        val grouper = searchResult ?: return
        val key = grouper.getKey(position)
        val resultList = grouper.getResults(position) ?: return
        val isLast = getWordAdapter().isLastVisible(position)
        val isMultiple = resultList.size > 1

        if (!isLast && !isMultiple && resultList[0].fuzzy_mode == 1) {
            handleFuzzyResult(resultList[0])
        }

        val isPoiOrGroup = isMultiple || viewModel.getValue().isPoiResult(resultList[0]) || UiInfoPoiSearch.isSpecialKey(key)

        if (!isPoiOrGroup && !isLast) {
            showAutokingDialog(resultList, key)
        } else if (isLast) {
            openPoiList(position)
        } else if (isMultiple) {
            openPoiSearchList(key, getSearchText(), resultList)
        } else {
            openResult(resultList, key)
        }
    }

    /**
     * The first callback opens the result; the second starts the lane and number search, using the
     * first row's name and admin index.
     */
    private fun showAutokingDialog(resultList: List<NDB_RESULT>, key: String) {
        AutokingDialog.instance.showNdbResultList(this,
            resultList[0],
            { openResult(resultList, key) },
            { startLaneAndNumberSearch(resultList) })
    }

    /**
     * Collects the groups from the tapped position onward and sends their keys and map to the POI
     * list screen, labelled with the "more" string and the city key. Nothing opens if the grouper
     * returns no map.
     */
    private fun openPoiList(position: Int) {
        val splitStr = this@UiInfoMixSearch.getString(R.string.more)
        val candidateMap = searchResult?.getGroupsFrom(position)

        if (candidateMap != null) {
            val keys = ListItemFactory.toStringArray(candidateMap.keys)
            startActivity(UiInfoPoiSearchList.newLinkedIntent(
                this@UiInfoMixSearch,
                splitStr,
                getSearchText(),
                keys,
                candidateMap,
                viewModel.getValue().getCityKey(this@UiInfoMixSearch)
            ))
        }
    }

    /**
     * The cell index plus the adapter offset gives the index into suggestions. Example: offset 12
     * and cell 3 pick suggestions[15], and the tap is ignored when the list holds 15 or fewer
     * entries. The word is inserted at the cursor, and outside quick mode the activity title is
     * reset to empty.
     */
    private fun insertSuggestion(p2: Int) {
        if (suggestions.isEmpty() || p2 >= suggestions.size) return

        val zhuInAdapter = zhuInGrid?.adapter as SuggestZhuInAdapter
        val offsetValue = p2 + zhuInAdapter.getOffset()
        if (offsetValue >= suggestions.size) return

        val selectedString = suggestions[offsetValue]
        val editText = searchEditText
        if (editText != null) {
            val cursorPosition = editText.selectionStart
            searchEditText?.editableText?.insert(cursorPosition, selectedString)
        }
        if (!viewModel.getValue().isQuickMode(this)) {
            title = ""
        }
    }

    /**
     * Empty text puts an error on the field and stops. Otherwise searchPoi decides. A single
     * non-numeric result that is not group-only opens the dialog. A single group-only result with
     * group_count above zero opens that group. Every other case, including no results at all,
     * opens the list screen with the text as both title and query.
     */
    private fun onSearchSubmitted() {
        val searchText = getSearchText()
        if (searchText.isEmpty()) {
            searchEditText?.error = getString(R.string.search_input_empty)
            return
        }

        val resultList = viewModel.getValue().searchPoi(this, searchText)
        val letters = !viewModel.getValue().isNumeric(searchText)
        val poiResultList = resultList.size == 1
        val groupingResult = !resultList.isEmpty() && resultList[0].group_count > 0
        val isGroupOnly = viewModel.getValue().isGroupOnly(resultList)

        if (!isGroupOnly && letters && poiResultList) {
            showAutokingDialog(resultList, searchText)
        } else if (isGroupOnly && poiResultList && groupingResult) {
            openGroupById(resultList[0], searchText)
        } else {
            openPoiSearchList(searchText, searchText, resultList)
        }
    }

    /**
     * Opens the group screen from the row's name, group index and group count, titled with the
     * submitted text.
     */
    private fun openGroupById(ndbResult: NDB_RESULT, searchText: String) {
        val idx = ndbResult.group_idx
        val countVal = ndbResult.group_count
        startActivity(UIInfoSearchByGroupId.createIntent(
            this@UiInfoMixSearch, ndbResult.name1, idx, countVal, searchText
        ))
    }

    /**
     * With an empty list, resultList[0] throws; the catch logs the exception and nothing opens.
     */
    private fun openResult(resultList: List<NDB_RESULT>, key: String) {
        try {
            val ndbResult = resultList[0]
            if (viewModel.getValue().isPoiResult(ndbResult)) {
                openPoiOrGroup(this@UiInfoMixSearch, ndbResult, key)
            } else {
                openAddressInfo(this@UiInfoMixSearch, ndbResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A row with group_count above zero opens the group screen; any other row opens the POI info
     * screen with empty extra strings and 0.
     */
    private fun openPoiOrGroup(activity: BaseActivity, res: NDB_RESULT, title: String) {
        if (res.group_count > 0) {
            val searchType = res.group_idx
            val groupCount = res.group_count
            val name = res.name1
            activity.startActivity(UIInfoSearchByGroupId.createIntent(activity, name, searchType,
                groupCount, title))
        } else {
            val intent = BaseNaviActivity.IntentFactory.createResultIntent(activity, UIInfoPOIInfo::class.java,
                res, "", "", 0)
            activity.startActivity(intent)
        }
    }

    /**
     * The icon attached to the intent may be null when loadBackgroundBitmap runs out of memory.
     */
    private fun openAddressInfo(activity: BaseActivity, res: NDB_RESULT) {
        val intent = BaseNaviActivity.IntentFactory.createNdbIntent(activity, UIInfoAddressInfo::class.java, res)
        IntentExtras.putIcon(intent, loadBackgroundBitmap(activity))
        activity.startActivity(intent)
    }

    private fun openCityFilter() {
        startForResult(Intent(this@UiInfoMixSearch, UICityFilterActivity::class.java), cityRequestCode)
    }

    private fun clearSearchText() {
        searchEditText?.editableText?.clear()
    }

    private fun bindClickListeners() {
        searchEditText?.setOnClickListener { v -> clearSearchFocus(v) }

        // Enter from the system keyboard only hides that keyboard and is consumed; every other key
        // passes through.
        searchEditText?.setOnKeyListener { _, keyCode, _ -> onSearchKeyPressed(keyCode) }
        searchEditText?.setOnTouchListener { _, event -> handleSearchTouch(event) }
    }

    private fun clearSearchFocus(v: View) {
        searchEditText?.clearFocus()
    }

    private fun onSearchKeyPressed(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboard(this@UiInfoMixSearch, searchEditText?.windowToken)
            return true
        }
        return false
    }

    /**
     * Returns false so the edit text still handles the touch. A tap on the clear icon empties the
     * text, resets to the quick ping-in keys and clears the word results. Then quick mode hides
     * the in-app keyboard, while other modes hide the system keyboard and show the in-app one.
     */
    private fun handleSearchTouch(event: MotionEvent): Boolean {
        val isClearTap = KEditText.isClearTouched(searchEditText, event)
        val isQuickMode = viewModel.getValue().isQuickMode(this@UiInfoMixSearch)

        if (isClearTap) {
            clearSearchText()
            keyboard?.showQuickPingIn()
            getWordAdapter().clear()
        }

        if (isQuickMode) {
            keyboard?.visibility = View.INVISIBLE
        } else {
            AppUtils.hideKeyboard(this@UiInfoMixSearch, searchEditText?.windowToken)
            keyboard?.visibility = View.VISIBLE
        }
        return false
    }

    private val handWriteListener = FingerPaintListener { suggestionValues ->
            onHandWriteResult(suggestionValues)
    }

    /**
     * Null candidates leave the current suggestions untouched; otherwise they are mapped through
     * the view model and shown in the zhu-in grid.
     */
    private fun onHandWriteResult(suggestionValues: Array<String>?) {
        if (suggestionValues != null) {
            suggestions = viewModel.getValue().lookupHandWrite(suggestionValues)
            (zhuInGrid?.adapter as SuggestZhuInAdapter).setItems(suggestions, true)
        }
    }

    /**
     * Only an OK result from the city picker acts, and AdminCache is cleared even when the intent
     * has no extras. The new index is stored in cityIndex before onCityChanged, so the re-run
     * searches use it.
     */
    override fun onActivityResult(val1: Int, val2: Int, data: Intent?) {
        super.onActivityResult(val1, val2, data)
        if (val1 == cityRequestCode && val2 == Activity.RESULT_OK) {
            AdminCache.clear()
            if (data == null) return
            val extras = data.extras ?: return
            val txt = extras.getString("ResultName", "")
            cityIndex = extras.getInt("ResultCityIdx")
            cityName = extras.getString("CityName", "")
            viewModel.getValue().saveCity(this@UiInfoMixSearch, txt, cityIndex)
            onCityChanged(txt)
            saveCityName()
        }
    }

    private fun onCityChanged(txt: String) {
        setCityNameText(txt)
        // After a city change, the matching search is re-run with the new city index. Word mode
        // repeats the last grouped search, and modes 304 and 305 repeat the keyword suggestions.
        if (!imeInputHelper.isType304() && !imeInputHelper.isType305()) {
            imeInputHelper.mLastSearchText?.let { performSearch(it) }
            refreshResults()
        } else {
            searchSuggestions(getSearchText())
        }
    }

    /**
     * Stores the current city name for upload, or an empty string when either the label string or
     * the city name is empty.
     */
    private fun saveCityName() {
        var cityName = ""
        cityName += this@UiInfoMixSearch.cityName
        val invalidCityTownName = if ("" == this@UiInfoMixSearch.getString(R.string.city_filter_label) || this@UiInfoMixSearch.cityName == "") "" else cityName
        AppSettings.CityFilterStore.setUploadInvalidCityTown(this@UiInfoMixSearch, invalidCityTownName)
    }

    /**
     * Newlines in the stored name become spaces so the name fits on one button line.
     */
    private fun loadCityInfo() {
        cityName = viewModel.getValue().getCityName(this@UiInfoMixSearch)
        cityIndex = viewModel.getValue().getCityIndex(this@UiInfoMixSearch)
        val displayCityName = cityName.replace("\n", " ")
        cityNameButton?.text = displayCityName
    }

    /**
     * Quick mode forces code 304, uses the system keyboard and hides the in-app one, and attaches
     * no in-app key listener here. Other modes keep the code from initImeHelper, set the window to
     * pan, attach the matching key listener and show the keys. The field is left focusable only in
     * quick mode.
     */
    private fun initSearchMode() {
        val isQuickMode = viewModel.getValue().isQuickMode(this@UiInfoMixSearch)
        searchEditText?.requestFocus()
        if (isQuickMode) {
            imeInputHelper.mCode = 304
            updateViewForMode(304)
            AppUtils.showKeyboardOnLayout(this@UiInfoMixSearch, searchEditText)
            keyboard?.visibility = View.INVISIBLE
        } else {
            AppUtils.setAdjustPan(this@UiInfoMixSearch)
            updateKeyListener()
            showKeyboard()
        }
        searchEditText?.isFocusable = isQuickMode
    }

    private fun updateKeyListener() {
        if (imeInputHelper.isType304() || imeInputHelper.isType305()) {
            keyboard?.setKeyboardPressedListener(zhuInKeyListener)
        } else {
            keyboard?.setKeyboardPressedListener(normalKeyListener)
        }
    }

    /**
     * Mode 0 goes to word search (303) and wipes the text and the results. Modes 1 and 2 go to 304
     * and 305, clearing the text only when coming from 303, so text carries over between 304 and
     * 305. Any other value keeps the code but still reapplies the watcher, the listener and the
     * view.
     */
    private fun handleKeyAction(mode: Int) {
        when (mode) {
            0 -> {
                searchEditText?.text?.clear()
                searchResult = null
                getWordAdapter().clear()
                imeInputHelper.mCode = 303
                viewModel.getValue().applyKeyboardType(this@UiInfoMixSearch, NaviSettings.KeyboardType.WORD)
            }

            1 -> {
                if (imeInputHelper.mCode == 303) searchEditText?.text?.clear()
                imeInputHelper.mCode = 304
                viewModel.getValue().applyKeyboardType(this@UiInfoMixSearch, NaviSettings.KeyboardType.ZHU_IN)
            }

            2 -> {
                if (imeInputHelper.mCode == 303) searchEditText?.text?.clear()
                imeInputHelper.mCode = 305
                viewModel.getValue().applyKeyboardType(this@UiInfoMixSearch, NaviSettings.KeyboardType.HANDWRITE)
            }
        }

        updateTextWatcher()
        updateKeyListener()
        updateViewForMode(imeInputHelper.mCode)
    }

    /**
     * The confirm button shows only in 304 and 305; other codes change only the keyboard and the
     * hint.
     */
    fun updateViewForMode(code: Int) {
        showKeyboard()
        updateHint()
        when (code) {
            303 -> {
                showView(wordGrid)
                confirmButton?.visibility = View.GONE
            }

            304, 305 -> {
                showView(zhuInGrid)
                confirmButton?.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * The hint follows mCode: 303 gets the word hint, 305 the handwriting hint, and any other code
     * the zhu-in hint.
     */
    private fun updateHint() {
        val s: String
        s = if (imeInputHelper.isType303()) {
            this@UiInfoMixSearch.getString(R.string.search_hint_word)
        } else if (imeInputHelper.isType305()) {
            this@UiInfoMixSearch.getString(R.string.search_hint_handwrite)
        } else {
            this@UiInfoMixSearch.getString(R.string.search_hint_zhuin)
        }
        searchEditText?.hint = s
    }

    /**
     * When applied, the space filter from the view model replaces every filter already set on the
     * field.
     */
    private fun applyInputFilter() {
        if (searchEditText.toString().isNotEmpty()) {
            searchEditText?.filters = arrayOf(viewModel.getValue().createSpaceFilter())
        }
    }

    private fun setCityNameText(txt: String) {
        val displayCityName = txt.replace("\n", " ")
        cityNameButton?.text = displayCityName
    }

    /**
     * On OutOfMemoryError it logs the error, requests garbage collection and returns null instead
     * of failing.
     */
    private fun loadBackgroundBitmap(activity: Activity): Bitmap? {
        return try {
            BitmapFactory.decodeResource(activity.resources, R.drawable.address_icon)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
            null
        }
    }

    private fun restoreInputMethod() {
        if (isRestored) {
            keyboard?.switchInputMethod(savedInputMethod)
        }
    }

    /**
     * When the previous activity is a UiInfoMixSearch, its results, suggestions, confirm state,
     * mode code and input method are copied and isRestored is set. Any other type throws
     * ClassCastException, which is logged and leaves this screen in its fresh state.
     */
    private fun restoreFromPrevious() {
        if (previous == null) return
        try {
            val previousActivity = previous as UiInfoMixSearch
            searchResult = previousActivity.searchResult
            suggestions = previousActivity.suggestions
            originalTitle = title.toString()
            previousActivity.confirmButton?.let { setConfirmEnabled(it.isEnabled) }
            imeInputHelper.mCode = previousActivity.imeInputHelper.mCode
            savedInputMethod = previousActivity.keyboard?.getCurrentInputMethod()
            isRestored = true
        } catch (classCastException: ClassCastException) {
            classCastException.printStackTrace()
        }
    }

    private fun initImeHelper() {
        if (!isRestored) {
            imeInputHelper.setTypeFromCode(AppSettings.InputMethodStore.getQuickPinInputMethod(this@UiInfoMixSearch))
        }
    }

    /**
     * A restored screen keeps the title it had when restoreFromPrevious read it, instead of the
     * mix-search title.
     */
    private fun updateTitle() {
        title = this@UiInfoMixSearch.getString(R.string.mix_search_title)
        if (isRestored) title = originalTitle
    }

    /**
     * Does nothing unless fuzzy handling is enabled in the application object.
     */
    private fun handleFuzzyResult(ndbResult: NDB_RESULT) {
        if (!getApp().isFuzzyEnabled) return
        getViewModel().handleFuzzy(this, ndbResult)
    }

    private fun getWordColumns(): Int =
        if (isLandscape) SuggestWordAdapter.Sizes.landscapePageSize else SuggestWordAdapter.Sizes.portraitPageSize

    private fun getZhuInColumns(): Int =
        if (isLandscape) SuggestZhuInAdapter.Sizes.landscapePageSize else SuggestZhuInAdapter.Sizes.portraitPageSize

    private fun getViewModel() = viewModel.value

    private fun openPoiSearchList(title: String, searchText: String, ndbResults: List<NDB_RESULT>) {
        val intent = UiInfoMixSearchList.createIntent(this@UiInfoMixSearch, title, searchText, ndbResults, viewModel.getValue().getCityKey(this@UiInfoMixSearch))
        startActivity(intent)
    }

    private fun startLaneAndNumberSearch(searchResult: List<NDB_RESULT>) {
        val intent = UiInfoAddressLaneAndNumberSearch.createIntent(this@UiInfoMixSearch, searchResult[0].name1, searchResult[0].admin2_idx)
        startActivity(intent)
    }

    // 記錄上次搜尋耗時，過慢時延後下一次搜尋
    class SearchTimer {

        private var slow = false
        private var started = false

        fun recordElapsed(startTime: Long) {
            started = true
            slow = AppUtils.getCurrentTimeMillis() - startTime >= 500L
        }

        fun isSlow(): Boolean = slow
    }
}
