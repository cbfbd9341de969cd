/*
 * Shows a member settings screen with the user's name, saved home and office summaries, and
 * buttons for editing those places, opening vehicle settings and logging out. Two view-model flows
 * drive the asynchronous parts, collected only while the activity is started. The state flow
 * refreshes the name and address summaries once member info is loaded. The events flow moves to
 * the login screen and closes this one after logout. Address summaries are reread from AppSettings
 * on every resume and after each load, and the home and office edit buttons read the cached
 * copies.
 */
package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.address.RoutingParams
import app.base.BaseActivity
import res.R
import app.util.AccountSync
import app.util.AppSettings
import app.util.DialogFactory
import app.crypto.CryptoUtil
import com.tortafen.ui.info.UIInfoHomeOrCompany
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo
import com.tortafen.ui.login.BaseLoginActivity
import ui.login.LoginViewModel
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.launch

class UIMemberInfo : BaseActivity() {


    // UI
    private var profileImage: ImageView? = null
    private var logoutButton: Button? = null
    private var nameText: TextView? = null
    private var vehicleInfoButton: SettingsButtonWidget? = null

    /**
     * Set only by refreshAddressSummaries and read by openInfoPage; stays null until the first
     * resume.
     */
    private var homeAddress: RoutingParams? = null
    private var companyAddress: RoutingParams? = null
    private var homeButton: SettingsButtonWidget? = null
    private var companyButton: SettingsButtonWidget? = null


    override fun getLayoutId(): Int {
        return R.layout.ui_member_info
    }

    override fun readExtras(extras: Bundle?) {
        // do nothing
    }

    override fun getScreenName(): String = getString(R.string.ga_page_view_member_center)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before promptLoginIfNeeded may start a sync whose result they
        // handle.
        setMenuMode(0)
        startObservers()
        promptLoginIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // Rereads stored locations and the user name each time the screen returns to the
        // foreground, so values changed on other screens show up here.
        refreshAddressSummaries()
        refreshNameText()
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        // If an id is missing from the layout, these non-null casts throw instead of leaving the
        // field null.
        profileImage = findViewById<View>(R.id.img_profile) as ImageView
        logoutButton = findViewById<View>(R.id.btn_logout) as Button
        nameText = findViewById<View>(R.id.tv_name) as TextView
        vehicleInfoButton = findViewById(R.id.um_btn_vehicle_info)
        homeButton = findViewById<View>(R.id.um_btn_home) as SettingsButtonWidget
        companyButton = findViewById<View>(R.id.um_btn_company) as SettingsButtonWidget
    }


    override fun isGuideUnavailable() {
        // 回家按鈕
        homeButton?.setOnClickListener {
            // One click shows the message dialog and opens the edit page right away.
            showMessageDialog(
                categoryEvent,
                R.string.dialog_msg_load_home_loc_from_app
            )
            openInfoPage(2)
        }

        // 回公司按鈕
        companyButton?.setOnClickListener {
            showMessageDialog(
                categoryEvent,
                R.string.dialog_msg_load_comp_loc_from_app
            )
            // Any index other than 2, such as this 4, selects the office address in openInfoPage.
            openInfoPage(4)
        }

        // 登出按鈕
        logoutButton?.setOnClickListener {
            showLogoutDialog()
        }



        vehicleInfoButton?.setOnClickListener {
            // Without a valid license, the exit dialog is shown instead of the vehicle settings
            // screen.
            if (CryptoUtil.isLicenseValid(this)) {
                startActivity(Intent(this, UIPrefSettingVehicleInfo::class.java))
            } else {
                DialogFactory.createExitDialog(this).show()
            }
        }
    }



    /**
     * 打開編輯地址頁面
     * @param kindIndex 2 為住家，其他為公司
     */
    private fun openInfoPage(kindIndex: Int) {
        // Stores the index in entryType before any page is started.
        entryType = kindIndex
        var address = homeAddress

        if (kindIndex != 2) {
            address = companyAddress
        }
        val addressText = address?.description
        val addressTag = address?.tag
        var isAddressExists = false

        // A non-null address that is not valid counts as missing, the same as null.
        address?.let {
            if (it.isValid) {
                isAddressExists = true
            }
        }

        if (isAddressExists) {
            startActivity(
                UIInfoHomeOrCompany.createIntent(this, UIInfoHomeOrCompany::class.java, kindIndex)
            )
        } else {
            // Description and tag may be null here when no address is cached.
            startActivity(
                UIInfoHomeOrCompanyInfo.createIntent(this, UIInfoHomeOrCompanyInfo::class.java, addressText, addressTag, kindIndex)
            )
        }
    }

    private fun refreshNameText() {

        nameText?.text = AccountSync.getUserName(this)
    }


    private fun showLogoutDialog() {
        // Only the right button acts; it shows progress and starts a logout, and observeSharedFlow
        // later dismisses the progress and leaves the screen.
        AutokingDialog.createLogoutDialog(this, object : AutokingDialog.OnDialogClick {
            override fun onRightClick() {
                showProgress()
                viewModel.logout(this@UIMemberInfo, true)
            }

            override fun onLeftClick() {
            }
        }).show()
    }

    private fun refreshAddressSummaries() {
        homeAddress = AppSettings.getHomeLocation(this)
        companyAddress = AppSettings.getOfficeLocation(this)

        // 名稱為空時改用地址描述
        val fillAddress = if (homeAddress?.name?.isEmpty() == true) {
            homeAddress?.description
        } else {
            homeAddress?.name
        }

        val companyAddressText = if (companyAddress?.name?.isEmpty() == true) {
            companyAddress?.description
        } else {
            companyAddress?.name
        }

        val notSetHint = getString(R.string.tv_un_setup)
        fillAddress?.let {
            // Example: name "" with description "" gives "", which shows the tv_un_setup hint.
            homeButton?.setSummary(it.ifEmpty { notSetHint })
        }
        companyAddressText?.let {
            companyButton?.setSummary(it.ifEmpty { notSetHint })
        }
    }

    private fun promptLoginIfNeeded() {
        // When checkAppLogin returns true, a sync is started behind a progress dialog that
        // observeUserInfo dismisses.
        if (checkAppLogin()) {
            showLoginRequired(this)
        }
    }



    private suspend fun observeUserInfo() {
        viewModel.state.collect { state ->
            if (state.isMemberInfoLoaded) {
                dismissProgress()
                refreshNameText()
                refreshAddressSummaries()
            }
        }
    }

    fun showLoginRequired(ctx: Context) {
        showProgressWithText(
            getString(R.string.sync_progress_title),
            getString(R.string.sync_progress_message)
        )
        viewModel.startSync(this)
    }

    private suspend fun observeSharedFlow() {
        // A false event is ignored. A true one dismisses the progress and opens login with
        // argument 1. finish() then removes this screen from the back stack.
        viewModel.events.collect { isLoggedOut ->
            if (isLoggedOut) {
                dismissProgress()
                startActivity(BaseLoginActivity.createLoginIntent(this, 1))
                finish()
            }
        }
    }

    private fun startObservers() {
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity stops and start again on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeUserInfo() }
                launch { observeSharedFlow() }
            }
        }
    }

    /**
     * Created lazily on first access, which happens from onCreate onward.
     */
    private val viewModel: LoginViewModel by viewModels {
        LoginViewModel.Factory()
    }

    private var categoryEvent = "\u8a2d\u5b9a\u5feb\u6377"
}
