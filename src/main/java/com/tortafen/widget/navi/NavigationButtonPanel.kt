/*
 * Hosts the navigation button bar. init inflates one layout holding a portrait set and an alt set
 * of buttons, caches them, sizes them on portrait devices and routes every click to the single
 * registered listener. Both copies of each paired button (parking, service area, VR, search) fire
 * the same callback. The isPortrait field, set by setLayoutMode, decides which copy the parking,
 * search, service-area and VR accessors return, so most visibility setters act on one copy only.
 * Calls made before setLayoutMode act on the portrait copies, because isPortrait starts true.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import app.res.R
import app.util.AppUtils

/**
 * 導航時的按鈕面板.
 */
class NavigationButtonPanel(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    //####################################
    // 部件
    //####################################
    private var mBtnParkingAlt: Button? = null
    private var mBtnParking: Button? = null
    private var mBtnServiceAreaQuickAlt: ImageButton? = null
    private var mBtnServiceAreaQuick: ImageButton? = null
    private var mBtnVRAlt: Button? = null
    private var mBtnTraffic: Button? = null
    private var mBtnVR: Button? = null
    private var mBtnSearchAlt: Button? = null
    private var mBtnSearch: Button? = null
    /**
     * These three are public and have no alt twin; initWidgets finds and wires them like the
     * others.
     */
    var mBtnBridgeSwitch: Button? = null
    var mBtnMapGoBackground: Button? = null
    var mBtnMultiFunctionSettingMenuForNavi: Button? = null


    //####################################
    // 類別定義
    //####################################
    /**
     * Callback 列表
     */
    interface OnNavigationButtonListening {
        /**
         * 點擊搜尋鈕
         */
        fun onSearchClick()

        /**
         * 點擊功能鈕
         */
        fun onMenuOrTrafficClick()

        /**
         * 點擊 VR 鈕
         */
        fun onVrClick()

        /**
         * 點擊停車鈕
         */
        fun onParkingClick()

        /**
         * 點擊天橋鈕
         */
        fun onBridgeSwitchClick()

        /**
         * 點擊地圖退背景
         */
        fun onMapGoBackgroundClick()

        /**
         * 點擊服務區
         */
        fun onServiceAreaQuickClick()
    }


    //####################################
    // 成員變數
    //####################################
    /** 按鈕點擊事件 Callback */
    private var mListener: OnNavigationButtonListening? = null

    /** 旋轉狀態 (直, 橫切版型) */
    private var isPortrait = true


    //####################################
    // 初始化 開始
    //####################################
    init {
        inflateLayout(context)
    }


    //####################################
    // 供外面更改某些特定參數用的
    //####################################
    fun setBridgeSwitchVisible(isVisible: Boolean) {
        // Hiding uses INVISIBLE, so the button keeps its space and its neighbours do not shift.
        if (isVisible)
            mBtnBridgeSwitch?.visibility = View.VISIBLE
        else
            mBtnBridgeSwitch?.visibility = View.INVISIBLE
    }

    fun setMapGoBackgroundVisible(isVisible: Boolean) {
        // Hiding uses GONE, so the button's space collapses.
        if (isVisible)
            mBtnMapGoBackground?.visibility = View.VISIBLE
        else
            mBtnMapGoBackground?.visibility = View.GONE
    }

    /**
     * Returns the copy for the current mode: mBtnParking when isPortrait is true, mBtnParkingAlt
     * otherwise. It is public, so callers can reach the one in use.
     */
    val parking: Button?
        get() = if (isPortrait) {
            mBtnParking
        } else {
            mBtnParkingAlt
        }


    /**
     * Hiding with INVISIBLE is the state that setServiceAreaQuickState(0) later turns into GONE; a
     * shown parking button is left alone there.
     */
    fun setParkingVisible(isVisible: Boolean) {
        if (isVisible)
            parking?.visibility = View.VISIBLE
        else
            parking?.visibility = View.INVISIBLE
    }

    /**
     * Unlike the other setters, this one writes both copies, so the result holds in either layout
     * mode.
     */
    fun setSearchVisible(isVisible: Boolean) {
        if (isVisible) {
            mBtnSearch?.visibility = View.VISIBLE
            mBtnSearchAlt?.visibility = View.VISIBLE
        } else {
            mBtnSearch?.visibility = View.GONE
            mBtnSearchAlt?.visibility = View.GONE
        }
    }

    private val search: Button?
        get() = if (isPortrait) {
            mBtnSearch
        } else {
            mBtnSearchAlt
        }

    private val serviceAreaQuick: ImageButton?
        get() = if (isPortrait) {
            mBtnServiceAreaQuick
        } else {
            mBtnServiceAreaQuickAlt
        }

    /**
     * State 0 shows the service-area button of the current mode and collapses parking to GONE if
     * it was INVISIBLE. Any other value hides the service-area button and leaves parking alone.
     * For example, setParkingVisible(false) then setServiceAreaQuickState(0) leaves parking GONE,
     * and a later setServiceAreaQuickState(1) does not bring back its space.
     */
    fun setServiceAreaQuickState(state: Int) {
        when (state) {
            0 -> {
                serviceAreaQuick?.setVisibility(View.VISIBLE)

                if (parking?.visibility == View.INVISIBLE) {
                    parking?.visibility = View.GONE
                }
            }

            else -> serviceAreaQuick?.visibility = View.GONE
        }
    }

    private val vR: Button?
        get() = if (isPortrait) {
            mBtnVR
        } else {
            mBtnVRAlt
        }

    /**
     * 0 shows the VR button of the current mode and every other value hides it with GONE; the
     * other mode's copy is not touched.
     */
    fun setVrState(state: Int) {
        when (state) {
            0 -> vR?.visibility = View.VISIBLE
            else -> vR?.visibility = View.GONE
        }
    }


    /**
     * Stores the mode for the accessors, then hides both containers before showing one, so after
     * each call exactly one container is visible. Visibility set earlier on single buttons is
     * kept.
     */
    fun setLayoutMode(isPortrait: Boolean) {

        this.isPortrait = isPortrait

        findViewById<LinearLayout>(R.id.layout_portrait_mode).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_alt_mode).visibility = View.GONE

        if (isPortrait) {
            findViewById<LinearLayout>(R.id.layout_alt_mode).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layout_portrait_mode).visibility = View.VISIBLE
        }

    }



    /**
     * @param listening 按鈕點擊事件 Callback
     */
    fun setOnNavigationButtonListening(listening: OnNavigationButtonListening) {
        // Only one listener is held, and a new call replaces the old one. Clicks before
        // registration are dropped because every handler calls through mListener?.
        this.mListener = listening
    }





    //####################################
    // 私用方法 開始
    //####################################
    private fun inflateLayout(context: Context) {
        // With this panel as root, the layout is attached to the panel, so the lookups in
        // initWidgets search the panel's whole tree.
        val view = inflate(context, R.layout.view_navigation_button_panel, this)

        initWidgets(view)
    }

    private fun initWidgets(view: View) {
        mBtnVRAlt = findViewById<Button>(R.id.btn_vr_alt)
        // The as Button casts throw if the id is missing or has another type. The typed
        // findViewById calls yield null instead, and the ?. uses below skip it.
        mBtnMapGoBackground = findViewById<View>(R.id.btn_map_go_background) as Button
        mBtnBridgeSwitch = findViewById<View>(R.id.btn_bridge_switch) as Button
        mBtnMultiFunctionSettingMenuForNavi =
            findViewById<View>(R.id.btn_multi_function_setting_menu_for_navi) as Button
        mBtnParkingAlt = findViewById<Button>(R.id.btn_parking_alt)
        mBtnServiceAreaQuickAlt = findViewById<ImageButton>(R.id.btn_service_area_quick_alt)
        mBtnTraffic = findViewById<View>(R.id.btn_traffic) as Button


        mBtnParking = findViewById<Button>(R.id.btn_parking)
        mBtnServiceAreaQuick = findViewById<ImageButton>(R.id.btn_service_area_quick)
        mBtnVR = findViewById<Button>(R.id.btn_vr)
        mBtnSearch = findViewById<Button>(R.id.btn_search)
        mBtnSearchAlt = findViewById<Button>(R.id.btn_search_alt)

        // Resizing runs once, at construction, and depends on AppUtils.isPortrait(context), not on
        // the isPortrait field. Each button becomes a square of dimenSlotJ.
        if (AppUtils.isPortrait(getContext())) {

            applyButtonSize(mBtnVRAlt)
            applyButtonSize(mBtnVR)
            applyButtonSize(mBtnMapGoBackground)
            applyButtonSize(mBtnBridgeSwitch)
            applyButtonSize(mBtnMultiFunctionSettingMenuForNavi)
            applyButtonSize(mBtnParkingAlt)
            applyButtonSize(mBtnServiceAreaQuickAlt)
            applyButtonSize(mBtnTraffic)
            applyButtonSize(mBtnParking)
            applyButtonSize(mBtnServiceAreaQuick)
            applyButtonSize(mBtnSearch)
            applyButtonSize(mBtnSearchAlt)
        }

        // The listener cannot tell which layout copy was tapped. The multi-function menu button
        // and the traffic button both report onMenuOrTrafficClick.
        mBtnVRAlt?.setOnClickListener { v -> mListener?.onVrClick() }

        mBtnVR?.setOnClickListener { v -> mListener?.onVrClick() }

        mBtnMapGoBackground?.setOnClickListener { v -> mListener?.onMapGoBackgroundClick() }

        mBtnBridgeSwitch?.setOnClickListener { v -> mListener?.onBridgeSwitchClick() }

        mBtnMultiFunctionSettingMenuForNavi?.setOnClickListener { v -> mListener?.onMenuOrTrafficClick() }

        mBtnParkingAlt?.setOnClickListener { v -> mListener?.onParkingClick() }

        mBtnServiceAreaQuickAlt?.setOnClickListener { v -> mListener?.onServiceAreaQuickClick() }

        mBtnTraffic?.setOnClickListener { v -> mListener?.onMenuOrTrafficClick() }

        mBtnParking?.setOnClickListener { v -> mListener?.onParkingClick() }

        mBtnServiceAreaQuick?.setOnClickListener { v -> mListener?.onServiceAreaQuickClick() }

        mBtnSearch?.setOnClickListener { v -> mListener?.onSearchClick() }

        mBtnSearchAlt?.setOnClickListener { v -> mListener?.onSearchClick() }
    }

    /**
     * Sets width and height to the same dimension truncated by toInt, so 47.8 px gives 47. It
     * edits the view's existing layoutParams and assigns them back so the new size takes effect.
     */
    private fun applyButtonSize(view: View?) {
        if (view == null) return

        val size = resources.getDimension(R.dimen.dimenSlotJ)

        val params = view.layoutParams
        params.width = size.toInt()
        params.height = size.toInt()
        view.layoutParams = params
    }
}
