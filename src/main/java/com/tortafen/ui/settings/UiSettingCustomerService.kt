/*
 * Activity for sending a customer-service report through CustomerServiceViewModel. setLayout shows
 * the layout, writes a device status note into the view model and hosts a Compose view. That
 * view's submit callback checks the network and the input before it shows progress and calls
 * submitReport. onPrepareLayout initializes the view model and, while the screen is at least
 * STARTED, collects two flows. resetFlow opens the report-type picker. uiEventFlow closes the
 * progress indicator and shows a result or message dialog.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.address.UiSettingCustomerServiceKt.CustomerServiceView
import androidx.compose.runtime.currentComposer
import app.base.BaseActivity
import res.ArrayIds
import app.res.LayoutIds
import res.StringIds
import res.ViewIds
import app.text.DeviceInfo2
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog
import com.tortafen.widget.dialog.ListAlertDialog
import kotlinx.coroutines.launch

class UiSettingCustomerService : BaseActivity() {
    private lateinit var composeView: ComposeView

    /**
     * The view model is created on first access, using Factory2 built from app.
     */
    private val viewModel by viewModels<CustomerServiceViewModel> {
        CustomerServiceViewModel.Factory2(app)
    }

    companion object {

    }

    private fun refreshStatus() {
        // With an engine service present and an unverified license, this gives
        // "engineStatus:true,tokenStatus:false". The car check runs first, so a device matching
        // both checks gets only the CID line.
        var state : String = "engineStatus:" + (app.engineService != null) + ",tokenStatus:" + app.isLicenseVerified()
        if (DeviceChecker.isCarDevice(this)) {
            state = state + "\nCID:" + DeviceUtility.getDeviceInfo().getCid(this)
        } else if (DeviceChecker.isA6Device(this)) {
            state = state + "\nIMSI:" + A6HardwareDataSource.getImsi(this)
        }
        viewModel.setNote(state)
    }

    private suspend fun collectMessages() {
        // Every emission opens a new report-type dialog, and collect suspends until its coroutine
        // is cancelled.
        viewModel.resetFlow.collect {
            showReportTypeDialog()
        }
    }

    private fun showReportTypeDialog() {
        val displayedValues = resources.getStringArray(ArrayIds.report_type)
        val content = getString(StringIds.register_choose_report_type)
        // The selected label text, not its position, is passed to setReportType.
        val dialog = ListAlertDialog(this, content, "", displayedValues).apply {
            setCallback(object : ListAlertDialog.AlertDialogCallback {
                override fun onSelected(newGender: String, position: Int) {
                    viewModel.setReportType(newGender)
                }

            })
        }

        // Integer halves of the screen size: a 1080x1920 display places the dialog at (540, 960).
        DeviceInfo2.getDisplayMetrics2(this).also {
            dialog.setPosition(it.widthPixels / 2, it.heightPixels / 2)
        }
        dialog.show()
    }

    override fun onPrepareLayout() {
        viewModel.initialize()
        lifecycleScope.launch {
            // Both collectors are cancelled when the screen falls below STARTED and restarted when
            // it returns. Separate launches are needed because each collect never returns, so two
            // calls in sequence would never reach the second flow.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    collectMessages()
                }
                launch {
                    collectState()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_customer_service
    }

    override fun setLayout(layoutId: Int) {
        setContentView(layoutId)
        // The status note is built only here, so it reflects engine and license state at layout
        // time.
        refreshStatus()
        composeView = findViewById(ViewIds.composeView)
        composeView.setContent {
            CustomerServiceView(viewModel, {
                // The network check comes first: with no network, validation and submission are
                // skipped. Progress shown before submitReport is dismissed when collectState
                // receives a Submitted event.
                if (!app.isNetworkAvailable()) {
                    AutokingDialog.showNoNetworkDialog(this)
                }
                else if (viewModel.validateInput()) {
                    showProgress()
                    viewModel.submitReport()
                }
            }, currentComposer, 0, 0)
        }
    }

    private suspend fun collectState() {
        // Ignore other display state
        viewModel.uiEventFlow.collect { event ->
            if (event is CustomerServiceViewModel.UiEvent.Submitted) {
                // Progress is dismissed for both success and failure.
                dismissProgress()
                // A failed submission shows an error dialog and leaves the screen open. The return
                // ends only this emission, and collection continues.
                if (!event.success) {
                    AutokingDialog.createTitleMessageDialog(
                        this@UiSettingCustomerService,
                        "抱歉，發生錯誤！",
                        "請重新操作或稍後再試！",
                        "好的"
                    ).show()
                    return@collect
                }

                // success
                AutokingDialog.createSendSuccessDialog(
                    this,
                    DialogClickListener(this)
                ).show()

            } else if (event is CustomerServiceViewModel.UiEvent.ShowMessage) {
                // ShowMessage events show event.msg with an empty title and a single acknowledge
                // button.
                val btn = getString(StringIds.i_see)
                AutokingDialog.createTitleMessageDialog(
                    this,
                    "",
                    event.msg,
                    btn
                ).show()
            }
        }
    }

    override fun readExtras(bundle: Bundle?) {
    }

    override fun getScreenName(): String {
        return getString(StringIds.customer_service_screen_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun isGuideUnavailable() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Hides menu_action if it exists. Returning true still lets the menu display.
        menu.findItem(ViewIds.menu_action)?.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home/up button closes this screen without passing the event to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
