/*
 * Runs a draggable heads-up overlay window that shows the driver's speed, the next turn, and speed
 * camera or section-enforcement info above other apps. FloatWindow owns the WindowManager layout
 * params and the touch dragging. The nested HudView holds the inflated views and reads the
 * navigation engine whenever it is refreshed. initialize must run first, because it builds the
 * view and the lateinit params. show then attaches the view and registers an engine listener that
 * launches refresh on the main dispatcher, and hide detaches it and drops that listener. The
 * position is read from settings in initialize and saved again on each touch-up.
 */
package com.tortafen.widget

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.navi.ui2.SpeedCameraAlert
import app.util.AppSettings
import app.util.FormatUtils

import com.tortafen.MyApplication
import com.tortafen.R
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO
import com.tortafen.model.navi.SpeedDigit
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineService
import com.tortafen.service.EngineUpdatePreSecond

import kotlin.math.abs

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FloatWindow {
    companion object {
        /**
         * FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so keyboard and back input
         * keep going to the window underneath.
         */
        private const val defaultFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    }

    /**
     * Receives the window's layout x and y when a touch ends; initialize installs the one
     * implementation, which persists them.
     */
    interface OnUpListener {
        fun onPositionChanged(x: Int, y: Int)
    }
    private var hud: HudView? = null
    /**
     * Assigned only in initialize, so any code path that reads it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mParams: WindowManager.LayoutParams
    private var windowManager: WindowManager? = null
    private var isShowing = false
    /**
     * Set by disable and never cleared here, so once set, show returns without attaching the view.
     */
    private var isDisabled = false

    /**
     * Raw screen coordinates of the latest touch event of any kind, updated before the action is
     * examined.
     */
    var rawX = 0F
    var rawY = 0F

    /**
     * Copy of the layout position after each drag step; it stays 0 until the first move.
     */
    var posX = 0
    var posY = 0

    private var upListener: OnUpListener? = null

    /**
     * Moves the overlay by the finger's movement between successive events rather than to the
     * absolute touch point, so the grab offset inside the view is kept.
     */
    private val touchListener = object : View.OnTouchListener {
        private var dragging = false
        private var lastX = 0f
        private var lastY = 0f
        private var downX = 0f
        private var downY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {

            // performClick runs for every event, not only on release; when it returns true, the
            // event is consumed here and neither position tracking nor dragging takes place.
            if (v.performClick()) {
                return true
            }

            rawX = event.rawX
            rawY = event.rawY

            // Compares the raw action, not actionMasked, so pointer-down and pointer-up events of
            // a second finger match no branch.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = rawX
                    lastY = rawY

                    downX = rawX
                    downY = rawY

                    dragging = true
                }
                MotionEvent.ACTION_UP -> {
                    // The layout position changes only on MOVE, so UP reports the position reached
                    // by the last drag step, or the initial one when there was no drag.
                    upListener?.onPositionChanged(mParams.x, mParams.y)
                    lastX = 0F
                    lastY = 0F
                    if (dragging) {
                        dragging = false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // The delta is truncated to Int, and lastX is then set to the unrounded raw
                    // value, so fractions are dropped at each step: from 100.0 to 103.7 moves the
                    // window 3 px.
                    val dx = (rawX - lastX).toInt()
                    val dy = (rawY - lastY).toInt()

                    mParams.x += dx
                    mParams.y += dy


                    // updateViewLayout throws IllegalArgumentException when the view is not
                    // attached to the window manager, for example after hide; it is caught so a
                    // stray move cannot crash.
                    try {
                        windowManager?.updateViewLayout(hud?.root, mParams)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                    lastX = rawX
                    lastY = rawY


                    // Clears dragging once the finger is more than 10 px from the down point on
                    // either axis; down at 200 and now at 211 qualifies.
                    if (abs(rawX - downX) > 10 || abs(rawY - downY) > 10) {
                        dragging = false
                    }

                    // 保留位置
                    posX = mParams.x
                    posY = mParams.y
                }
            }
            // Returning false leaves every event to the view's own onTouchEvent as well.
            return false
        }
    }

    /**
     * Logs failures from refresh coroutines, so an exception thrown while reading the engine or
     * updating views does not crash the app.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        e.printStackTrace()
    }

    /**
     * Main dispatcher, because refresh touches views; the engine callback can then run on any
     * thread and still update the UI safely.
     */
    private val hudScope = CoroutineScope(Dispatchers.Main + exceptionHandler)
    /**
     * On each engine update, posts a refresh to the main thread instead of touching views from the
     * callback.
     */
    private val engineListener = object : EngineUpdatePreSecond.EngineUpdatePreSecondStub() {
        override fun onPreSecondUpdate() {
            hudScope.launch {
               refresh()
            }
        }
    }

    private fun unregisterEngineListener() {
        // Key 11 must match the one used in registerEngineListener, or the listener stays
        // registered.
        EngineService.removeUpdate(11)
    }

    /**
     * Both coordinates fall back to 0 when nothing was saved, which with TOP|LEFT gravity places
     * the window at the screen's top-left corner.
     */
    private fun readPosX(context: Context?): Int {
        val prefs = AppSettings.getSettingsPrefs(context, "NaviKing2_Settings")
        return prefs.getInt("pref_vr_icon_position_x", 0)
    }

    private fun readPosY(context: Context?): Int {
        val prefs = AppSettings.getSettingsPrefs(context, "NaviKing2_Settings")
        return prefs.getInt("pref_vr_icon_position_y", 0)
    }

    // 動態設定
    private var opacity = 255

    private fun registerEngineListener() {
        EngineService.addUpdate(11, engineListener)
    }

    /**
     * isShowing is cleared and the listener removed even when the view was not attached, so
     * calling hide twice, or before show, is harmless.
     */
    fun hide() {
        if (isShowingState()) {
            if (null != hud?.root) {
                try {
                    windowManager?.removeView(hud?.root)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        isShowing = false

        unregisterEngineListener()
    }

    /**
     * Each call inflates a fresh HudView and rebuilds the params. The context is kept by HudView
     * and cast to MyApplication in updateRoute, so it must be that application object.
     */
    fun initialize(context: Context) {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        hud = HudView(context)

        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays. Older releases use
        // TYPE_SYSTEM_ALERT. Both need the overlay-drawing permission, or addView throws in show.
        mParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                defaultFlags,
                PixelFormat.TRANSLUCENT
            ).also {
                // TOP|LEFT gravity makes x and y plain offsets from the top-left corner, so saved
                // values can be restored directly.
                it.gravity = Gravity.TOP or Gravity.LEFT
                it.width = WindowManager.LayoutParams.WRAP_CONTENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.x = readPosX(context)
                it.y = readPosY(context)
            }
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                defaultFlags,
                PixelFormat.TRANSLUCENT
            ).also {
                it.gravity = Gravity.TOP or Gravity.LEFT
                it.width = WindowManager.LayoutParams.WRAP_CONTENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.x = readPosX(context)
                it.y = readPosY(context)
            }
        }

        // Dragging is wired to the root view only, so touches on the window are what move it.
        hud?.root?.setOnTouchListener(touchListener)

        // Saves on every touch-up even when the window did not move.
        upListener = object: OnUpListener {
            override fun onPositionChanged(x: Int, y: Int) {
                savePosition(context, x, y)
            }
        }
    }

    fun isShowingState() = isShowing

    /**
     * Does not remove a window already on screen; it only blocks later show calls.
     */
    fun disable() {
        isDisabled = true
    }

    /**
     * A no-op while hidden, so a refresh coroutine that is still queued after hide changes
     * nothing.
     */
    fun refresh() {
        if (isShowingState()) {
            hud?.updateSpeedDigits()
            hud?.updateGuide(opacity)
        }
    }

    /**
     * A cancelled scope cannot be restarted, so after this, launches from engine updates are
     * cancelled and refresh no longer runs through the listener.
     */
    fun cancel() {
        hudScope.cancel()
    }

    fun savePosition(context: Context, x: Int, y: Int) {
        val prefs = AppSettings.getSettingsPrefs(context, "NaviKing2_Settings")
        val editor = prefs.edit()
        editor.putInt("pref_vr_icon_position_x", x)
        editor.putInt("pref_vr_icon_position_y", y)
        // commit writes synchronously on the calling thread, which is the UI thread when reached
        // from a touch.
        editor.commit()
    }

    /**
     * Returns early if already showing, so repeated calls neither add the view twice nor register
     * the listener twice.
     */
    fun show(context: Context) {
        if (isShowingState() || isDisabled)  {
            return
        }

        try {
            // If addView throws, for example without overlay permission, isShowing stays false and
            // no listener is registered.
            windowManager?.addView(hud?.root, mParams)
            isShowing = true
            // Inverts the stored setting into alpha: a setting of 55 gives 200, and 0 gives fully
            // opaque.
            opacity = 0xFF - AppSettings.getHudWindowFloat(context)

            registerEngineListener()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the inflated HUD layout and updates it from engine queries on each refresh. Each
     * method reads live engine state and has no cached inputs.
     */
    private class HudView(private val context: Context) {

        /**
         * Flipped on every updateGuide call, so the camera icon and the speed text take turns on
         * successive refreshes.
         */
        private var blinkOn = false // 閃爍狀態

        // HUD root
        val root: View = LayoutInflater.from(context).inflate(R.layout.hud_layout, null)

        // HUD layout
        private val hudLayout: LinearLayout? = root.findViewById(R.id.hud_layout)
        /**
         * hudLayout is nullable and tolerates a missing id, whereas these casts throw while
         * HudView is constructed if a view is missing or has another type.
         */
        private val bgLayout = root.findViewById<View>(R.id.bg_layout) as RelativeLayout

        // Speed digits
        private val speedDigitPosition100 = root.findViewById<View>(R.id.speed_digit_position100) as ImageView
        private val speedDigitPosition10 = root.findViewById<View>(R.id.speed_digit_position10) as ImageView
        private val speedDigitPosition1 = root.findViewById<View>(R.id.speed_digit_position1) as ImageView

        // RouteGuide
        private val routeIcon = root.findViewById<View>(R.id.iv_hudNextTurn) as ImageView
        private val routeDistance1 = root.findViewById<View>(R.id.tv_hudDistance1) as TextView
        private val routeDistance2 = root.findViewById<View>(R.id.tv_hudDistance2) as TextView
        private val routeText = root.findViewById<View>(R.id.tv_hudRoadName) as TextView


        // Camera Info
        private val cameraSpeedText = root.findViewById<View>(R.id.tv_hudSpeed1) as TextView
        private val cameraIcon = root.findViewById<View>(R.id.iv_hudSpeedLimitType) as ImageView
        private val cameraSpeedLayout = root.findViewById<View>(R.id.ll_hudSpeedLimit) as LinearLayout
        private val infoLayout = root.findViewById<View>(R.id.ll_hudInfo) as LinearLayout
        private val sectionInfoLayout = root.findViewById<View>(R.id.ll_hudSectionInfo) as LinearLayout
        private val infoTitle1 = root.findViewById<View>(R.id.tv_hudLimitKMtitle) as TextView
        private val infoText1 = root.findViewById<View>(R.id.tv_hudLimitKM) as TextView
        private val infoTitle2 = root.findViewById<View>(R.id.tv_hudMinuteAvtitle) as TextView
        private val infoText2 = root.findViewById<View>(R.id.tv_hudMinuteAv) as TextView
        private val cameraInfo = root.findViewById<View>(R.id.leftLayout) as LinearLayout
        private val cameraTitle1 = root.findViewById<View>(R.id.tv_hudCameraTitle1) as TextView
        private val cameraTitle2 = root.findViewById<View>(R.id.tv_hudCameraTitle2) as TextView
        private val cameraText1 = root.findViewById<View>(R.id.tv_hudCameraText1) as TextView
        private val cameraText2 = root.findViewById<View>(R.id.tv_hudCameraText2) as TextView

        private val tunnelInfo = root.findViewById<View>(R.id.ll_hudTunnel) as LinearLayout

        /**
         * Colors and fills the speed text with the current road speed, and returns whether the
         * driver counts as speeding. updateGuide calls it only outside a section camera zone.
         */
        fun updateSpeed(): Boolean {
            val cameraLimit = EngineApi.ApiProxy_getInteger(5, 0)
            val avgSpeed = EngineApi.ApiProxy_getInteger(7, 0)
            val roadSpeed = EngineApi.MM_GetCurrentRoadSpeed()

            var ilCurrentDriverSpeed =
                EngineApi.ApiProxy_getInteger(4, 0)
            // Clamps the driver speed: values above 999 or below 0 become 0, and 200 to 999 become
            // 199, so 250 shows as 199 and 1200 as 0.
            if (ilCurrentDriverSpeed > 999 || ilCurrentDriverSpeed < 0) {
                ilCurrentDriverSpeed = 0
            }
            if (ilCurrentDriverSpeed >= 200) {
                ilCurrentDriverSpeed = 199
            }

            // When ext flag 4 is set, the alarm compares against the road speed: road 60 and
            // driver 75 alarm, but road 0 never does. Otherwise flag 3 must be set, average and
            // camera limit must both be positive, and the driver must exceed the average.
            val isAlarming = if (EngineApi.Setting.SYS_GetExtInfo(4, 0)) {
                roadSpeed in 1 until ilCurrentDriverSpeed
            } else {
                (EngineApi.Setting.SYS_GetExtInfo(3, 0)
                        && avgSpeed > 0
                        && cameraLimit > 0
                        && ilCurrentDriverSpeed > avgSpeed)
            }

            if (isAlarming) {
                cameraSpeedText.setTextColor(context.getColor(R.color.hudRed))
            } else {
                cameraSpeedText.setTextColor(context.getColor(R.color.hudGreen))
            }
            cameraSpeedText.text = roadSpeed.toString()
            return isAlarming
        }

        /**
         * Repeats the clamp and alarm rules of updateSpeed without touching views, and turns them
         * into image resources for the driver and road speed digits.
         */
        private fun buildSpeedDigit(guideMode: Int): SpeedDigit {
            val cameraLimit = EngineApi.ApiProxy_getInteger(5, 0)
            val avgSpeed = EngineApi.ApiProxy_getInteger(7, 0)
            val roadSpeed = EngineApi.MM_GetCurrentRoadSpeed()

            var currentSpeed = EngineApi.ApiProxy_getInteger(4, 0)
            if (currentSpeed > 999 || currentSpeed < 0) {
                currentSpeed = 0
            }
            if (currentSpeed >= 200) {
                currentSpeed = 199
            }

            val isAlarming = if (EngineApi.Setting.SYS_GetExtInfo(4, 0)) {
                roadSpeed in 1 until currentSpeed
            } else {
                (EngineApi.Setting.SYS_GetExtInfo(3, 0)
                        && avgSpeed > 0
                        && cameraLimit > 0
                        && currentSpeed > avgSpeed)
            }

            val bgDrawable = SpeedDigit.getSpeedDigitBgResourceId(isAlarming, true)
            // Digits are drawn only while the engine reports active or guide mode is 1; otherwise
            // all three stay on the empty images.
            val shouldShowSpeedNumber = EngineApiHelper.getIsActive() != 0 || guideMode == 1

            var digit100ResId = R.drawable.speed_digit100_empty
            var digit10ResId = R.drawable.speed_digit10_empty
            var digit1ResId = R.drawable.speed_digit1_empty

            if (shouldShowSpeedNumber) {
                // Splits the speed into digits: 87 gives 0, 8 and 7, and 105 gives 1, 0 and 5. The
                // tens flag is true only below 10, such as 7, so the tens image can differ for a
                // leading zero.
                val digit100 = currentSpeed / 100
                val digit10 = (currentSpeed % 100) / 10
                val digit1 = currentSpeed % 10

                if (isAlarming) {
                    // The hundreds image changes from empty only at 100 or more, so two-digit
                    // speeds leave that slot blank.
                    if (currentSpeed >= 100) {
                        digit100ResId = R.drawable.speed_digit100_alarm
                    }
                    digit10ResId = SpeedDigit.getSpeedAlarmResourceIdForFw(digit10, digit100 == 0 && digit10 == 0)
                    digit1ResId = SpeedDigit.getSpeedAlarmResourceIdForFw(digit1, false)
                } else {
                    if (currentSpeed >= 100) {
                        digit100ResId = R.drawable.speed_digit100_normal
                    }
                    digit10ResId = SpeedDigit.getSpeedDigitResourceIdForFw(digit10, digit100 == 0 && digit10 == 0)
                    digit1ResId = SpeedDigit.getSpeedDigitResourceIdForFw(digit1, false)
                }
            }

            var roadBgResId = R.drawable.road_speed_bg_none
            var digitRoad10ResId = R.drawable.road_speed_bg_none
            var digitRoad1ResId = R.drawable.road_speed_digit_none
            // Road speed shows only from 1 to 999. It gets the three-digit background at 100 or
            // more, but only its tens and ones digits have images, so 110 gives tens 1 and ones 0.
            val showRoadSpeed = roadSpeed <= 999 && roadSpeed > 0

            if (showRoadSpeed) {
                val digit100 = roadSpeed / 100
                val digit10 = (roadSpeed % 100) / 10
                val digit1 = roadSpeed % 10

                roadBgResId = if (roadSpeed >= 100) {
                    R.drawable.road_speed_bg_3digits
                } else {
                    R.drawable.road_speed_bg_2digits
                }
                digitRoad10ResId = SpeedDigit.getRoadSpeedDigitResourceIdForFw(digit10, digit100 == 0 && digit10 == 0)
                digitRoad1ResId = SpeedDigit.getRoadSpeedDigitResourceIdForFw(digit1, false)
            }

            return SpeedDigit(
                digit100ResId,
                digit10ResId,
                digit1ResId,
                bgDrawable,
                roadBgResId,
                digitRoad10ResId,
                digitRoad1ResId,
                showRoadSpeed
            )
        }

        /**
         * Applies only the three driver-speed images from the built SpeedDigit.
         */
        fun updateSpeedDigits() {
            val guideMode = RouteGuideController.getGuideMode()
            val shouldShowSpeedNumber = EngineApiHelper.getIsActive() != EngineApi.GPS_NOT_ACTIVE || guideMode == 1
            val speedDigit = buildSpeedDigit(guideMode)

            speedDigitPosition100.setImageResource(speedDigit.digit100ResId)
            // With GPS not active and guide mode not 1, buildSpeedDigit already gave empty digits,
            // and the lower two slots are overridden with dashes.
            if (!shouldShowSpeedNumber) {
                // Show "-" while GPS is not active
                speedDigitPosition10.setImageResource(R.drawable.speedclock_units_dash_32)
                speedDigitPosition1.setImageResource(R.drawable.speedclock_units_dash_32)
            } else {
                speedDigitPosition10.setImageResource(speedDigit.digit10ResId)
                speedDigitPosition1.setImageResource(speedDigit.digit1ResId)
            }
        }

        /**
         * Chooses among three sources in priority order: a section camera zone, then a camera or
         * police point at positive distance, then an AI enforcement camera. Afterwards it picks
         * blink content, backgrounds by guidance state, and finally the opacity.
         */
        fun updateGuide(opacity: Int) {

            var cpFaceType = 0
            var showHud = false
            var showCameraInfo = false
            var isTunnel = false
            var isSpeeding = false

            blinkOn = !blinkOn


            val cameraInfo = SECTION_CAMERA_GUIDEINFO()
            // The engine fills the struct and returns true only inside a section-enforcement zone.
            // Speed color then follows its isSpeeding value and not updateSpeed.
            if (EngineApi.GUIDE_GetCurrSectionCameraInfo(cameraInfo)) {
                isTunnel = cameraInfo.isTunnelMode
                isSpeeding = cameraInfo.isSpeeding

                if (isSpeeding) {
                    cameraSpeedText.setTextColor(context.getColor(R.color.hudRed))
                } else {
                    cameraSpeedText.setTextColor(context.getColor(R.color.hudGreen))
                }

                if (isTunnel) {

                    val travelTime = cameraInfo.travelTime
                    val minTravelTime = cameraInfo.minTravelTime

                    cameraSpeedText.text = cameraInfo.limit.toString()

                    this.sectionInfoLayout.visibility = View.GONE
                    this.cameraInfo.visibility = View.VISIBLE

                    // Tunnel mode has passed once the elapsed time reaches the minimum; otherwise
                    // it shows the seconds left, such as minimum 120 and elapsed 90 giving 30.
                    if (travelTime >= minTravelTime) {
                        // 隧道已過，顯示區間測速資訊
                        cameraTitle1.text = "區間測速"
                        cameraTitle2.text = "順利通過"
                        cameraText1.text = ""
                        cameraText2.text = ""

                        this.tunnelInfo.visibility = View.VISIBLE

                    } else {
                        // 隧道內，顯示剩餘秒數
                        var remainingSeconds = minTravelTime - travelTime
                        // Cannot go negative in this branch since travelTime is below
                        // minTravelTime, but the clamp keeps the display at 0 or more.
                        if (remainingSeconds < 0) {
                            remainingSeconds = 0
                        }

                        cameraTitle1.text = "隧道內"
                        cameraTitle2.text = "剩餘秒數"
                        cameraText1.text = remainingSeconds.toString()
                        cameraText2.text = ""

                        this.tunnelInfo.visibility = View.GONE
                    }
                } else {
                    // 區間測速非隧道模式

                    this.cameraInfo.visibility = View.GONE
                    this.cameraSpeedLayout.visibility = View.VISIBLE

                    // Outside tunnel mode, the speed text shows the advisory speed. The info block
                    // shows the formatted distance left and the section's average speed.
                    cameraSpeedText.text = cameraInfo.advisorySpeed.toString()
                    sectionInfoLayout.visibility = View.VISIBLE
                    infoTitle1.text = "剩餘公里"
                    infoTitle2.text = "平均車速"
                    infoText1.text = SpeedCameraAlert.INSTANCE.formatSpeed(cameraInfo.remainDistanceToEnd)
                    infoText2.text = cameraInfo.averageSpeed.toString()
                }

                // 閃爍用類型
                cpFaceType = 22
                // Section zones set both flags, so the blink shows the fixed cp icon and the
                // backgrounds use the section styling.
                showHud = true
                showCameraInfo = true

            } else {
                // 不在區間測速區域內，檢查 Camera/Police 是否有效
                val cpfDistance = EngineApi.UI_GetDisplayCPF_Dist()
                // A positive distance means a camera or police point is ahead; 0 or less falls
                // through to the AI camera check.
                val hasCpf = cpfDistance > 0

                if (hasCpf) {
                    cpFaceType = EngineApi.UI_GetDisplayCPF_Type()
                    showHud = true

                    this.cameraInfo.visibility = View.VISIBLE
                    cameraTitle1.text = "測速"
                    cameraTitle2.text = "照相"
                    val distanceParts = FormatUtils.formatDistanceParts(cpfDistance)
                    cameraText1.text = "" + distanceParts[0]
                    cameraText2.text = "" + distanceParts[1]
                } else {
                    val camera = EngineApi.TechEnforcement.GUIDE_GetCurrAICameraInfo()
                    // A null result or a remaining distance of exactly 0.0 hides the camera block;
                    // any other distance shows it with face type 24.
                    if (camera == null || camera.remainDist == 0.0) {
                        this.cameraInfo.visibility = View.GONE
                    } else {
                        cameraTitle1.text = "科技"
                        cameraTitle2.text = "執法"
                        val distanceParts = FormatUtils.formatDistanceParts(camera.remainDist.toInt())
                        cameraText1.text = "" + distanceParts[0]
                        cameraText2.text = "" + distanceParts[1]
                        this.cameraInfo.visibility = View.VISIBLE
                        cpFaceType = 24
                        showHud = true
                    }
                }
                // Outside section zones, speed color and speeding come from the road-speed
                // comparison, overwriting the text set by neither branch above.
                isSpeeding = updateSpeed()
            }

            // 非閃爍時顯示車速欄與車速類型；閃爍時顯示照相類型圖示
            if (blinkOn && showHud) {
                cameraSpeedText.visibility = View.GONE
                cameraIcon.visibility = View.VISIBLE
                if (showCameraInfo) {
                    cameraIcon.setImageResource(R.drawable.cp);
                } else {
                    cameraIcon.setImageResource(SpeedCameraAlert.INSTANCE.speedIconRes(cpFaceType))
                }
            } else {
                cameraSpeedText.visibility = View.VISIBLE
                cameraIcon.visibility = View.GONE
            }

            // 沒有引導 轉彎資訊並不指示
            if (EngineApi.RG_IsAble()) {
                hudLayout?.visibility = View.VISIBLE
                hudLayout?.setBackgroundResource(R.drawable.hud_bg5)

                updateRoute()

                if (showCameraInfo || showHud) {
                    bgLayout.setBackgroundResource(R.drawable.hud_bg2)
                    if (showCameraInfo) {
                        if (isSpeeding) {
                            cameraSpeedLayout.setBackgroundResource(R.drawable.hud_bg8)
                        } else {
                            cameraSpeedLayout.setBackgroundResource(R.drawable.hud_bg7)
                        }
                    } else {
                        // Camera or police and AI camera cases style the camera info block instead
                        // of the speed block.
                        this.cameraInfo.setBackgroundResource(R.drawable.hud_bg8)
                    }
                } else {
                    this.cameraInfo.visibility = View.GONE
                    this.cameraSpeedLayout.visibility = View.GONE
                    bgLayout.setBackgroundResource(R.drawable.hud_bg1)
                }
            } else {
                hudLayout?.visibility = View.GONE

                if (showCameraInfo) {
                    bgLayout.setBackgroundResource(R.drawable.hud_bg5)
                    if (isSpeeding) {
                        cameraSpeedLayout.setBackgroundResource(R.drawable.hud_bg8)
                    } else {
                        cameraSpeedLayout.setBackgroundResource(R.drawable.hud_bg7)
                    }
                    this.cameraSpeedLayout.visibility = View.VISIBLE
                    this.cameraInfo.visibility = View.GONE
                } else {
                    if (showHud) {
                        bgLayout.setBackgroundResource(R.drawable.hud_bg5)
                        this.cameraInfo.setBackgroundResource(R.drawable.hud_bg8)
                        this.cameraSpeedLayout.visibility = View.GONE
                        this.cameraInfo.visibility = View.VISIBLE
                    } else {
                        bgLayout.setBackgroundResource(R.drawable.hud_bg0)
                        this.cameraSpeedLayout.visibility = View.GONE
                        this.cameraInfo.visibility = View.GONE
                    }
                }
            }

            //動態透明度
            hudLayout?.background?.alpha = opacity
            bgLayout.background?.alpha = opacity
            cameraSpeedLayout.background?.alpha = opacity
            tunnelInfo.background?.alpha = opacity
            this.cameraInfo.background?.alpha = opacity

        }

        /**
         * Fills the next-turn icon, distance and road name from the engine service's guide
         * tracker. It returns without changes when there is no service or no current guide item,
         * leaving the previous values shown.
         */
        fun updateRoute() {
            val service = (context as MyApplication).engineService
            if (null == service) {
                return
            }

            val item = service.navigationController.guideTracker.getCurrentItem() ?: return

            // Negative remaining distance is shown as 0; the formatter returns two parts, which
            // fill the two distance text views.
            var routeDist = service.navigationController.guideTracker.getRemainDist()
            if (routeDist < 0) {
                routeDist = 0
            }

            val distanceParts = FormatUtils.formatDistanceParts(routeDist)
            routeIcon.setImageResource(item.turnResId)
            routeDistance1.text = distanceParts[0]
            routeDistance2.text = distanceParts[1]
            routeText.text = item.next_road_name
        }
    }
}
