/*
 * Settings screen where the user picks a vehicle type and a routing mode for one route preset,
 * saving each choice to preferences at once, and can then plan a route from those settings. Launch
 * extras choose the preset index, a screen mode and simulation, and setupContent builds a
 * RoutingPreset whose keys every later read and write uses. The widget fields stay null until
 * onPrepareLayout fills them, so the methods that dereference them with !! rely on it running
 * first. The plan action calls startRoutePlan, which builds a RoutePlanOption from the saved
 * preferences and passes it to a BaseRouteNavigator. When planning ends, finishWithRouteResult
 * either opens the map in mode 4 or returns the preset index to the caller.
 */
package com.tortafen.ui.settings

import app.result.Result
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout

import app.address.BaseBridge
import app.address.RoutingPreset
import app.base.BasePrefsActivity
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import app.route.planner.VehicleMark
import app.route.planner.VehicleType
import app.util.AppSettings
import app.util.AppUtils
import app.util.DialogFactory
import app.util.ProgressDialogHelper

import com.tortafen.model.navi.RoutePlanOption
import com.tortafen.navi.BaseRouteNavigator
import com.tortafen.navi.NaviPathManager
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.RoutePointManager
import com.tortafen.navi.RouteTmcManager
import com.tortafen.navi.jni.EngineApi
import com.tortafen.ui.ActionMenus
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsRadioButtonWidget
import com.tortafen.widget.SettingsRadioGroupWidget

class UIPrefSettingDefaultRoutingMode : BasePrefsActivity() {
    companion object {
        /**
         * Uses the same three extra keys that readExtras reads, so a rename must change both
         * places.
         */
        fun createIntent(context: Context, routeIdx: Int, mode: Int, doSimulate: Boolean): Intent {
            val intent = Intent(context, UIPrefSettingDefaultRoutingMode::class.java)
            intent.putExtra("newRouteIdx", routeIdx)
            intent.putExtra("routePlanSettingMode", mode)
            intent.putExtra("DoSimulate", doSimulate)
            return intent
        }
    }

    private var vehicleSelectButton: SettingsButtonWidget? = null
    private var routingTypeGroup: SettingsRadioGroupWidget? = null
    /**
     * Starts empty and is replaced in onPrepareLayout; position matters, since indices 0 to 5
     * stand for routing modes 0, 1, 4, 5, 2 and then mode 0 with toll avoidance.
     */
    private var routingItemList: ArrayList<SettingsRadioButtonWidget>? = ArrayList()
    private var routePlanSetting: RoutingPreset? = null
    private var routeIdx = 0
    /**
     * Screen mode from the caller: 0 is the plain default-settings screen, 1 and 2 are the simple
     * modes, 1 also copies the base preferences into the slot-3 keys, and 4 starts guidance after
     * planning.
     */
    private var routePlanMode = 0
    private var doSimulate = false

    /**
     * Returns the y component of the window size, and updateLayoutParams scales every widget
     * height from it.
     */
    private val windowWidth: Int
        get() = AppUtils.getWindowSize(this).y

    public override fun readExtras(bundle: Bundle?) {
        // With no bundle, the preset index and mode stay 0 and simulation stays off.
        bundle ?: return
        this.routeIdx = bundle.getInt("newRouteIdx", 0)
        this.routePlanMode = bundle.getInt("routePlanSettingMode", 0)
        this.doSimulate = bundle.getBoolean("DoSimulate", false)
    }

    override fun getLayoutId(): Int {
        return ResLayout.activity_default_routing_mode
    }

    override fun getScreenName(): String {
        // The title depends on whether RouteActivity is the current page, not on routePlanMode.
        return if (this.isLaunchedFromRoute()) getString(ResourceIds4.pref_add_route_plan) else getString(
            ResourceIds4.pref_default_navi_mode
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.updateLayoutParams()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setMenuMode(262144)
        // In modes 1 and 2 this enables the guide service before the layout is used.
        this.clearRouteStateIfSimple()
        this.updateTitleIfSimple()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps the first menu it receives and ignores later ones.
        if (this.optionsMenu == null) {
            this.optionsMenu = menu
        }
        // The plan-route action (id 1024) appears only when a caller launched the screen with a
        // nonzero mode.
        if (this.routePlanMode != 0) {
            ActionMenus.addMenuForFlags(menu, 1024)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                // Mode 0 goes back to the total settings screen, while the other modes just close
                // and return to their caller.
                if (this.routePlanMode == 0) {
                    val intent = Intent(this, UISettingsTotalLTEActivity::class.java)
                    intent.addFlags(67108864)
                    this.startActivity(intent)
                } else {
                    this.finish()
                }
            }

            1024 -> {
                val vehicleTypeCode = this.getVehicleTypeIndex()
                // For a vehicle type that VehicleType reports as not allowed, a neutral dialog
                // appears first and planning starts only from its button; if the engine service or
                // controller is null, nothing happens.
                if (VehicleType.INSTANCE.isNotAllowed(this, vehicleTypeCode)) {
                    DialogFactory.showNeutralDialog(this) { _, _ ->
                        this.getApp()
                            .getEngineService()
                            ?.navigationController
                            ?.let { this.startRoutePlan(it) }
                    }
                } else {
                    this.getApp()
                        .getEngineService()
                        ?.navigationController
                        ?.let { this.startRoutePlan(it) }
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun isGuideUnavailable() {
        this.vehicleSelectButton!!.setOnClickListener { this.showVehicleDialog() }
        // Each listener acts only on checking, not on unchecking, and saves its group index with
        // the routing mode and toll flag for that slot; index 5 saves mode 0 with avoidance on,
        // which checkRoutingItem reads back as index 5.
        this.routingItemList!![0]!!.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                this.saveRoutingChoice(0, 0, false)
            }
        }
        this.routingItemList!![1]!!.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                this.saveRoutingChoice(1, 1, false)
            }
        }
        this.routingItemList!![2]!!.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                this.saveRoutingChoice(2, 4, false)
            }
        }
        this.routingItemList!![3]!!.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                this.saveRoutingChoice(3, 5, false)
            }
        }
        this.routingItemList!![4]!!.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                this.saveRoutingChoice(4, 2, false)
            }
        }
        this.routingItemList!![5]!!.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                this.saveRoutingChoice(5, 0, true)
            }
        }
    }

    override fun setupContent() {
        // The preset must exist before the preference reads below, since its keys select which
        // stored values are shown.
        this.routePlanSetting = RoutingPreset(
            this.routeIdx
        )
        this.addRoutingItemsToGroup()
        this.updateTitle(this.routeIdx)
        // Runs before the reads below, so any values it copies are the ones the screen then shows.
        this.migrateRoutePlanSettings(this.routePlanMode)
        val vehicleTypeString =
            AppSettings.getVehicleTypeName(this, this.routePlanSetting!!.vehicleTypeKey)
        val vehicleTypeCode = this.getVehicleTypeIndex()
        this.updateVehicleButton(vehicleTypeString, vehicleTypeCode)
        // The stored mode and toll flag together choose which one of the six radio buttons starts
        // checked.
        val routingMode = AppSettings.getIntPref(this.routePlanSetting!!.routingModeKey)
        val avoidCostRoad = AppSettings.getBooleanPref(this.routePlanSetting!!.avoidCostRoadKey)
        this.checkRoutingItem(routingMode, avoidCostRoad)
    }

    private fun updateLayoutParams() {
        // Integer arithmetic: with a value of 1080, padding is 108; landscape gives heights of 162
        // for the vehicle button and 108 for each route row, portrait gives 216 and 162.
        val padding = this.windowWidth / 10
        var vehicleParams: LinearLayout.LayoutParams
        var routeParams: LinearLayout.LayoutParams
        if (this.isLandscape()) {
            vehicleParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3 / 2)
            routeParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding)
        } else {
            vehicleParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 2)
            routeParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3 / 2)
            // Only the portrait layout resets the widget padding on the route buttons.
            for (button in this.routingItemList!!) {
                button.setWidgetPadding()
            }
        }
        this.vehicleSelectButton!!.setWidgetLayoutParams(vehicleParams)
        for (button in this.routingItemList!!) {
            button.setWidgetLayoutParams(routeParams)
        }
    }

    private fun addRoutingItemsToGroup() {
        // Tracks the buttons in list order, the same order whose indices the check and uncheck
        // calls use.
        for (button in this.routingItemList!!) {
            this.routingTypeGroup!!.trackWidget(
                button
            )
        }
    }

    private fun updateTitle(routeIdx: Int) {
        this.setTitle(this.getTitleForMode(routeIdx))
    }

    private fun getTitleForMode(routeIdx: Int): String {
        return getString(
            when (routeIdx) {
                3 -> ResourceIds4.title_route_plan_idx_3
                1, 2 -> ResourceIds4.title_route_plan_idx_1_2
                else -> ResourceIds4.title_route_plan_default
            }
        )
    }

    private fun migrateRoutePlanSettings(routePlanMode: Int) {
        // Only mode 1 copies the unsuffixed vehicle, mode and toll keys into the keys ending in 3;
        // trackRouteEvent does nothing.
        if (routePlanMode != 1) {
            return
        }
        val copiedVehicleTypeKey =
            AppSettings.getVehicleTypeName(this, "vehicleType")
        val copiedRoutingMode = AppSettings.getIntPref("routingMode")
        val avoidCostRoadPrefKey = AppSettings.getBooleanPref("avoidCostRoad")
        AppSettings.setStringPref(
            this,
            "vehicleType3",
            copiedVehicleTypeKey
        )
        AppSettings.setIntPref("routingMode3", copiedRoutingMode)
        AppSettings.setBooleanPref("avoidCostRoad3", avoidCostRoadPrefKey)
        this.trackRouteEvent("copyRoutePlan0ToRoutePlan3", copiedVehicleTypeKey)
    }

    private fun copyCurrentRouteSettings() {
        // Copies this preset's three values into the slot-3 keys; preset 3 is skipped because it
        // would copy onto itself.
        if (this.routeIdx == 3) {
            return
        }
        val preset = RoutingPreset(
            this.routeIdx
        )
        val routeModeKey = AppSettings.getIntPref(
            preset.routingModeKey
        )
        val vehicleTypeNameKey = AppSettings.getVehicleTypeName(
            this,
            preset.vehicleTypeKey
        )
        val avoidCostRoadKey = AppSettings.getBooleanPref(
            preset.avoidCostRoadKey
        )
        AppSettings.setStringPref(
            this,
            "vehicleType3",
            vehicleTypeNameKey
        )
        AppSettings.setIntPref("routingMode3", routeModeKey)
        AppSettings.setBooleanPref("avoidCostRoad3", avoidCostRoadKey)
    }

    private fun showVehicleDialog() {
        val vehicleList = VehicleType.getDisplayNames(this)
        val selectedIndex = this.getVehicleTypeIndex()
        // The dialog opens with the current vehicle preselected, and the neutral button has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(this.getString(ResourceIds4.vehicle_type_dialog_title))
            .setNeutralButton(
                this.getString(ResourceIds4.dialog_neutral_button),
                null as DialogInterface.OnClickListener?
            )
            .setSingleChoiceItems(vehicleList, selectedIndex) { dialog: DialogInterface?, which: Int ->
                this.onVehicleTypeSelected(
                    vehicleList,
                    which
                )
                // Closes the dialog after a choice has been saved, so a single tap both picks and
                // closes.
                dialog!!.dismiss()
            }
            .create()
            .show()
    }

    private fun onVehicleTypeSelected(vehicleList: Array<String?>?, which: Int) {
        // The list position is also passed on as the vehicle code, so the display order from
        // getDisplayNames has to match the code numbering.
        val selectedVehicle = vehicleList!![which]
        // Changing the vehicle puts the radio selection back to the first button, the mode-0 entry
        // without avoidance.
        this.resetRoutingItemChecks()
        this.updateVehicleButton(selectedVehicle, which)
        AppSettings.setStringPref(
            this,
            this.routePlanSetting!!.vehicleTypeKey,
            selectedVehicle
        )
        // Applies vehicle mark 0 when no guide is possible, then reapplies the route plan option.
        this.startNaviIfNotRunning()
        RouteGuideController.applyRoutePlanOption(this)
    }

    private fun updateVehicleButton(vehicleName: String?, vehicleTypeCode: Int) {
        this.vehicleSelectButton!!.setTitle(vehicleName)
        this.vehicleSelectButton!!.setLeftIcon(
            VehicleType.findByVehicle(VehicleMark(vehicleTypeCode)).getIconResId()
        )
    }

    private fun resetRoutingItemChecks() {
        for (i in this.routingItemList!!.indices) {
            this.routingItemList!![i].setChecked(i == 0)
        }
    }

    private fun clearRouteStateIfSimple() {
        // Runs only for modes 1 and 2, the same modes isSimpleRouteMode accepts.
        if (this.routePlanMode != 1 && this.routePlanMode != 2) {
            return
        }
        RouteGuideController.ServiceToggle.enableService(this.getApp())
    }

    private fun showMapView() {
        val mapIntent = Intent(this, MapViewActivity::class.java)
        mapIntent.setFlags(67108864)
        this.startActivity(mapIntent)
    }

    private fun updateTitleIfSimple() {
        if (!this.isSimpleRouteMode()) {
            return
        }
        // Overrides the title set by the base class when the screen is in a simple mode.
        this.setTitle(ResourceIds4.title_simple_route_mode)
    }

    /**
     * Used only in mode 4, to send the route index and vehicle code when guidance starts.
     */
    private val routeStateStore = BaseBridge()

    override fun onPrepareLayout() {
        this.vehicleSelectButton = this.findViewById(ResId.btn_widget_routing_vehicle)
        this.routingTypeGroup = this.findViewById(ResId.radio_group_routing_type)
        // The resource order here, with mode 4 and 5 before mode 2, defines the index-to-mode
        // mapping used by the listeners and by checkRoutingItem.
        this.routingItemList = arrayListOf<SettingsRadioButtonWidget>(
            this.findViewById(ResId.radio_routing_mode_0),
            this.findViewById(ResId.radio_routing_mode_1),
            this.findViewById(ResId.radio_routing_mode_4),
            this.findViewById(ResId.radio_routing_mode_5),
            this.findViewById(ResId.radio_routing_mode_2),
            this.findViewById(ResId.radio_routing_avoid_cost_road)
        )
    }

    fun startRoutePlan(routeNavigator: NaviPathManager) {
        // Only mode 4 asks for the default plan, through setUseDefaultPlan.
        val doSYS = this.routePlanMode == 4
        // Demo state, plan option and vehicle code are captured once here, so preference changes
        // made while planning runs do not affect this run.
        val isInDemoMode = RouteGuideController.isDemoMode()
        val planOption = this.buildRoutePlanOption(doSYS)
        val vehicleCode = this.getVehicleTypeIndex()
        // launchNaviFlow drives the callbacks below: a progress dialog at the start, planning in
        // startNavi, then dismissal and the hand-off.
        object : BaseRouteNavigator(
            this@UIPrefSettingDefaultRoutingMode, this@UIPrefSettingDefaultRoutingMode.application,
            EngineApi.RG_IsAble(),
            this@UIPrefSettingDefaultRoutingMode.isMultiWindowActive()
        ) {
            private var alertDialog: AlertDialog? = null

            suspend override fun startNavi(): Result? {
                var t: RoutePointManager
                val parent = this@UIPrefSettingDefaultRoutingMode.application
                // Simulation or demo mode plans against the secondary targets, otherwise the
                // primary ones are used.
                t =
                    if (this@UIPrefSettingDefaultRoutingMode.doSimulate || isInDemoMode) {
                        RouteGuideController.getSecondaryTargets()
                    } else {
                        RouteGuideController.getPrimaryTargets()
                    }
                return RouteGuideController.planRoute(parent, t, planOption)
            }

            override fun onNaviBegin() {
                // Keeps the dialog so that onResultReady can close it.
                this.alertDialog =
                    ProgressDialogHelper.instance.showProgress(this@UIPrefSettingDefaultRoutingMode)
            }

            override fun onResultReady() {
                // Dismissing can throw if the window is already gone, so both exception types are
                // only printed and never rethrown.
                try {
                    if (this.alertDialog != null && this.alertDialog!!.isShowing) {
                        this.alertDialog!!.dismiss()
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun isSimulationRequested(): Boolean =
                this@UIPrefSettingDefaultRoutingMode.doSimulate || isInDemoMode

            override fun startRouteNavi() {
                // Skips the hand-off when the activity is no longer alive, so a finished screen
                // neither starts a demo nor sets a result.
                if (this.isActivityGone) {
                    return
                }
                if (isInDemoMode) {
                    RouteGuideController.startGuideDemo()
                }
                this@UIPrefSettingDefaultRoutingMode.finishWithRouteResult(
                    this@UIPrefSettingDefaultRoutingMode.routePlanMode, planOption,
                    vehicleCode, routeNavigator
                )
            }

            // Intents the navigator wants to launch are ignored here, and the result path runs
            // through finishWithRouteResult.
            override fun launchIntent(intent: Intent, isSoftHeading: Boolean) {
                return
            }
        }.launchNaviFlow()
    }

    private fun checkRoutingItem(routingMode: Int, avoidCostRoad: Boolean) {
        // A stored mode outside 0, 1, 2, 4 and 5 matches no branch, so no button starts checked.
        when (routingMode) {
            0 -> if (avoidCostRoad) {
                this.routingItemList!![5]!!.setChecked(true)
                this.routingTypeGroup!!.setOtherRadioButtonUncheck(5)
            } else {
                this.routingItemList!![0]!!.setChecked(true)
                this.routingTypeGroup!!.setOtherRadioButtonUncheck(0)
            }

            1 -> {
                this.routingItemList!![1]!!.setChecked(true)
                this.routingTypeGroup!!.setOtherRadioButtonUncheck(1)
            }

            4 -> {
                this.routingItemList!![2]!!.setChecked(true)
                this.routingTypeGroup!!.setOtherRadioButtonUncheck(2)
            }

            5 -> {
                this.routingItemList!![3]!!.setChecked(true)
                this.routingTypeGroup!!.setOtherRadioButtonUncheck(3)
            }

            2 -> {
                this.routingItemList!![4]!!.setChecked(true)
                this.routingTypeGroup!!.setOtherRadioButtonUncheck(4)
            }
        }
    }

    private fun saveRoutingChoice(groupIndex: Int, routingMode: Int, avoidCostRoad: Boolean) {
        // Unchecks the other buttons first, then saves both preferences, so the mode and the toll
        // flag always change together.
        this.routingTypeGroup!!.setOtherRadioButtonUncheck(groupIndex)
        AppSettings.setIntPref(this.routePlanSetting!!.routingModeKey, routingMode)
        AppSettings.setBooleanPref(this.routePlanSetting!!.avoidCostRoadKey, avoidCostRoad)
    }

    private fun startNaviIfNotRunning() {
        // When guiding is possible the current vehicle mark is left as it is.
        if (RouteGuideController.isGuideAble()) {
            return
        }
        NaviPrefs.VehicleMarkSettings.applyVehicleMarkForType(
            this,
            0
        )
    }

    private fun getVehicleTypeIndex(): Int {
        val vehicleTypeKey =
            AppSettings.getVehicleTypeName(this, this.routePlanSetting!!.vehicleTypeKey)
        // Maps the saved vehicle name back to its code; showVehicleDialog uses the same code as
        // the list position.
        return VehicleType.findCodeByName(this, vehicleTypeKey)
    }

    private fun buildRoutePlanOption(doSYS: Boolean): RoutePlanOption {
        val routingMode: Int = AppSettings.getIntPref(
            this.routePlanSetting!!.routingModeKey
        )
        val avoidCostRoad: Boolean = AppSettings.getBooleanPref(
            this.routePlanSetting!!.avoidCostRoadKey
        )
        val vehicleTypeKey = AppSettings.getVehicleTypeName(
            this,
            this.routePlanSetting!!.vehicleTypeKey
        )
        // The saved name becomes a code and then, through VehicleMark, the vehicle type value that
        // RoutePlanOption takes.
        val vehicleCode: Int = VehicleType.findCodeByName(this, vehicleTypeKey)
        val vehicleType: Int = VehicleType.getVehicleTypeCode(
            VehicleMark(
                vehicleCode
            )
        )
        val option = RoutePlanOption(this.routeIdx, vehicleType, routingMode, avoidCostRoad)
        option.setUseDefaultPlan(doSYS)
        return option
    }

    private fun isSimpleRouteMode(): Boolean {
        return this.routePlanMode == 1 || this.routePlanMode == 2
    }

    private fun isLaunchedFromRoute(): Boolean {
        return this.isCurrentPage(RouteActivity::class.java)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {}

    private fun trackRouteEvent(eventName: String?, selectedVehicle: String?) {
        // no-op
    }

    private fun finishWithRouteResult(
        routePlanMode: Int,
        planOption: RoutePlanOption,
        vehicleCode: Int,
        routeNavigator: NaviPathManager
    ) {
        // Slot-3 settings are updated before either branch, so both the guidance path and the
        // return path leave them matching this preset.
        this.copyCurrentRouteSettings()
        // Mode 4 starts guidance at once: it notifies routeStateStore, starts fetching traffic,
        // removes other guides, loads guide info and then opens the map.
        if (routePlanMode == 4) {
            this.routeStateStore.sendEvent(this, this.routeIdx, vehicleCode)
            this.routeStateStore.sendCommand(this, this.routeIdx)
            RouteTmcManager.instance.startFetching()
            RouteGuideController.removeOtherGuides(planOption.routeIdx)
            routeNavigator.fetchNaviGuideInfo(this)
            this.showMapView()
            this.finish()
        } else {
            // The other modes return the preset index under the same newRouteIdx key that
            // createIntent uses.
            val resultIntent = Intent()
            resultIntent.putExtra("newRouteIdx", this.routeIdx)
            this.setResult(-1, resultIntent)
            this.finish()
        }
    }
}
