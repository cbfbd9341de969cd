/*
 * Hosts a draggable floating panel that renders voice-assistant UI states. onCreate registers the
 * service with SelroFenManager and inflates the panel binding, but the panel only reaches the
 * screen through moveFloatView. collectUiState routes each VrUiState to a dispatch method that
 * toggles panel sections, texts, the mic background and the recording badge. The touch listener
 * drags the window, keeps posX/posY in step, and on release reports the position and forwards
 * short taps, debounced, to the subclass's listener. floatWindow, rootView and binding are shared
 * by all of these and stay null until setupViews runs.
 */
package com.tortafen.service

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.databinding.DataBindingUtil

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore

import com.tortafen.model.vr.OperateState
import com.tortafen.model.vr.VrUiState
import com.tortafen.model.vr.WakeUpState
import com.tortafen.ui.vr.adapter.NaviSelectAdapter

import app.binding.InfoPanelBinding
import com.tortafen.model.ListItem
import floatwindow.FloatWindow
import res.Colors
import res.Drawables
import res.Layouts
import res.Strings
import app.ui.resultlist.ResultListAdapter
import app.route.planner.RoutePlanner
import selrofen.SelroFenManager

import kotlin.math.abs

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Subclasses supply the listener through getClickListener, which is asked again on every event, so
 * returning null simply drops clicks, moves and selections.
 */
abstract class FloatWindowService : LifecycleService() {

    private var floatWindow: FloatWindow? = null
    private var rootView: View? = null
    private var binding: InfoPanelBinding? = null
    private val stateStore: ViewModelStore = ViewModelStore()
    /**
     * Elapsed-realtime milliseconds of the last accepted click; starting at 0 lets the first click
     * through.
     */
    private var lastClickTime = 0L

    /**
     * Default placement, reused by handleWakeUp when the panel was never shown or dragged.
     */
    private var posX = 900
    private var posY = 350
    private var rawX = 0f
    private var rawY = 0f

    abstract fun getClickListener(): OnFloatWindowClickListener?

    fun onFloatClicked() {
        // A rejected click is dropped entirely; the listener never hears about it.
        if (isClickDebounced()) return
        getClickListener()?.onClick()
    }

    override fun onCreate() {
        super.onCreate()
        // Registration happens before the views exist, so nothing reached through it can rely on
        // binding yet.
        SelroFenManager.register(this)
        setupViews()
    }

    private fun setupViews() {
        floatWindow = FloatWindow(this)
        binding = DataBindingUtil.inflate<InfoPanelBinding>(
            LayoutInflater.from(this),
            Layouts.info_panel,
            null,
            false
        )
        rootView = binding?.root
    }

    /**
     * Suspends in the caller's coroutine for as long as collection runs. collectLatest would
     * cancel an unfinished handler when a newer state arrives, though none of these handlers
     * suspend.
     */
    suspend fun collectUiState(flow: StateFlow<VrUiState>) {
        flow.collectLatest { state ->
            when (state) {
                is VrUiState.WakeUp -> handleWakeUp(state.wakeUpState)
                is VrUiState.Normal -> dispatchNormalState(state)
                is VrUiState.ResultList -> dispatchResultList(state)
                is VrUiState.SetDestination -> dispatchSetDestination(state)
            }
        }
    }

    fun getStateStore(): ViewModelStore = stateStore

    fun moveFloatView(x: Int, y: Int) {
        // If the panel is already on screen, the call does nothing and x and y are ignored; it
        // cannot reposition a visible panel.
        val isVisible = binding?.root?.isShown ?: false
        if (isVisible) return
        showFloatView(x, y)
    }

    fun removeFloatView() {
        // An IllegalArgumentException from removal is printed instead of rethrown, so removing a
        // panel that isn't attached doesn't end the service.
        try {
            rootView?.let { floatWindow?.removeView(it) }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    // ── Touch ─────────────────────────────────────────────────────────────────

    private fun showFloatView(x: Int, y: Int) {
        // The listener is attached before the view is added, so the first touch on the new window
        // is already handled.
        rootView?.setOnTouchListener(touchListener)
        floatWindow?.placeAt(x, y)
        rootView?.let { floatWindow?.addView(it) }
        // Recording the position here lets a later wake-up re-place the panel where it was shown.
        posX = x
        posY = y
    }

    // Drags the window; a touch that moves no more than 10px counts as a click.
    private val touchListener = object : View.OnTouchListener {
        // x and y hold the previous touch point, used to compute each move's delta; fx and fy hold
        // where the finger went down.
        var x = 0f;
        var y = 0f;
        var fx = 0f;
        var fy = 0f;
        var isClick = false
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Runs on every event. When performClick reports a handled click, the event is
            // consumed and no drag or tap logic runs.
            if (v.performClick()) return true
            rawX = event.rawX; rawY = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = rawX; y = rawY; fx = rawX; fy = rawY; isClick = true
                }

                MotionEvent.ACTION_MOVE -> {

                    // The window moves by the delta since the last event, for example from rawX
                    // 100 to 112 gives offsetX(12).
                    floatWindow?.offsetX((rawX - x).toInt())
                    floatWindow?.offsetY((rawY - y).toInt())
                    rootView?.let { floatWindow?.updateLayout(it) }
                    x = rawX;
                    y = rawY
                    // Down at 200, then a move to 211, gives 11 > 10, so the gesture stops being a
                    // click. It stays that way until the next ACTION_DOWN even if the finger
                    // returns.
                    if (abs(rawX - fx) > 10f || abs(rawY - fy) > 10f) isClick = false
                    // The position is read back from the window rather than summed from deltas.
                    posX = floatWindow?.x ?: 0
                    posY = floatWindow?.y ?: 0
                }

                MotionEvent.ACTION_UP -> {
                    // Reported on every release, including plain taps.
                    notifyMove()
                    if (isClick) {
                        isClick = false;
                        onFloatClicked()
                    }
                    x = 0f;
                    y = 0f
                }
            }
            // Returning false leaves the event unconsumed.
            return false
        }
    }

    // Ignores clicks that come within a second of the previous one.
    private fun isClickDebounced(): Boolean {
        // With the last click at 5000 and now 5600, the gap is 600 < 1000, so the click is
        // ignored. lastClickTime is not updated, so the window runs from the last accepted click.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return true
        lastClickTime = SystemClock.elapsedRealtime()
        return false
    }

    private fun notifyMove() {
        getClickListener()?.onMove(posX, posY)
    }

    // ── State dispatch ────────────────────────────────────────────────────────

    private fun handleWakeUp(state: WakeUpState) {
        // Collapses the panel at the stored position. It passes -2, the value of WRAP_CONTENT,
        // where showDefaultLayout passes MATCH_PARENT.
        try {
            rootView?.let { root ->
                root.setBackgroundResource(Colors.panel_background_collapsed)
                floatWindow?.placeAt(posX, posY)
                floatWindow?.updateLayout(root, -2)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // DISABLE hides both the wake-up icon and the start layout and skips choosing an icon.
        if (state == WakeUpState.DISABLE) {
            binding?.iconLeft?.visibility = View.GONE
            binding?.layoutStart?.visibility = View.GONE
            return
        }
        // Any state other than ONLINE or FAIL gets the default icon.
        val resId = when (state) {
            WakeUpState.ONLINE -> Drawables.wakeup_online
            WakeUpState.FAIL -> Drawables.wakeup_fail
            else -> Drawables.wakeup_default
        }
        binding?.iconLeft?.setImageResource(resId)
        binding?.iconLeft?.visibility = View.VISIBLE
        binding?.layoutStart?.visibility = View.GONE
    }

    private fun dispatchNormalState(state: VrUiState) {
        showDefaultLayout()
        setAsrResult(state.asrResult)
        setTitleText(state.title)
        setAnswerText(state.answer)
        // In RECORDING, updateOperateState sets its own title, overwriting state.title from the
        // line above; the following call re-applies the badge for the same state.
        updateOperateState(state.operateState)
        setRecordIconVisible(state.operateState == OperateState.RECORDING)
    }

    private fun dispatchResultList(state: VrUiState.ResultList) {
        setAsrResult(state.asrResult)
        // showResultList below resets to idle, so updateOperateState has to come after it to set
        // the real mic background.
        resetViews()
        showResultList(state.title, state.list)
        setRecordIconVisible(state.operateState == OperateState.RECORDING)
        updateOperateState(state.operateState)
        // Last, because focus only applies once the ResultListAdapter is installed.
        setFocusIndex(state.focusIdx)
    }

    private fun dispatchSetDestination(state: VrUiState.SetDestination) {
        // An empty result hides the subtitle.
        setAsrResult("");
        setTitleText(state.title)
        // showNaviSelect hides the badge and resets to idle; the next two calls restore both for
        // the current state.
        showNaviSelect(this, state.isFullDestination)
        updateOperateState(state.operateState)
        setRecordIconVisible(state.operateState == OperateState.RECORDING)
    }

    // ── Layout helpers ────────────────────────────────────────────────────────

    private fun showDefaultLayout() {
        // Expanded layout: end section shown, footer hidden, and the window widened to
        // MATCH_PARENT.
        binding?.iconLeft?.visibility = View.GONE
        binding?.layoutStart?.visibility = View.VISIBLE
        binding?.layoutEnd?.visibility = View.VISIBLE
        binding?.layoutFooter?.visibility = View.GONE
        try {
            rootView?.let { root ->
                root.setBackgroundResource(Colors.panel_background_expanded)
                floatWindow?.updateLayout(root, MATCH_PARENT)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * List layout: end section hidden and footer shown; unlike showDefaultLayout it leaves the
     * window size and background alone.
     */
    private fun resetViews() {
        try {
            binding?.iconLeft?.visibility = View.GONE
            binding?.layoutStart?.visibility = View.VISIBLE
            binding?.layoutEnd?.visibility = View.GONE
            binding?.layoutFooter?.visibility = View.VISIBLE
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun resetToIdle() {
        resetViews()
        setIconBackground(Drawables.mic_background_idle)
    }

    // ── List & navi mode ──────────────────────────────────────────────────────

    private fun showResultList(title: String, list: List<Any>) {
        setTitleText(title)
        resetToIdle()
        val adapter = ResultListAdapter(this)
        // The adapter is rebuilt on each list state, so a fresh adapter's focus starts over until
        // setFocusIndex sets it.
        adapter.replaceItems(list as List<ListItem>)
        binding?.listView?.adapter = adapter
        // A tapped row's position is reported through onModeChanged.
        binding?.listView?.setOnItemClickListener { _, _, position, _ ->
            getClickListener()?.onModeChanged(position)
        }
    }

    private fun showNaviSelect(context: Context, replaceMode: Boolean) {
        // Each choice maps to one RoutePlanner constant: replace to FULL_REPLACE, extend to FULL,
        // waypoint to DEST_ONLY.
        val adapter = NaviSelectAdapter(
            context,
            replaceMode,
            object : NaviSelectAdapter.NaviSelectCallback {
                override fun onReplaceDestination() {
                    getClickListener()?.onPlanSelected(RoutePlanner.FULL_REPLACE)
                }

                override fun onExtendDestination() {
                    getClickListener()?.onPlanSelected(RoutePlanner.FULL)
                }

                override fun onSetWaypoint() {
                    getClickListener()?.onPlanSelected(RoutePlanner.DEST_ONLY)
                }
            }
        )
        binding?.listView?.adapter = adapter
        setRecordIconVisible(false)
        resetToIdle()
    }

    // ── Text helpers ──────────────────────────────────────────────────────────

    private fun setAsrResult(asr: String) {
        val text = asr ?: ""
        // The subtitle is hidden when the result is empty, although its formatted text is still
        // set.
        val visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        binding?.subtitleText?.text = String.format(getString(Strings.asr_result), text)
        binding?.subtitleText?.visibility = visibility
    }

    private fun setTitleText(title: String) {
        // The title goes into statusText; the answer goes into titleText.
        binding?.statusText?.text = title
    }

    private fun setAnswerText(answer: String) {
        binding?.titleText?.text = answer
        binding?.iconRight?.visibility = View.GONE
    }

    fun setFocusIndex(focusIdx: Int) {
        // With any other adapter, such as NaviSelectAdapter, the index is ignored.
        if (binding?.listView?.adapter is ResultListAdapter) {
            (binding?.listView?.adapter as ResultListAdapter).selectedItemIndex = focusIdx
        }
    }

    // ── Icon helpers ──────────────────────────────────────────────────────────

    private fun setRecordIconVisible(visible: Boolean) {
        if (visible) {
            binding?.iconBadge?.visibility = View.VISIBLE
        } else {
            binding?.iconBadge?.visibility = View.GONE
            // Hiding also clears any view animation on the badge.
            binding?.iconBadge?.clearAnimation()
        }
    }

    private fun setIconBackground(bgRes: Int) {
        binding?.layoutStart?.setBackgroundResource(bgRes)
    }

    private fun updateOperateState(state: OperateState) {
        setIconBackground(
            when (state) {
                OperateState.WAIT_RECORD -> {
                    setRecordIconVisible(false)
                    Drawables.mic_background_idle
                }

                // Recording shows the badge, sets the fixed title, swaps in the recording drawable
                // and starts it as an AnimationDrawable. The cast assumes that resource is a frame
                // animation.
                OperateState.RECORDING -> {
                    setRecordIconVisible(true)
                    setTitleText("收音中")
                    binding?.iconBadge?.clearAnimation()
                    binding?.iconBadge?.setImageResource(Drawables.recording_animation)
                    binding?.iconBadge?.let { (it.drawable as AnimationDrawable).start() }
                    Drawables.mic_background_recording
                }

                OperateState.ANALYTIC -> {
                    setRecordIconVisible(false)
                    Drawables.mic_background_idle
                }
            }
        )
    }
}
