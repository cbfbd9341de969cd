/*
 * Runs a search screen for either points of interest or addresses, picked by the "search_is_poi"
 * extra. Text reaches the search field from the system keyboard or from an in-app KeyboardWidget,
 * and a TextWatcher and KeyboardListener matching the current input code are attached. Code 303
 * uses one pair, and codes 304 and 305 use the other. Each change posts a Runnable that queries
 * NaviSearch, delayed by one second when the previous query was slow. Results fill a suggestion
 * grid or a candidate grid, shown one at a time in a ViewFlipper with a no-data label. The
 * activity retains itself across configuration changes and copies that state back in onCreate.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import app.base.BaseActivity
import app.grid.PagedAdapter
import app.grid.SuggestWordAdapter
import res.ArrayIds
import res.ColorIds
import res.DrawableIds
import app.res.LayoutIds
import app.res.StringIds
import res.ViewIds
import search.ImeInputHelper
import app.search.ListItemFactory
import app.search.ResultGrouper
import app.search.TitleHelper
import app.util.AdminCache
import app.util.AppSettings
import app.util.AppSettings.CityFilterStore
import app.util.AppSettings.InputMethodStore
import app.util.AppUtils
import app.util.FeatureGate
import app.util.IntentExtras
import app.util.ScreenMetrics
import app.util.AnalysisLogger
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.NaviSearch
import com.tortafen.ui.ActionMenus
import com.tortafen.ui.SwitchActiveGroupInterface
import com.tortafen.ui.UiInfoPoiSearchList
import com.tortafen.widget.FingerPaintListener
import com.tortafen.widget.KEditText
import com.tortafen.widget.SuggestWordGridView
import com.tortafen.widget.ZhuInGridView
import com.tortafen.widget.dialog.AutokingDialog
import com.tortafen.widget.keyboard.KeyboardListener
import com.tortafen.widget.keyboard.KeyboardTextUtil
import com.tortafen.widget.keyboard.KeyboardWidget
import java.util.regex.Pattern

class UiInfoPoiSearch : BaseActivity(), SwitchActiveGroupInterface {
    private var currentInputMethod: KeyboardWidget.InputMethod? = null

    /**
     * City index passed to NaviSearch.searchWithMode; set from the stored filter in initCityInfo
     * and from the city picker result in onActivityResult.
     */
    private var cityIdx = 0

    /**
     * Set true only by restoreState after a configuration change; while true, the first watcher
     * callback reuses restored results instead of searching, and syncImeState and
     * updateKeyboardMode leave the restored input state alone.
     */
    var inputActive = false

    var isPoiSearch = false
        private set

    /**
     * Title text copied from the previous instance, put back by restoreTitle.
     */
    private var savedText: String = ""

    /**
     * Pending keyword search; kept so the next keystroke can cancel it before posting a new one.
     */
    var searchRunnable: Runnable? = null

    /**
     * Pending candidate search posted on the keyboard widget, cancelled and replaced the same way
     * as searchRunnable.
     */
    var zhuInRunnable: Runnable? = null

    /**
     * The two mode values below are passed to scheduleZhuInSearch and compared in
     * createDelayedSearch to pick which NaviSearch.BopomofoQuery call fills the candidates.
     */
    private var modeSpell = 0

    private var modeZhuIn = 1

    var searchEditText: EditText? = null
        private set

    private var cityButton: Button? = null

    private var submitButton: Button? = null

    private var noDataView: TextView? = null

    private var flipper: ViewFlipper? = null

    var widgetInContent: KeyboardWidget? = null

    private var searchResults: ResultGrouper? = null

    private var wordGrid: SuggestWordGridView? = null

    var zhuInGrid: ZhuInGridView? = null
        private set

    /**
     * Entries shown by the candidate grid; replaced wholesale by searches, handwriting results and
     * Enter, never edited in place.
     */
    var zhuInCandidates: List<String?> = emptyList<String>()

    val imeHelper: ImeInputHelper = ImeInputHelper()

    private var cityName: String = ""

    val typingState: TypingState = TypingState()

    /**
     * Active only for codes 304 and 305; each edit recomputes the candidate list for the whole
     * field text.
     */
    private val zhuInTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            KEditText.updateClearIcon(this@UiInfoPoiSearch, searchEditText)
            val zhuIn: String = editable.toString()
            // After a restore, the first change only redisplays the restored candidates, then
            // later edits search normally.
            if (inputActive) {
                inputActive = false
                (zhuInGrid?.adapter as PagedAdapter).setItems(zhuInCandidates, true)
                return
            }
            updateZhuInGrid(zhuIn)
        }
    }

    /**
     * Active for code 303; each edit schedules a keyword search for the field text with '_' turned
     * back into spaces.
     */
    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            KEditText.updateClearIcon(this@UiInfoPoiSearch, searchEditText)
            val keyword: String = editable.toString()
            val normalizedKeyword: String = replaceUnderscores(keyword)
            // After a restore, the first change redraws suggestions from the restored
            // ResultGrouper instead of running a new query.
            if (inputActive) {
                inputActive = false
                refreshSuggestions()
                return
            }
            scheduleSearch(normalizedKeyword)
        }

        // Debounces searches: the pending Runnable is removed before the new one is posted, so
        // only the latest text runs. For example, if the last query took 600 ms the delay becomes
        // 1000 ms, and a keystroke within that second cancels and reposts; otherwise the delay is
        // 0 and the search runs once the current event finishes.
        fun scheduleSearch(keyword: String) {
            val delayMillis = if (typingState.isTypingFast) 1000 else 0
            searchEditText?.removeCallbacks(searchRunnable)
            searchRunnable = createSearchRunnable(keyword)
            searchEditText?.postDelayed(searchRunnable, delayMillis.toLong())
        }
    }

    /**
     * Listener for code 303: keys go straight into the search field, and Enter does nothing.
     */
    private var rawKeyListener: KeyboardListener = object : KeyboardListener() {
        override fun onEnter() {
        }

        override fun onDelete() {
            KeyboardTextUtil.sendBackspace(searchEditText)
        }

        override fun onText(text: CharSequence) {
            KeyboardTextUtil.insertText(searchEditText, text)
        }

        override fun onModeChange(mode: Int) {
            handleModeChange(mode)
        }

        override fun onSwitch() {
            KeyboardTextUtil.insertText(searchEditText, " ")
        }
    }

    /**
     * Listener for codes 304 and 305: keys build up the title text through TitleHelper and each
     * change schedules a candidate search, except in address-number and English/symbol modes,
     * where keys go straight into the field.
     */
    private var zhuInKeyListener: KeyboardListener = object : KeyboardListener() {
        override fun onEnter() {
            // Enter drops all candidates and empties the grid.
            zhuInCandidates = emptyList<String>()
            (zhuInGrid?.adapter as PagedAdapter).setItems(zhuInCandidates, true)
        }

        override fun onDelete() {
            val current: String = TitleHelper.getTitle(this@UiInfoPoiSearch)
            // With the title flag set or nothing left in the title, Delete falls back to erasing
            // from the search field; otherwise it shortens the title and reruns the candidate
            // search.
            if (TitleHelper.isTitleFlag(this@UiInfoPoiSearch, isPoiSearch) || current.length == 0) {
                KeyboardTextUtil.sendBackspace(searchEditText)
                return
            }
            TitleHelper.removeLastChar(this@UiInfoPoiSearch)
            commitZhuIn(TitleHelper.getTitle(this@UiInfoPoiSearch))
        }

        override fun onText(text: CharSequence) {
            val keyboard = widgetInContent ?: return

            val isAddressNumberMode = keyboard.isAddressNumberMode()
            val isEnglishMode = keyboard.isEnglishOrSymbolMode()

            if (isAddressNumberMode || isEnglishMode) {
                KeyboardTextUtil.insertText(searchEditText, text)
                return
            }

            val searchUseSystem =
                InputMethodStore.isSearchInputSystem(this@UiInfoPoiSearch)
            // Title text is appended through TitleHelper's filter, which is given both the search
            // kind and the input-method setting.
            TitleHelper.appendTitleFiltered(
                this@UiInfoPoiSearch,
                text,
                isPoiSearch,
                searchUseSystem
            )
            commitZhuIn(TitleHelper.getTitle(this@UiInfoPoiSearch))
        }

        override fun onModeChange(mode: Int) {
            handleModeChange(mode)
        }

        override fun onSwitch() {
            KeyboardTextUtil.insertText(searchEditText, " ")
        }

        // An empty title searches candidates for the current field text with modeZhuIn; a
        // non-empty title searches for that title itself with modeSpell. For example, title ""
        // with field "abc" looks up "abc", while title "x" looks up "x".
        private fun commitZhuIn(strZhuIn: String) {
            TitleHelper.setTitleText(this@UiInfoPoiSearch, strZhuIn)
            if (strZhuIn.isEmpty()) {
                scheduleZhuInSearch(strZhuIn, searchText.toString(), modeZhuIn)
                return
            }
            scheduleZhuInSearch(strZhuIn, strZhuIn, modeSpell)
        }

        private fun scheduleZhuInSearch(strZhuIn: String, strKeyword: String, strType: Int) {
            // Same debounce as the keyword search: 0 ms normally, 1000 ms after a slow query, with
            // any pending candidate search cancelled first.
            val delayMillis = if (typingState.isTypingFast) 1000 else 0
            widgetInContent?.removeCallbacks(zhuInRunnable)
            zhuInRunnable = createDelayedSearch(strZhuIn, strKeyword, strType)
            widgetInContent?.postDelayed(zhuInRunnable, delayMillis.toLong())
        }
    }


    private val handWriteListener: FingerPaintListener? =
        FingerPaintListener { result -> this@UiInfoPoiSearch.onHandWriteResult(result) }

    /**
     * Turns handwriting recognizer output into grid candidates; a null result leaves the current
     * candidates untouched.
     */
    private fun onHandWriteResult(result: Array<String?>?) {
        if (result == null) {
            return
        }


        val convertedResults: MutableList<String?> = ArrayList<String?>(result.toList())

        zhuInCandidates = emptyList<String>()
        // The recognizer may put an empty entry first.
        if (convertedResults.size > 1 && convertedResults[0]!!.isEmpty()) {
            convertedResults.removeAt(0)
        }


        zhuInCandidates = convertedResults

        val adapter = zhuInGrid?.adapter as PagedAdapter
        adapter.setItems(zhuInCandidates, true)
    }

    /**
     * Request code for the city picker, checked in onActivityResult.
     */
    private val cityRequestCode = 999

    /** Remembers whether the last search took long enough to delay the next one. */
    class TypingState {
        /**
         * True when the last timed search took at least SLOW_SEARCH_MILLIS; read through
         * isTypingFast to pick a 1000 ms delay.
         */
        private var typingFast = false

        private var typed = false

        /**
         * Called right after a search with the time taken just before it; a search started at 1000
         * and ending at 1600 gives 600 ms, which is at least 500, so the next search waits.
         */
        fun markInput(inputStartTime: Long) {
            this.typed = true
            val elapsed = AppUtils.getCurrentTimeMillis() - inputStartTime
            this.typingFast = elapsed >= SLOW_SEARCH_MILLIS
        }

        val isTypingFast: Boolean
            get() = this.typingFast

        companion object {
            private const val SLOW_SEARCH_MILLIS = 500L
        }
    }

    /**
     * Full search run from the submit button. Empty text only sets an error on the field.
     * Otherwise the branch depends on mode, digits and result count.
     */
    private fun submitSearch() {
        val searchText: String = this.searchText
        if (searchText.isEmpty()) {
            searchEditText?.error = getString(StringIds.search_keyword_required)
            return
        }

        val results = fetchSearchResults(searchText)
        // A keyword with no digit counts as an address search, so "Main road" qualifies and "Main
        // road 12" does not.
        val isAddressSearch = !containsDigit(searchText)
        val hasSingleResult = results.size == 1
        // Reading results[0] is guarded by the single-result check, so an empty result list never
        // reaches it.
        val hasGrouped = hasSingleResult && results[0].group_count > 0

        // Address mode with one digit-free match asks the user how to open it instead of listing
        // it.
        if (!isPoiSearch && isAddressSearch && hasSingleResult) {
            showResultChooser(results, searchText)
            return
        }

        // POI mode with a single grouped match opens the group screen directly.
        if (isPoiSearch && hasSingleResult && hasGrouped) {
            val groupIdx: Int = results[0].group_idx
            val groupCount: Int = results[0].group_count
            startActivity(
                UIInfoSearchByGroupId.createIntent(
                    this,
                    results[0].name1,
                    groupIdx,
                    groupCount,
                    searchText
                )
            )
            return
        }

        openResultList(searchText, this.searchText, results)
    }

    /**
     * Uses the city index stored in CityFilterStore, not the cityIdx field, and picks the POI-only
     * or by-name query from the search kind.
     */
    private fun fetchSearchResults(searchText: String): ArrayList<NDB_RESULT> {
        val cityIdx = AppSettings.CityFilterStore.getCityFilterIdx(this)
        if (isPoiSearch) {
            return NaviSearch.searchPoiOnly(searchText, cityIdx)
        }
        return NaviSearch.searchByName(searchText, cityIdx)
    }

    /**
     * The posted keyword search: it rebuilds searchResults and then redraws the suggestion grid
     * and no-data state from them.
     */
    fun createSearchRunnable(keyword: String): Runnable {
        return Runnable {
            loadSearchResults(keyword)
            refreshSuggestions()
        }
    }

    /**
     * Runs the candidate lookup chosen by modeType, restores the title to the spell text, then
     * shows the candidate grid or the no-data label and pushes the new candidates to its adapter.
     */
    private fun createDelayedSearch(spell: String, keyword: String, modeType: Int): Runnable {
        return Runnable {
            if (modeType == modeSpell) {
                loadCityCandidates(keyword)
            } else if (modeType == modeZhuIn) {
                loadZhuInCandidates(keyword)
            }
            TitleHelper.setTitleText(this, spell)
            showView(zhuInGrid)
            updateNoDataState()
            (zhuInGrid?.adapter as PagedAdapter).setItems(zhuInCandidates, true)
        }
    }

    /**
     * Stores the keyword in imeHelper so applySearchText can repeat it after a city change, and
     * times the query so TypingState can set the next debounce delay.
     */
    private fun loadSearchResults(keyword: String) {
        imeHelper.name = keyword

        val startTime = AppUtils.getCurrentTimeMillis()
        val results: ArrayList<NDB_RESULT> =
            NaviSearch.searchWithMode(keyword, cityIdx, isPoiSearch)

        typingState.markInput(startTime)

        val grouperType: ResultGrouper.SearchType =
            if (isPoiSearch) ResultGrouper.SearchType.POI else ResultGrouper.SearchType.ADDRESS
        searchResults = ResultGrouper(keyword, results, grouperType, false)
    }

    /**
     * Candidate lookup scoped by the stored city filter; POI and address searches use different
     * BopomofoQuery calls.
     */
    private fun loadZhuInCandidates(spell: String) {
        val cityFilterIdx = cityId
        zhuInCandidates = if (this.isPoiSearch) {
            NaviSearch.BopomofoQuery.searchCandidates(spell, cityFilterIdx)
        } else {
            NaviSearch.BopomofoQuery.searchAddressCandidates(spell, cityFilterIdx)
        }
    }

    /**
     * Candidate lookup for the title text; unlike loadZhuInCandidates it passes no city index.
     */
    private fun loadCityCandidates(spell: String) {
        zhuInCandidates = NaviSearch.BopomofoQuery.searchBopomofo(spell)
    }

    /**
     * Reverses spaceFilter: "a_b" becomes "a b". On an exception the input is returned unchanged.
     */
    private fun replaceUnderscores(searchstr: String): String {
        var cutstr: String = searchstr
        try {
            cutstr = searchstr.replace('_', ' ')
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cutstr
    }

    /**
     * Keeps exactly one watcher on the field; removing before adding prevents the same watcher
     * from firing twice after repeated mode switches.
     */
    private fun switchTextWatcher() {
        if (imeHelper.isType304() || imeHelper.isType305()) {
            searchEditText?.removeTextChangedListener(searchTextWatcher)
            searchEditText?.addTextChangedListener(zhuInTextWatcher)
            return
        }
        searchEditText?.removeTextChangedListener(zhuInTextWatcher)
        searchEditText?.addTextChangedListener(searchTextWatcher)
    }

    /**
     * Enables submit only while the field has text, then refreshes candidates for the given text.
     */
    private fun updateZhuInGrid(zhuIn: String) {
        this.setSubmitEnabled(this.searchText.length > 0)
        loadZhuInCandidates(zhuIn)
        (zhuInGrid?.adapter as PagedAdapter).setItems(zhuInCandidates, true)
    }

    /**
     * Configures input for the stored preference. With system input, the code is forced to 304,
     * the soft keyboard is shown and the in-app widget hidden. Otherwise the soft keyboard is
     * hidden and the widget shown with its listener and keyboard mode.
     */
    private fun updateFocusState() {
        val searchInputSystem = InputMethodStore.isSearchInputSystem(this)
        searchEditText?.requestFocus()

        if (searchInputSystem) {
            imeHelper.code = 304
            this.updateModeView(304)
            AppUtils.showKeyboardOnLayout(this, searchEditText)
            widgetInContent?.visibility = View.INVISIBLE
        } else {
            AppUtils.setAdjustPan(this)
            AppUtils.hideKeyboard(this, searchEditText?.applicationWindowToken)
            bindKeyboardListener()
            updateKeyboardMode()
            widgetInContent?.visibility = View.VISIBLE
        }

        // The field takes focus and clicks only with system input; with the in-app keyboard it
        // gets text solely through the listeners.
        searchEditText?.isFocusable = searchInputSystem
        searchEditText?.isClickable = searchInputSystem
        searchEditText?.isFocusableInTouchMode = searchInputSystem
        searchEditText?.requestFocus()
    }

    /**
     * Offers the options from address_result_options for the first result; the chosen index is
     * handled by onResultChosen.
     */
    private fun showResultChooser(result: ArrayList<NDB_RESULT>, searchText: String) {
        val stringItems: Int = ArrayIds.address_result_options
        val groupAlert: AlertDialog.Builder = AlertDialog.Builder(this)
        groupAlert.setTitle(String.format("查詢  %s", result[0].name1))
            .setItems(
                stringItems
            ) { dialog, which ->
                onResultChosen(result, searchText, dialog, which)
            }
            .show()
    }

    private fun onResultChosen(
        result: ArrayList<NDB_RESULT>,
        searchText: String,
        dialog: DialogInterface,
        which: Int
    ) {
        // Index 0 opens the first result and index 1 opens the lane-and-number search; any other
        // index does nothing.
        when (which) {
            0 -> openFirstResult(result, searchText)
            1 -> openLaneSearchFromList(result)
        }
    }

    /**
     * POI mode goes to the group or info screen, address mode to the address info screen. Any
     * exception, such as an empty list failing on result[0], is printed and ignored.
     */
    private fun openFirstResult(result: ArrayList<NDB_RESULT>, searchText: String) {
        try {
            val first: NDB_RESULT = result[0]
            if (isPoiSearch) {
                openGroupOrInfo(this, first, searchText)
                return
            }
            startAddressInfo(this, first)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openLaneSearchFromList(result: ArrayList<NDB_RESULT>) {
        startActivity(
            UiInfoAddressLaneAndNumberSearch.createIntent(
                this,
                result[0].name1,
                result[0].admin2_idx
            )
        )
    }

    private fun clearSearchText() {
        searchEditText?.editableText?.clear()
    }

    /**
     * Copies state from the instance returned by onRetainCustomNonConfigurationInstance. Nothing
     * is restored on a fresh start, and a retained object of another type is ignored.
     */
    private fun restoreState() {
        if (lastCustomNonConfigurationInstance == null) return

        try {
            val prev = lastCustomNonConfigurationInstance as UiInfoPoiSearch
            searchResults = prev.searchResults
            zhuInCandidates = prev.zhuInCandidates
            savedText = TitleHelper.getTitle(prev)
            isPoiSearch = prev.isPoiSearch
            prev.submitButton?.let { setSubmitEnabled(it.isEnabled) }
            imeHelper.code = prev.imeHelper.code
            currentInputMethod = prev.widgetInContent?.getCurrentInputMethod()
            // Marks the restore so the watchers, syncImeState, updateKeyboardMode and
            // applyInputMethod treat the next pass as a restore rather than fresh input.
            inputActive = true
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    private fun clearSearchFocus() {
        searchEditText?.clearFocus()
    }

    /**
     * Landscape uses the small sizes and portrait the large ones for both grids; updateColumns
     * sets the matching adapter counts.
     */
    private fun updateGridColumns() {
        if (isLandscape()) {
            wordGrid?.numColumns = SuggestWordAdapter.Sizes.smallPageSize
            zhuInGrid?.numColumns = PagedAdapter.Sizes.smallPageSize
        } else {
            wordGrid?.numColumns = SuggestWordAdapter.Sizes.largePageSize
            zhuInGrid?.numColumns = PagedAdapter.Sizes.largePageSize
        }
    }

    /**
     * Loads the saved input method into imeHelper, but not on a restore, where the code copied
     * from the previous instance wins.
     */
    private fun syncImeState() {
        if (inputActive) return

        val inputType = InputMethodStore.getQuickPinInputMethod(this)
        imeHelper.setTypeFromCode(inputType)
    }

    /**
     * On a restore, puts back the keyboard widget's input method from the previous instance.
     */
    private fun applyInputMethod() {
        if (inputActive) {
            widgetInContent?.switchInputMethod(currentInputMethod)
        }
    }

    /**
     * Chooses one of six hints by search kind and input code; codes 303 and 305 have their own
     * hints and any other code uses the plain hint.
     */
    private val hintText: String
        get() {
            return getString(
                if (isPoiSearch) {
                    if (imeHelper.isType303()) {
                        StringIds.search_poi_hint_type303
                    } else if (imeHelper.isType305()) {
                        StringIds.search_poi_hint_type305
                    } else {
                        StringIds.search_poi_hint
                    }
                } else {
                    if (imeHelper.isType303()) {
                        StringIds.search_address_hint_type303
                    } else if (imeHelper.isType305()) {
                        StringIds.search_address_hint_type305
                    } else {
                        StringIds.search_address_hint
                    }
                })
        }

    /**
     * Field text with '_' mapped back to spaces; this is the form used for searching and for the
     * empty checks.
     */
    private val searchText: String
        get() = replaceUnderscores(searchEditText?.editableText.toString())

    /**
     * Casts the adapter set in isGuideUnavailable; reading it before that method has run fails the
     * cast.
     */
    private val wordAdapter: SuggestWordAdapter
        get() = wordGrid?.adapter as SuggestWordAdapter

    /**
     * Opens a list of every group the grouper returns for the given type, with the group keys as
     * item labels; nothing happens if the grouper is missing or has no groups for that type.
     */
    private fun showMoreCandidates(type: Int) {
        val title: String = getString(StringIds.more)
        val maps: LinkedHashMap<String?, ArrayList<NDB_RESULT?>>? =
            searchResults?.getGroupsFrom(type)
        if (maps != null) {
            val items: Array<String?> = ListItemFactory.toStringArray(maps.keys)

            val keyword: String? = this.searchText
            this.startActivity(
                UiInfoPoiSearchList.newLinkedIntent(
                    this,
                    title,
                    keyword,
                    items,
                    maps,
                    uploadInvalidString
                )
            )
        }
    }

    /**
     * Page size given to the suggestion adapter: smallPageCount in landscape, largeRowCount in
     * portrait.
     */
    private val wordColumns: Int
        get() {
            val baseColumns: Int = SuggestWordAdapter.Sizes.largeRowCount
            return if (isLandscape())
                SuggestWordAdapter.Sizes.smallPageCount
            else baseColumns
        }

    private fun openResultList(keyword: String?, content: String?, result: ArrayList<NDB_RESULT>) {
        this.startActivity(UiInfoPoiSearchList.newIntent(this, keyword, content, result, uploadInvalidString))
    }

    /**
     * Same cast precondition as wordAdapter, for the candidate grid's adapter.
     */
    private val zhuInAdapter: PagedAdapter
        get() = zhuInGrid?.adapter as PagedAdapter

    private val zhuInColumns: Int
        get() {
            val baseColumns: Int = PagedAdapter.Sizes.largeRowCount
            return if (isLandscape()) PagedAdapter.Sizes.smallPageCount else baseColumns
        }

    /**
     * After clearing, address search with the in-app keyboard goes back to the number keyboard;
     * POI search and system input are left as they are.
     */
    private fun updateKeyboardVisibility(isSystemInput: Boolean) {
        if (!isPoiSearch && !isSystemInput) {
            widgetInContent?.showNumberKeyboard()
        }
    }

    /**
     * Loads the stored city filter into the fields and shows its name on the city button with line
     * breaks turned into spaces.
     */
    private fun initCityInfo() {
        cityName = cityFilterName
        cityIdx = cityId

        val fixName: String = cityName.replace("\n", " ")

        cityButton?.text = fixName
    }

    /**
     * Stores the city name for later upload strings, but only when both the city_label_prefix
     * string and cityName are non-empty; otherwise an empty string is stored.
     */
    private fun saveCityLabel() {
        val rawName: String = cityName
        val fixName: String = if ("" != getString(StringIds.city_label_prefix) && cityName != "")
            rawName
        else
            ""


        CityFilterStore.setUploadInvalidCityTown(this, fixName)
    }

    /**
     * Reruns the current search after a city change. For code 303 it repeats the last keyword kept
     * in imeHelper.name and redraws suggestions; for codes 304 and 305 it recomputes candidates
     * from the field text.
     */
    private fun applySearchText(keyword: String) {
        this.setTitleText(keyword)
        if (!imeHelper.isType304() && !imeHelper.isType305()) {
            val name: String? = imeHelper.name
            if (name != null) {
                loadSearchResults(name)
            }
            refreshSuggestions()
        } else {
            updateZhuInGrid(this.searchText)
        }
    }

    private fun saveCityInfo(keyword: String, cityIdx: Int) {
        CityFilterStore.setCityFilter(this, keyword, cityIdx)
    }

    /**
     * Does nothing until a keyword search has produced a ResultGrouper.
     */
    private fun refreshSuggestions() {
        val results = this.searchResults
        if (results != null) {
            updateResultState(results)
            wordAdapter.setWords(results)
        }
    }

    /**
     * Resets the title from the search-kind flag, then, on a restore, puts back the saved title
     * text.
     */
    private fun restoreTitle() {
        TitleHelper.setTitleFromFlag(this, isPoiSearch)
        if (inputActive) {
            TitleHelper.setTitleText(this, savedText)
        }
    }

    private fun applyInputFilter() {
        if ("" != searchEditText.toString()) {
            searchEditText?.filters = arrayOf<InputFilter>(spaceFilter)
        }
    }

    // Typed spaces are kept as '_' in the field and turned back into spaces for searching.
    private val spaceFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source is String) {
                if (source == " ") {
                    return "_"
                }
            }

            return source
        }
    }

    /**
     * Flips to the given child of the view flipper; a null view leaves the current child shown.
     */
    private fun showView(n: View?) {
        if (n != null) {
            flipper?.let { it.displayedChild = it.indexOfChild(n) }
        }
    }

    /**
     * POI search shows the QuickPingIn keyboard and address search the number keyboard; skipped on
     * a restore so applyInputMethod can put back the previous one.
     */
    private fun updateKeyboardMode() {
        if (inputActive) return

        if (isPoiSearch) {
            widgetInContent?.showQuickPingIn()
        } else {
            widgetInContent?.showNumberKeyboard()
        }
    }

    private fun updateHint() {
        searchEditText?.setHint(hintText)
    }

    private fun setTitleText(title: String) {
        val fixName: String = title.replace("\n", " ")
        cityButton?.text = fixName
    }

    /**
     * Disabled submit also switches to the submit_disabled_text color, so its look follows its
     * state.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        submitButton?.isEnabled = enabled
        val textColor: Int = if (enabled) -1 else resources.getColor(ColorIds.submit_disabled_text)
        submitButton?.setTextColor(textColor)
    }

    /**
     * Codes 304 and 305 use the candidate grid; any other code uses the suggestion grid.
     */
    private fun showCurrentGrid() {
        if (imeHelper.isType304() || imeHelper.isType305()) {
            showView(zhuInGrid)
            return
        }
        showView(wordGrid)
    }

    /**
     * Does nothing while both field and title are empty. With no candidates it shows the no-data
     * text, except under code 305, where the current grid stays visible.
     */
    private fun updateNoDataState() {
        if (this.searchText.isEmpty() && TitleHelper.getTitle(this).isEmpty()) return

        if (zhuInCandidates.isEmpty() && imeHelper.code != 305) {
            val text: String = getString(StringIds.edittet_zhuin_search_no_data)
            showView(noDataView)
            noDataView?.text = text
        } else {
            showCurrentGrid()
        }
    }

    /**
     * The no-data text appears only when the field has text and the grouper's list is null or
     * empty; an empty field always shows the current grid.
     */
    private fun updateResultState(results: ResultGrouper) {
        val groups: List<NDB_RESULT>? = results.getResultList()
        if ((this.searchText.length > 0) && (groups == null || groups.isEmpty())) {
            val text: String = getString(StringIds.edittet_search_no_data)
            showView(noDataView)
            noDataView?.text = text
        } else {
            showCurrentGrid()
        }
    }

    /**
     * Mode 0 always clears the field and sets code 303. Modes 1 and 2 clear it only when coming
     * from 303, then set 304 or 305. Each choice also saves a keyboard type in NaviPrefs.
     */
    private fun handleModeChange(mode: Int) {
        when (mode) {
            0 -> {
                searchEditText?.text?.clear()
                imeHelper.code = 303
                NaviPrefs.KeyboardSettings.setKeyboardType(this, NaviPrefs.KeyboardSettings.typeDefault)
            }

            1 -> {
                if (imeHelper.code == 303) {
                    searchEditText?.text?.clear()
                }
                imeHelper.code = 304
                NaviPrefs.KeyboardSettings.setKeyboardType(this, NaviPrefs.KeyboardSettings.typeFirst)
            }

            2 -> {
                if (imeHelper.code == 303) {
                    searchEditText?.text?.clear()
                }
                imeHelper.code = 305
                NaviPrefs.KeyboardSettings.setKeyboardType(this, NaviPrefs.KeyboardSettings.typeThird)
            }
        }

        // The field is cleared before the watchers are swapped, so the outgoing mode's watcher
        // sees that change. Any other mode value keeps the code but still rebinds everything
        // below.
        switchTextWatcher()
        bindKeyboardListener()
        TitleHelper.setTitleFromFlag(this, isPoiSearch)
        updateModeView(imeHelper.code)
    }

    /**
     * Routes a tap on the suggestion grid. A position with no key results, or no grouper yet, is
     * ignored.
     */
    private fun onSuggestionClick(position: Int) {
        val results: ResultGrouper? = searchResults
        if (results == null) return

        val keyword: String = results.getKey(position)
        val result: ArrayList<NDB_RESULT>? = results.getResults(position)
        if (result == null) return

        // lastVisible marks the adapter's trailing cell, which opens the full group list rather
        // than a result.
        val lastVisible: Boolean = wordAdapter.isLastVisible(position)
        val isGrouped: Boolean = result.size > 1
        // A single fuzzy match, with fuzzy_mode equal to 1, is also reported through
        // showAddressHint before it is opened.
        if (!lastVisible && !isGrouped && result[0].fuzzy_mode == 1) {
            showAddressHint(result[0])
        }

        val isAddressSearch: Boolean = !containsDigit(keyword)
        // Same chooser rule as submitSearch: an address search with a digit-free key and one
        // result asks how to open it.
        if (!isPoiSearch && isAddressSearch && !isGrouped && !lastVisible) {
            showResultChooser(result, keyword)
            return
        }

        if (lastVisible) {
            showMoreCandidates(position)
        } else if (isGrouped) {
            openResultList(keyword, this.searchText, result)
        } else {
            openFirstResult(result, keyword)
        }
    }

    /**
     * Handles a touch on the search field. A touch on the clear icon resets the title, empties the
     * field and clears the suggestions. The keyboard widget is then shown or hidden to match the
     * input preference.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        val isClicked: Boolean = KEditText.isClearIconTouched(searchEditText, event)
        val systemInput: Boolean = InputMethodStore.isSearchInputSystem(this)

        if (isClicked) {
            TitleHelper.setTitleFromFlag(this, isPoiSearch)
            clearSearchText()
            updateKeyboardVisibility(systemInput)
            this.wordAdapter.clear()
        }

        if (systemInput) {
            widgetInContent?.visibility = View.INVISIBLE
            return false
        }

        AppUtils.hideKeyboard(this, searchEditText?.windowToken)
        widgetInContent?.visibility = View.VISIBLE
        // Returning false in both branches leaves the touch to the EditText itself.
        return false
    }

    private fun openCityFilter() {
        startActivityForResult(Intent(this, UICityFilterActivity::class.java), cityRequestCode)
    }

    private fun onCityClick(v: View?) {
        openCityFilter()
    }

    private fun onWordItemClick(view: AdapterView<*>?, l: View?, p: Int, i: Long) {
        this.onSuggestionClick(p)
    }

    /**
     * Taps past the end of the candidate list are ignored here and in insertZhuInCandidate; an
     * IndexOutOfBoundsException is printed and ignored.
     */
    private fun onZhuInItemClick(view: AdapterView<*>?, l: View?, p: Int, i: Long) {
        try {
            this.insertZhuInCandidate(p)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    private fun onSubmitClick(v: View?) {
        this.submitSearch()
    }

    /**
     * Enter only hides the system keyboard and is consumed so the field does not act on it; other
     * keys fall through.
     */
    private fun onSearchKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboard(this, searchEditText?.windowToken)
            return true
        }
        return false
    }

    private fun onSearchTouch(v: View?, event: MotionEvent): Boolean {
        return this.handleTouch(event)
    }

    /**
     * Reports the chosen address only when tracking is on and both names exist, prefixed with the
     * stored city string.
     */
    private fun showAddressHint(result: NDB_RESULT) {
        if (!getApp().isTrackingEnabled()) return

        if (result.name1 == null || result.name2 == null) return

        AnalysisLogger.ReportUploadAgent.reportAddress(
            this,
            uploadInvalidString + result.name1 + result.name2,
            true
        )
    }

    /**
     * The grid position is relative to the current page, so the adapter offset is added: offset 20
     * and position 3 give index 23, which is ignored if there are only 22 candidates.
     */
    private fun insertZhuInCandidate(position: Int) {
        if (zhuInCandidates.size <= 0) return

        val index: Int = position + zhuInAdapter.offset
        if (index >= zhuInCandidates.size) return

        val selected: String? = zhuInCandidates[index]
        searchEditText?.let { editText ->
            val start: Int = editText.selectionStart
            // The candidate is inserted at the cursor, which goes through the active TextWatcher
            // like typed text.
            editText.editableText?.insert(start, selected)
        }

        // With the in-app keyboard the title is cleared after each pick.
        if (!InputMethodStore.isSearchInputSystem(this)) {
            TitleHelper.clearTitle(this)
        }
    }

    /**
     * Code 303 shows suggestions and hides submit; codes 304 and 305 show candidates with submit
     * visible. Any other code only refreshes the keyboard mode and hint.
     */
    fun updateModeView(modeType: Int) {
        updateKeyboardMode()
        this.updateHint()
        when (modeType) {
            303 -> {
                this.showView(wordGrid)
                submitButton?.visibility = View.GONE
            }

            305, 304 -> {
                this.showView(zhuInGrid)
                submitButton?.visibility = View.VISIBLE
            }
        }
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        cityButton = findViewById<View>(ViewIds.city_button) as Button
        submitButton = findViewById<View>(ViewIds.submit_button) as Button
        searchEditText = findViewById<View>(ViewIds.search_edit_text) as EditText
        noDataView = findViewById<View>(ViewIds.no_data_text) as TextView
        flipper = findViewById<View>(ViewIds.view_flipper) as ViewFlipper
        widgetInContent = findViewById<View>(ViewIds.keyboard_widget) as KeyboardWidget
        wordGrid = findViewById<View>(ViewIds.suggest_word_grid) as SuggestWordGridView
        zhuInGrid = findViewById<View>(ViewIds.zhuin_grid) as ZhuInGridView
    }

    /**
     * Hands the whole activity to the next instance, where restoreState reads its fields back.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return this
    }

    /**
     * Without the extra, or without the key, isPoiSearch stays false, so the screen acts as an
     * address search.
     */
    protected override fun readExtras(extra: Bundle?) {
        if (extra != null) {
            isPoiSearch = extra.getBoolean("search_is_poi")
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.ui_info_poi_search
    }

    override fun getScreenName(): String {
        val name: String
        if (isPoiSearch) {
            name = getString(StringIds.view_search_poi)
            return name
        }

        name = getString(StringIds.view_search_address)
        return name
    }

    /**
     * Only a successful result for cityRequestCode is handled. AdminCache is cleared, the picked
     * city is stored and shown, the search is rerun, and the label is saved.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (!((requestCode == cityRequestCode) && (resultCode == RESULT_OK))) return

        AdminCache.clear()

        val extra: Bundle? = if (data != null) data.extras else null

        if (extra != null) {
            // "ResultName" is saved as the filter name and shown on the button, while "CityName"
            // becomes cityName for saveCityLabel.
            val cityName: String = extra.getString("ResultName", "")
            this.cityIdx = extra.getInt("ResultCityIdx")

            this.cityName = extra.getString("CityName", "")

            this.saveCityInfo(cityName, this.cityIdx)

            this.applySearchText(cityName)

            this.saveCityLabel()
        }
    }

    /**
     * Order matters: restoreState must run first so restoreTitle, syncImeState, applyInputMethod
     * and updateModeView see the restored code and inputActive. updateColumns reads the grid
     * adapters, so isGuideUnavailable must have set them before this runs.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.clearTaskStack()

        this.restoreState()
        this.restoreTitle()
        this.syncImeState()
        this.updateFocusState()
        this.switchTextWatcher()
        this.applyInputMethod()
        this.updateGridColumns()
        this.updateColumns()
        this.updateModeView(imeHelper.code)
        this.applyInputFilter()
        this.initCityInfo()
    }

    /**
     * The menu is only changed when FeatureGate.tryLockDevice succeeds; the first menu seen is
     * kept and cleared before the special menu is added. It always returns true.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        if (FeatureGate.INSTANCE.tryLockDevice(this)) {
            if (optionsMenu == null) {
                optionsMenu = menu
            }

            optionsMenu?.clear()

            ActionMenus.addSpecialMenu(menu)
        }
        return true
    }

    private val uploadInvalidString: String
        get() = CityFilterStore.getUploadInvalidCityTown(this)

    private val cityFilterName: String
        get() = CityFilterStore.getCityFilterName(this)

    private val cityId: Int
        get() = CityFilterStore.getCityFilterIdx(this)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        // The Int.MIN_VALUE item opens the keyboard setting dialog. Its callback saves the choice
        // and then reapplies the input method, focus, mode view and watcher with the field
        // cleared.
        if (item.itemId == Int.MIN_VALUE) {
            val useSystem: Boolean = InputMethodStore.isSearchInputSystem(this)

            AutokingDialog.instance
                .showKeyboardSettingDialog(
                    this,
                    useSystem,
                ) { newSystem: Boolean ->
                    InputMethodStore.setSearchInputSystem(this, newSystem)
                    syncImeState()
                    updateFocusState()
                    updateModeView(imeHelper.code)
                    clearSearchText()

                    switchTextWatcher()
                }
        }

        return true
    }

    /**
     * Installs the grid adapters and every click listener, and hands the handwriting listener to
     * the keyboard widget. wordAdapter, zhuInAdapter and updateColumns cast these adapters.
     */
    override fun isGuideUnavailable() {
        bindSearchListeners()
        cityButton?.setOnClickListener { v: View? -> onCityClick(v) }

        wordGrid?.adapter = SuggestWordAdapter(this, wordGrid, ScreenMetrics.isSmallScreen(this))
        wordGrid?.setOnItemClickListener { parent: AdapterView<*>?, v: View?, p: Int, i: Long ->
            onWordItemClick(
                parent,
                v,
                p,
                i
            )
        }

        zhuInGrid?.adapter = PagedAdapter(this, zhuInGrid, ScreenMetrics.isSmallScreen(this))
        zhuInGrid?.setOnItemClickListener { parent: AdapterView<*>?, v: View?, p: Int, i: Long ->
            onZhuInItemClick(
                parent,
                v,
                p,
                i
            )
        }

        submitButton?.setOnClickListener { v: View? -> onSubmitClick(v) }

        widgetInContent?.setHandWriteListener(handWriteListener)
    }

    private fun bindSearchListeners() {
        searchEditText?.setOnClickListener { v: View? -> clearSearchFocus() }
        searchEditText?.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
            onSearchKey(
                v,
                keyCode,
                event
            )
        }

        searchEditText?.setOnTouchListener { v: View?, event: MotionEvent ->
            onSearchTouch(
                v,
                event
            )
        }
    }

    /**
     * Codes 304 and 305 route keys to zhuInKeyListener and any other code to rawKeyListener,
     * mirroring switchTextWatcher.
     */
    private fun bindKeyboardListener() {
        if (imeHelper.isType304() || imeHelper.isType305()) {
            widgetInContent?.setKeyboardPressedListener(zhuInKeyListener)
            return
        }
        widgetInContent?.setKeyboardPressedListener(rawKeyListener)
    }

    /**
     * Gives each adapter the page size picked by wordColumns and zhuInColumns for the current
     * orientation.
     */
    private fun updateColumns() {
        val wordCols: Int = wordColumns
        this.wordAdapter.count = wordCols
        val zhuCols: Int = zhuInColumns
        this.zhuInAdapter.count = zhuCols
    }

    companion object {
        @JvmStatic
        fun createSearchIntent(activity: Activity, isPoiSearch: Boolean): Intent {
            val intent: Intent
            if (AppSettings.isFirstTimeUseForSearch(activity, isPoiSearch)) {
                intent = Intent(activity, UIInfoSearchDemo::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.putExtra("search_is_poi", isPoiSearch)
            } else {
                intent = Intent(activity, UiInfoPoiSearch::class.java)
                intent.putExtra("search_is_poi", isPoiSearch)
            }

            return intent
        }

        @JvmStatic
        fun createAddressIntent(activity: Activity): Intent {
            return createSearchIntent(activity, false)
        }

        @JvmStatic
        fun createPoiIntent(activity: Activity): Intent {
            return createSearchIntent(activity, true)
        }

        @JvmStatic
        fun containsDigit(text: String?): Boolean {
            var used: String? = text ?: return false

            val pattern: Pattern = Pattern.compile("[0-9]*")
            val length: Int = used!!.length
            var i: Int = 0
            while (i < length) {
                if (pattern.matcher(used.subSequence(i, i + 1)).matches()) {
                    return true
                }
                i++
            }

            return false
        }

        @JvmStatic
        fun startAddressInfo(activity: BaseActivity, result: NDB_RESULT) {
            val intent: Intent = BaseNaviActivity.IntentFactory.createNdbIntent(
                activity,
                UIInfoAddressInfo::class.java, result
            )

            val drawable = loadPlaceholderBitmap(activity)
            IntentExtras.putIcon(intent, drawable)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startLaneSearch(context: Context, result: NDB_RESULT) {
            context.startActivity(
                UiInfoAddressLaneAndNumberSearch.createIntent(
                    context as Activity,
                    result.name1,
                    result.admin2_idx
                )
            )
        }

        /**
         * Returns null on OutOfMemoryError after asking the runtime to collect garbage, so callers
         * must accept a missing icon.
         */
        private fun loadPlaceholderBitmap(activity: Activity): Bitmap? {
            var bitmap: Bitmap? = null

            try {
                bitmap = BitmapFactory.decodeResource(activity.resources, DrawableIds.address_icon)
            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()

                System.gc()
            }

            return bitmap
        }

        /**
         * A result with group_count above zero opens the group screen with its group index and
         * count; anything else opens the POI info screen with empty strings and 0 as the extra
         * arguments.
         */
        private fun openGroupOrInfo(
            activity: BaseActivity,
            result: NDB_RESULT,
            keyword: String
        ) {
            val groupCount: Int = result.group_count
            if (groupCount > 0) {
                val groupIdx: Int = result.group_idx
                activity.startActivity(
                    UIInfoSearchByGroupId.createIntent(
                        activity,
                        result.name1,
                        groupIdx,
                        groupCount,
                        keyword
                    )
                )
            } else {
                val intent: Intent =
                    BaseNaviActivity.IntentFactory.createResultIntent(
                        activity,
                        UIInfoPOIInfo::class.java,
                        result,
                        "",
                        "",
                        0
                    )
                activity.startActivity(intent)
            }
        }
    }
}
