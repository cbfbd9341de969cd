/*
 * Runs the login screen on top of BaseLoginActivity. Input checks gate the call to
 * viewModel.login, and the viewModel's result flow, collected while the activity is STARTED,
 * decides what happens next. A result code of 1 starts a favorites sync, and its callback later
 * dismisses the progress view and opens the info dialog. Any other code marks the viewModel
 * inactive and shows an error dialog. viewModel is assigned in setLayout and read by the
 * collectors launched in onPrepareLayout, so setLayout has to run first or the lateinit read
 * throws.
 */
package com.tortafen.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import res.R
import app.util.AppSettings
import app.util.AppUtils
import app.util.DialogFactory
import app.util.FavoriteHelper
import app.util.FeatureGate
import app.viewmodel.AccountViewModel
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Login screen: validates phone and password, logs in through AccountViewModel, then syncs
 * favorites before the completion dialog is shown.
 */
class UILoginMain : BaseLoginActivity() {
    companion object {
        @JvmStatic
        fun createIntent(activity: Context, loginFromWhere: Int, loginType: Int): Intent {
            val intent = Intent(activity, UILoginMain::class.java)
            intent.putExtra("loginFromWhere", loginFromWhere)
            intent.putExtra("login_type", loginType)
            return intent
        }
    }

    /**
     * Assigned in setLayout; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AccountViewModel

    private var phoneInput: EditText? = null
    private var passwordInput: EditText? = null
    private var forgetPasswordView: TextView? = null

    /**
     * Set from the "active_sn" extra in readExtras; getBoolean gives false when the key is absent.
     */
    private var activeSn = false
    /**
     * Stays 1 when the intent carries no extras; recordLoginSource stores whatever value
     * readExtras leaves here.
     */
    private var loginFromWhere: Int = 1

    /**
     * Start and finish both go to onSyncDone. Progress swaps the progress view for
     * FavoriteHelper's sync dialog and passes this same callback on. An error only rewrites the
     * progress text and leaves the progress view showing.
     */
    private var syncFavCallback = object : SyncFavCallback {
        override fun onSyncStart() = onSyncDone()
        override fun onSyncFinish() = onSyncDone()
        override fun onSyncProgress(totalSize: Long, currentOffset: Int) {
            this@UILoginMain.dismissProgress()
            FavoriteHelper.showSyncDialog(
                this@UILoginMain, totalSize, currentOffset, this
            )
        }
        override fun onSyncError(msg: String) {
            updateProgressText(getString(R.string.progress_default), msg)
        }
        private fun onSyncDone() {
            this@UILoginMain.dismissProgress()
            showSyncDialog(this@UILoginMain)
        }
    }

    /**
     * The first element of each pair is a status code. Code 1 moves on to syncing. Code -4600
     * shows the second element exactly as sent, and the cast throws if it is not a String. Any
     * other code formats the second element into login_error_msg. For example, code -1 with
     * "timeout" shows the login_error_msg text filled with "timeout".
     */
    private suspend fun collectLoginState() {
        viewModel.result.collect { loginResp ->
            when (loginResp.first) {
                1 -> {
                    // The progress view stays up through the sync; syncFavCallback dismisses it.
                    updateProgressText(getString(R.string.progress_default), "讀取會員資料...")
                    viewModel.syncFavorites(syncFavCallback)
                }
                -4600 -> {
                    viewModel.markInactive()
                    dismissProgress()
                    showAutokingDialog(
                        "",
                        loginResp.second as String,
                    )
                }
                else -> {
                    viewModel.markInactive()
                    dismissProgress()
                    val msg = getString(R.string.login_error_msg, loginResp.second)
                    showAutokingDialog("", msg)
                }
            }
        }
    }

    private fun exitScreen() = finish()

    /**
     * Runs from onResume, so the check repeats each time the screen comes back. A failed check
     * shows the warning dialog and starts no sync.
     */
    private fun startAutoLogin() {
        if (!checkAppLogin()) {
            DialogFactory.createWarningDialog(this).show()
            return
        }

        lifecycleScope.launch(Dispatchers.IO) { viewModel.startSync() }
    }

    private fun createEmptyFieldDialog(context: Context): Dialog {
        return AutokingDialog.createTitleMessageDialog(
            context, "欄位不可空白", "請輸入帳號與密碼。",
            context.getString(R.string.i_see),
        )
    }

    private fun getPasswordText(): String = this.passwordInput?.text.toString()

    private fun getPhoneText(): String = this.phoneInput?.text.toString()

    /**
     * Checks run in this order: empty phone, empty password, phone format, password length. The
     * first failure shows one dialog and returns false. A null field skips its empty check but
     * then fails the format check. For example, a valid mobile number with a too-short password
     * reaches the password-format dialog.
     */
    private fun validateInput(): Boolean {
        if (this.phoneInput != null && this.phoneInput!!.text.length == 0) {
            createEmptyFieldDialog(this).show()
            return false
        }

        if (this.passwordInput != null && this.passwordInput!!.text.length == 0) {
            createEmptyFieldDialog(this).show()
            return false
        }
        if (this.phoneInput != null &&
            AppUtils.Validator.isValidMobile(getPhoneText())) {
            if (this.passwordInput != null &&
                AppUtils.Validator.isValidPasswordLength(getPasswordText())) {
                return true
            }
            AutokingDialog.createMessageDialog(
                this, getString(R.string.warning_password_format)
            ).show()
            return false
        }
        AutokingDialog.createMessageDialog(
            this, getString(R.string.ui_error_please_check_phone_number)
        ).show()
        return false
    }

    private fun openForgetPassword() {
        val intent = Intent(this, UILoginForgetPassword::class.java)
        intent.putExtra("login_type", this.loginType)
        intent.addFlags(67108864)
        startActivity(intent)
    }

    /**
     * Trip mode is set to 1 before the isFinishing check, so it changes even when no dialog is
     * shown. The right button picks the next screen by device check; the left button does nothing.
     */
    private fun showSyncDialog(activity: Activity) {
        this.getApp().setTripMode(1)
        if (this.isFinishing) return

        DialogFactory.createInfoDialog(activity,
            object : AutokingDialog.OnDialogClick {
                override fun onRightClick() {
                    if (DeviceChecker.isNaviKinga6Version660(activity)) {
                        this@UILoginMain.checkStartupRoute(activity)
                    } else {
                        this@UILoginMain.launchMainOrUpdate(activity)
                    }
                }

                override fun onLeftClick() {}
            }
        ).show()
    }

    private fun loadSavedPhone() {
        val phone = AppSettings.MemberStore.getUserPhone(this)
        if (AppUtils.isValidText(phone)) {
            phoneInput?.setText(phone)
        }
    }

    private fun recordLoginSource() {
        AppSettings.RegisterSourceStore.setRegisterComeFromWhere(this, this.loginFromWhere)
    }

    /**
     * The outcome comes back through the result flow to collectLoginState, which dismisses this
     * progress view on failure or hands it to the sync on success.
     */
    private fun doLogin(phone: String, password: String) {
        showProgressWithText(
            getString(R.string.progress_default),
            getString(R.string.autoking_login_connect),
        )
        viewModel.login(this, phone, password)
    }

    /**
     * The phone is saved before checkAppLogin, so it is kept even when login is blocked, and
     * loadSavedPhone puts it back on the next create.
     */
    fun Btn_OnPhoneClick(view: View?) {
        if (!validateInput()) return

        AppSettings.MemberStore.setUserPhone(this, getPhoneText())
        if (checkAppLogin()) {
            doLogin(getPhoneText(), getPasswordText())
        }
    }

    fun Btn_OnRegisterMemberClick(view: View?) {
        val intent = Intent(this, UILoginAskVerifyCodeV2::class.java)
        intent.putExtra("login_type", this.loginType)
        intent.addFlags(67108864)
        startActivity(intent)
    }

    public override fun onPrepareLayout() {
        super.onPrepareLayout()

        this.phoneInput = findViewById<View?>(R.id.autoking_login_m_tv_phone) as EditText
        this.passwordInput = findViewById<View?>(R.id.autoking_login_m_tv_password) as EditText
        this.forgetPasswordView = findViewById<View?>(R.id.autoking_login_m_tv_forget_password) as TextView
        // The two title labels are hidden whenever FeatureGate reports the device is not "not a
        // tablet".
        if (!FeatureGate.INSTANCE.isNotTablet(this)) {
            val loginUseTitle = findViewById<View?>(R.id.autoking_login_m_tv_loginuse_title) as TextView
            val passwordTitle = findViewById<View?>(R.id.autoking_login_m_tv_password_title) as TextView
            loginUseTitle.visibility = View.GONE
            passwordTitle.visibility = View.GONE
        }

        val agreeInfo = findViewById<View?>(R.id.autoking_register_agree_info) as TextView
        if (DeviceChecker.isNaviKinga6Version660(this)) {
            agreeInfo.text = getString(R.string.autoking_register_agree_info_kinga6)
        }

        // Each collect suspends until cancelled, so the two flows get separate child coroutines;
        // inside one coroutine the second collect would never start. repeatOnLifecycle cancels
        // both on stop and relaunches them on start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectLoginState() }
                launch { viewModel.message.collect { showToast(it) } }
            }
        }
    }

    override fun setLayout(viewId: Int) {
        // viewId is ignored; the layout always comes from getLayoutId.
        super.setLayout(getLayoutId())
        viewModel = ViewModelProvider(
            this,
            AccountViewModel.LoginViewModelFactory(getApp()),
        )[AccountViewModel::class.java]
    }

    /**
     * The extras parameter is ignored and intent.extras is read instead. loginType defaults to 2.
     * For example, loginType 0 forces loginFromWhere to 2 whatever the extra says.
     */
    override fun readExtras(extras: Bundle?) {
        val intentExtras = intent?.extras
        if (intentExtras != null) {
            loginType = intentExtras.getInt("login_type", 2)
            activeSn = intentExtras.getBoolean("active_sn")
            loginFromWhere = if (loginType == 0) 2 else
                intentExtras.getInt("loginFromWhere",
                    1
                )
        }
        // Also applies when the intent has no extras, using whatever loginType already held.
        if (loginType == 0) {
            loginFromWhere = 2
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.autoking_activity_login_main2
    }

    override fun getScreenName(): String = getString(R.string.ga_event_member_page)

    override fun isDeviceCheckEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // phoneInput is filled only if it was already found; while it is null, the ?. call skips
        // setText.
        loadSavedPhone()
        recordLoginSource()
        setupListeners()

        if (DeviceChecker.isNaviKinga6Version660(this)) {
            setTitle(R.string.title_autoking_register_kinga6)
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val actTitle: MenuItem? = menu.findItem(R.id.action_settings)
        if (actTitle != null) actTitle.setVisible(false)
        return true
    }

    /**
     * Back finishes the screen directly. Every other key returns false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitScreen()
            return true
        }
        return false
    }

    /**
     * Always reports the item as handled, including ids other than home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> exitScreen()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        startAutoLogin()
    }

    override fun isGuideUnavailable() {
        // The only place in this class where the forget-password click listener is attached.
        forgetPasswordView?.setOnClickListener { openForgetPassword() }
    }
}
