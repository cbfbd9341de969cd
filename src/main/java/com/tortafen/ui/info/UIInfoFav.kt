/*
 * Shows the user's saved favorites as a filterable list and opens the matching detail page when a
 * row is tapped. loadFavorites reads all favorites, or those matching the search keyword, from
 * FavoriteHelper and hands them to FavoritesViewModel. The view model's state flow, collected
 * while the page is started, returns the sorted list, extra POI data, sync progress and messages;
 * the sorted list rebuilds the adapter and shows the list. onResume starts either a network fetch
 * or a local reload. Every child page is opened with one request code, so an OK result from any of
 * them reloads the list.
 */
package com.tortafen.ui.info

import app.adapter.ListItemAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseActivity
import app.base.ListPageBase
import com.tortafen.model.ListItem
import com.tortafen.model.POISearchListResult
import com.tortafen.model.FavItemN3
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.model.json.UKInfo
import com.tortafen.navi.NaviSearch
import com.tortafen.ui.SwitchActiveGroupInterface
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.widget.KEditText
import kotlinx.coroutines.launch
import app.res.ResDrawable
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import activation.MgSyncHelper
import activation.SyncState as SyncResult
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.util.DebugLog
import app.util.DebugLogFlags
import app.util.DialogFactory
import app.util.FavoriteHelper
import app.util.FeatureGate
import app.viewmodel.FavoritesViewModel
import app.viewmodel.SyncState

class UIInfoFav : ListPageBase(), SwitchActiveGroupInterface {

    private var loadingLayout: LinearLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var listLayout: LinearLayout? = null
    private var downloadButton: Button? = null
    private var guideTextView: TextView? = null
    private var syncInfoTextView: TextView? = null
    private var footerTextView: TextView? = null
    private var favSearchEditText: EditText? = null
    /**
     * Row index that was first on screen when an item was last tapped. onCreate sets it to -1, and
     * the SortList branch scrolls back to it only when it is above 0.
     */
    private var lastVisiblePosition = 0
    /**
     * Set to true whenever a load ends, either with an empty result or with a sorted list.
     */
    private var listReady = false
    /**
     * applyState changes the search field's visibility only while this is true.
     */
    private var searchEnabled = false
    /**
     * Shared by every startActivityForResult call on this page, so onActivityResult handles
     * results from the favorites manager, the login page and both detail pages the same way.
     */
    private val requestCode = 1099

    private var favManager: FavoriteHelper? = null
    private var favItems: ArrayList<FavItemN3>? = null
    private var filteredItems: ArrayList<ListItem>? = null
    private var favAdapter: ListItemAdapter? = null
    private var itemCache: HashMap<String, Any>? = null

    /**
     * Built once, on first use, with its own MgSyncHelper.
     */
    private val viewModel: FavoritesViewModel by lazy { FavoritesViewModel(MgSyncHelper()) }

    /**
     * Passed to the sync dialog. Its events are handled like the SyncFavResult branch below: start
     * reloads the list, finish also refreshes the path text, progress opens the dialog again, and
     * error shows a toast.
     */
    private val syncCallback = object : SyncFavCallback {
        override fun onSyncStart() {
            dismissProgress()
            loadFavorites()
        }

        override fun onSyncFinish() {
            refreshAll()
        }

        override fun onSyncProgress(totalTime: Long, totalCount: Int) {
            startSync(totalTime, totalCount)
        }

        override fun onSyncError(message: String) {
            showToast(message)
        }
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()

        // The base search field is hidden; this page filters through favSearchEditText.
        searchEditText?.visibility = View.GONE

        // These are non-null casts, so the page fails with an exception if the layout is missing
        // any of these ids.
        loadingLayout = findViewById<View>(ResId.fav_loading_layout) as LinearLayout
        emptyLayout = findViewById<View>(ResId.fav_empty_layout) as LinearLayout
        listLayout = findViewById<View>(ResId.fav_list_layout) as LinearLayout
        downloadButton = findViewById<View>(ResId.fav_download_button) as Button
        guideTextView = findViewById<View>(ResId.fav_guide_text) as TextView
        syncInfoTextView = findViewById<View>(ResId.fav_sync_info_text) as TextView
        favSearchEditText = findViewById<View>(ResId.fav_search_edit) as EditText

        favSearchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // The keyword is stored on the helper first, because loadFavorites reads it back from
            // manager.keyword and not from the field.
            override fun afterTextChanged(s: Editable) {
                favManager?.setKeyword(s.toString())
                KEditText.updateClearIcon(this@UIInfoFav, favSearchEditText)
                loadFavorites()
            }
        })

        // handleTouch returns false, so the EditText still handles the touch normally and places
        // the cursor.
        favSearchEditText?.setOnTouchListener { _, event -> handleTouch(event) }
    }

    override fun readExtras(extras: Bundle?) {
        extras?.let {
            // Only a bundle that has the flag set to true also marks the launcher target as coming
            // from AIDL. A missing bundle leaves both values as they were.
            isLoaded = it.getBoolean("isComeFromAidl", false)
            if (isLoaded) {
                LauncherRequiredTarget.IS_COME_FROM_AIDL = true
            }
        }
    }

    // 130: favorites listed, 131: no favorites, 133: no match for the search key
    fun applyState(stateId: Int) {
        // Every view starts hidden, and the state then turns the right ones on. For example, 131
        // shows only the empty layout, while 130 and 133 show the list and the search field. The
        // loading layout stays hidden in every case.
        var loadingVisibility = View.GONE
        var emptyVisibility = View.GONE
        var listVisibility = View.GONE
        var searchVisibility = View.GONE

        when (stateId) {
            130 -> {
                listVisibility = View.VISIBLE
                searchVisibility = View.VISIBLE
            }
            131 -> emptyVisibility = View.VISIBLE
            133 -> {
                listVisibility = View.VISIBLE
                searchVisibility = View.VISIBLE
            }
        }

        // Sets the guide, download button and sync info views from account state before the list
        // views are updated.
        updateViewVisibility()

        listLayout?.visibility = listVisibility
        emptyLayout?.visibility = emptyVisibility
        loadingLayout?.visibility = loadingVisibility
        if (searchEnabled) favSearchEditText?.visibility = searchVisibility
    }

    override fun getLayoutId() = ResLayout.activity_info_fav

    override fun getScreenName(): String = getString(ResourceIds4.ga_page_view_favorite_list)

    /**
     * With keyword null or "" every favorite is loaded; with "home" only getFavIdsByTag("home")
     * results are. A non-empty result is processed asynchronously and comes back as SortList in
     * collectFavEvents. This does nothing until onPreStart has set favManager.
     */
    fun loadFavorites() {
        favManager?.let { manager ->
            val keyword = manager.keyword
            val isKeywordEmpty = keyword.isNullOrEmpty()

            favItems = if (isKeywordEmpty) {
                FavoriteHelper.getInstance(this).getAllFavs()
            } else {
                manager.getFavIdsByTag(keyword)
            }
            // The first two menu items are enabled only while favItems has entries, so the menu is
            // updated after every reload.
            updateMenuState()

            if (hasItems(favItems)) {
                viewModel.loadItems(this, favItems, itemCache)
            } else {
                listReady = true
                // On the empty path the progress dialog is dismissed here. With items, the
                // SortList branch dismisses it.
                applyState(if (isKeywordEmpty) 131 else 133)
                dismissProgress()
            }
        }
    }

    override fun onPreStart() {
        favManager = FavoriteHelper.getInstance(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that are not OK, or that carry another request code, leave the list as it is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            showCancelableProgress()
            refreshAll()
        }
    }

    fun onBtnDownloadFav(v: View?) {
        // Opens the login page only when access is granted and no valid user id is stored.
        if (checkScratchCardAccess()) {
            val user = AppSettings.MemberStore.getLocalkingUser(this)
            if (!AppUtils.isValidText(user.id)) startActivityForResult(loginIntent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The collector is set up first, so state emitted by onResume's fetch or reload is
        // received.
        observeFavFlow()
        setupTexts()

        // favManager must be set before anything calls loadFavorites.
        onPreStart()
        lastVisiblePosition = -1

        clearTaskStack()
        setMenuMode(68)

        // The footer is added before the first applyState; addFooter adds it only for a signed-in
        // user on a device that is not a handset.
        addFooter()
        applyState(130)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        updateMenuState()
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            // For item 4, choosing an option saves the sort type at once, confirming shows
            // progress and reloads, and cancelling writes back the sort type read before the
            // dialog opened.
            64 -> openFavManager()
            4 -> {
                val sortType = AppSettings.getFavSortType(this)
                DialogFactory.showSingleChoiceDialog(
                    this, sortType,
                    { _, which -> AppSettings.setFavSortType(this, which) },
                    { _, _ ->
                        showCancelableProgress()
                        loadFavorites()
                    },
                    { _, _ -> AppSettings.setFavSortType(this, sortType) }
                )
            }
        }
        return true
    }

    public override fun onResume() {
        super.onResume()

        // When online, signed in and not on a handset, favorites are fetched through the view
        // model; otherwise the local list is reloaded. Both paths show progress, which the loading
        // code dismisses.
        if (getApp().isNetworkAvailable() && AccountSync.hasUserId(this) && FeatureGate.INSTANCE.isNotHandset(this)) {
            showCancelableProgress()
            viewModel.fetchFavorites(this)
        } else {
            listReady = true
            showCancelableProgress()
            refreshAll()
        }
    }

    public override fun isGuideUnavailable() {
        // Row taps are connected here, not in onCreate.
        listView.setOnItemClickListener(itemClickListener)
    }

    private val itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        val items = favItems
        // A missing list, or a position past its end, means the footer row was tapped. With 3
        // favorites, for example, the footer sits at position 3.
        if (items == null) {
            DebugLogFlags.logIf(BaseActivity.isBuildDebug, "UIInfoFav", "click foot view")
            return@OnItemClickListener
        }

        if (position >= items.size) {
            DebugLogFlags.logIf(BaseActivity.isBuildDebug, "UIInfoFav", "idx error")
            return@OnItemClickListener
        }

        lastVisiblePosition = listView.firstVisiblePosition

        // The use count is incremented and saved through updateFav before the detail page opens.
        val favItem = items[position].apply {
            useFrequency++
            if (DebugLog.isEnabled()) {
                Log.i("UIInfoFav", "favItem:$useFrequency")
            }
            FavoriteHelper.getInstance(this@UIInfoFav).updateFav(this)
        }

        openFavItem(favItem)
    }

    private fun addFooter() {
        if (AccountSync.hasUserId(this) && FeatureGate.INSTANCE.isNotHandset(this) && listView != null) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, because addFooterView attaches it to the list.
            val footerView = inflater.inflate(ResLayout.fav_list_footer, null, false)
            footerTextView = footerView.findViewById<View>(ResId.fav_footer_text) as TextView
            footerTextView?.text = viewModel.getDataPath(this)
            listView.addFooterView(footerView)
        }
    }

    private fun clearSearchText() {
        favSearchEditText?.editableText?.clear()
    }

    private fun observeFavFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collection is cancelled when the page drops below STARTED and starts again
                // on the next start, so events are not handled while the page is stopped.
                launch { collectFavEvents() }
            }
        }
    }

    private suspend fun collectFavEvents() {
        viewModel.state.collect { state ->
            when (state) {
                SyncState.Empty.Instance -> {}
                is SyncState.Message -> showToast(state.message)
                is SyncState.SyncExtraData -> {
                    // An empty map is ignored. Otherwise favItems are merged with the POI data
                    // into list items, and the existing adapter is refreshed in place, so the
                    // scroll position is kept.
                    if (state.extraData.isNotEmpty()) {
                        filteredItems = @Suppress("UNCHECKED_CAST") FavoriteHelper.toListItems(favItems, state.extraData as HashMap<String, POISearchListResult.POISearchList>)
                        favAdapter?.setItems(filteredItems)
                        favAdapter?.notifyDataSetChanged()
                    }
                }
                is SyncState.SyncFavResult -> {
                    when (val r = state.result) {
                        is SyncResult.Done -> refreshAll()
                        is SyncResult.Idle -> { dismissProgress(); loadFavorites() }
                        is SyncResult.Error -> showToast(r.message)
                        is SyncResult.Progress -> startSync(r.time, r.count)
                    }
                }
                is SyncState.SortList -> {
                    @Suppress("UNCHECKED_CAST")
                    filteredItems = state.favArrayList as ArrayList<ListItem>?
                    favAdapter = ListItemAdapter(this, filteredItems)
                    favAdapter?.disableReviews()
                    listView.adapter = favAdapter
                    filteredItems?.takeIf { lastVisiblePosition > 0 && it.size > lastVisiblePosition }?.let {
                        listView.setSelectionFromTop(lastVisiblePosition, 0)
                    }
                    applyState(130)
                    // The loaded favorites are sent to the server after every sorted load, then
                    // progress is dismissed and the list is marked ready.
                    uploadToServer()
                    dismissProgress()
                    listReady = true
                }
            }
        }
    }

    private val loginIntent: Intent
        get() = BaseLoginActivity.createLoginIntent(this, 7)

    private fun openFavManager() {
        startActivityForResult(Intent(this, UIInfoFavManager::class.java), requestCode)
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        if (KEditText.isClearIconTouched(favSearchEditText, event)) {
            clearSearchText()
            loadFavorites()
        }
        showKeyboard(favSearchEditText)
        return false
    }

    private fun refreshAll() {
        loadFavorites()
        updateFooterText()
    }

    private fun updateMenuState() {
        optionsMenu?.let { menu ->
            favItems?.let { items ->
                val hasItems = items.isNotEmpty()
                // Only a menu with exactly three items is changed. The first two items are enabled
                // and given normal icons when favorites exist, and disabled with greyed icons when
                // none exist.
                if (menu.size() == 3) {
                    menu.getItem(0)?.isEnabled = hasItems
                    menu.getItem(1)?.isEnabled = hasItems

                    if (hasItems) {
                        menu.getItem(0)?.setIcon(ResDrawable.ic_fav_menu_first)
                        menu.getItem(1)?.setIcon(ResDrawable.ic_fav_menu_second)
                    } else {
                        menu.getItem(0)?.setIcon(ResDrawable.ic_fav_menu_first_disabled)
                        menu.getItem(1)?.setIcon(ResDrawable.ic_fav_menu_second_disabled)
                    }
                }
            }
        }
    }

    private fun setupTexts() {
        guideTextView?.setText(ResourceIds4.fav_download_guide)
        downloadButton?.setText(ResourceIds4.fav_download_button)
    }

    private fun startSync(totalTime: Long, totalCount: Int) {
        // Opens the sync dialog, which reports back through syncCallback.
        FavoriteHelper.showSyncDialog(this, totalTime, totalCount, syncCallback)
    }

    private fun showKeyboard(v: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The field takes focus first, because showSoftInput acts on the focused view.
        v?.requestFocus()
        imm.showSoftInput(v, 0)
    }

    private fun openFavItem(item: FavItemN3) {
        val option = item.basicOption
        // these options have no POI record to look up
        if (option == 5 ||
            option == 6 ||
            option == 13 ||
            option == 10 ||
            option == 9 ||
            item.bufferString.isEmpty()) {
            openSimpleInfo(item)
        } else {
            val buffer = item.bufferString
            val result = NaviSearch.parseBuffer(buffer)
            if (result != null && result.isNotEmpty()) {
                val intent = BaseNaviActivity.IntentFactory.createNdbFavoriteIntent(this, UIInfoPOIInfo::class.java, result[0], item.poiName)
                startActivityForResult(intent, requestCode)
            } else if (item.lat != 0.0 && item.lon != 0.0) {
                openSimpleInfo(item)
            }
        }
    }

    private fun openSimpleInfo(item: FavItemN3) {
        val intent = Intent(this, UIInfoFavSimpleInfo::class.java).apply {
            putExtra("FavItmeN3", item)
            // If the simple info page is already in the task, the pages above it are closed and
            // that instance is reused.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivityForResult(intent, requestCode)
    }

    private fun uploadToServer() {
        // Nothing is sent while offline or when the list is null or empty.
        if (!getApp().isNetworkAvailable()) return

        val items = favItems
        if (items.isNullOrEmpty()) return

        // Each favorite becomes one UKInfo from its buffer string and road id, in list order.
        val ukInfoList = items.map { item ->
            UKInfo(item.bufferString, item.road_id)
        }

        viewModel.collectFavorites(this, ukInfoList)
    }

    private fun updateViewVisibility() {
        // Signed-in users on non-handset devices see the sync path. Handsets see none of the three
        // views. Everyone else sees the download guide and button.
        if (AccountSync.hasUserId(this) && FeatureGate.INSTANCE.isNotHandset(this)) {
            guideTextView?.visibility = View.GONE
            downloadButton?.visibility = View.GONE
            syncInfoTextView?.visibility = View.VISIBLE
            syncInfoTextView?.text = viewModel.getDataPath(this)
        } else if (!FeatureGate.INSTANCE.isNotHandset(this)) {
            guideTextView?.visibility = View.GONE
            syncInfoTextView?.visibility = View.GONE
            downloadButton?.visibility = View.GONE
        } else {
            guideTextView?.visibility = View.VISIBLE
            downloadButton?.visibility = View.VISIBLE
            syncInfoTextView?.visibility = View.GONE
        }
    }

    /**
     * The footer and the sync info view show the same data path string.
     */
    private fun updateFooterText() {
        val path = viewModel.getDataPath(this)
        footerTextView?.text = path
        syncInfoTextView?.text = path
    }

    companion object
}
