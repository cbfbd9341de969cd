/*
 * Gives every screen of the app a common lifecycle. onCreate runs a fixed chain of hooks (window
 * feature, theme, layout, extras, listeners), while onResume and onPause switch the keep-screen-on
 * flag and a receiver for the map-download back actions. Navigation state (naviAction, entryType,
 * callingName) is copied into each outgoing intent by the overridden start methods and read back
 * from the next screen's extras, so it travels down the chain of screens. A receiver registered
 * for the whole life of the screen answers "finish_page" and "back_navi" broadcasts by closing the
 * task or returning to the map. A lazily built LoginViewModel backs the login checks, and a
 * coroutine collects its event flow only while the screen is started.
 */
package app.base

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.ActionBarMenu
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.navi.NaviSearch
import com.tortafen.ui.CloseActivity
import com.tortafen.ui.ActionBarClock
import com.tortafen.ui.ActionMenus
import com.tortafen.ui.base.BaseLifeCycleImpl
import com.tortafen.ui.info.UIInfoFav
import com.tortafen.ui.info.UIInfoFavHelp
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.ui.scratchCard.UiScratchCardMainActivity
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog

import app.crypto.CryptoUtil
import app.res.R
import app.util.AccountSync
import app.util.AnalyticsLogger
import app.util.AnalyticsScreenTracker
import app.util.AppSettings
import app.util.AppUtils
import app.util.DebugLog
import app.util.DebugLogFlags
import app.util.DialogFactory
import app.util.NaviSession
import app.util.NotificationHelper
import app.viewmodel.LoginViewModel

import kotlinx.coroutines.launch

/**
 * Subclasses must supply getLayoutId and readExtras. readExtras is called only when the launching
 * intent carries extras, and the other open methods are optional hooks with empty or permissive
 * defaults.
 */
abstract class BaseActivity : FragmentActivity(), View.OnTouchListener, BaseLifeCycleImpl {
    protected var flag: Boolean = false
    // Kotlin screens read app or call getApp(); the property's getter takes another JVM name so both
    // stay. The private setter keeps the backing field private, so in Java screens the name app
    // still means the package app.
    @get:JvmName("getAppProperty")
    lateinit var app: MyApplication
        private set

    fun getApp(): MyApplication = app
    /**
     * When non-null, getScreenName reports this value instead of the canonical class name.
     */
    private var customName: String? = null
    @JvmField
    var categoryName: String = ""
    /**
     * Class name of the screen that started this one, read from the "CallingName" extra. It is
     * null when the screen was opened without extras or by an intent that did not pass through
     * attachNaviExtras.
     */
    protected var callingName: String? = null

    /**
     * onCreate calls this with getLayoutId() after applyTheme, so an override may inflate content
     * differently but still gets the theme already applied.
     */
    protected open fun setLayout(layoutId: Int) {
        setContentView(layoutId)
    }

    /**
     * Holds the first Menu passed to setupMenu; later calls keep that original reference.
     */
    @JvmField
    protected var optionsMenu: Menu? = null
    /** The Java screens that reach the menu through accessors. */
    protected fun getOptionsMenu(): Menu? = optionsMenu

    protected fun setOptionsMenu(menu: Menu?) {
        optionsMenu = menu
    }
    /**
     * At most one progress dialog is tracked. showProgress and showCancelableProgress refuse to
     * replace one that is showing, while showProgressWithText dismisses and replaces it.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Flags handed to ActionMenus.addMenuForFlags when the options menu is built, so setMenuMode
     * must run before onCreateOptionsMenu for it to count.
     */
    @JvmField
    protected var menuMode: Int = 0
    @JvmField
    protected var entryType: Int = 0
    /**
     * Written to every outgoing intent under "naviActoin" and read back from the same key, so the
     * spelling must match on both sides. A value of 0 means no action, as hasNaviAction shows.
     */
    @JvmField
    protected var naviAction: Int = 0
    /** Set by the screens that the AIDL opens (extra "isComeFromAidl"). */
    @JvmField
    protected var isLoaded: Boolean = false


    /**
     * Reading it before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    protected lateinit var helper: ActionBarClock
    /**
     * When false, attachNaviExtras leaves out "EntryType", so the next screen's readNaviExtras
     * falls back to 0.
     */
    private var sendEntryType: Boolean = true
    private var allowRotation: Boolean = true
    /**
     * Read once when the activity is constructed. It decides whether clearTaskStack registers this
     * screen and whether openMapView closes the registered launcher screens.
     */
    private var isOpenFromLauncher = LauncherRequiredTarget.IS_OPEN_FROM_LAUNCHER

    /**
     * Set to false in onResume and true in onPause; the login event collector drops events while
     * it is true.
     */
    private var isPaused = false
    /**
     * Index into focusableViews of the view that moveFocus last targeted, or that updateFocusIndex
     * found focused.
     */
    private var focusIndex = 0
    /**
     * The confirm dialog from the login event flow. The null check in the collector keeps a second
     * event from creating another dialog while this reference is set.
     */
    private var dialog: Dialog? = null
    /**
     * Once markNotified sets it, handleBackPress stops returning to the map and the finish
     * receiver ignores plain "finish_page" broadcasts. After that, only a "restart" extra still
     * closes the screen.
     */
    private var isNotified = false

    /**
     * When true, a "back_navi" broadcast is not handled as a back press and instead falls through
     * to the last branch of FinishReceiver.
     */
    private var skipBackNavi = false
    private var resetPending = false
    private var isResumed = true
    /**
     * Views in D-pad order. Entries may be null and are skipped; an empty list turns off the D-pad
     * handling in onKeyDown.
     */
    var focusableViews = ArrayList<View?>()

    protected abstract fun readExtras(bundle: Bundle?)

    protected abstract fun getLayoutId(): Int

    /** Hook run at the end of onCreate; screens override it to bind their views and listeners. */
    override fun isGuideUnavailable() {
    }

    /** Hook run after isGuideUnavailable in onCreate; screens set their click listeners here. */
    open fun setupListeners() {
    }

    /**
     * Paired with clearFlagsScreenOn in onPause, so the display is held on only while this screen
     * is in the foreground.
     */
    private fun keepScreenOn(){
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }
    /**
     * Built on first use by loginViewModel(), so screens that never touch login state don't create
     * the view model or its repository.
     */
    private val repositoryLazy = lazy { LoginViewModel(LoginRepository()) }

    /**
     * repeatOnLifecycle cancels the collector when the screen drops below STARTED and starts a
     * fresh one each time it returns. The outer coroutine ends when the screen is destroyed.
     */
    private fun observeStarted() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeSharedFlow()
                }
            }
        }
    }

    private suspend fun observeSharedFlow() {
        // Events are skipped while finishing or paused. Otherwise, if no dialog exists yet and
        // CryptoUtil.isLicenseValid returns true, a confirm dialog is shown and the view model
        // logs out. The right button sets RESULT_OK, starts CloseActivity's shutdown intent and
        // finishes. Exceptions are printed and collection continues.
        loginViewModel().eventFlow.collect { login ->
            if (isFinishing || isPausedState) return@collect

            try {
                if (dialog == null && CryptoUtil.isLicenseValid(this@BaseActivity)){
                    dialog = DialogFactory.createConfirmDialog(this@BaseActivity, object : AutokingDialog.OnDialogClick{
                        override fun onRightClick() {
                            setResult(Activity.RESULT_OK)
                            startActivity(
                                CloseActivity.createShutdownIntent(this@BaseActivity)
                            )
                            finish()
                        }

                        override fun onLeftClick() {

                        }
                    })
                    dialog?.show()

                    loginViewModel().logout(this@BaseActivity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * The order matters. The window feature and theme must be set before setContentView, and the
     * layout must exist before onPrepareLayout and the view hooks run. Navi extras are read before
     * readExtras, so a subclass already sees naviAction and entryType there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DebugLogFlags.log("[" + simpleClassName + "/onCreate]")

        app = application as MyApplication
        // requestWindowFeature throws once content has been added, so this must run before
        // setLayout.
        requestProgressWindow()
        applyTheme()

        setLayout(getLayoutId())

        onPrepareLayout()

        observeStarted()
        setFullscreen(this)

        setVolumeStream()

        onPreStart()
        hideProgressBar()
        setupActionBar(this)

        // readNaviExtras returns early on null, so a screen started without extras keeps
        // naviAction and entryType at 0 and callingName null.
        val bundle: Bundle? = intent.extras

        readNaviExtras(bundle)

        val extras: Bundle? = intent.extras
        if (extras != null) {
            readExtras(extras)
        }

        isGuideUnavailable()
        setupListeners()

        checkLogin()

        // Registered here and unregistered in onDestroy, so this screen answers these broadcasts
        // even while paused or stopped.
        val filter = IntentFilter("finish_page")
        filter.addAction("back_navi")
        // The app's own broadcasts only; from Android 14 a receiver must say whether others may reach it.
        ContextCompat.registerReceiver(this, finishReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    protected fun applyTheme() {
        setTheme(R.style.AppTheme)
    }

    override fun onResume() {
        super.onResume()

        keepScreenOn()
        // Registered on every resume and released on every pause, so the map-download back actions
        // reach only the screen in the foreground.
        registerDbReceiver()
        isPaused = false
        syncNaviState()

        markResumed()
        AnalyticsScreenTracker.INSTANCE.sendScreenView(this, javaClass.simpleName, getScreenName())
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()

        clearFlagsScreenOn()
        this.isPaused = true
        unregisterDbReceiver()
    }

    private fun clearFlagsScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }



    /**
     * Runs once in onCreate. The binding refresh happens only when all three hold: the device
     * check passes (by default an A6 device), the network is available, and
     * CryptoUtil.isLicenseValid is true.
     */
    private fun checkLogin() {
        if (!isDeviceCheckEnabled()) return
        if (!this.app.isNetworkAvailable) return
        if (!CryptoUtil.isLicenseValid(this)) return
        loginViewModel().refreshBinding(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        setupMenu(menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        return true
    }

    /**
     * Every item is reported as handled, including ids not matched here. Home finishes the screen
     * only when canFinishOnHome allows it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (canFinishOnHome()) {
                    finish()
                }
            }

            ActionBarMenu.ACTION_BACK_TO_NAVI -> {
                openMapView()
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        DebugLogFlags.log("[" + simpleClassName + "/onDestroy]")

        unregisterReceiver(finishReceiver)
    }

    /**
     * D-pad up and down go to focus navigation first. Volume keys are always consumed, and the
     * volume is adjusted through AppUtils when an AudioManager is available; other keys get the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val handled = handleKeyNavigation(keyCode)
        if (handled) return true

        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            val audio = getSystemService(AUDIO_SERVICE) as AudioManager?
            if (audio != null) AppUtils.adjustVolume(this, audio, keyCode)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Every intent started here carries the navigation extras. A missing target activity is
     * printed and swallowed, so the caller gets neither an exception nor a new screen.
     */
    override fun startActivity(intent: Intent?) {
        attachNaviExtras(intent)
        try {
            super.startActivity(intent)
        } catch (ee: ActivityNotFoundException) {
            ee.printStackTrace()
        }
    }

    /**
     * Unlike startActivity, an ActivityNotFoundException raised here reaches the caller.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        attachNaviExtras(intent)
        super.startActivityForResult(intent, requestCode)
    }

    /**
     * attachNaviExtras runs here and again inside startActivityForResult. The second call writes
     * the same keys with the same values, so the intent ends up the same.
     */
    fun startForResult(intent: Intent, requestCode: Int) {
        attachNaviExtras(intent)

        startActivityForResult(intent, requestCode)
    }

    /**
     * A null intent is left alone. Example: a screen with naviAction 2 and entryType 5 puts
     * naviActoin=2, EntryType=5 and its own class name as CallingName; the started screen's
     * readNaviExtras reads those three keys back.
     */
    private fun attachNaviExtras(intent: Intent?) {
        intent?.apply {
            putExtra("naviActoin", naviAction)
            if (sendEntryType) {
                putExtra("EntryType", entryType)
            }
            putExtra("CallingName", this@BaseActivity.javaClass.name)
        }
    }

    /**
     * Checks run in order. A "restart" extra always closes the app. A "back_navi" action is
     * treated as a back press unless skipBackNavi is set. Anything else, including "back_navi"
     * with skipping on, closes only while isNotified is false.
     */
    private inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.hasExtra("restart")) {
                finishApp()
            } else if (intent.action != null && intent.action == "back_navi" && !skipBackNavi) {
                handleBackPress()
            } else if (!isNotifiedState) {
                finishApp()
            }
        }

        fun finishApp() {
            try {
                // For an ordered broadcast the result code becomes RESULT_CANCELED before closing.
                // If finishAffinity throws, only this screen is finished.
                if (this.isOrderedBroadcast) {
                    this.resultCode = Activity.RESULT_CANCELED
                }
                finishAffinity()
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    private val finishReceiver: BroadcastReceiver = FinishReceiver()


    /**
     * "db_back_to_system" sends the user to the home screen, "db_back_to_navi" opens the map, and
     * any other action is ignored.
     */
    private inner class DbBackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action != null) {
                if (intent.action == "db_back_to_system") {
                    backToHome()
                } else if (intent.action == "db_back_to_navi") {
                    openMapView()
                }
            }
        }
    }

    private val dbReceiver: BroadcastReceiver = DbBackReceiver()

    /**
     * Overridable gate for checkLogin; by default it is true only on devices that DeviceChecker
     * reports as A6.
     */
    protected open fun isDeviceCheckEnabled(): Boolean = DeviceChecker.isA6Device(this)

    /**
     * Redirects the favourites screen to its help screen while AppSettings.getFirstUseFav returns
     * 0. Any other class or value returns the target unchanged.
     */
    fun resolveFavClass(target: Class<*>): Class<*> {
        if ((target == UIInfoFav::class.java) && AppSettings.getFirstUseFav(this) == 0) {
            return UIInfoFavHelp::class.java
        }
        return target
    }

    open fun canFinishOnHome(): Boolean {
        return true
    }

    protected open fun onPreStart() {
    }

    protected open fun onPrepareLayout() {
    }

    /**
     * Requests the feature only when useWindowProgress returns true; hideProgressBar later in
     * onCreate keeps the indicator hidden until a screen shows it.
     */
    private fun requestProgressWindow() {
        if (useWindowProgress()) {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        }
    }

    protected open fun useWindowProgress(): Boolean {
        return false
    }

    /**
     * Works on whichever activity is passed in. Clearing FORCE_NOT_FULLSCREEN first lets the
     * FULLSCREEN flag take effect.
     */
    fun setFullscreen(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Screens without a platform action bar are left untouched, and a NoSuchMethodError is printed
     * rather than thrown.
     */
    protected fun setupActionBar(activity: Activity) {
        try {
            val actionBar = activity.actionBar ?: return
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setIcon(R.drawable.ic_actionbar)
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayUseLogoEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        } catch (nse: NoSuchMethodError) {
            nse.printStackTrace()
        }
    }

    fun hideActionBar(activity: Activity) {
        try {
            activity.actionBar?.hide()
        } catch (nse: NoSuchMethodError) {
            nse.printStackTrace()
        }
    }

    fun setVolumeStream() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Shows the text in an AutokingDialog with an empty title and the default confirm button.
     */
    fun showMessage(string: String) {
        showAutokingDialog("", string)
    }

    fun showToast(msg: String?) {
        if (isFinishing) return
        if (msg != null) AppUtils.showToastOnUiThread(this, msg)
    }

    /**
     * Like the show...Dialog helpers below, this only resolves its string ids and passes them to
     * AnalyticsLogger.logEvent; nothing is displayed here.
     */
    fun showInfoDialog(titleId: Int, msgId: Int) {
        AnalyticsLogger.logEvent(this, getString(titleId), getString(msgId), null)
    }

    open fun showMessageDialog(title: String?, msgId: Int) {
        AnalyticsLogger.logEvent(this, title, getString(msgId), null)
    }

    /**
     * Logs unless disableOpt is 1. For example, 0 or 2 log, while 1 does nothing.
     */
    fun showDialogIfNeeded(msg: String?, msgId: Int, disableOpt: Int) {
        if (disableOpt != 1) {
            AnalyticsLogger.logEvent(this, msg, getString(msgId), null)
        }
    }

    fun showSimpleDialog(title: String?, msg: String?) {
        AnalyticsLogger.logEvent(this, title, msg, null)
    }

    open fun showDialogWithTitle(titleId: String?, msgId: Int, btnId: String?) {
        AnalyticsLogger.logEvent(this, titleId, getString(msgId), btnId)
    }

    fun showTitledDialog(titleId: Int, msgId: Int, btnId: String?) {
        AnalyticsLogger.logEvent(this, getString(titleId), getString(msgId), btnId)
    }

    fun showFullDialog(title: String?, msg: String?, btnId: String?) {
        AnalyticsLogger.logEvent(this, title, msg, btnId)
    }

    /**
     * Runs the update in a coroutine on the lifecycle scope and does nothing when no progress
     * dialog exists.
     */
    fun updateProgressText(title: String?, message: String?) {
        if (isFinishing) return
        lifecycleScope.launch {
            progressDialog?.setTitle(title)
            progressDialog?.setMessage(message)
        }
    }

    fun hideProgressBar() {
        setProgressBarIndeterminateVisibility(false)
    }

    /**
     * Clears naviAction, so hasNaviAction turns false and the next started screen receives 0 as
     * "naviActoin".
     */
    protected fun resetNaviState() {
        naviAction = 0
        resetPending = false
    }

    fun syncNaviState() {
        NotificationHelper.cancelNotification(this)
    }

    /**
     * Every BaseActivity still alive has its finish receiver registered, so each one closes
     * through finishApp unless it has been marked notified.
     */
    fun sendFinishBroadcast() {
        val intent = Intent("finish_page")
        sendBroadcast(intent)
    }

    private fun readNaviExtras(bundle: Bundle?) {
        if (bundle == null) return

        naviAction = bundle.getInt("naviActoin", 0)
        entryType = bundle.getInt("EntryType", 0)
        callingName = bundle.getString("CallingName", null)
    }

    protected fun disableHomeButton() {
        val actionBar = actionBar ?: return
        actionBar.setHomeButtonEnabled(false)
        actionBar.setDisplayShowHomeEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    fun setCategoryName(nameId: Int) {
        categoryName = getString(nameId)
    }

    fun disableEntryType() {
        sendEntryType = false
    }

    fun enableEntryType() {
        sendEntryType = true
    }

    private fun registerDbReceiver() {
        val filter = IntentFilter()
        filter.addAction("db_back_to_system")
        filter.addAction("db_back_to_navi")
        // The map download's back actions may come from outside the app.
        ContextCompat.registerReceiver(this, this.dbReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    private fun unregisterDbReceiver() {
        unregisterReceiver(this.dbReceiver)
    }

    /**
     * getCanonicalName returns null for local and anonymous classes, so the result can be null.
     */
    open fun getScreenName(): String? {
        return customName ?: this::class.java.getCanonicalName()
    }

    val simpleClassName: String
        get() = javaClass.simpleName

    fun debugLog(msg: String) {
        Log.d("mylog", msg)
    }

    fun logDebug(msg: String) {
        DebugLog.logDebug(this, msg)
    }

    fun showStringRes(id: Int) {
        val message = getString(id)
        showMessage(message)
    }

    fun showToastRes(id: Int) {
        if (this.isFinishing) return
        try {
            val msg = getString(id)
            AppUtils.showToastOnUiThread(this, msg)
        } catch (nfe: Resources.NotFoundException) {
            nfe.printStackTrace()
        }
    }

    /**
     * The dialog is built in a coroutine on the lifecycle scope. Both click handlers are empty, so
     * pressing a button runs no code in this class.
     */
    fun showAutokingDialog(title: String, msg: String, btnTxt: String = getString(R.string.confirm)) {
        if (isFinishing) return
        lifecycleScope.launch {
            AutokingDialog.createDialogWithButtons(this@BaseActivity, title, msg, "", btnTxt, object: AutokingDialog.OnDialogClick {
                override fun onRightClick() {
                }

                override fun onLeftClick() {
                }
            }).dialog
                .show()
        }
    }

    fun showKeyboard(text: EditText?) {
        // If no InputMethodManager is available, this returns without doing anything.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        imm.showSoftInput(text, InputMethodManager.SHOW_FORCED)
    }

    fun hideKeyboard(text: EditText) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(text.applicationWindowToken, 0)
    }

    private val isProgressShowing: Boolean
        get() = progressDialog != null && progressDialog!!.isShowing

    /**
     * The dialog is indeterminate and not cancelable, so the back key leaves it up until
     * dismissProgress runs.
     */
    fun showProgress() {
        if (this.isFinishing || this.isProgressShowing) return
        progressDialog =
            ProgressDialog.show(this, null, getString(R.string.loading), true, false)
    }

    /**
     * The back key cancels this dialog, but a touch outside it does not.
     */
    fun showCancelableProgress() {
        if (this.isFinishing || this.isProgressShowing) return
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.loading))
        // Declare cancelable
        progressDialog!!.setCancelable(true)
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.show()
    }

    /**
     * Unlike showProgress, any current dialog is dismissed and replaced even while it is showing.
     */
    fun showProgressWithText(title: String?, subTitle: String?) {
        if (this.isFinishing) return
        progressDialog?.dismiss()
        progressDialog = ProgressDialog.show(this, title, subTitle, true, false)
    }

    /*only seek for the first view*/
    fun updateFocusIndex() {
        // If no listed view has focus, focusIndex keeps its last value, so moveFocus steps from
        // the previously targeted view.
        val size = focusableViews.size
        var i = 0
        while (i < size) {
            val view = focusableViews.get(i)
            if (view != null && view.isFocused) {
                this.focusIndex = i
                break
            }
            i++
        }
    }

    //更新focus焦点
    fun handleKeyNavigation(keyCode: Int): Boolean {
        // Returns false for an empty list or any key other than D-pad up and down, so onKeyDown
        // goes on to volume and default handling.
        if (focusableViews.isEmpty()) return false
        this.updateFocusIndex()
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                moveFocus(-1)
                return true
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                moveFocus(1)
                return true
            }

            else -> {
                return false
            }
        }
    }

    /**
     * Steps focusIndex by flag and wraps around. With 3 views, index 0 and flag -1 gives -1, which
     * becomes 2; index 2 and flag 1 gives 3, which becomes 0. A null or hidden view is skipped by
     * calling again in the same direction, and the any-check stops the recursion when no view is
     * shown.
     */
    fun moveFocus(flag: Int) {
        if (focusableViews.isEmpty()) return
        focusIndex += flag

        if (focusIndex < 0) {
            focusIndex = focusableViews.size - 1
        }

        if (focusIndex >= focusableViews.size) {
            focusIndex = 0
        }

        val view = focusableViews.get(focusIndex)
        if (view != null && view.isShown) {
            view.setFocusableInTouchMode(true)
            view.setFocusable(true)
            view.requestFocus()
            view.requestFocusFromTouch()
        } else if (focusableViews.any { it != null && it.isShown }) {
            moveFocus(flag)
        }
    }

    /**
     * The dismiss runs later in a coroutine on the lifecycle scope and is skipped while the screen
     * is finishing.
     */
    fun dismissProgress() {
        if (this.isFinishing) return
        try {
            lifecycleScope.launch {
                progressDialog?.dismiss()
            }
        } catch (exp: IllegalArgumentException) {
            exp.printStackTrace()
        }
    }

    // Multiwindow related functions...
    fun isLandscapeOf(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun isLandscape(): Boolean = isLandscapeOf(this)

    /**
     * Requires Android N or newer. It is then true when the system reports multi-window mode, or
     * when the isA6Version660 and chipset checks pass while a navigation session is active.
     */
    fun isMultiWindowActive(): Boolean {
        val isNewMotor = (DeviceChecker.isA6Version660(this) && DeviceChecker.chipsetChecker.isSupported()
            && NaviSession.isNaviActive(this))

        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            && (this.isInMultiWindowMode || isNewMotor))
    }

    fun isInPip(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return (this.isInPictureInPictureMode)
        }
        return false
    }

    /**
     * markPaused runs before the home intent starts. That intent goes through the overridden
     * startActivity, so it also carries the navi extras, with naviAction now 0.
     */
    fun backToHome() {
        resetNaviState()
        // back to the home screen
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_HOME)
        markPaused()
        startActivity(intent)
        finish()
    }

    /**
     * CLEAR_TOP brings back a map screen already in the task and closes those above it. For
     * launcher-opened screens, every activity registered by clearTaskStack is finished and the
     * list is emptied before this screen finishes.
     */
    fun openMapView() {
        resetNaviState()
        val intent = Intent(this, MapViewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        if (isOpenFromLauncher) {
            for (ac in LauncherRequiredTarget.activities) {
                ac.finish()
            }
            LauncherRequiredTarget.cleanActivityList()
        }
        finish()
    }

    /**
     * A screen opened from the launcher joins the launcher's list, so that openMapView closes the
     * whole stack of such screens on the way back to the map.
     */
    protected fun clearTaskStack() {
        if (isOpenFromLauncher) {
            LauncherRequiredTarget.addActivityToList(this)
        }
    }

    fun setSkipBackNavi(skip: Boolean) {
        skipBackNavi = skip
    }

    /**
     * Called by FinishReceiver for "back_navi". It returns to the map with a toast only when a
     * navigation session is active and the screen isn't notified.
     */
    protected open fun handleBackPress() {
        if (skipBackNavi) return
        if (NaviSession.isNaviActive(this) && !isNotified) {
            this.showToast(getString(R.string.back_to_navi))
            this.openMapView()
        }
    }

    protected fun isNonEmpty(str: String?): Boolean {
        return str != null && 0 != str.length
    }

    fun isNaviMode(): Boolean {
        // setupMenu uses this to decide whether menu_navi is inflated; the view model judges it
        // from the layout id.
        return loginViewModel().isAllowedCode(getLayoutId())
    }

    fun isNotNull(any: Any?): Boolean = any != null

    protected open fun hasNaviAction(): Boolean = naviAction != 0

    /** True when a text is neither null nor empty. */
    protected fun hasText(text: String?): Boolean = !text.isNullOrEmpty()

    /** Shows the no-network dialog when offline; true when the network is there. */
    fun checkConnection(): Boolean {
        val online = app.isNetworkAvailable
        if (!online) AutokingDialog.showNoNetworkDialog(this)
        return online
    }

    protected fun setAllowRotation(allowRotation: Boolean) {
        this.allowRotation = allowRotation
    }

    protected fun openedFromLauncher(): Boolean = isOpenFromLauncher

    protected fun releaseNaviSearch() {
        NaviSearch.release()
    }

    fun markResumed() { isResumed = true }
    fun markPaused() { isResumed = false }
    fun markNotified() { isNotified = true }
    val isPausedState: Boolean get() = isPaused
    val isNotifiedState: Boolean get() = isNotified

    fun isSpecialEntry(): Boolean = entryType == 5

    open val isActiveEntry: Boolean get() = loginViewModel().isActiveState(entryType)

    protected fun hasItems(list: List<*>?): Boolean {
        // The !! cannot fail, because isNotNull has just checked the list.
        return isNotNull(list) && list!!.isNotEmpty()
    }

    protected fun callingActivityName(): String? = this.callingName

    fun hasLoginSession() = loginViewModel().isBindingRequired(this)

    /**
     * A valid licence plus a logged-in account, or a valid licence on a car device, returns true
     * with no dialog. Otherwise it returns false. Without a valid licence, a scratch-card dialog
     * offers the scratch-card screen in a new cleared task and broadcasts "finish_page". With a
     * valid licence, an auth dialog opens the login screen with "active_sn" set.
     */
    fun checkScratchCardAccess(): Boolean {
        val isValidLicense = CryptoUtil.isLicenseValid(this)
        val loginUserFlag = AccountSync.isLoggedIn(this)
        if (isValidLicense && loginUserFlag) {
            return true
        }

        if (isValidLicense && DeviceChecker.isCarDevice(this)) {
            return true
        }

        if (!isValidLicense) {
            AutokingDialog
                .createScratchCardDialog(this, object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {
                        val intent = Intent()
                        intent.setClass(this@BaseActivity, UiScratchCardMainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        sendBroadcast(Intent("finish_page"))
                    }

                    override fun onLeftClick() {
                        finish()
                    }
                }).show()
        } else {
            DialogFactory.createAuthDialog(this, object : AutokingDialog.OnDialogClick {
                override fun onRightClick() {
                    val intent = BaseLoginActivity.createLoginIntentWithType(
                        this@BaseActivity, 1, 2
                    )
                    intent.putExtra("active_sn", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    startActivity(intent)
                }
                override fun onLeftClick() {}
            }).show()
        }

        return false
    }

    fun isPortrait(): Boolean =
        Configuration.ORIENTATION_PORTRAIT == resources.configuration.orientation

    /**
     * Compares callingName with the target class through the view model.
     */
    fun isCurrentPage(target:Class<*>) = loginViewModel().matchesClassName(this.callingName, target)

    fun checkAppLogin():Boolean{
        // Only checks network availability, showing a toast when offline.
        val network = app.isNetworkAvailable
        if (!network) showToast(getString(R.string.network_unavailable))

        return network
    }

    /**
     * True only on a car device where A6HardwareDataSource.isDetectionValid holds, after showing
     * the service-expired dialog, whose buttons run no code. Otherwise false.
     */
    fun checkHardware(): Boolean {
        if (DeviceChecker.isCarDevice(this)) {
            if (A6HardwareDataSource.isDetectionValid(this)) {
                AutokingDialog.createServiceExpiredDialog(this,
                    object : AutokingDialog.OnDialogClick {
                        override fun onRightClick() {
                        }

                        override fun onLeftClick() {
                        }
                    }).show()
                return true
            }
            return false
        }
        return false
    }

    fun showExitConfirm() {
        // Shows a dialog only while isBeforeDeadline is true; its button just dismisses the
        // dialog.
        if (loginViewModel().isBeforeDeadline()) {
            val builder = DialogFactory.buildTitledMessageDialog(
                this@BaseActivity,
                DialogInterface.OnClickListener { d, _ -> d.dismiss() })
            builder.create().show()
        }
    }

    private fun loginViewModel():LoginViewModel {
        return repositoryLazy.value
    }

    /**
     * Starts the activity from the given context. Only when ctx is a BaseActivity does its
     * startActivity override add the navi extras.
     */
    fun startWithLayout(ctx: Context, target: Class<*>?, layoutTag: String?) {
        val intent = Intent(ctx, target)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("layout_id", layoutTag)
        ctx.startActivity(intent)
    }

    protected fun setMenuMode(flag: Int) {
        menuMode = flag
    }

    /**
     * Adds the items selected by menuMode on each call, then inflates menu_navi when isNaviMode is
     * true.
     */
    fun setupMenu(menu: Menu) {
        if (optionsMenu == null) {
            optionsMenu = menu
        }

        ActionMenus.addMenuForFlags(menu, menuMode)
        if (isNaviMode()) {
            val inflater: MenuInflater = menuInflater
            inflater.inflate(R.menu.menu_navi, menu)
        }
    }

    companion object {

        /**
         * Read once when the class loads; isBuildDebug reports this cached value.
         */
        private val isDebug = DebugLog.isEnabled()

        @JvmStatic
        protected val isBuildDebug: Boolean
            get() = isDebug

        @JvmStatic
        protected var TAG: String = "BaseActivity"
    }
}
