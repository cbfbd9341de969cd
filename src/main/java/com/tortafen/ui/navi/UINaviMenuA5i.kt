/*
 * Acts as the navigation menu screen. It binds the menu buttons, shrinks their icons and changes
 * which buttons show depending on the device and window mode, and starts a feature screen from
 * each public click handler. Saving the current location as a favourite is a chain of steps: map
 * match, then car position, then the name editor opened with request code 1, then
 * onActivityResult, then FavoriteHelper, then account sync and finish. The fields matchResult,
 * position and addressName carry state between these steps. The route target comes from
 * home/office, a geo-scheme request or pending caller data, and a clock receiver is registered
 * only between onResume and onPause.
 */
package com.tortafen.ui.navi

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.model.GeoPoint
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.model.KwPosition
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.ActionBarClock
import com.tortafen.ui.CloseActivity
import com.tortafen.ui.carService.CarServiceActivity
import com.tortafen.ui.info.OtherQueriesActivity
import com.tortafen.ui.info.UIInfoAroundQuick
import com.tortafen.ui.info.UIInfoFav
import com.tortafen.ui.info.UIInfoFavHelp
import com.tortafen.ui.info.UIInfoHistory
import com.tortafen.ui.info.UIInfoIntersection
import com.tortafen.ui.info.UIInfoLocation
import com.tortafen.ui.info.UIInfoPhone
import com.tortafen.ui.info.UIInfoSearchChargingStation
import com.tortafen.ui.info.UIRemainDistance
import com.tortafen.ui.info.UiInfoFavNameEdit
import com.tortafen.ui.info.UiInfoPoiSearch
import com.tortafen.ui.kmpt.UiKmptMain
import com.tortafen.ui.settings.UISettingsTotalLTEActivity
import com.tortafen.ui.trip.UiTripMain
import com.tortafen.ui.weather.WeatherActivity
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog
import app.crypto.CryptoUtil
import luxgen.LuxgenService
import app.navi.map.DestinationActivity
import res.R
import app.navi.ui2.GeoSchemeDecoder
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.util.DialogFactory
import app.util.FavoriteHelper
import app.util.NaviMenuDialog
import app.util.ScreenMetrics
import util.StringUtil
import app.viewmodel.NaviViewModel

/**
 * The favourite flow keeps its state in fields so it survives the round trip through the name-edit
 * activity. viewModel is created in setLayout and later used by the exit and stop handlers.
 */
class UINaviMenuA5i : DestinationActivity() {
    private var btnRouteStart: Button? = null
    private var btnRouteOption: Button? = null
    private var btnSearchAddress: Button? = null
    private var btnSearchPoi: Button? = null
    private var btnFavorite: Button? = null
    private var btnHistory: Button? = null
    private var btnGoHome: Button? = null
    private var btnGoToOffice: Button? = null
    private var btnCarService: Button? = null
    private var tvRemainDistance: Button? = null
    private var tvRemainDistanceValue: Button? = null
    private var btnCrossInfo: Button? = null
    private var btnCoordinate: Button? = null
    private var btnAroundSearch: Button? = null
    private var btnWeatherOrCarService: Button? = null

    private var btnTrip: Button? = null
    private var btnPhone: Button? = null
    private var btnSettings: Button? = null
    private var btnKmptCctv: Button? = null
    private var btnEco: Button? = null
    private var tvEcoValue: Button? = null
    private var btnStopNavi: Button? = null
    private var ivWarning: ImageView? = null
    /**
     * Holds the last map-match result. It is written by the add-location flow and read by
     * getCarWgsPosition, onFavNameSaved, shareCurrentLocation and refreshFavoriteState.
     */
    private var matchResult: MAP_MATCH_RESULT_INFO? = null
    /**
     * This is the WGS84 point from getCarWgsPosition. It should come from the same fetch as
     * matchResult, so the road name and the coordinates match.
     */
    private var position: KwPosition? = null
    /**
     * Assigned in onCreate. Every favourite method here depends on it being set first.
     */
    lateinit var mapActionHelper: FavoriteHelper
    /**
     * The administrative-region name for position. When it is non-empty, favourites are saved as
     * type 5 with the address icon, not type 4.
     */
    private var addressName: String? = null
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause.
     */
    private var timeTickReceiver: ActionBarClock? = null
    private lateinit var viewModel: NaviViewModel

    override fun onPrepareLayout() {
        super.onPrepareLayout()

        btnRouteStart = findViewById(R.id.btnRouteStart)
        // Tapping this button goes through startRouteOrMenu. Most other buttons have no listener
        // set in this file.
        btnRouteStart?.setOnClickListener { startRouteOrMenu() }
        btnRouteOption = findViewById(R.id.btnRouteOption)
        btnSearchAddress = findViewById(R.id.btnSearchAddress)
        btnSearchPoi = findViewById(R.id.btnSearchPoi)
        btnFavorite = findViewById(R.id.btnFavorite)
        btnHistory = findViewById(R.id.btnHistory)
        btnGoHome = findViewById(R.id.btnGoHome)
        btnGoToOffice = findViewById(R.id.btnGoToOffice)
        btnCarService = findViewById(R.id.btnCarService)
        tvRemainDistance = findViewById(R.id.tvRemainDistance)
        tvRemainDistanceValue = findViewById(R.id.tvRemainDistanceValue)
        btnCrossInfo = findViewById(R.id.btnCrossInfo)
        btnCoordinate = findViewById(R.id.btnCoordinate)
        btnAroundSearch = findViewById(R.id.btnAroundSearch)
        btnWeatherOrCarService = findViewById(R.id.btnWeatherOrCarService)
        btnPhone = findViewById(R.id.btnPhone)
        btnTrip = findViewById(R.id.btnTrip)
        btnSettings = findViewById(R.id.btnSettings)
        btnEco = findViewById(R.id.btnEco)
        btnKmptCctv = findViewById(R.id.btnKmptCctv)
        tvEcoValue = findViewById(R.id.tvEcoValue)
        btnStopNavi = findViewById(R.id.btnStopNavi)

        ivWarning = findViewById(R.id.iv_a6_d_ap_warning)

        // On small (QVGA), landscape or multi-window screens, top icons are halved by
        // scaleAllButtonIcons and left icons are cut to 80% by scaleCompoundDrawable.
        if (ScreenMetrics.isQvgaDevice(this) || isLandscape() || isMultiWindowActive()) {
            scaleAllButtonIcons()
            scaleCompoundDrawable(btnCarService)
            scaleCompoundDrawable(tvRemainDistance)
            scaleCompoundDrawable(tvRemainDistanceValue)
            scaleCompoundDrawable(btnCoordinate)
            scaleCompoundDrawable(btnCrossInfo)
        }

        // Runs after every findViewById, because the list stores these references. A view missing
        // from the layout is added as null.
        addMenuButtonsToList()

        if(DeviceChecker.isA5i3dPlus(this)) {
            btnWeatherOrCarService?.text = "愛車服務"
            btnSettings?.visibility = View.VISIBLE
            btnPhone?.visibility = View.GONE
        }

        // This check runs after the A5i 3D Plus block, so on a device that matches both, the
        // settings button ends up GONE.
        if (DeviceChecker.isNaviKinga6(this)) {
            // Resource id 0 removes the bottom bar's background.
            findViewById<View>(R.id.ll_a5i_bottom).setBackgroundResource(0)
            btnSettings?.visibility = View.GONE
            if (DeviceChecker.isNaviKinga6Version660(this)) {
                btnPhone?.visibility = View.VISIBLE
            }
        }
    }

    private fun addMenuButtonsToList() {
        // Clearing first keeps repeated calls from adding the buttons twice.
        focusableViews.clear()
        focusableViews.add(btnRouteStart)
        focusableViews.add(btnRouteOption)
        focusableViews.add(btnFavorite)
        focusableViews.add(btnHistory)
        focusableViews.add(btnAroundSearch)
        focusableViews.add(btnSearchAddress)
        focusableViews.add(btnSearchPoi)
        focusableViews.add(btnGoHome)
        // The device-specific part mirrors onPrepareLayout. A6 units list phone and weather/car
        // service; other units list settings, KMPT/CCTV and eco.
        if (DeviceChecker.isNaviKinga6(this)) {
            focusableViews.add(btnPhone)
            focusableViews.add(btnWeatherOrCarService)
        } else {
            focusableViews.add(btnSettings)
            focusableViews.add(btnKmptCctv)
            focusableViews.add(btnEco)
        }
        focusableViews.add(btnGoToOffice)
        addExtraButtonsToList()
    }

    private fun addExtraButtonsToList() {
        focusableViews.add(btnCarService)
        focusableViews.add(tvRemainDistance)
        focusableViews.add(tvRemainDistanceValue)
        focusableViews.add(btnCrossInfo)
        focusableViews.add(btnCoordinate)
    }

    /**
     * Each early return leaves the warning icon's visibility as the layout set it. Only a 660 unit
     * with a valid license and a logged-in account is changed here.
     */
    private fun updateWarningIcon() {
        if (!DeviceChecker.isNaviKinga6Version660(this)) return
        if (!CryptoUtil.isLicenseValid(this)) return
        if (!AccountSync.isLoggedIn(this)) return
        if (!A6HardwareDataSource.getVerified()) {
            ivWarning?.visibility = View.VISIBLE
        } else {
            ivWarning?.visibility = View.GONE
        }
    }

    override fun isGuideUnavailable() {
    }

    fun OnSettingClk(view: View) {
        // The engine value is read with the same arguments as in updateRouteInfoText and passed to
        // showDialogIfNeeded. The settings screen is started whatever that dialog does.
        val type_tmp = EngineApi.ApiProxy_getInteger(10, 0)
        showDialogIfNeeded(categoryName, R.string.DIALOG_ROUTE_WILL_LOST, type_tmp)
        val intent = Intent(
            this,
            UISettingsTotalLTEActivity::class.java
        )
        startActivity(intent)
    }

    fun OnEcoClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_EV)
        startActivity(
            UIInfoSearchChargingStation.ChargingIntentFactory.createIntent(
                this,
                tvEcoValue?.text.toString(),
                -1,
                -1,
                false,
                false
            )
        )
    }

    fun OnExitClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_EXIT)
        showExitDialog()
    }

    fun OnAddFavClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_MYFAV)
        // A value of 0 means favourites have not been used yet, so the help screen opens in place
        // of the list.
        val first_use = AppSettings.getFirstUseFav(this@UINaviMenuA5i)
        if (first_use == 0) {
            startActivityOf(UIInfoFavHelp::class.java)
        } else {
            startActivityOf(UIInfoFav::class.java)
        }
    }

    fun OnAddCurrentLocClk(view: View?) {
        val type_tmp = EngineApi.ApiProxy_getInteger(10, 0)
        showDialogIfNeeded(categoryName, R.string.SW_ADD_CURRENT_LOC, type_tmp)
        // Order matters here. matchResult must be set before getCarWgsPosition, which reads it and
        // may overwrite its road name and id. fillDefaultRoadName then fills in a name that is
        // still empty.
        matchResult = fetchMapMatchResult()
        position = getCarWgsPosition()
        matchResult = fillDefaultRoadName(matchResult)
        addressName = NaviSearch.AdminRegions.getAdminNameFor(position)
        // If updating an existing favourite fails and the favourite limit is reached, the
        // over-limit dialog takes over. In every other case the flow goes on to the name editor.
        if (!mapActionHelper.updateFavLocation(matchResult?.roadName, "", position)) {
            if (mapActionHelper.isFavLimitReached()) {
                showShareConfirmDialog()
                return
            }
        }
        handleNoRoadAddress()
    }

    private fun openFavNameEdit(name: String?) {
        val `in` = Intent()
        `in`.setClass(this, UiInfoFavNameEdit::class.java)
        val b = Bundle()
        b.putString("fav_name", name)
        `in`.putExtras(b)
        // Request code 1 and the "fav_name" key are the ones onActivityResult checks when the
        // editor returns.
        startActivityForResult(`in`, 1)
    }

    private fun handleNoRoadAddress() {
        // Fetches the match and position again, so the editor is prefilled with the road at the
        // moment it opens.
        matchResult = fetchMapMatchResult()
        position = getCarWgsPosition()
        matchResult = fillDefaultRoadName(matchResult)
        addressName = NaviSearch.AdminRegions.getAdminNameFor(position)
        // fetchMapMatchResult never returns null and fillDefaultRoadName hands the same object
        // back, so the editor opens every time.
        matchResult?.let {
            openFavNameEdit(it.roadName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an editor result with RESULT_OK and a non-blank name saves anything. A cancel or a
        // blank name leaves the screen open with nothing stored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val b = data?.extras
                if (b != null) {
                    b.getString("fav_name")?.let {
                        if (!StringUtil.isBlank(it)) {
                            onFavNameSaved(it)
                        }
                    }
                }
            }
        }
    }


    private fun onFavNameSaved(name: String) {
        // If matchResult is null, nothing is saved and the screen does not close. Otherwise a new
        // favourite named by the user is added only when updateFavLocation returns false.
        matchResult?.let {
            if (!mapActionHelper.updateFavLocation(it.roadName, "", position)) {
                shareLocationWithName(name)
            }
            showSavedMessage()
            checkNaviStateAndFinish()
        }
    }

    /**
     * Adds the current location as a new favourite, using the matched road name as its title. It
     * is reached from the over-limit dialog through refreshFavoriteState.
     */
    private fun shareCurrentLocation() {
        val address = addressName
        // Example: if addressName is a region name, the entry is type 5 with the address icon. If
        // it is null or "", the entry is type 4 with the location icon.
        if (address != null && address != "") {
            mapActionHelper.addFavorite(
                this@UINaviMenuA5i,
                matchResult?.roadName,
                position,
                null,
                5,
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.fav_icon_address
                ),
                addressName,
                isShareEnabled
            )
        } else {
            mapActionHelper.addFavorite(
                this@UINaviMenuA5i,
                matchResult?.roadName,
                position,
                null,
                4,
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.fav_icon_location
                ),
                addressName,
                isShareEnabled
            )
        }
    }

    /**
     * Does the same type and icon choice as shareCurrentLocation, but titles the entry with the
     * name chosen in the editor.
     */
    private fun shareLocationWithName(name: String) {
        val address = addressName
        if (address != null && address != "") {
            mapActionHelper.addFavorite(
                this@UINaviMenuA5i,
                name,
                position,
                null,
                5,
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.fav_icon_address
                ),
                addressName,
                isShareEnabled
            )
        } else {
            mapActionHelper.addFavorite(
                this@UINaviMenuA5i, name,
                position,
                null,
                4,
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.fav_icon_location
                ),
                "", isShareEnabled
            )
        }
    }

    /**
     * Always false, so every favourite added here is passed a disabled share flag.
     */
    private val isShareEnabled: Boolean
        get() = false

    private fun checkNaviStateAndFinish() {
        // When a sync is possible, the login prompt (6, true) is shown and the screen stays open.
        // Otherwise favourites are synced if the network is up, and the screen finishes either
        // way.
        if (AccountSync.canSyncNow(this)) {
            AccountSync.promptLoginIfNeeded(this, 6, true)
        } else {
            if (getApp().isNetworkAvailable()) {
                AccountSync.syncFavorites(this)
            }
            finish()
        }
    }

    private val layoutIdDefault: Int
        get() = R.layout.a5i_frame_ap_menu

    override fun getRouteTarget(): TargetPoint? {
        // The order of checks is: a non-null routeHelper picks home/office; then a pending
        // geo-scheme request with no caller data; then the caller data or the base target.
        return if (routeHelper != null) {
            targetByHomeOffice
        } else if (!GeoSchemeDecoder.INSTANCE.isEmpty && pendingCallerData == null) {
            targetBySystemNavigation
        } else {
            // Clearing the companion field after reading it means a caller's point is used once,
            // by whichever instance reads it first.
            getTargetByCallerData(pendingCallerData).also {
                pendingCallerData = null
            }
        }
    }

    /** The home or office place that the menu was opened to route to. */
    private val targetByHomeOffice: TargetPoint
        get() = getSearchTarget()

    /**
     * The place another app asked to navigate to: a geo: point, or an address (a geo: query or a
     * shared address line) looked up with the search, address first and then places, as
     * NaviViewModel.resolveCallerPosition does; its first place is the target.
     */
    private val targetBySystemNavigation: TargetPoint
        get() {
            val address = GeoSchemeDecoder.INSTANCE.address
            // A search runs only when the request carries an address and no position. A request
            // with a position always uses that position.
            if (GeoSchemeDecoder.INSTANCE.position == null && address != null) {
                return NaviHelper.TargetPointFactory.createFromResult(
                    NaviSearch.findFirstResult(address) ?: NaviSearch.searchPoiOnly(address, -1).firstOrNull()
                )
            }
            // A missing title becomes an empty name.
            return NaviHelper.TargetPointFactory.createFromPosition(
                GeoSchemeDecoder.INSTANCE.position, GeoSchemeDecoder.INSTANCE.title ?: "", 0
            )
        }

    /** The caller's point; without one, the target the screen was opened with. */
    private fun getTargetByCallerData(point: GeoPoint?): TargetPoint? =
        point?.let { NaviHelper.TargetPointFactory.createFromLonLat(it.longitude, it.latitude, it.name ?: "") }
            ?: super.getRouteTarget()

    override fun setLayout(resourceId: Int) {
        setContentView(resourceId)
        // Must run before showExitDialog or OnStopNaviClk touch the lateinit viewModel.
        // ViewModelProvider returns the instance already held by this owner if one exists.
        viewModel = ViewModelProvider(
            this,
            NaviViewModel.Factory(getApp(), getApp().engineService)
        )[NaviViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        // The disabled layout takes priority over every device and orientation choice.
        if (DeviceChecker.isDisabled()) return R.layout.a6_frame_ap_menu_b_disabled

        if (DeviceChecker.isNaviKinga6(this)) {
            // The portrait A6 layout is used only when the screen is neither landscape nor in
            // multi-window mode.
            return if (!isLandscape() && !isMultiWindowActive()) {
                R.layout.a6_frame_ap_menu_b
            } else {
                R.layout.a6_frame_ap_menu_b_land
            }
        }

        return layoutIdDefault
    }

    private fun fetchMapMatchResult(): MAP_MATCH_RESULT_INFO {
        // A new struct is filled by the engine on each call, so the caller always gets a non-null
        // object it may change.
        val info = MAP_MATCH_RESULT_INFO()
        EngineApi.MM_GetResult(info)
        return info
    }

    // Unnamed roads get the generic road name.
    private fun fillDefaultRoadName(match: MAP_MATCH_RESULT_INFO?): MAP_MATCH_RESULT_INFO? {
        // A null match passes straight through as null.
        if (match != null && match.kwt_roadId == 0) {
            if (match.roadName == null || match.roadName.length == 0) {
                match.roadName = "一般道路"
            }
        }
        if (match != null) {
            if (match.roadName == null || match.roadName.length == 0) {
                match.roadName = "一般道路"
            }
        }
        return match
    }

    // Uses the car position when the map match failed.
    private fun getCarWgsPosition(): KwPosition {
        // Example: if is_match is 0 and a car position exists, that position replaces the match
        // coordinates, and the road name and id are re-read around it before conversion. If
        // is_match is 1, the matched x/y are converted unchanged.
        matchResult?.let {
            var x = it.x
            var y = it.y
            val carPos = EngineApi.SYS_GetCarPos()
            if (carPos != null && it.is_match != 1) {
                x = carPos.x
                y = carPos.y
                it.roadName = EngineApi.SYS_GetRoadName(x.toInt(), y.toInt(), 50)
                it.kwt_roadId = EngineApi.SYS_GetRoadId(x.toInt(), y.toInt(), 50)
            }
            return EngineApiHelper.Converter.PROJ_MaptoWGS84(x.toInt(), y.toInt())
        }
        // With no match result, the map origin (0, 0) is converted.
        return EngineApiHelper.Converter.PROJ_MaptoWGS84(0, 0)
    }

    private fun initTimeTickReceiver() {
        // The clock is created and started here, but its receiver is registered only in
        // registerTimeTickReceiver.
        timeTickReceiver = ActionBarClock(this)
        timeTickReceiver?.start()
    }

    fun OnHistoryClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_KWPOINT_HISTORY)
        startActivityOf(UIInfoHistory::class.java)
    }

    fun OnSearchPOIClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_KWPOINT_INFO)
        startActivity(UiInfoPoiSearch.createPoiIntent(this))
    }

    fun OnSearchAddressClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_KWPOINT_ADDRESS)
        startActivity(UiInfoPoiSearch.createAddressIntent(this))
    }

    fun OnSearchAroundClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_INFO_SURROUND)
        startActivityOf(UIInfoAroundQuick::class.java)
    }

    fun OnRemainDistanceClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_INFO_ARRIVAL_DURATION)
        startActivity(Intent(this, UIRemainDistance::class.java))
    }

    fun OnPhoneClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_PHONE)
        val i = Intent()
        i.setClass(this, UIInfoPhone::class.java)
        startActivity(i)
    }

    fun OnGoHomeClk(view: View) {
        showMessageDialog(
            categoryName,
            R.string.SW_GO_HOME
        )
        navigateToInfoHome(1)
    }

    fun OnGoToOfficeClk(view: View) {
        showMessageDialog(
            categoryName,
            R.string.SW_GO_TO_OFFICE
        )
        navigateToInfoHome(3)
    }

    fun OnCrossClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_CROSS_INFO)
        val i = Intent()
        i.setClass(this, UIInfoIntersection::class.java)
        startActivity(i)
    }

    fun OnCoordinateClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_KWPOINT_LOCATION)
        val i = Intent()
        i.setClass(this, UIInfoLocation::class.java)
        startActivity(i)
    }

    fun OnCarServerClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_CARSERVICE)
        // Luxgen units skip the scratch-card check. Every other unit must pass it first.
        if (DeviceChecker.isLuxgenMotor(this)) {
            val intent = Intent()
            intent.setClass(baseContext, CarServiceActivity::class.java)
            startActivity(intent)
        } else {
            if (!checkScratchCardAccess()) return
            val intent = Intent()
            intent.setClass(baseContext, CarServiceActivity::class.java)
            startActivity(intent)
        }
    }

    fun OnOtherSearchClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_OHTER_SEARCH)
        val intent = Intent(
            this,
            OtherQueriesActivity::class.java
        )
        startActivity(intent)
    }

    fun OnTripClk(view: View) {
        showMessageDialog(categoryName, R.string.SW_TRIP)
        // Network is checked before the scratch card, so offline users see the warning without the
        // card check.
        if (!(getApp()).isNetworkAvailable()) {
            DialogFactory.createWarningDialog(this).show()
            return
        }
        if (!checkScratchCardAccess()) return
        startActivityOf(UiTripMain::class.java)
    }

    fun OnKmptCCTVClk(view: View) {
        // The checks run in order: scratch card, then hardware, then network. The message dialog
        // shows only when all three pass.
        if (!checkScratchCardAccess()) return
        if (checkHardware()) return
        if ((getApp()).isNetworkAvailable()) {
            showMessageDialog(
                categoryName,
                R.string.SW_LIVE_VIEW
            )
            startActivityOf(UiKmptMain::class.java)
        } else {
            DialogFactory.createWarningDialog(this).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate. Its null-safe calls change nothing for views that are not
        // bound yet.
        updateRouteInfoText()

        // Set before any favourite flow can run.
        mapActionHelper = FavoriteHelper.getInstance(this)

        setCategoryName(R.string.C_NAV_MAIN)
        resetNaviState()

        initTimeTickReceiver()
    }

    private fun updateRouteInfoText() {
        // Example: if the engine returns 0 while route guidance is available, the value becomes 2
        // and ROUTE_INFO_TEXT_2 is shown. A plain 0 disables both remaining-distance views.
        var val_tmp = EngineApi.ApiProxy_getInteger(10, 0)
        if (EngineApi.RG_IsAble() && val_tmp == 0) {
            val_tmp = 2
        }
        // The final value, after the 0→2 change, is stored in the session.
        app.session.lastPick = val_tmp

        // Values other than 0, 1 and 2 leave the views as they are.
        when (val_tmp) {
            0 -> {
                tvRemainDistance?.setTextColor(getResources().getColor(R.color.menu_text_disabled))
                tvRemainDistance?.isEnabled = false
                tvRemainDistanceValue?.setTextColor(getResources().getColor(R.color.menu_text_disabled))
                tvRemainDistanceValue?.isEnabled = false

            }

            1 -> {
                // A colour int of -1 is opaque white.
                tvRemainDistance?.setTextColor(-1)
                tvRemainDistanceValue?.setTextColor(-1)
                tvRemainDistanceValue?.setText(getString(R.string.ROUTE_INFO_TEXT_1))
            }

            2 -> {
                tvRemainDistance?.setTextColor(-1)
                tvRemainDistanceValue?.setTextColor(-1)
                tvRemainDistanceValue?.setText(getString(R.string.ROUTE_INFO_TEXT_2))
            }
        }
    }

    override fun getScreenName(): String? {
        return getString(R.string.ga_event_map_list_page)
    }

    override fun onPause() {
        super.onPause()
        // Paired with registerTimeTickReceiver in onResume, so the receiver is only registered
        // while the screen is in the foreground.
        unregisterTimeTickReceiver()
    }

    override fun onResume() {
        super.onResume()
        registerTimeTickReceiver()
        // Runs on every resume, so the button reflects the engine state each time the screen
        // returns.
        updateCarServiceButton(this)
        updateWarningIcon()
    }

    private fun updateCarServiceButton(context: Context) {
        try {
            if (this.isNotNull(btnCarService)) {
                // An active value of 0 greys out and disables the car-service button. Any other
                // value enables it.
                if (EngineApiHelper.getIsActive() == 0) {
                    btnCarService?.setTextColor(context.getResources().getColor(R.color.menu_text_disabled))
                    btnCarService?.isEnabled = false
                } else {
                    btnCarService?.setTextColor(context.getResources().getColor(R.color.menu_text_enabled))
                    btnCarService?.isEnabled = true
                }
                // Only QVGA screens are rescaled here, although onPrepareLayout also scales for
                // landscape and multi-window.
                if (ScreenMetrics.isQvgaDevice(this)) {
                    scaleCompoundDrawable(btnCarService)
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Used when the user confirms the over-limit dialog. It saves under the road name, without
     * going through the name editor.
     */
    private fun refreshFavoriteState() {
        if (!mapActionHelper.updateFavLocation(matchResult?.roadName, "", position)) {
            shareCurrentLocation()
        }
        showSavedMessage()
        checkNaviStateAndFinish()
    }

    private fun showSavedMessage() {
        AppUtils.showToastOnUiThread(
            this,
            getString(R.string.SAVE_PROMPT)
        )
    }

    private fun setWarningIconVisible(visible: Boolean) {
        // Looks the icon up by id on each call and shows or hides it.
        val ivWarning = findViewById<ImageView>(R.id.iv_menu_status_icon)
        if (visible) {
            ivWarning.visibility = View.VISIBLE
        } else {
            ivWarning.visibility = View.GONE
        }
    }

    private fun unregisterTimeTickReceiver() {
        try {
            // Android throws IllegalArgumentException when the receiver is not registered.
            // Catching it keeps onPause from crashing in that case.
            unregisterReceiver(timeTickReceiver?.timeTickReceiver)
        } catch (ie: IllegalArgumentException) {
            ie.printStackTrace()
        }
    }

    private fun registerTimeTickReceiver() {
        setWarningIconVisible(
            false
        )
        // Refreshes the clock now, because ACTION_TIME_TICK arrives only once per minute.
        timeTickReceiver?.updateClock()
        registerReceiver(
            timeTickReceiver?.timeTickReceiver,
            IntentFilter(Intent.ACTION_TIME_TICK)
        )
    }

    private fun showExitDialog() {
        AutokingDialog.createLeaveAppDialog(this, object : AutokingDialog.OnDialogClick {
            override fun onLeftClick() {}
            // The left button does nothing. The right button shuts down the view model, sets
            // RESULT_OK, starts the close screen, broadcasts finish and then finishes, in that
            // order.
            override fun onRightClick() {
                viewModel.shutdown()
                setResult(RESULT_OK)
                startActivity(CloseActivity.createShutdownIntent(this@UINaviMenuA5i))
                sendFinishBroadcast()
                finish()
            }
        }).show()
    }

    private fun showShareConfirmDialog() {
        AutokingDialog.createOverLimitDialog(this, object : AutokingDialog.OnDialogClick {
            override fun onLeftClick() {}
            // Confirming over the limit goes on to save through refreshFavoriteState. Declining
            // leaves nothing saved.
            override fun onRightClick() {
                refreshFavoriteState()
            }
        }).show()
    }

    private fun startActivityOf(activity: Class<*>) {
        val intent = Intent(this, activity)
        startActivity(intent)
    }

    private fun scaleAllButtonIcons() {
        scaleButtonIconHalf(btnRouteStart)
        scaleButtonIconHalf(btnRouteOption)
        scaleButtonIconHalf(btnSearchAddress)
        scaleButtonIconHalf(btnSearchPoi)
        scaleButtonIconHalf(btnFavorite)
        scaleButtonIconHalf(btnHistory)
        scaleButtonIconHalf(btnGoHome)
        scaleButtonIconHalf(btnGoToOffice)
        scaleButtonIconHalf(btnSettings)
        scaleButtonIconHalf(btnAroundSearch)
        scaleButtonIconHalf(btnPhone)
        scaleButtonIconHalf(btnTrip)
        scaleButtonIconHalf(btnWeatherOrCarService)
        scaleButtonIconHalf(btnKmptCctv)
        scaleButtonIconHalf(btnEco)
        scaleButtonIconHalf(tvEcoValue)
        scaleButtonIconHalf(btnStopNavi)
    }

    /**
     * Index 1 is the top drawable. Example: a 45×96 icon becomes 22×48, because toInt truncates.
     * setCompoundDrawables replaces all four sides, so any left, right or bottom drawable is
     * cleared.
     */
    private fun scaleButtonIconHalf(button: Button?) {
        if (button == null) return
        val drawable = button.compoundDrawables[1]
        if (drawable == null) return
        val width = (drawable.intrinsicWidth * 0.5f).toInt()
        val height = (drawable.intrinsicHeight * 0.5f).toInt()
        drawable.setBounds(0, 0, width, height)
        button.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * Index 0 is the left drawable. Example: 50×45 becomes 40×36. The top, right and bottom
     * drawables are cleared.
     */
    private fun scaleCompoundDrawable(button: Button?) {
        if (button == null) return
        val icon = button.compoundDrawables[0]
        if (icon == null) return
        val width = (icon.intrinsicWidth * 0.8f).toInt()
        val height = (icon.intrinsicHeight * 0.8f).toInt()
        icon.setBounds(0, 0, width, height)
        button.setCompoundDrawables(icon, null, null, null)
    }

    fun OnStopNaviClk(view: View) {
        showMessageDialog(
            categoryName,
            R.string.AP_CLOSE_NAVI
        )
        // Counts as arrived only outside demo mode and when the view model reports the car is near
        // the target.
        val arrived =
            !RouteGuideController.isDemoMode() && viewModel.isNearTarget()
        if (arrived) {
            // Result code 1011 reports arrival to the caller, and the arrival handling is skipped.
            setResult(1011)
        } else {
            RouteGuideController.handleArrival(this)
            if (DeviceChecker.isLuxgenMotor(this)) {
                LuxgenService.notifyNaviStopped(this)
            }
        }
        // The screen finishes on both paths.
        finish()
    }

    fun OnRoutePlanClk(view: View) {
        NaviMenuDialog.createMenuDialog(this).show()
    }

    fun OnWeatherClk(view: View) {
        showMessageDialog(
            categoryName,
            R.string.WEATHER
        )
        if (!checkScratchCardAccess()) return
        if ((getApp()).isNetworkAvailable()) {
            val intent = Intent(
                this,
                WeatherActivity::class.java
            )
            startActivity(intent)
        } else {
            DialogFactory.createWarningDialog(this).show()
        }
    }

    companion object {
        /**
         * Held in the companion, so all instances of this screen share it. getRouteTarget clears
         * it after one use.
         */
        private var pendingCallerData: GeoPoint? = null
    }
}
