/*
 * Shows a QR code for quick login and runs a 10-minute countdown on it, ending in an expiry dialog
 * that can refresh the code. While the activity is at least STARTED, it collects AccountViewModel
 * flows: a "1001" cache result resets the session, sync state starts favorite syncing or marks the
 * model inactive, error results open dialogs, messages become toasts, and SIM readiness redraws
 * the QR code. Registration starts at once when the network is up, otherwise when connectivity
 * LiveData reports a connection. When syncing finishes, the IMSI register status is recorded and a
 * dialog leads through the declare screen, if not yet shown, to checkStartupRoute.
 */
package com.tortafen.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.ButtonsBindingBase
import netlive.NetworkStatusLiveData as ConnectivityLiveData
import common.BitmapLoader
import app.res.R
import app.util.AppSettings
import app.util.CountdownTimer
import app.util.DialogFactory
import app.util.FavoriteHelper
import app.viewmodel.AccountViewModel
import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.ActionBarMenu
import com.tortafen.model.enumClass.ImsiStatus
import com.tortafen.ui.CloseActivity
import com.tortafen.ui.UIDeclareActivity
import com.tortafen.utility.network.OnNetworkStatus
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * 極速進入 (Quick Register)
 *
 * - [onPrepareLayout] 產生 QR Code 並監聽登入結果
 * - 透過 [CountdownTimer] 管理 10 分鐘倒數
 */
class QuickRegisterActivity : BaseLoginActivity() {

    /**
     * Assigned in setLayout, so setLayout must run before onPrepareLayout, isGuideUnavailable or
     * the countdown touch any view.
     */
    private lateinit var binding: ButtonsBindingBase

    /**
     * Created lazily with a factory built from app; loginViewModel reads value, so the model is
     * only built on first use.
     */
    private val viewModel: Lazy<AccountViewModel> = viewModels {
        AccountViewModel.LoginViewModelFactory(app)
    }
    private val loginViewModel: AccountViewModel
        get() = viewModel.value

    /**
     * Derived in readExtras: 1 by default, 2 whenever loginType is 0, otherwise the
     * "loginFromWhere" extra.
     */
    private var loginFromWhere2 = 1
    /**
     * Holds the one running countdown; set to null by cancelCountdown, and refreshQrCode cancels
     * it before making a new one.
     */
    private var countdownTimer: CountdownTimer? = null
    private var activeSn = false

    /**
     * Passed both to syncFavorites and to the sync progress dialog, so progress, finish and error
     * reports all arrive here.
     */
    private val syncFavCallback = object : SyncFavCallback {
        // Start and finish both close the progress view and post the IMSI dialog to the UI thread,
        // whichever thread calls back.
        private fun notifyImsiDialog() {
            dismissProgress()
            runOnUiThread { showImsiRegisterDialog(this@QuickRegisterActivity) }
        }

        override fun onSyncStart() = notifyImsiDialog()

        override fun onSyncFinish() = notifyImsiDialog()

        override fun onSyncProgress(progress: Long, max: Int) {
            dismissProgress()
            runOnUiThread {
                FavoriteHelper.showSyncDialog(
                    this@QuickRegisterActivity,
                    progress,
                    max,
                    this
                )
            }
        }

        // Errors only change the progress text; the progress view stays open.
        override fun onSyncError(errorMessage: String) {
            updateProgressText(getString(R.string.sync_dialog_title), errorMessage)
        }
    }

    override fun getLayoutId(): Int = R.layout.quick_register_activity

    override fun isDeviceCheckEnabled(): Boolean = false

    override fun setLayout(layoutResId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding.setLifecycleOwner(this)
    }

    /**
     * Null extras keep the defaults. Example: login_type 0 gives loginFromWhere2 2 whatever the
     * extras say; login_type 3 with no "loginFromWhere" gives 1; a missing login_type reads as 2.
     */
    override fun readExtras(extras: Bundle?) {
        extras?.let {
            loginType = it.getInt("login_type", 2)
            activeSn = it.getBoolean("active_sn")

            loginFromWhere2 = if (loginType != 0) {
                it.getInt("loginFromWhere", 1)
            } else {
                2
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The first QR code is drawn before any collector starts, so the image and countdown are on
     * screen before results arrive.
     */
    override fun onPrepareLayout() {
        super.onPrepareLayout()

        // 初始即生成首張 QR Code
        refreshQrCode()

        // 在 STARTED 狀態收集 Flow
        lifecycleScope.launch {
            // The five child collectors are cancelled when the activity stops and relaunched from
            // scratch each time it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 收到 1001 結果碼時重新登入
                launch {
                    app.cacheManager.resultFlow().debounce(10000L)
                    // A "1001" result restarts the session without a message, but only while the
                    // model is inactive; markActive in resetLoginSessionState makes later ones
                    // ignored until sync state or an error marks it inactive.
                    app.cacheManager.resultFlow()
                        .collect { domainResult ->
                            if (domainResult.contains("1001") &&
                                !loginViewModel.isActive
                            ) {
                                showProgress()
                                resetLoginSessionState(false)
                            }
                        }
                }

                // 收集同步狀態
                launch {
                    // A snDetected of 1 opens a progress view and syncs favorites; any other value
                    // marks the model inactive and asks for a rescan unless shouldSkipRegister is
                    // true.
                    loginViewModel.syncState.collect { (snDetected, shouldSkipRegister) ->
                        dismissProgress()
                        if (snDetected == 1) {
                            showProgressWithText(
                                getString(R.string.sync_dialog_title),
                                "讀取會員資料...")
                            loginViewModel.syncFavorites(syncFavCallback)
                        } else {
                            loginViewModel.markInactive()
                            if (!shouldSkipRegister) {
                                showToast("請再次掃碼進行登入")
                            }
                        }
                    }
                }

                // 收集錯誤碼
                launch {
                    // Both branches mark the model inactive and close progress. For AFA_ERROR_CODE
                    // the message is shown as it is with an empty title and is cast to String, so
                    // that code must carry a String; other codes are put into the login_error_msg
                    // format.
                    loginViewModel.result.collect { (errorCode, errorMessage) ->
                        if (errorCode == AFA_ERROR_CODE) {
                            loginViewModel.markInactive()
                            dismissProgress()
                            showAutokingDialog("", errorMessage as String)
                        } else {
                            loginViewModel.markInactive()
                            dismissProgress()
                            showAutokingDialog(
                                getString(R.string.login_error_title),
                                getString(R.string.login_error_msg, errorMessage)
                            )
                        }
                    }
                }

                // 收集 Toast 訊息
                launch {
                    loginViewModel.message.collect { msg -> showToast(msg) }
                }

                // 收到通知時重新產生 QR Code
                launch {
                    // The emitted status is not read; every emission redraws the QR code and
                    // restarts its countdown.
                    loginViewModel.simReady.collect { simStatus ->
                        dismissProgress()
                        refreshQrCode()
                    }
                }
            }
        }

        // 符合硬體條件時顯示登入入口按鈕
        if (A6HardwareDataSource.isA6Hardware(this)) {
            // The secondary button's click handler is set in isGuideUnavailable.
            binding.secondaryButton.visibility = View.VISIBLE
        }

        loginViewModel.listenSimCard(app.isNetworkAvailable)

        // 檢查網路連線狀態
        if (app.isNetworkAvailable) {
            // Online start passes true, so refreshSim may show a message; the reconnect path
            // passes false.
            showProgress()
            checkAndRegister(true)
        } else {
            // 網路未連線：等待連上後再執行登錄
            val connectionLiveData = ConnectivityLiveData(
                this,
                object : OnNetworkStatus {
                    override fun isConnecting(): Boolean {
                        return app.isNetworkAvailable
                    }
                }
            )

            // Runs checkAndRegister on each true value while the activity is active, so every
            // reconnect registers again.
            connectionLiveData.observe(this) { isConnected ->
                if (isConnected) {
                    checkAndRegister(false)
                }
            }
        }
    }

    /**
     * Primary redraws the QR code; tertiary sets skip-login, opens the map and finishes; secondary
     * opens UILoginMain with loginFromWhere 2 and the current loginType; the leading icon shows
     * the download-app dialog.
     */
    override fun isGuideUnavailable() {
        binding.primaryButton.setOnClickListener {
            refreshQrCode()
        }
        binding.tertiaryButton.setOnClickListener {
            A6HardwareDataSource.setSkipLogin(true)
            openMapView()
            finish()
        }

        binding.secondaryButton.setOnClickListener {
            val intent = Intent(this, UILoginMain::class.java).apply {
                putExtra("loginFromWhere", 2)
                putExtra("login_type", loginType)
            }
            startActivity(intent)
            finish()
        }

        binding.leadingIcon.setOnClickListener {
            AutokingDialog
                .createDownloadAppDialog(this)
                .show()
        }
    }

    /**
     * Hides action_menu_item if the menu holds it; returning true keeps the menu shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_menu_item)?.isVisible = false
        return true
    }

    /**
     * Returns true for every item, so no item reaches default handling, even when home is refused
     * by canFinishOnHome.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (canFinishOnHome()) {
                    finishOrRestart()
                }
            }
            ActionBarMenu.ACTION_BACK_TO_NAVI -> {
                openMapView()
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted declare screen continues to the startup route; a cancelled one leaves
        // the user here.
        if (requestCode == REQUEST_DECLARE_UI_FOR_AUTOKING && resultCode == Activity.RESULT_OK) {
            checkStartupRoute(this)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key ends or restarts the app; other keys use the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishOrRestart()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer updates the caption or shows the expiry dialog once the
        // activity is gone.
        cancelCountdown()
    }

    // ================== Private Helpers ==================

    private fun resetLoginSessionState(showMessage: Boolean) {
        // markActive must come first so "1001" results arriving during the SIM refresh are
        // ignored.
        loginViewModel.markActive()
        loginViewModel.refreshSim(showMessage)
    }

    private fun finishOrRestart() {
        // When detection is not valid, the shutdown activity is launched before this one finishes.
        if (A6HardwareDataSource.isDetectionValid(this)) {
            finish()
        } else {
            openCloseActivity(this)
            finish()
        }
    }

    /** 登記 IMSI 狀態並顯示提示對話框 */
    private fun showImsiRegisterDialog(activity: Activity) {
        // Skips the dialog when the activity is finishing, since a sync callback can still arrive
        // then.
        if (isFinishing) return

        app.setTripMode(1)
        A6HardwareDataSource.setQuickLoginStatus(activity, ImsiStatus.REGISTER)

        DialogFactory.createInfoDialog(
            activity,
            object : AutokingDialog.OnDialogClick {
                override fun onRightClick() {
                    // The declare screen comes first if it has not been shown; onActivityResult
                    // then resumes with checkStartupRoute when it returns RESULT_OK.
                    val isDeclareShownForCar = AppSettings.isDeclareScreenShown(this@QuickRegisterActivity)

                    if (!isDeclareShownForCar) {
                        startUiDeclareForResult(REQUEST_DECLARE_UI_FOR_AUTOKING)
                        return
                    }

                    checkStartupRoute(activity)
                }

                override fun onLeftClick() {}
            }).show()
    }

    private fun startUiDeclareForResult(requestCode: Int) {
        val intent = Intent(this, UIDeclareActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    private fun checkAndRegister(isEnterApp: Boolean) {
        // Network observation starts only when the cache manager is not running, then syncing
        // starts, then the session resets.
        if (!app.cacheManager.isRunning()) {
            app.observeNetworkStatus(this@QuickRegisterActivity)
        }
        loginViewModel.startSync()
        resetLoginSessionState(isEnterApp)
    }

    private fun openCloseActivity(context: Context) {
        val intent = CloseActivity.createShutdownIntent(context)
        // CLEAR_TASK with NEW_TASK removes the current back stack, so the shutdown activity is the
        // only one left in the task.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        context.startActivity(intent)
    }

    // ================== QR Code ==================

    private fun cancelCountdown() {
        // Safe to call with no timer, as on the first refresh or when the activity is destroyed
        // before any code was drawn.
        countdownTimer?.cancelJob(isCancel = true)
        countdownTimer = null
    }

    private fun startQrCountdown(onFinished: () -> Unit) {
        // Remaining time is 600 minus elapsed. Example: elapsed 5 gives 595, 9 min 55 s, "9:55";
        // elapsed 540 gives "1:00"; elapsed 597 gives "0:03".
        countdownTimer = CountdownTimer(
            onTimerChanged = { elapsedSeconds ->
                val countdown = QR_CODE_TIMEOUT_SECONDS - elapsedSeconds
                val minutes = countdown / 60
                val seconds = countdown % 60

                var timeStr = "$minutes:$seconds"
                if (seconds == 0) {
                    timeStr = "$minutes:00"
                } else if (seconds < 10) {
                    timeStr = "$minutes:0$seconds"
                }

                runOnUiThread {
                    var countDownText = getString(R.string.qr_code_limit_time, timeStr)
                    // Below 600 remaining the minutes have one digit, so a "0" is put before the
                    // whole formatted text.
                    if (countdown < QR_CODE_TIMEOUT_SECONDS) {
                        countDownText = "0$countDownText"
                    }
                  binding.captionText.text = countDownText
                    // The last 29 seconds use the warning colour.
                    if (countdown < 30) {
                        binding.captionText.setTextColor(resources.getColor(R.color.countdown_warning))
                    } else {
                        binding.captionText.setTextColor(resources.getColor(R.color.countdown_normal))
                    }
                }
            },
            execute = onFinished
        )
        countdownTimer?.startCountdown(QR_CODE_TIMEOUT_SECONDS)
    }

    private fun refreshQrCode() {
        // Cancelling first stops the old timer from showing the expiry dialog over a freshly drawn
        // code.
        cancelCountdown()
        val qrBmp = BitmapLoader.createQrCode(
            loginViewModel.buildBindUrl(this, true), 240, 240
        )
        binding.trailingIcon.setImageBitmap(qrBmp)
        startQrCountdown { showQrExpired() }
    }

    /**
     * Posted to the UI thread; the right button redraws the QR code and the left one only closes
     * the dialog.
     */
    private fun showQrExpired() {
        runOnUiThread {
            binding.captionText.setText("00:00")

            val title = getString(R.string.qr_code_is_expired)
            val message = getString(R.string.qr_code_is_expired_msg)
            val positiveBtn = getString(R.string.cancel)
            val negativeBtn = getString(R.string.acton_bar_item_refreash)

            AutokingDialog
                .createDialogWithButtons(
                    this,
                    title,
                    message,
                    positiveBtn,
                    negativeBtn,
                    object : AutokingDialog.OnDialogClick {
                        override fun onRightClick() {
                            refreshQrCode()
                        }

                        override fun onLeftClick() {
                        }
                    })
                .build()
                .show()
        }
    }

    companion object {
        /**
         * 600 seconds is the 10-minute QR lifetime; 1998 is matched in onActivityResult; -4600
         * selects the untitled error dialog.
         */
        private const val QR_CODE_TIMEOUT_SECONDS = 600
        private const val REQUEST_DECLARE_UI_FOR_AUTOKING = 1998
        private const val AFA_ERROR_CODE = -4600
    }
}
