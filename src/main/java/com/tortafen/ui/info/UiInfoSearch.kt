/*
 * Runs a place search screen that turns on-screen keyboard, phonetic (zhu-in) or handwriting input
 * into address and POI results and opens the matching detail screen. Edits to the text field reach
 * one of two text watchers, chosen by the input mode. In word mode a mixed search is scheduled and
 * fills the word grid. In zhu-in and handwriting modes a candidate grid is filled, and tapping a
 * candidate inserts it at the cursor. A view flipper shows either grid or a hint text, while the
 * search button, grid taps and a choice dialog route to list, group, address or POI screens. State
 * such as searchResult, resultList, the input mode and searchActive is copied from a previous
 * instance by restoreState, and the mode numbers 303, 304 and 305 are the values actionKey stores
 * for word, zhu-in and handwriting.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper

import com.tortafen.a5i_3d.plus.R
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.NavEvents
import com.tortafen.navi.NavSearchEngine
import com.tortafen.ui.SwitchActiveGroupInterface
import com.tortafen.ui.UiInfoPoiSearchList
import com.tortafen.ui.UiInfoQueryList
import com.tortafen.widget.FingerPaintListener
import com.tortafen.widget.KEditText
import com.tortafen.widget.SuggestWordGridView
import com.tortafen.widget.ZhuInGridView
import com.tortafen.widget.keyboard.KeyboardInput
import com.tortafen.widget.keyboard.KeyboardListener
import com.tortafen.widget.keyboard.KeyboardWidget

import app.grid.SuggestWordAdapter
import adapter.SuggestZhuInAdapter

import java.util.ArrayList
import java.util.regex.Pattern

import search.ImeInputHelper
import search.SearchKeyUtil
import app.navi.convert.PoiSearcher.SearchResult
import search.SearchTitleUtil

import app.base.BaseActivity
import util.CityPrefs
import util.CitySelection
import util.GeoUtils
import app.util.IntentExtras
import util.PrefUtil

class UiInfoSearch : BaseActivity(), SwitchActiveGroupInterface {
    private var cityButton: Button? = null
    private var searchButton: Button? = null
    /**
     * The single text field both watchers listen to; its content, with underscores turned back
     * into spaces, is what the searchText property returns.
     */
    var editText: EditText? = null
        private set
    private var suggestHintView: TextView? = null
    private var suggestFlipper: ViewFlipper? = null
    @JvmField
    var keyboardWidget: KeyboardWidget? = null
    /**
     * Result of the last mixed word search. It is stored even when empty so refreshResults can
     * show the no-data hint, and it is copied from the previous host in restoreState.
     */
    private var searchResult: SearchResult? = null
    private var wordGridView: SuggestWordGridView? = null
    var zhuInGridView: ZhuInGridView? = null
        private set
    /**
     * Keyboard input method read from the previous host; restoreInputMethod reapplies it only
     * while searchActive is true.
     */
    private var currentInputMethod: KeyboardWidget.InputMethod? = null
    /**
     * Phonetic title read from the previous host, written back by setTitleAndSavedText when the
     * state was restored.
     */
    private var savedTitle = ""
    /**
     * True when the last searchZhuIn found no suggest words and used fuzzy words instead;
     * searchTitleAndOpen and openMorePoi change how results open based on it.
     */
    private var fallbackSearch = false
    /**
     * Set by restoreState when a previous instance exists. Each text watcher consumes it once,
     * resetting it to false and redisplaying the restored results instead of querying. While it
     * stays true, updateKeyboardVisibility does nothing.
     */
    var searchActive = false
    /**
     * Mode tags for scheduleZhuInQuery: wordMode selects candidate lookup for a phonetic title,
     * and zhuInMode selects suggest-word lookup with a fuzzy fallback.
     */
    private var wordMode = 0
    private var zhuInMode = 1
    /**
     * Pending delayed tasks, kept so the next key press can remove them before posting a new one.
     */
    var searchRunnable: Runnable? = null
    var zhuInRunnable: Runnable? = null
    private var inputMethod = ImeInputHelper()
    @JvmField
    var resultList = ArrayList<String>()
    private var cityIdx = 0
    private var cityName = ""
    /**
     * Times each mixed search so that the next query can be delayed after a slow one.
     */
    var searchTimer: SearchTimer = SearchTimer()
        private set
    /**
     * Request code that onActivityResult matches to recognise the answer from the city filter
     * screen.
     */
    private val requestCodeCityFilter = 999

    /**
     * Sends each inserted fragment through filterInput; setInputFilter installs it on the field.
     */
    private val inputFilter = InputFilter { source, _, _, _, _, _ -> filterInput(source) }

    /**
     * Watcher for zhu-in and handwriting modes. On each edit it refreshes the clear icon and
     * reruns the suggest search on the whole converted text, unless searchActive asks it to reshow
     * the restored candidate list once.
     */
    private val zhuInTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(searchEditable: Editable) {
            KEditText.updateClearIcon(this@UiInfoSearch, editText)
            val text = convertSpaces(searchEditable.toString())
            if (searchActive) {
                searchActive = false
                zhuInAdapter.setData(resultList, true)
            } else {
                updateZhuInResult(text)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Watcher for word mode. Each edit schedules a mixed search, except the first edit after a
     * restore, which only redisplays the restored result.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        // The query is delayed when the previous search was slow
        fun scheduleSearch(searchText: String) {
            val delay = if (searchTimer.isSlow()) 1000L else 0L
            // Removing the pending runnable before posting the new one means only the latest text
            // is searched. With a slow previous search, typing three letters within one second
            // runs a single search for all three letters.
            editText?.removeCallbacks(searchRunnable)
            searchRunnable = createSearchRunnable(searchText)
            editText?.postDelayed(searchRunnable, delay)
        }

        override fun afterTextChanged(searchEditable: Editable) {
            KEditText.updateClearIcon(this@UiInfoSearch, editText)
            val text = searchEditable.toString()
            val keyword = convertSpaces(text)
            if (searchActive) {
                searchActive = false
                refreshResults()
            } else {
                scheduleSearch(keyword)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Word-mode key handling: keys edit the field directly and the text watcher then does the
     * searching; onClear does nothing here.
     */
    private val keyboardListener: KeyboardListener = object : KeyboardListener {
        override fun onDelete() {
            KeyboardInput.deleteChar(editText)
        }

        override fun onInput(str: CharSequence) {
            KeyboardInput.insertText(editText, str)
        }

        override fun onSwitchMode(mode: Int) {
            actionKey(mode)
        }

        override fun onSpace() {
            KeyboardInput.insertText(editText, " ")
        }

        override fun onClear() {
        }
    }

    /**
     * Zhu-in and handwriting key handling. Phonetic keys build a title held by SearchTitleUtil
     * instead of editing the field, and each change schedules a candidate query. In English or
     * number mode, keys type straight into the field.
     */
    private val zhuInKeyboardListener: KeyboardListener = object : KeyboardListener {
        override fun onClear() {
            resultList.clear()
            zhuInAdapter.setData(resultList, true)
        }

        override fun onDelete() {
            val zhuIn = SearchTitleUtil.getTitle(this@UiInfoSearch)
            // Delete first removes the last phonetic symbol of an unfinished title. Only when no
            // title is left, or the input is finished, does it delete a character from the field.
            if (!SearchTitleUtil.isInputFinished(this@UiInfoSearch) && zhuIn.isNotEmpty()) {
                SearchTitleUtil.deleteLast(this@UiInfoSearch)
                queryZhuIn(SearchTitleUtil.getTitle(this@UiInfoSearch))
                return
            }
            KeyboardInput.deleteChar(editText)
        }

        override fun onInput(str: CharSequence) {
            val widget = keyboardWidget ?: return
            val englishMode = widget.isEnglishMode()
            val numberMode = widget.isNumberMode()
            if (!englishMode && !numberMode) {
                // The symbol goes to the title, not the field; the flag passed along is the
                // system-keyboard preference.
                SearchTitleUtil.append(this@UiInfoSearch, str, CityPrefs.Input.isSystemKeyboard(this@UiInfoSearch))
                queryZhuIn(SearchTitleUtil.getTitle(this@UiInfoSearch))
            } else {
                KeyboardInput.insertText(editText, str)
            }
        }

        override fun onSwitchMode(mode: Int) {
            actionKey(mode)
        }

        override fun onSpace() {
            KeyboardInput.insertText(editText, " ")
        }

        // An empty title means the syllable was fully deleted, so the query switches to suggest
        // words for the text already in the field. Otherwise the title itself is looked up as
        // candidates. For example, deleting the only symbol of a title queries zhuInMode with the
        // field text.
        fun queryZhuIn(strZhuIn: String) {
            SearchTitleUtil.setTitle(this@UiInfoSearch, strZhuIn)
            if (strZhuIn.isEmpty()) {
                scheduleZhuInQuery(strZhuIn, searchText, zhuInMode)
            } else {
                scheduleZhuInQuery(strZhuIn, strZhuIn, wordMode)
            }
        }

        // The query is delayed when the previous search was slow
        fun scheduleZhuInQuery(inputZhuIn: String, searchText: String, mode: Int) {
            // Same scheduling as the word watcher, but posted on the keyboard widget: a search
            // that took 500 ms or more delays the next query by 1000 ms, and a fast one posts it
            // at once.
            val delay = if (searchTimer.isSlow()) 1000 else 0
            keyboardWidget?.removeCallbacks(zhuInRunnable)
            zhuInRunnable = createZhuInRunnable(inputZhuIn, searchText, mode)
            keyboardWidget?.postDelayed(zhuInRunnable, delay.toLong())
        }
    }

    /**
     * Handwriting recognition delivers its candidate strings here, and they replace the zhu-in
     * grid content.
     */
    private val handWriteListener = FingerPaintListener { candidates -> applyHandWriteCandidates(candidates) }

    /**
     * Flips the suggestion area to the child that is the given view; does nothing when the flipper
     * is null.
     */
    private fun showPage(`in`: View?) {
        val flipper = suggestFlipper ?: return
        flipper.setDisplayedChild(flipper.indexOfChild(`in`))
    }

    /**
     * Skipped while restored state is being shown, so the restored keyboard is not overridden. The
     * callers shown here always pass true.
     */
    private fun updateKeyboardVisibility(fromSyncMode: Boolean) {
        if (searchActive) {
            return
        }
        if (fromSyncMode) {
            keyboardWidget?.showFullKeyboard()
        } else {
            keyboardWidget?.showReducedKeyboard()
        }
    }

    private fun updateHint() {
        val hintText = getHintText()

        editText?.hint = hintText
    }

    /**
     * Handwriting reuses the zhu-in grid, so both modes show it; word mode shows the word grid.
     */
    private fun showZhuInOrSuggest() {
        if (inputMethod.isZhuIn() || inputMethod.isHandWrite()) {
            showPage(zhuInGridView)
            return
        }
        showPage(wordGridView)
    }

    /**
     * Returns with no change only when both the field and the phonetic title are empty.
     * Handwriting mode (305) keeps the grid even with no candidates; in other modes an empty list
     * shows the no-data hint.
     */
    private fun updateZhuInEmptyState() {
        val searchText = searchText
        if (searchText.length == 0) {
            val title = SearchTitleUtil.getTitle(this)
            if (title.isEmpty()) {
                return
            }
        }

        if (!resultList.isEmpty() || inputMethod.mInputMode == 305) {
            showZhuInOrSuggest()
            return
        }

        val emptyText = getString(R.string.edittet_zhuin_search_no_data)
        showPage(suggestHintView)
        suggestHintView?.text = emptyText
    }

    /**
     * With an empty field the hint page shows blank text. With text but a null or empty result it
     * shows the no-data message. Otherwise it shows the grid for the current input mode.
     */
    private fun updateWordEmptyState(result: SearchResult?) {
        val searchText = searchText
        val shouldShowList = searchText.isNotEmpty() && result?.allResults().isNullOrEmpty()
        if (searchText.isEmpty()) {
            showPage(suggestHintView)
            suggestHintView?.text = ""
            return
        }
        if (shouldShowList) {
            val emptyText = getString(R.string.edittet_search_no_data)
            showPage(suggestHintView)
            suggestHintView?.text = emptyText
        } else {
            showZhuInOrSuggest()
        }
    }

    /**
     * Searches the city stored in preferences, which can differ from the cityIdx field that
     * searchWordInternal uses.
     */
    private fun searchNdb(keyword: String): ArrayList<NDB_RESULT> {
        val cityIdx = loadCityIdx()
        return NavSearchEngine.instance.searchKeyword(keyword, cityIdx)
    }

    /**
     * The chosen city comes back through onActivityResult under requestCodeCityFilter.
     */
    private fun openCityFilter() {
        val intent = Intent(this, UICityFilterActivity::class.java)
        launchForResult(intent, requestCodeCityFilter)
    }

    /**
     * Acts only when uploading is enabled and both names exist. It then stores true under a key
     * formed by joining the city string, name1 and name2 with no separator.
     */
    private fun showFuzzyResult(result: NDB_RESULT) {
        if (!getAppSettings().isUploadEnabled()) {
            return
        }

        if (result.name1 != null && result.name2 != null) {
            val userPrefKey = cityIdxName + result.name1 + result.name2
            PrefUtil.Editor.put(this, userPrefKey, true)
        }
    }

    /**
     * The key listener must match the watcher that updateTextWatchers picks; both use the same
     * zhu-in or handwriting test.
     */
    private fun applyInputMode() {
        if (inputMethod.isZhuIn() || inputMethod.isHandWrite()) {
            keyboardWidget?.setKeyboardPressedListener(zhuInKeyboardListener)
            return
        }
        keyboardWidget?.setKeyboardPressedListener(keyboardListener)
    }

    /**
     * Sets how many items each adapter holds for the current orientation. The adapter getters cast
     * the grids' adapters, so the adapters must already be installed by initListeners.
     */
    private fun initTimers() {
        val wordColumns = wordColumns()
        wordAdapter.setItemCount(wordColumns)
        val zhuInColumns = zhuInColumns()
        zhuInAdapter.setItemCount(zhuInColumns)
    }

    /**
     * With the system keyboard preference, the screen forces zhu-in mode 304, shows the soft input
     * and hides its own keyboard widget (INVISIBLE, so it still takes layout space). Otherwise it
     * hides the soft input and uses the widget with the listener for the current mode.
     */
    private fun resetEditText() {
        val isQuickInputMode = CityPrefs.Input.isSystemKeyboard(this)
        editText?.requestFocus()
        if (isQuickInputMode) {
            inputMethod.mInputMode = 304
            updateMode(304)
            GeoUtils.showSoftInput(this, editText)
            keyboardWidget?.visibility = View.INVISIBLE
            return
        }

        GeoUtils.hideKeyboard(this)
        applyInputMode()
        updateKeyboardVisibility(true)
    }

    /**
     * Opens the full list behind a "more" grid item, passing the group keys as an id array along
     * with the fallback flag and city string. Nothing happens if that item has no group results.
     */
    private fun openMorePoi(`val`: Int) {
        val text = getString(R.string.more)
        val groupResults = searchResult?.groupResults(`val`)
        if (groupResults != null) {
            val idType = SearchKeyUtil.keysToArray(groupResults.keys)
            val intent = UiInfoPoiSearchList.createIntent(this, text, searchText, idType, groupResults, fallbackSearch, cityIdxName)
            startActivity(intent)
        }
    }

    /**
     * Posted with postDelayed, so it runs on the UI thread and the search blocks it while running;
     * that duration is what SearchTimer records.
     */
    private fun runSearchTask(keyword: String) {
        searchWordInternal(keyword)
        refreshResults()
    }

    /**
     * The title is set to the query's phonetic input only when the delayed task runs, then the
     * empty state is checked and the grid is filled. A mode other than wordMode or zhuInMode
     * queries nothing and reshows the current list.
     */
    private fun runZhuInTask(mode: Int, searchText: String, inputZhuIn: String) {
        if (mode == wordMode) {
            searchWordList(searchText)
        } else if (mode == zhuInMode) {
            searchZhuIn(searchText)
        }
        SearchTitleUtil.setTitle(this, inputZhuIn)
        showPage(zhuInGridView)
        updateZhuInEmptyState()
        zhuInAdapter.setData(resultList, true)
    }

    // Typed spaces are shown as underscores; convertSpaces turns them back for searching
    private fun filterInput(source: CharSequence?): CharSequence? {
        if (source is String && source == " ") {
            return "_"
        }
        return source
    }

    /**
     * A null array is ignored. A leading empty candidate is dropped only when more candidates
     * follow: ["", "台", "抬"] becomes ["台", "抬"], while [""] stays as is.
     */
    private fun applyHandWriteCandidates(result: Array<out String>?) {
        if (result == null) {
            return
        }

        val handWriteForZhuIn = ArrayList<String>(listOf(*result))
        resultList.clear()
        if (handWriteForZhuIn.size > 1) {
            val first = handWriteForZhuIn[0]
            if (first.isEmpty()) {
                handWriteForZhuIn.removeAt(0)
            }
        }

        resultList.addAll(handWriteForZhuIn)
        zhuInAdapter.setData(resultList, true)
    }

    /**
     * Always returns false, so the field still handles the touch itself. Touching the clear icon
     * empties the field and the word grid. Then either the widget is hidden for the system
     * keyboard, or the soft input is hidden and the widget is shown.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        val edittextTouched = KEditText.isClearIconTouched(editText, event)
        val isQuickInputMode = CityPrefs.Input.isSystemKeyboard(this)
        if (edittextTouched) {
            clearEditText()
            setZhuInKeyboardEnabled(isQuickInputMode)
            wordAdapter.clear()
        }
        if (isQuickInputMode) {
            keyboardWidget?.visibility = View.INVISIBLE
        } else {
            GeoUtils.hideSoftInputFromWindow(this, editText?.windowToken)
            keyboardWidget?.visibility = View.VISIBLE
        }
        return false
    }

    /**
     * Mode keys: 2 is handwriting, 1 is zhu-in and 0 is word, each saved through NavEvents.
     * Leaving word mode clears the field; entering word mode clears the field, the stored results
     * and the word grid. Watcher, listener and UI then follow the new mode, and any other value
     * only reapplies the current one.
     */
    private fun actionKey(`val`: Int) {
        when (`val`) {
            2 -> {
                if (inputMethod.mInputMode == 303) {
                    editText?.text?.clear()
                }
                inputMethod.mInputMode = 305
                NavEvents.InputMode.save(this, NavEvents.InputMode.HAND_WRITE)
            }

            1 -> {
                if (inputMethod.mInputMode == 303) {
                    editText?.text?.clear()
                }
                inputMethod.mInputMode = 304
                NavEvents.InputMode.save(this, NavEvents.InputMode.ZHU_IN)
            }

            0 -> {
                editText?.text?.clear()
                searchResult?.allResults()?.clear()
                wordAdapter.clear()
                inputMethod.mInputMode = 303
                NavEvents.InputMode.save(this, NavEvents.InputMode.WORD)
            }
        }

        updateTextWatchers()
        applyInputMode()
        updateMode(inputMethod.mInputMode)
    }

    /**
     * Branch order matters. A single non-POI entry that is not a "more" item opens the choice
     * dialog first. Then come "more" items, lists of several results, and finally a single POI or
     * address.
     */
    private fun selectWordItem(`val`: Int) {
        if (searchResult == null) {
            return
        }

        val key = searchResult!!.keyName(`val`)
        val query = searchResult!!.results(`val`)
        if (query == null) {
            return
        }
        val isMore = wordAdapter.isMoreItem(`val`)
        val isList = query.size > 1
        // Only a single, non-"more" result found in fuzzy mode 1 is recorded before it opens.
        if (!isMore && !isList && query.get(0).fuzzy_mode == 1) {
            showFuzzyResult(query.get(0))
        }

        val actionNotSelected = !isList && !SearchResult.isPoi(query.get(0)) && !UiInfoPoiSearch.isPoiKey(key)
        if (actionNotSelected && !isMore) {
            showResultDialog(query, key)
            return
        }

        if (isMore) {
            openMorePoi(`val`)
            return
        }

        if (isList) {
            openQueryList(key, searchText, query)
            return
        }

        openResult(query, key)
    }

    /**
     * The tapped position is relative to the adapter's current page, so the start position is
     * added. Position 2 with start 10 selects resultList[12], and an index past the list end is
     * ignored.
     */
    private fun selectZhuInItem(`val`: Int) {
        if (resultList.isEmpty()) {
            return
        }

        val index = `val` + zhuInAdapter.getStartPosition()
        if (index >= resultList.size) {
            return
        }

        val selection = resultList.get(index)
        if (editText != null) {
            val cursor = editText!!.selectionStart
            // Inserting the candidate at the cursor makes the active text watcher search again on
            // the new text. Outside system-keyboard mode, the phonetic title is cleared because
            // the syllable has been used.
            editText?.editableText?.insert(cursor, selection)
        }
        if (!CityPrefs.Input.isSystemKeyboard(this)) {
            SearchTitleUtil.clearTitle(this)
        }
    }

    /**
     * Search button path. A key with no digit and a single result opens the choice dialog, unless
     * the fuzzy fallback was used. After a fallback, a single grouped result opens its group, and
     * everything else opens the query list. For example, "中山路" with one non-fallback result shows
     * the dialog, while "中山路1" skips it because it contains a digit.
     */
    private fun searchTitleAndOpen() {
        val key = searchText
        if (key.isEmpty()) {
            editText?.error = getString(R.string.no_search_list_result)
            return
        }

        val searchResult = searchNdb(key)
        val hasSuggestion = !hasNumber(key)
        val hasSingleResult = searchResult.size == 1
        val hasGroupResult = !searchResult.isEmpty() && searchResult.get(0).group_count > 0
        if (!fallbackSearch && hasSuggestion && hasSingleResult) {
            showResultDialog(searchResult, key)
            return
        }

        if (fallbackSearch && hasSingleResult && hasGroupResult) {
            val groupIdx = searchResult.get(0).group_idx
            val groupCount = searchResult.get(0).group_count
            val name = searchResult.get(0).name1
            val intent = UIInfoSearchByGroupId.createIntent(this, name, groupIdx, groupCount, key)
            startActivity(intent)
            return
        }

        openQueryList(key, searchText, searchResult)
    }

    private fun openQueryList(title: String, searchText: String, result: ArrayList<NDB_RESULT>) {
        val queryListIntent = UiInfoQueryList.createIntent(this, title, searchText, result, cityIdxName)
        startActivity(queryListIntent)
    }

    /**
     * Remembers the key so it can be rerun after a city change, times the blocking mixed search,
     * and always replaces searchResult. The keyboard size changes only for non-empty results in
     * the two quick pin-in methods: full if any entry has db_type 7, reduced otherwise.
     */
    private fun searchWordInternal(key: String) {
        inputMethod.mLastSearchText = key
        val startTime = GeoUtils.currentTimeMillis()
        // Uses the cityIdx field, which updateCityText and onActivityResult keep current.
        val result = NavSearchEngine.searchMix(key, cityIdx)
        searchTimer.record(startTime)
        searchResult = SearchResult(key, result, SearchResult.Mode.MIX, false)
        if (result.isEmpty()) {
            return
        }

        val currentMethod = keyboardWidget?.getCurrentInputMethod()
        if (
            currentMethod != KeyboardWidget.InputMethod.QUICK_PING_IN &&
            keyboardWidget?.getCurrentInputMethod() != KeyboardWidget.InputMethod.QUICK_PING_IN_WITH_NUMBER
        ) {
            return
        }

        if (isNonEmptyPrimary(result)) {
            keyboardWidget?.showFullKeyboard()
            return
        }

        keyboardWidget?.showReducedKeyboard()
    }

    /**
     * Returns true as soon as one entry has db_type 7, and false for an empty list.
     */
    private fun isNonEmptyPrimary(result: ArrayList<NDB_RESULT>): Boolean {
        for (poi in result) {
            if (poi.db_type == 7) {
                return true
            }
        }

        return false
    }

    /**
     * -1 is the colour int for opaque white; a disabled button uses the keyboard disable colour.
     */
    private fun setSearchButtonEnabled(enabled: Boolean) {
        searchButton?.isEnabled = enabled
        val color = if (enabled) -1 else resources.getColor(R.color.keyboard_disable_color)
        searchButton?.setTextColor(color)
    }

    /**
     * Reloads the city from preferences into the fields that searchWordInternal and
     * updateCityButtonText read, then shows it on one line with newlines replaced by spaces.
     */
    private fun updateCityText() {
        cityName = loadCityName()
        cityIdx = loadCityIdx()
        val cityText = cityName.replace("\n", " ")
        cityButton?.text = cityText
    }

    /**
     * Shows the name returned by the city filter on the city button, with newlines turned into
     * spaces; a null name clears the text.
     */
    private fun setSearchResultText(name: String?) {
        val resultText = name?.replace("\n", " ")
        cityButton?.text = resultText
    }

    /**
     * Quick pin-in takes priority over handwriting; every other mode gets the zhu-in/POI hint.
     */
    private fun getHintText(): String {
        return if (inputMethod.isQuickPinIn()) {
            getString(R.string.search_edittext_hint_for_quickpin)
        } else if (inputMethod.isHandWrite()) {
            getString(R.string.search_edittext_hint_for_handwrite)
        } else {
            getString(R.string.search_edittext_hint_for_zhunin_poi)
        }
    }

    /**
     * Assigns a new candidate list rather than filling the old one.
     */
    private fun searchWordList(s: String) {
        resultList = NavSearchEngine.ZhuIn.queryCandidates(s)
    }

    /**
     * Clears fallbackSearch first, so the flag reflects only this query. Suggest words are tried
     * first, and fuzzy words are used only when none are found, with the flag set to true.
     */
    private fun searchZhuIn(syllable: String) {
        fallbackSearch = false
        resultList = NavSearchEngine.ZhuIn.querySuggestWords(syllable, loadCityIdx())
        if (resultList.isEmpty()) {
            resultList = NavSearchEngine.ZhuIn.queryFuzzyWords(syllable, loadCityIdx())
            fallbackSearch = true
        }
    }

    /**
     * Turns the underscores produced by filterInput back into spaces, so "a_b" becomes "a b"; on
     * an exception it returns the text unchanged.
     */
    private fun convertSpaces(text: String): String {
        return try {
            text.replace('_', ' ')
        } catch (e: Exception) {
            e.printStackTrace()
            text
        }
    }

    /**
     * Swaps the watcher so that edits in each mode reach the matching search: zhu-in or
     * handwriting uses the suggest watcher, and any other mode uses the word watcher.
     */
    private fun updateTextWatchers() {
        if (inputMethod.isZhuIn() || inputMethod.isHandWrite()) {
            editText?.removeTextChangedListener(textWatcher)
            editText?.addTextChangedListener(zhuInTextWatcher)
            return
        }

        editText?.removeTextChangedListener(zhuInTextWatcher)
        editText?.addTextChangedListener(textWatcher)
    }

    /**
     * Enables the search button only when the field has text, then runs the suggest search and
     * refills the grid.
     */
    private fun updateZhuInResult(keyword: String) {
        setSearchButtonEnabled(searchText.length > 0)
        searchZhuIn(keyword)
        zhuInAdapter.setData(resultList, true)
    }

    /**
     * Titled with the first result's name1. Item 0 opens the result and item 1 opens the address
     * lane and number search; other indices do nothing.
     */
    private fun showResultDialog(result: ArrayList<NDB_RESULT>, key: String) {
        val builder = AlertDialog.Builder(this)
        val title = String.format("查詢  %s", *arrayOf<Any?>(result.get(0).name1))
        builder.setTitle(title)
            .setItems(R.array.address_lane_number_item) { dialog, which ->
                when (which) {
                    0 -> openResult(result, key)
                    1 -> {
                        openAddressLane(result)
                    }
                }
            }
        builder.show()
    }

    /**
     * Passes only the first result's name1 and admin2_idx to the lane and number screen.
     */
    private fun openAddressLane(result: ArrayList<NDB_RESULT>) {
        val openAddrLaneAndNumberSearchIntent =
            UiInfoAddressLaneAndNumberSearch.createIntent(this, result.get(0).name1, result.get(0).admin2_idx)
        startActivity(openAddrLaneAndNumberSearchIntent)
    }

    /**
     * An empty list makes get(0) throw; the exception is printed and nothing opens.
     */
    private fun openResult(result: ArrayList<NDB_RESULT>, key: String) {
        try {
            val poi = result.get(0)
            if (SearchResult.isPoi(poi)) {
                openPoiInfo(this, poi, key)
                return
            }

            openAddressInfo(this, poi)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearEditText() {
        editText?.editableText?.clear()
    }

    /**
     * Replaces the field's whole filter array with inputFilter alone.
     */
    private fun setInputFilter() {
        if (editText.toString() != "") {
            editText?.filters = arrayOf(inputFilter)
        }
    }

    /**
     * Enter hides the soft input and is consumed, so it neither inserts a newline nor starts a
     * search. A click clears focus, and touches go to handleTouch.
     */
    private fun setupListeners() {
        editText?.setOnClickListener(View.OnClickListener { view -> editText?.clearFocus() })
        editText?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    GeoUtils.hideSoftInputFromWindow(this@UiInfoSearch, editText?.windowToken)
                    return true
                }

                return false
            }
        })
        editText?.setOnTouchListener(View.OnTouchListener { view, motionEvent -> this.handleTouch(motionEvent) })
    }

    /**
     * Item counts come from the adapter constants for the current orientation.
     */
    private fun zhuInColumns(): Int {
        return if (isLandscape()) SuggestZhuInAdapter.LANDSCAPE_ITEM_COUNT else SuggestZhuInAdapter.PORTRAIT_ITEM_COUNT
    }

    private fun wordColumns(): Int {
        return if (isLandscape()) SuggestWordAdapter.LANDSCAPE_ITEM_COUNT else SuggestWordAdapter.PORTRAIT_ITEM_COUNT
    }

    private fun setZhuInKeyboardEnabled(bLongClickEnabled: Boolean) {
        keyboardWidget?.showFullKeyboard()
    }

    /**
     * Casting a null adapter to these non-null types throws, so both getters need initListeners to
     * have installed the adapters.
     */
    private val zhuInAdapter: SuggestZhuInAdapter
        get() = zhuInGridView?.adapter as SuggestZhuInAdapter

    private val wordAdapter: SuggestWordAdapter
        get() = wordGridView?.adapter as SuggestWordAdapter

    /**
     * Column counts follow orientation separately from the item counts set in initTimers.
     */
    private fun updateGridColumns() {
        if (isLandscape()) {
            wordGridView?.numColumns = SuggestWordAdapter.LANDSCAPE_COLUMNS
            zhuInGridView?.numColumns = SuggestZhuInAdapter.LANDSCAPE_COLUMNS
        } else {
            wordGridView?.numColumns = SuggestWordAdapter.PORTRAIT_COLUMNS
            zhuInGridView?.numColumns = SuggestZhuInAdapter.PORTRAIT_COLUMNS
        }
    }

    private fun restoreInputMethod() {
        if (searchActive) {
            keyboardWidget?.setInputMethod(currentInputMethod)
        }
    }

    /**
     * Nothing is shown until a word search has stored a result.
     */
    private fun refreshResults() {
        val result = searchResult ?: return
        updateWordEmptyState(result)
        wordAdapter.setResult(result)
    }

    /**
     * Copies results, candidates, title, search button state, input mode and keyboard method from
     * the last host, then sets searchActive. If the host is not an instance of this class, the
     * cast error is printed and the screen starts fresh.
     */
    private fun restoreState() {
        if (getLastHost() == null) {
            return
        }
        try {
            val inputActivity = getLastHost() as UiInfoSearch
            searchResult = inputActivity.searchResult
            resultList = inputActivity.resultList
            savedTitle = SearchTitleUtil.getTitle(inputActivity)
            inputActivity.searchButton?.let { setSearchButtonEnabled(it.isEnabled) }
            inputMethod.mInputMode = inputActivity.inputMethod.mInputMode
            currentInputMethod = inputActivity.keyboardWidget?.getCurrentInputMethod()
            searchActive = true
        } catch (exception: ClassCastException) {
            exception.printStackTrace()
        }
    }

    override fun onPostCreateState(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        super.initViews()
        cityButton = findViewById<View>(R.id.btn_city_switch) as Button
        searchButton = findViewById<View>(R.id.btn_search) as Button
        editText = findViewById<View>(R.id.editText) as EditText
        suggestHintView = findViewById<View>(R.id.text_suggest_hint) as TextView
        suggestFlipper = findViewById<View>(R.id.viewFlipperSuggest) as ViewFlipper
        keyboardWidget = findViewById<View>(R.id.quickKeyboardWidget) as KeyboardWidget
        wordGridView = findViewById<View>(R.id.suggestWordGridView) as SuggestWordGridView
        zhuInGridView = findViewById<View>(R.id.zhuInGridView) as ZhuInGridView
    }

    public override fun getLayoutId(): Int {
        return R.layout.info_poi_search
    }

    public override val pageViewName: String
        get() = getString(R.string.ga_page_view_search)

    /**
     * Order matters: restoreState must run before setTitleAndSavedText and ensureSearchActive,
     * which read savedTitle and searchActive. resetEditText and updateTextWatchers depend on the
     * mode chosen by then, and initTimers depends on adapters being present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView()
        restoreState()
        setTitleAndSavedText()
        ensureSearchActive()
        resetEditText()
        updateTextWatchers()
        restoreInputMethod()
        updateGridColumns()
        initTimers()
        updateMode(inputMethod.mInputMode)
        setInputFilter()
        updateCityText()
    }

    /**
     * The grid adapters are created here, and the wordAdapter and zhuInAdapter getters rely on
     * that.
     */
    override fun initListeners() {
        setupListeners()
        cityButton?.setOnClickListener { view -> openCityFilter() }
        wordGridView?.adapter = SuggestWordAdapter(this, wordGridView)
        wordGridView?.setOnItemClickListener { adapterView, v, position, id ->
            selectWordItem(
                position
            )
        }
        zhuInGridView?.adapter = SuggestZhuInAdapter(this, zhuInGridView)
        zhuInGridView?.setOnItemClickListener { adapterView, v, position, id ->
            selectZhuInItemSafe(
                position
            )
        }
        searchButton?.setOnClickListener { view -> searchTitleAndOpen() }
        keyboardWidget?.setHandWriteListener(handWriteListener)
    }

    /**
     * A restored instance keeps the copied mode; a fresh one takes the mode saved in preferences.
     */
    private fun ensureSearchActive() {
        if (searchActive) {
            return
        }
        inputMethod.setDefaultInputMode(CityPrefs.Input.getInputMode(this))
    }

    /**
     * Reruns the last search for the new city. Outside zhu-in mode it repeats the last mixed
     * search, if there was one, and redisplays it; in zhu-in mode it reruns suggest words on the
     * field text.
     */
    private fun updateCityFromResult(cityQuery: String) {
        setSearchResultText(cityQuery)
        if (!inputMethod.isZhuIn()) {
            val lastSearchText = inputMethod.mLastSearchText
            if (lastSearchText != null) {
                searchWordInternal(lastSearchText)
            }
            refreshResults()
        } else {
            updateZhuInResult(searchText)
        }
    }

    /**
     * Reads the ResultName, ResultCityIdx and CityName extras, saves the new city, reruns the
     * search and updates the saved title. Without extras, only CitySelection is reset.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 處理選擇縣市回傳結果
        if (requestCode == requestCodeCityFilter && resultCode == Activity.RESULT_OK) {
            CitySelection.reset()
            val bundle = data?.extras
            if (bundle != null) {
                val cityQuery = bundle.getString("ResultName", "")
                cityIdx = bundle.getInt("ResultCityIdx")
                cityName = bundle.getString("CityName", "")

                setCityInfo(cityQuery, cityIdx)
                updateCityFromResult(cityQuery)
                updateCityButtonText()
            }
        }
    }

    /**
     * The restored phonetic title is written back only when state came from a previous instance.
     */
    private fun setTitleAndSavedText() {
        setTitle(getString(R.string.search_title))
        if (searchActive) {
            SearchTitleUtil.setTitle(this, savedTitle)
        }
    }

    /**
     * City string used both in the fuzzy-result preference key and in the extras for list screens.
     */
    private val cityIdxName: String
        get() = CityPrefs.City.getUploadInvaildString(this)

    private val searchText: String
        get() {
            var key = editText?.editableText.toString()
            key = convertSpaces(key)
            return key
        }

    private fun loadCityIdx(): Int {
        return CityPrefs.City.getCityIdx(this)
    }

    private fun loadCityName(): String {
        return CityPrefs.City.getCityName(this)
    }

    private fun setCityInfo(name: String, cityIdx: Int) {
        CityPrefs.City.setCity(this, name, cityIdx)
    }

    /**
     * Index errors raised during selection are printed and ignored.
     */
    private fun selectZhuInItemSafe(position: Int) {
        try {
            selectZhuInItem(position)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Each runnable captures the text at scheduling time, so a posted task searches that text even
     * if the field has changed since, unless it is removed first.
     */
    fun createSearchRunnable(searchText: String): Runnable {
        return Runnable { runSearchTask(searchText) }
    }

    /**
     * Captures the mode, text and phonetic input in effect when it was scheduled.
     */
    fun createZhuInRunnable(inputZhuIn: String, searchText: String, mode: Int): Runnable {
        return Runnable { runZhuInTask(mode, searchText, inputZhuIn) }
    }

    /**
     * Mode 303 shows the word grid and hides the search button; 304 and 305 show the candidate
     * grid and the button. Any other value only updates the keyboard and the hint.
     */
    private fun updateModeUi(mode: Int) {
        updateKeyboardVisibility(true)
        updateHint()
        when (mode) {
            303 -> {
                showPage(wordGridView)
                searchButton?.visibility = View.GONE
            }

            304, 305 -> {
                showPage(zhuInGridView)
                searchButton?.visibility = View.VISIBLE
            }
        }
    }

    fun updateMode(mode: Int) {
        updateModeUi(mode)
    }

    /**
     * Saves cityName as the city title only when both the all_city_town string and cityName are
     * non-empty; otherwise it saves an empty title.
     */
    private fun updateCityButtonText() {
        val displayCityName = "" + cityName
        CityPrefs.City.setCityTitle(
            this,
            if ("" != getString(R.string.all_city_town) && cityName != "") displayCityName else ""
        )
    }

    public override fun getHost(): Any {
        return this
    }

    /**
     * Records whether the last timed search took 500 ms or more. A start of 1000 recorded at 1600
     * gives 600, which counts as slow. Until the first record, isSlow returns false.
     */
    class SearchTimer {
        private var slow = false
        private var measured = false

        fun record(startTime: Long) {
            measured = true
            slow = GeoUtils.currentTimeMillis() - startTime >= 500L
        }

        fun isSlow(): Boolean {
            return slow
        }
    }

    companion object {
        @JvmStatic
        fun hasNumber(keyName: String): Boolean {
            // Each single character is matched against the pattern, so only a digit matches.
            // "台北101" returns true at its first "1", and an empty key returns false.
            val pattern = Pattern.compile("[0-9]*")
            for (i in 0 until keyName.length) {
                if (pattern.matcher(keyName.subSequence(i, i + 1)).matches()) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun openAddressInfo(activity: BaseActivity, ndbResult: NDB_RESULT) {
            val intent = InfoIntentHelper.getIntentByResultAndType(activity, UIInfoAddressInfo::class.java, ndbResult)
            IntentExtras.putBitmap(intent, loadAddressIcon(activity))
            activity.startActivity(intent)
        }

        /**
         * Returns null if decoding runs out of memory, after requesting garbage collection.
         */
        private fun loadAddressIcon(activity: Activity): Bitmap? {
            return try {
                BitmapFactory.decodeResource(activity.resources, R.drawable.icon_search_address)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                System.gc()
                null
            }
        }

        /**
         * A result with groups opens its group list using name1, group_idx and group_count;
         * otherwise the POI detail screen opens for the result.
         */
        private fun openPoiInfo(activity: BaseActivity, result: NDB_RESULT, key: String) {
            val groupCount = result.group_count
            if (groupCount > 0) {
                val groupIdx = result.group_idx
                activity.startActivity(UIInfoSearchByGroupId.createIntent(activity, result.name1, groupIdx, groupCount, key))
            } else {
                val intent = InfoIntentHelper.getIntentByAddress(activity, UIInfoPOIInfo::class.java, result, "", "", 0)
                activity.startActivity(intent)
            }
        }
    }
}
