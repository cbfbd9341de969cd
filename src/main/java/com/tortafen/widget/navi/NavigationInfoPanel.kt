/*
 * Shows the road name, mileage marker and remaining-route figures during navigation inside one
 * inflated RelativeLayout, and switches that layout between three looks. The host calls
 * updateLayoutState to pick the look, and updateRoadInfo and updateRemainInfo to refresh the text
 * from EngineApi and EngineApiHelper. Taps on the remaining-distance area change which figure is
 * shown. The tap handler and updateRemainInfo share remainInfoType, arriveInfoType and
 * remainCounter. isExpanded, set by the layout methods, decides on the next updateRemainInfo
 * whether the remaining icon shows.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortafen.model.navi.RemainInfo
import com.tortafen.navi.NaviPrefs.RoadViewSettings as NaviSettings
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.widget.compass.CompassView
import com.tortafen.widget.speedcam.SpeedPanel

import app.util.AppUtils

import app.res.DimenIds
import app.res.ResDrawable
import app.res.ResId
import app.res.ResLayout

class NavigationInfoPanel(context: Context, attrs: AttributeSet?) :
    RelativeLayout(
        context,
        attrs
    ) {
    /**
     * This is the number of updateRemainInfo calls after which arriveInfoType advances by itself:
     * the 25th call resets remainCounter to 0 and steps the mode.
     */
    private val cycleLimit: Int = 25
    private var remainInfoType: Int = 0
    /**
     * This starts equal to remainInfoType, so 0, and both step formulas move it into 1..3 on its
     * first change.
     */
    private var arriveInfoType: Int = remainInfoType

    private var remainCounter: Int = 0
    private var btnMenu: Button? = null
    private var titleText: TextView? = null
    private var roadNameText: TextView? = null
    private var mileageText: TextView? = null
    private var remainDistanceText: TextView? = null
    private var remainIcon: ImageView? = null
    private var compassLayout: LinearLayout? = null
    private var speedPanel: SpeedPanel? = null
    private var compassView: CompassView? = null
    private var remainInfoText: TextView? = null
    private var remainLayout: LinearLayout? = null
    private var btnToggle: Button? = null
    private var iconView: ImageView? = null

    /**
     * collapseLayout sets this to false and the other two layout methods set it to true. Only
     * setRemainIconVisibility reads it, so a layout change reaches the icon on the next
     * updateRemainInfo.
     */
    private var isExpanded: Boolean = true

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(cxt: Context) {
        // With this panel as root the layout is attached to it, so lookups on child and on this
        // search the same tree.
        val child = inflate(cxt, ResLayout.navigationInfoPanel, this)
        bindViews(child)
    }

    private fun bindViews(child: View) {
        // btnToggle and btnMenu look up the same id, so both hold the same first matching Button
        // until the mBtnMenu setter replaces btnMenu.
        btnToggle = findViewById(ResId.menuButton)
        // The as casts throw if an id is missing from the layout or belongs to another view type,
        // so the layout and these ids must agree.
        remainLayout = child.findViewById<View>(ResId.remainDistLayout) as LinearLayout
        speedPanel = child.findViewById(ResId.speedPanel)
        remainInfoText = child.findViewById<View>(ResId.remainInfoText) as TextView
        titleText = child.findViewById<View>(ResId.titleText) as TextView
        roadNameText = child.findViewById<View>(ResId.roadNameText) as TextView
        mileageText = child.findViewById<View>(ResId.mileageText) as TextView
        btnMenu = child.findViewById<View>(ResId.menuButton) as Button
        iconView = child.findViewById<View>(ResId.iconView) as ImageView
        compassView = child.findViewById(ResId.compassView)
        remainDistanceText = child.findViewById<View>(ResId.remainDistanceText) as TextView
        remainIcon = child.findViewById<View>(ResId.remainIcon) as ImageView
        compassLayout = child.findViewById(ResId.compassLayout)

        remainLayout?.setOnClickListener { handlePanelClick(it) }
    }

    private fun handlePanelClick(v: View?) {
        cycleGuideMode()
    }

    /**
     * This does nothing while EngineApi.RG_IsAble() is false. When remainInfoType is -1, a tap
     * steps arriveInfoType and restarts the automatic countdown; otherwise it steps remainInfoType
     * and stores it through NaviSettings. Both branches use (x + 1) % 3 + 1, which turns 0 into 2
     * and then runs 2 → 1 → 3 → 2.
     */
    private fun cycleGuideMode() {
        if (EngineApi.RG_IsAble()) {
            if (remainInfoType == -1) {
                remainCounter = 0
                arriveInfoType = ((++arriveInfoType) % 3) + 1
            } else {
                remainInfoType++
                remainInfoType = (remainInfoType % 3) + 1
                NaviSettings.setArriveInfoType(context, remainInfoType)
            }
            // This refreshes the text at once, and the call also counts toward cycleLimit.
            updateRemainInfo()
        }
    }

    /**
     * Replacing the Button only swaps this reference; btnToggle and the inflated layout keep the
     * original view.
     */
    var mBtnMenu: Button?
        get() = btnMenu
        set(value) {
            btnMenu = value
        }

    var mCompassView: CompassView?
        get() = compassView
        set(value) {
            compassView = value
        }

    fun setIconVisible(visible: Boolean) {
        if (visible) {
            iconView?.visibility = VISIBLE
        } else {
            iconView?.visibility = GONE
        }
    }

    var mSpeedPanel: SpeedPanel?
        get() = speedPanel
        set(value) {
            speedPanel = value
        }

    /**
     * Navigating in full screen expands, navigating otherwise restores the framed look, and not
     * navigating collapses whatever isFullScreen is.
     */
    fun updateLayoutState(isFullScreen: Boolean, isNavigating: Boolean) {
        if (isNavigating) {
            if (isFullScreen) expandLayout() else restoreLayout()
        } else {
            collapseLayout()
        }
    }

    /**
     * This strips backgrounds and padding and hides the remaining-distance, toggle and compass
     * parts. The text size and the speed panel background stay as the previous layout left them.
     */
    private fun collapseLayout() {
        isExpanded = false
        val infoLayout = findViewById<View>(ResId.infoLayout) as LinearLayout
        val remainInfoLayout = findViewById<View>(ResId.remainInfoLayout) as LinearLayout
        val remainDistLayout = findViewById<View>(ResId.remainDistLayout) as LinearLayout
        val toggleLayout = findViewById<View>(ResId.toggleLayout) as RelativeLayout

        infoLayout.setBackgroundResource(0)
        infoLayout.setPadding(0, 0, 0, 0)
        remainInfoLayout.setBackgroundResource(0)
        remainDistLayout.visibility = GONE
        toggleLayout.visibility = GONE
        compassView?.visibility = GONE
        btnToggle?.setBackgroundResource(ResDrawable.menuButtonBackground)
    }

    private fun expandLayout() {
        isExpanded = true
        val infoLayout = findViewById<View>(ResId.infoLayout) as LinearLayout
        val remainInfoLayout = findViewById<View>(ResId.remainInfoLayout) as LinearLayout
        val remainDistLayout = findViewById<View>(ResId.remainDistLayout) as LinearLayout
        val toggleLayout = findViewById<View>(ResId.toggleLayout) as RelativeLayout

        infoLayout.setBackgroundResource(ResDrawable.infoBackgroundFull)
        // setPadding takes pixels, so this top padding is 4 px at any density.
        infoLayout.setPadding(0, 4, 0, 0)
        remainInfoLayout.setBackgroundResource(0)
        remainDistLayout.setBackgroundResource(0)
        toggleLayout.setBackgroundResource(0)
        compassView?.visibility = GONE
        remainDistLayout.visibility = VISIBLE
        toggleLayout.visibility = VISIBLE
        speedPanel?.setBackgroundRes(ResDrawable.speedPanelBackgroundFull)
        btnToggle?.setBackgroundResource(ResDrawable.menuButtonBackgroundFull)
        applyTextSize(resources.getDimension(DimenIds.dimenSlotP))
    }

    /**
     * This works like expandLayout, but each section gets its own background, the compass is shown
     * and the text uses the dimenSlotO size.
     */
    private fun restoreLayout() {
        isExpanded = true
        val infoLayout = findViewById<View>(ResId.infoLayout) as LinearLayout
        val remainInfoLayout = findViewById<View>(ResId.remainInfoLayout) as LinearLayout
        val remainDistLayout = findViewById<View>(ResId.remainDistLayout) as LinearLayout
        val toggleLayout = findViewById<View>(ResId.toggleLayout) as RelativeLayout

        infoLayout.setBackgroundResource(0)
        infoLayout.setPadding(0, 0, 0, 0)
        remainInfoLayout.setBackgroundResource(ResDrawable.remainInfoBackground)
        remainDistLayout.setBackgroundResource(ResDrawable.remainDistBackground)
        toggleLayout.setBackgroundResource(ResDrawable.toggleBackground)
        remainDistLayout.visibility = VISIBLE
        toggleLayout.visibility = VISIBLE
        compassView?.visibility = VISIBLE
        speedPanel?.setBackgroundRes(ResDrawable.speedPanelBackground)
        btnToggle?.setBackgroundResource(ResDrawable.menuButtonBackground)
        applyTextSize(resources.getDimension(DimenIds.dimenSlotO))
    }

    fun onNavigationStateChanged(active: Boolean) {

    }

    fun updateRoadInfo(cityNeedUpdate: Boolean) {
        if (cityNeedUpdate) {
            // When a city part is present it already ends in a space, so it reads as a prefix of
            // the road name.
            roadNameText?.text = getAdminCityName() + EngineApiHelper.currentRoadName
        } else {
            roadNameText?.text = EngineApiHelper.currentRoadName
        }
        mileageText?.text = getCurrentRoadMileageNumber()
    }

    private fun getAdminCityName(): String {
        val name = EngineApi.getCityName()
        // The result keeps the name from its first space on, including that space, and appends one
        // more: "A B" gives " B ". Names without a space, or names that fail isValidText, give an
        // empty prefix.
        if (AppUtils.isValidText(name) && name.indexOf(" ") >= 0) {
            return name.substring(name.indexOf(" ")) + " "
        }
        return ""
    }

    private fun getCurrentRoadMileageNumber(): String {
        val mileage = EngineApi.SYS_SearchRoadMileageNumber_CurrentPos()
        // A negative value gives an empty string, and 12.34 gives "12.3k". String.format uses the
        // default locale, so the decimal mark may be a comma.
        return if (mileage >= 0) String.format("%.1fk", mileage) else ""
    }

    fun updateRemainInfo(): Int {
        // every cycleLimit updates, advance to the next guide mode
        remainCounter++
        if (remainCounter >= cycleLimit) {
            remainCounter = 0
            arriveInfoType = ((++arriveInfoType) % 3) + 1
        }
        // info!! throws if the factory returns null. The remaining distance is returned to the
        // caller, while the shown text is the title followed by the value.
        val info = RemainInfo.createByTypeAndGuideMode(context, remainInfoType, arriveInfoType)
        val distance = info!!.remainingDistanceValue
        remainInfoText?.text = info.title + info.value

        // The icon shows only while guidance is able and the panel is not collapsed.
        setRemainIconVisibility(EngineApi.RG_IsAble())
        if (EngineApi.RG_IsAble()) {
            // Without guidance the field is cleared, so no stale distance stays on screen.
            remainDistanceText?.text = RemainInfo.getRemainDistance()
        } else {
            remainDistanceText?.text = ""
        }
        return distance
    }

    private fun setRemainIconVisibility(visible: Boolean) {
        if (isExpanded && visible) {
            remainIcon?.visibility = VISIBLE
        } else {
            remainIcon?.visibility = GONE
        }
    }

    /**
     * Sizes are applied as raw pixels because callers pass Resources.getDimension results, which
     * are already density-scaled; an sp unit would scale them a second time.
     */
    private fun applyTextSize(sizePx: Float) {
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
        roadNameText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
        mileageText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
        remainDistanceText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
        remainInfoText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
    }

    /**
     * This only stores the value, and nothing refreshes until the next updateRemainInfo. Setting
     * -1 makes taps step arriveInfoType instead of remainInfoType.
     */
    fun setRemainInfoType(type: Int) {
        remainInfoType = type
    }
}
