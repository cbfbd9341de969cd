/*
 * Runs account registration: a step-one fragment collects a nickname and password, the activity
 * stores them in its fields with a fixed e-mail, and submits them with the phone number through
 * AccountViewModel, but only when the network is available. The outcome arrives on the view
 * model's result flow: a first value of 1 starts a favourites sync whose callback closes the
 * progress and shows a confirm dialog, while any other value marks the model inactive. Confirming
 * the dialog sends the user to the version-update page, the activation-complete screen or
 * NaviKing. The choice depends on saved settings, licence, permissions and device support.
 */
package com.tortafen.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.crypto.CryptoUtil
import res.R
import app.util.AppSettings
import app.util.DialogFactory
import app.util.FavoriteHelper
import app.util.FeatureGate
import com.tortafen.utility.PermissionManager as PermissionHelper
import app.viewmodel.AccountViewModel
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.ui.NaviKing
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.launch
import java.util.Calendar

class AccountRegisterActivity : BaseLoginActivity() {

    /**
     * Passed to submitRegister by registerIfReady.
     */
    private val registerType: String = "2"

    private var step1Fragment: UserInfoStep1Fragment? = null
    /**
     * Filled by the step-one form's onSubmit and read by submitRegister; empty until the form is
     * submitted.
     */
    private var password: String = ""
    /**
     * Set from CryptoUtil.isLicenseValid only when readExtras gets a non-null bundle; otherwise
     * stays false.
     */
    private var isVerified: Boolean = false
    private var nickname: String = ""
    private var email: String = ""
    private lateinit var viewModel: AccountViewModel
    /**
     * Both onSyncFinish and onSyncError end in ending, so the progress is dismissed and the
     * confirm dialog shown even when the sync reports an error.
     */
    private var syncFavCallback = object : SyncFavCallback {
        override fun onSyncStart() {}
        override fun onSyncFinish() = ending()
        private fun ending() {
            dismissProgress()
            // Both arguments are this activity; showDialogFor forwards to showConfirmDialog.
            showDialogFor(this@AccountRegisterActivity, this@AccountRegisterActivity)
        }

        override fun onSyncProgress(fileSize: Long, mDownloadPercentage: Int) {}

        override fun onSyncError(errorMessage: String) {
            showToast(errorMessage)
            ending()
        }
    }

    override fun getLayoutId(): Int =
        R.layout.register_basic_info

    override fun getScreenName(): String = getString(R.string.register)


    override fun isDeviceCheckEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStep1Fragment()
        replaceFragment(step1Fragment)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps the first Menu passed in; later calls leave optionsMenu unchanged.
        if (optionsMenu == null) {
            optionsMenu = menu
        }
        return true
    }

    override fun isGuideUnavailable() {
    }

    override fun setLayout(reqOrientation: Int) {
        // reqOrientation is ignored and the layout always comes from getLayoutId. viewModel is
        // lateinit and assigned only here, so the collectors in onPrepareLayout and startSync in
        // refreshOnResume depend on setLayout having run first.
        super.setLayout(getLayoutId())
        viewModel = ViewModelProvider(this, AccountViewModel.LoginViewModelFactory(app)).get(AccountViewModel::class.java)
    }

    override fun readExtras(savedInstanceState: Bundle?) {
        // With no saved state, loginType, phoneNumber and isVerified keep their current values.
        // With saved state, login_type falls back to 2 and phoneNumber to an empty string when the
        // keys are absent.
        savedInstanceState ?: return
        loginType = savedInstanceState.getInt("login_type", 2)
        phoneNumber = savedInstanceState.getString("phoneNumber", "")
        isVerified = CryptoUtil.isLicenseValid(this)
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED; it is cancelled on stop
            // and restarted on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collect the result state
                launch {
                    viewModel.result.collect { result ->
                        when (result.first) {
                            // Value 1 keeps the progress open with new text while favourites sync,
                            // and syncFavCallback closes it later; any other value closes it at
                            // once.
                            1 -> {
                                updateProgressText(getString(R.string.progress_get_new), "讀取會員資料...")
                                viewModel.syncFavorites(syncFavCallback)
                            }

                            else -> {
                                viewModel.markInactive()
                                dismissProgress()
                            }
                        }
                    }
                }

                // Collect the message state
                launch {
                    // Every message emitted by the view model is shown as a toast.
                    viewModel.message.collect { message ->
                        showToast(message)
                    }
                }
            }
        }
    }

    /**
     * Checks run in order. If the function description has not been shown, the user goes to the
     * update page. If the licence is valid, runtime permissions are granted and the hardware hash
     * is non-empty, the user goes to ActiveCompleteActivity. Otherwise launchMainOrUpdate decides.
     * Each branch finishes this activity.
     */
    override fun checkStartupRoute(activity: Activity) {
        val updateFile = AppSettings.isFunctionDescShown(activity)

        when {
            !updateFile -> {
                // Navigate to the update page
                val intent = Intent(activity, InfoVersionUpdateActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_HISTORY)
                }
                startActivity(intent)
                finish()
            }

            // All three must hold; if, for example, permissions are missing, launchMainOrUpdate
            // runs and, since the update check already passed, opens NaviKing.
            CryptoUtil.isLicenseValid(activity) && PermissionHelper.hasRuntimePermissions(activity) && A6HardwareDataSource.getHashVal(activity).isNotEmpty() -> {
                val intent =
                    Intent(activity, ActiveCompleteActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_HISTORY)
                    }
                startActivity(intent)
                finish()
            }

            else -> {
                launchMainOrUpdate(activity)
            }
        }
    }

    /**
     * Repeats the update-page check because the confirm dialog also calls this directly on
     * unsupported devices, skipping checkStartupRoute.
     */
    override fun launchMainOrUpdate(activity: Activity) {
        val updateFile = AppSettings.isFunctionDescShown(activity)

        val intent: Intent
        if (!updateFile) {
            // Navigate to the update page
            intent = Intent(activity, InfoVersionUpdateActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_HISTORY)
            }
        } else {
            intent = Intent(activity, NaviKing::class.java).apply {
                // When navigation is allowed, only CLEAR_TASK is added; otherwise NEW_TASK is
                // added together with CLEAR_TASK.
                if (FeatureGate.isNavigationAllowed(activity)) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                } else {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                }
            }
        }
        startActivity(intent)
        finish()
    }

    private fun triggerRegister(activity: AccountRegisterActivity) {
        activity.registerIfReady()
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    private fun replaceFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        // The !! throws NullPointerException for a null fragment, so setupStep1Fragment must run
        // before this, as onCreate does.
        transaction.replace(R.id.fragment_container, fragment!!)
        transaction.commit()
    }

    /**
     * Passes phoneNumber to the fragment as the "phoneNumber" argument and, when non-null, as its
     * message. Its onSubmit saves the nickname and password, sets email and then starts
     * registration.
     */
    private fun setupStep1Fragment() {
        step1Fragment = UserInfoStep1Fragment()
        val bundle = Bundle().apply {
            putString("phoneNumber", phoneNumber)
        }
        step1Fragment?.arguments = bundle
        step1Fragment?.setStep1Listener(object : UserInfoStep1Fragment.OnStep1 {
            override fun onSubmit(nickname: String, pwd: String) {

                setPassword(this@AccountRegisterActivity, pwd)
                setNickname(this@AccountRegisterActivity, nickname)

                var cal = Calendar.getInstance()
                val year = cal.get(Calendar.YEAR)
                val month = cal.get(Calendar.MONTH)
                val day = cal.get(Calendar.DAY_OF_MONTH)

                // Registration always uses a fixed e-mail address
                setEmail(this@AccountRegisterActivity, "placeholder@mail.example")
                // The fields must be set before this call, because submitRegister reads them
                // directly.
                triggerRegister(this@AccountRegisterActivity)
            }
        })
        phoneNumber?.let { step1Fragment?.setMessage(it) }
    }

    private fun setNickname(activity: AccountRegisterActivity, s: String) {
        activity.nickname = s
    }

    private fun setPassword(activity: AccountRegisterActivity, pwd: String) {
        activity.password = pwd
    }

    private fun setEmail(activity: AccountRegisterActivity, s: String) {
        activity.email = s
    }

    private fun showDialogFor(activity: AccountRegisterActivity, activity2: Activity) {
        activity.showConfirmDialog(activity2)
    }

    private fun showConfirmDialog(activity: Activity) {
        // When the activity is finishing, neither the trip mode change nor the dialog happens.
        if (activity.isFinishing) return
        app.setTripMode(1)
        DialogFactory.createConfirmDialog(activity, object : AutokingDialog.OnDialogClick {
            override fun onRightClick() {
                // Supported devices go through checkStartupRoute's activation checks; others go
                // straight to launchMainOrUpdate.
                if (DeviceChecker.isSupported(activity)) {
                    checkStartupRoute(activity)
                } else {
                    launchMainOrUpdate(activity)
                }
            }

            // The left button has no action of its own, so the user stays on this screen.
            override fun onLeftClick() {
            }
        }).show()
    }

    private fun registerIfReady() {
        // Without a network only a toast is shown, and no progress or request is started.
        if (!app.isNetworkAvailable()) {
            showToastRes(R.string.toast_no_cellular_data)
            return
        }
        submitRegister(registerType)
    }

    private fun refreshOnResume() {
        // Runs on every resume. If not logged in, a login prompt is shown and the sync is skipped.
        if (!checkAppLogin()) {
            DialogFactory.buildLoginPromptDialog(this, false).show()
            return
        }

        viewModel.startSync()
    }


    private fun submitRegister(registerType: String) {
        val phone = phoneNumber

        // This progress stays up until the result collector dismisses it or, on value 1, the
        // favourites sync ends.
        showProgressWithText(getString(R.string.progress_upload_update_title), getString(R.string.progress_upload_update_message))

        // Nothing is returned here; the outcome arrives through viewModel.result and
        // viewModel.message, collected in onPrepareLayout.
        viewModel.register(this, nickname, phone, password, email)
    }
}
