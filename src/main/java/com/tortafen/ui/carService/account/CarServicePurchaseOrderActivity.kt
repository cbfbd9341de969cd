/*
 * Shows one purchased car-service product with its renewal date and an auto-renew switch, and lets
 * the user turn auto-renew on or off. Extras packed by buildIntent are read into fields before
 * onCreate fills the title, renew text and switch and asks PurchaseViewModel for the license.
 * While the screen is started, two collectors run: license results match the order by productId to
 * set the switch, and auto-renew results report a toggle's outcome, sometimes through a dialog
 * chain that ends in a verification dialog. The field effective holds the last known auto-renew
 * state shared by both collectors and updateSwitch.
 */
package com.tortafen.ui.carService.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.widget.dialog.AutokingDialog
import app.base.BaseActivity
import app.model.webdata.ListWebResult
import app.product.Product
import app.res.R
import app.util.AppUtils
import app.viewmodel.PurchaseViewModel
import app.web.AutoKingWebHelper
import app.web.IntentType
import kotlinx.coroutines.launch

class CarServicePurchaseOrderActivity : BaseActivity() {

    companion object {

        /**
         * Packs product fields and flags into extras whose keys must match readExtras exactly; a
         * mismatched key is read back as that key's default value.
         */
        fun buildIntent(
            context: Context,
            item: Product,
            hardwareKey: String?,
            subWaitToEffect: Boolean
        ): Intent {
            return Intent(context, CarServicePurchaseOrderActivity::class.java).apply {
                putExtra("purchase_order_item_model_name", item.modeName)
                putExtra("purchase_order_item_model_mid", item.productId)
                putExtra("purchase_order_item_model_package_name", item.packageName)
                putExtra("purchase_order_item_model_utc_time", item.limitTime)
                putExtra("purchase_order_autorenming", item.isAutoRenewing)
                putExtra("purchase_order_hardwareKey", hardwareKey)
                putExtra("has_sub_wait_to_effect", subWaitToEffect)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_car_service_purchase_order

    private var modelPackageName: String? = null
    private var modelName: String? = null
    /**
     * Empty unless the extra is present; findMatchingOrder compares it with each product's
     * productId, and requestAutoRenew sends it with the request.
     */
    private var modelMid: String = ""
    private var modelUtcTime: Long = 0
    private var hardwareKey: String = ""

    private var autoRenewing: Boolean = false

    private var statusText: TextView? = null

    private var renewTextView: TextView? = null
    private var modelNameView: TextView? = null
    private var autoRenewSwitch: Switch? = null
    private var hintView: TextView? = null
    private var subWaitToEffect: Boolean = false

    /**
     * Starts true, but the first display uses autoRenewing from the extras; it is overwritten by a
     * license match or by an auto-renew result.
     */
    private var effective: Boolean = true

    private val viewModel: PurchaseViewModel by viewModels {
        PurchaseViewModel.PurchaseViewModelFactory(application)
    }

    /**
     * Both exit paths, back here and home below, report RESULT_OK to the caller.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            else -> {
                super.onMenuItemSelected(featureId, item)
            }
        }
    }

    override fun onPrepareLayout() {
        // Prepare view components
        statusText = findViewById<View>(R.id.status_text) as TextView
        hintView = findViewById<View>(R.id.hint_text) as TextView
        modelNameView = findViewById<View>(R.id.model_name_text) as TextView
        renewTextView = findViewById<View>(R.id.renew_text) as TextView
        autoRenewSwitch = findViewById<View>(R.id.auto_renew_switch) as Switch
        // Unchecked only until onCreate calls updateSwitch with the extra's state.
        autoRenewSwitch?.isChecked = false
    }

    override fun readExtras(bundle: Bundle?) {
        // With no bundle every field keeps its default: empty mid and hardware key, time 0, and
        // both flags false.
        bundle ?: return
        modelPackageName = bundle.getString("purchase_order_item_model_package_name")
        // The elvis operator keeps the current value when the extra is absent, so these fields
        // never become null.
        modelMid = bundle.getString("purchase_order_item_model_mid") ?: modelMid
        modelName = bundle.getString("purchase_order_item_model_name")
        modelUtcTime = bundle.getLong("purchase_order_item_model_utc_time", 0)
        hardwareKey = bundle.getString("purchase_order_hardwareKey") ?: hardwareKey
        autoRenewing =
            bundle.getBoolean("purchase_order_autorenming", false)
        subWaitToEffect = bundle.getBoolean("has_sub_wait_to_effect", false)
    }

    override fun isGuideUnavailable() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        observeWhenStarted()

        updateTitle()
        updateRenewText(autoRenewing)
        // After `readExtras` (BaseActivity's onCreate), so the switch shows the product's state.
        updateSwitch(autoRenewing, subWaitToEffect)

        // Shows progress; the LicenseLoaded handler in collectOrderResults dismisses it.
        requestVerification()
    }

    private fun observeWhenStarted() {
        lifecycleScope.launch {
            // Each collector runs in its own child coroutine; both are cancelled when the activity
            // drops below STARTED and relaunched when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    collectOrderResults()
                }
                launch {
                    collectPurchaseState()
                }
            }
        }
    }

    /**
     * Reacts only to user taps, because updateSwitch detaches it before setting isChecked;
     * isChecked is sent as the wanted state.
     */
    private val autoRenewListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            autoRenewSwitch?.visibility = View.VISIBLE
            requestAutoRenew(isChecked)
        }


    private fun showVerifyDialog(isOpen: Boolean) {
        val intentType = IntentType.VERIFY_CARD
        // Uses the bind id from A6HardwareDataSource rather than the hardwareKey extra.
        val hardwareKey: String = A6HardwareDataSource.getBindId(this)
        val url = AutoKingWebHelper().buildAutoKingUrl(this, hardwareKey, intentType.label, "")

        AutokingDialog.createAutokingAppDialog(this, url, intentType, {}, {}).show()
    }


    private fun requestVerification() {
        showProgress()
        // Uses the hardwareKey read from the extras.
        viewModel.loadLicense(hardwareKey)
    }

    private fun showNotEnabledDialog(context: Context, isOpen: Boolean) {
        val title = getString(R.string.not_enabled_dialog_title)
        val message = getString(R.string.not_enabled_dialog_content)
        val rPositive = getString(R.string.not_enabled_dialog_btn_cancel)
        val rNegative = getString(R.string.not_enabled_dialog_btn_setting)

        // The right button opens the verification dialog; the left one only closes.
        AutokingDialog.createDialogWithButtons(
            context,
            title,
            message,
            rPositive,
            rNegative,
            object : AutokingDialog.OnDialogClick {
                override fun onRightClick() {
                    showVerifyDialog(isOpen)
                }

                override fun onLeftClick() {}
            }).create().show()
    }

    private suspend fun collectOrderResults() {
        viewModel.eventFlow.collect {
            when (it) {
                is PurchaseViewModel.PurchaseEvent.LicenseLoaded -> {
                    dismissProgress()
                    // A null or failed license result leaves the switch as it is, with progress
                    // already dismissed.
                    it.licenseResult?.also { result ->
                        if (result.isSuccess) {
                            findMatchingOrder(result)
                        }
                    }
                }

                else -> {
                    // ignore other events
                }
            }
        }
    }

    private suspend fun collectPurchaseState() {
        viewModel.uiFlow.collect {
            when (it) {
                is PurchaseViewModel.UiUpdate.AutoRenewUpdate -> {
                    // auto renew state updated
                    dismissProgress()
                    with(it.plusOrderAutoRenewOffResult) {
                        when {
                            // -7: subscription is not enabled yet
                            this.resultCode == -7 -> {
                                // Forces the switch off at the updateSwitch call below.
                                effective = false
                                showNotEnabledDialog(
                                    context = this@CarServicePurchaseOrderActivity,
                                    isOpen = it.autoRenewEnabled
                                )
                            }

                            // effective is unchanged here, so the updateSwitch call below reverts
                            // the user's toggle: with effective true, turning the switch off and
                            // getting a failure sets it back to checked.
                            !this.isSuccess -> {
                                AppUtils.showToastOnUiThread(
                                    this@CarServicePurchaseOrderActivity,
                                    this.resultMessage
                                )
                            }

                            else -> {
                                AppUtils.showToastOnUiThread(
                                    this@CarServicePurchaseOrderActivity,
                                    getString(R.string.sp_autoRenew_purchase_success)
                                )

                                // Takes the state reported by the update rather than the switch's
                                // current position.
                                effective = it.autoRenewEnabled

                                updateRenewText(effective)
                            }

                        }

                        // Runs after each of the three branches, so the switch always ends up
                        // showing effective and never the raw user tap.
                        updateSwitch(effective, subWaitToEffect)
                    }
                }

                else -> {}
            }
        }
    }

    private fun requestAutoRenew(autoRenewWantTo: Boolean) {
        showProgressWithText("", getString(R.string.sqp_please_wait))
        // Despite the method name, this sends the wanted state, true or false; the answer arrives
        // as an AutoRenewUpdate on uiFlow.
        viewModel.turnOffAutoRenew(hardwareKey, modelMid, autoRenewWantTo)

    }

    /**
     * Both strings format the same modelUtcTime date; only the wording depends on
     * autoRenewEnabled.
     */
    private fun updateRenewText(autoRenewEnabled: Boolean) {

        modelNameView?.text = modelName
        val expired = if (autoRenewEnabled) {
            getString(
                R.string.car_service_purchase_order_auto_renew,
                Product.ProductHelper.formatDate(modelUtcTime)
            )
        } else {
            getString(
                R.string.car_service_purchase_order_not_renew,
                Product.ProductHelper.formatDate(modelUtcTime)
            )
        }
        renewTextView?.text = expired
    }


    /**
     * The listener is removed before isChecked is set, because setting it with the listener
     * attached would call requestAutoRenew, and each result would then send another request. When
     * subWaitToEffect is true, the switch is locked off, cannot be tapped and the hint is shown;
     * otherwise the listener is reattached after the state is set.
     */
    private fun updateSwitch(autoRenewEnabled: Boolean, subWaitToEffect: Boolean) {

        statusText?.text = getString(R.string.service_purchase_auto_renew)
        autoRenewSwitch?.visibility = View.VISIBLE
        autoRenewSwitch?.setOnCheckedChangeListener(null)
        if (subWaitToEffect) {
            hintView?.visibility = View.VISIBLE
            autoRenewSwitch?.setOnCheckedChangeListener(null)
            autoRenewSwitch?.isChecked = false
            autoRenewSwitch?.isClickable = false
        } else {
            autoRenewSwitch?.isChecked = autoRenewEnabled
            autoRenewSwitch?.setOnCheckedChangeListener(autoRenewListener)
            autoRenewSwitch?.isClickable = true
        }
    }

    private fun updateTitle() {
        val carInfo = viewModel.getCarInfo()
        // The car type and brand are joined with no separator between them.
        title = carInfo.carType + carInfo.carBrands
    }

    private fun findMatchingOrder(result: ListWebResult) {
        var items: ArrayList<Product>? = ArrayList()
        // A null list skips matching and leaves the switch unchanged.
        items = result.items as ArrayList<Product>?
        if (items != null && items.size > 0) {
            // Every item whose productId equals modelMid updates the switch, so if two items
            // match, the later one's isAutoRenewing wins.
            for (plusStoreBasicItem in items) {
                if (plusStoreBasicItem.productId == modelMid) {
                    effective = plusStoreBasicItem.isAutoRenewing
                    updateSwitch(effective, subWaitToEffect)
                }
            }
        }
    }


}
