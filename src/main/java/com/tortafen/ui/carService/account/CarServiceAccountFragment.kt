/*
 * Drives the car-service account settings screen: the account summary, the car brand and plate,
 * the list of subscription services, the saved card, the invoice settings and the hardware binding
 * expiry. Most actions use the hosting CarServiceActivity, which is cached in carActivity during
 * onViewCreated; if that is null, the action does nothing. Requests go to PurchaseViewModel. Their
 * results come back through eventFlow and uiFlow, which are collected only while the view is
 * resumed, and the handlers then update views and dismiss the host's progress indicator. The last
 * displayed car brand, type, year and plate are cached in fields, so editing only the plate or
 * only the brand resends the other parts unchanged.
 */
package com.tortafen.ui.carService.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.MenuSettingsBinding
import ui.ActionDialog
import app.model.webdata.ListWebResult
import app.crypto.CryptoUtil
import app.text.DeviceInfo2
import app.ui.input.ValidatedEmailEditText
import app.ui.input.ErrorTextFormatter
import app.ui.input.LimitedEditText
import app.util.AccountSync
import app.util.AnalyticsLogger
import app.util.AppUtils
import app.util.FormatUtils
import app.viewmodel.PurchaseViewModel
import app.viewmodel.PurchaseViewModel.BuyerSetting
import app.viewmodel.PurchaseViewModel.PurchaseEvent
import app.viewmodel.PurchaseViewModel.PurchaseState
import app.viewmodel.PurchaseViewModel.UiUpdate
import app.web.AutoKingWebHelper
import app.web.IntentType
import com.tortafen.R
import com.tortafen.api.login.utils.CarLicenseEditText
import com.tortafen.domain.repository.A6HardwareDataSource
import app.product.Product
import com.tortafen.localking.store.model.CardUser
import com.tortafen.localking.store.model.web.response.IsExistInvoiceResult
import com.tortafen.localking.store.widget.panel.InvoiceSettingView
import com.tortafen.model.CarInfo
import com.tortafen.model.UserOwnCarsInfo
import com.tortafen.model.parse.CheckHardwareBindingParse
import com.tortafen.model.parse.GetCarBrandModelParse
import com.tortafen.model.parse.GetCarInformationParse
import com.tortafen.navi.NaviPrefs
import com.tortafen.ui.carService.CarServiceActivity
import com.tortafen.utility.autoking.CarProfileHelper
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.invoice.InvoiceSettingDialog

/**
 * The fragment assumes its host is a CarServiceActivity, because onViewCreated casts the activity
 * to that type.
 */
@SuppressLint("NewApi")
class CarServiceAccountFragment : Fragment() {

    /**
     * Holds the inflated layout only between onCreateView and onDestroyView; it is null at any
     * other time.
     */
    private var _binding: MenuSettingsBinding? = null

    /**
     * View references filled by findViews. Every use goes through a safe call, so a missing
     * reference skips that update instead of crashing.
     */
    private var headerTitle: TextView? = null
    private var headerIcon: ImageView? = null
    private var carBrandText: TextView? = null
    private var plateText: TextView? = null
    private var servicesLayout: LinearLayout? = null
    private var servicesList: ListView? = null
    private var emptyServicesLayout: LinearLayout? = null
    private var buyRecordButton: SettingsButtonWidget? = null
    private var accountSetting: SettingsButtonWidget? = null
    private var usernameSetting: SettingsButtonWidget? = null
    private var emailSetting: SettingsButtonWidget? = null
    private var cardButton: SettingsButtonWidget? = null
    private var invoiceButton: SettingsButtonWidget? = null
    private var bindingLayout: LinearLayout? = null
    private var bindingDetailLayout: LinearLayout? = null
    private var bindingExpiryText: TextView? = null
    private var carLicenseIcon: ImageView? = null

    /**
     * These fields cache the car data last shown by updateCarDisplay. editPlate and selectBrand
     * read them to fill in the parts of the car profile that the user did not change, and
     * editPlate overwrites vehicleLicense with the newly entered plate.
     */
    private var carBrand: String? = null
    private var carType: String? = null
    private var carYear: String? = null
    private var vehicleLicense: String? = null
    /**
     * The two plate fields are created fresh each time editPlate opens its dialog, and the
     * dialog's apply button reads them back.
     */
    private var plateInput1: CarLicenseEditText? = null
    private var plateInput2: CarLicenseEditText? = null

    /**
     * Set from the host activity in onViewCreated and never cleared. isActivityGone treats a null
     * value or a finishing activity as gone.
     */
    private var carActivity: CarServiceActivity? = null

    /**
     * The binding status value that handleBindingResult requires, together with a successful
     * parse, before it shows the binding expiry.
     */
    private val activeStatus = 1

    /**
     * The view model is scoped to this fragment and built by its factory from the activity's
     * Application.
     */
    private val viewModel: PurchaseViewModel by viewModels {
        PurchaseViewModel.PurchaseViewModelFactory(requireActivity().application)
    }

    /**
     * Adapts the filtered subscription products to the services list. Each row shows the product's
     * title, a deadline line and an icon.
     */
    private inner class ListViewValueAddedServicesAdapter(
        private val context: Context?,
        private val mPlusStoreBasicItemList: List<Product>
    ) : BaseAdapter() {

        /**
         * Caches the three row views on the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        inner class ViewHolder {
            var titleView: TextView? = null
            var deadlineView: TextView? = null
            var iconView: ImageView? = null
        }

        override fun getCount() = mPlusStoreBasicItemList.size

        override fun getItem(position: Int) = mPlusStoreBasicItemList[position]

        override fun getItemId(position: Int) = position.toLong()

        /**
         * A recycled convertView already carries its ViewHolder in its tag, so only a new row is
         * inflated and tagged.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // ViewHolder を再利用することで View の生成を抑える
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.listview_car_services_layout, null)
                holder = ViewHolder()
                holder.titleView = view.findViewById<View>(R.id.VASNameLabel) as TextView
                holder.deadlineView = view.findViewById<View>(R.id.VASTimeLabel) as TextView
                holder.iconView = view.findViewById<View>(R.id.VASIcons) as ImageView
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            // Choosing the title: a product that is neither a bundle nor hidden shows plusName
            // when it has a plan name. Every other product shows modeName.
            getItem(position).let { info ->

                if (!Product.ProductHelper.isBundle(info) &&
                    !Product.ProductHelper.isHidden(info)
                ) {
                    if (Product.ProductHelper.hasPlanName(info)) {
                        holder.titleView?.text = info.plusName
                    } else {
                        holder.titleView?.text = info.modeName
                    }
                } else {
                    holder.titleView?.text = info.modeName
                }

                // The deadline text comes from the same formatted date in both branches. Only the
                // string resource differs: auto-renewing products get the auto-renewal wording.
                val deadline = Product.ProductHelper.formatDate(info.limitTime)
                if (info.isAutoRenewing) {
                    holder.deadlineView?.text =
                        getString(R.string.gp_valueAddedSubscription_autoRenewalDeadline, deadline)
                } else {
                    holder.deadlineView?.text =
                        getString(R.string.gp_valueAddedServices_validDeadline, deadline)
                }

                // The icon is made visible on every row, because a recycled row may have come from
                // any earlier position.
                holder.iconView?.isVisible = true
            }

            return view
        }
    }

    //region Lifecycles

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root itself.
        _binding = MenuSettingsBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The header is refreshed on every resume. When the user is logged in, this also starts a
        // new car-info fetch through refreshCarInfo.
        refreshHeader()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order below matters. carActivity must be set first, because findViews' later
        // consumers and initState depend on it, and views must exist before initState writes to
        // them. The flow collectors are registered last.
        carActivity = activity as CarServiceActivity?
        _binding?.lifecycleOwner = viewLifecycleOwner
        findViews(view)
        initState(view)
        initListener()
        // Results of requests started in initState are handled only once the collectors run, which
        // happens when the view lifecycle reaches RESUMED.
        observeFlows()
    }
    //endregion

    //region Initialize

    private fun findViews(view: View) {
        headerTitle = view.findViewById<View>(R.id.Btn_AccountName) as TextView
        headerIcon = view.findViewById<View>(R.id.tabAutoKingMarketLogo) as ImageView

        carBrandText = view.findViewById<View>(R.id.Btn_Account_CarBrand) as TextView
        plateText = view.findViewById<View>(R.id.Btn_Account_CarInfo) as TextView
        servicesLayout = view.findViewById<View>(R.id.v_gvas) as LinearLayout
        servicesList = view.findViewById<View>(R.id.VAS_list) as ListView
        emptyServicesLayout = view.findViewById<View>(R.id.LO_emptyVAS) as LinearLayout
        buyRecordButton = view.findViewById<View>(R.id.Btn_BuyRecord) as SettingsButtonWidget
        cardButton = view.findViewById<View>(R.id.Btn_VerifyEnable) as SettingsButtonWidget
        invoiceButton = view.findViewById<View>(R.id.btn_savedInvoice) as SettingsButtonWidget

        bindingLayout = view.findViewById<View>(R.id.ll_binding) as LinearLayout
        bindingDetailLayout = view.findViewById<View>(R.id.ll_bindingDetails) as LinearLayout
        bindingExpiryText = view.findViewById<View>(R.id.tv_bindingExpiry) as TextView
        accountSetting = view.findViewById<View>(R.id.acctsetting_account) as SettingsButtonWidget
        usernameSetting = view.findViewById<View>(R.id.acctsetting_name) as SettingsButtonWidget
        emailSetting = view.findViewById<View>(R.id.acctsetting_email) as SettingsButtonWidget
        carLicenseIcon = view.findViewById(R.id.acctsetting_carinfo_icon)
    }

    /**
     * Fills the screen from local data first, then starts the network checks. Services, card,
     * binding and invoice are requested only for a logged-in user whose hardware passes both
     * canUseService and isVerified.
     */
    private fun initState(view: View) {
        // Shows the cached car info and the licence icon state before any server response arrives.
        reloadCarInfo()
        carActivity?.let { activity ->
            resetSettingsSummary()
            if (AccountSync.isLoggedIn(activity)) {
                viewModel.loadAccount()
                if (A6HardwareDataSource.canUseService(activity) && A6HardwareDataSource.isVerified()) {
                    loadServices(activity)
                    checkCardUser(activity)
                    checkHardwareBinding()
                    checkInvoiceStatus()
                }
            }
            // The binding section and the verify separator are always shown. Only the
            // LO_verifyEnable block is hidden, and only when the service is unusable or
            // unverified.
            bindingLayout?.visibility = View.VISIBLE
            view.findViewById<View>(R.id.s_verifyEnable).visibility = View.VISIBLE
            if (!A6HardwareDataSource.canUseService(activity) || !A6HardwareDataSource.isVerified()) {
                view.findViewById<View>(R.id.LO_verifyEnable).visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        carBrandText?.setOnClickListener {
            selectBrand()
        }
        plateText?.setOnClickListener {
            editPlate()
        }
        buyRecordButton?.setOnClickListener {
            // The purchase-record screen is started from the host activity's context. If
            // carActivity is null, the Intent is built with a null context.
            Intent(carActivity, MarketBuyRecordActivity::class.java).let {
                startActivity(it)
            }
        }
        cardButton?.setOnClickListener {
            verifyCard()
        }
        invoiceButton?.setOnClickListener {
            editInvoice()
        }
        usernameSetting?.setOnClickListener {
            editUsername()
        }
        emailSetting?.setOnClickListener {
            editEmail()
        }
    }

    //endregion

    private fun refreshHeader() {
        // The isAdded check stops getString-based updates from running while the fragment is
        // detached from its host.
        carActivity?.let { activity ->
            if (isAdded) {
                headerTitle?.text = AccountSync.getUserName(activity)
                headerIcon?.setImageResource(R.drawable.usr_icon_03)
                refreshCarInfo(activity)
            }
        }
    }

    /**
     * Shows the locally stored car info at once. For a logged-in user it then fetches the server
     * copy, whose result arrives as a CarInfoLoaded event and is handled by handleCarInfoResult.
     */
    private fun refreshCarInfo(activity: CarServiceActivity) {
        val carInfo = viewModel.getCarInfo()
        val bindId = A6HardwareDataSource.getBindId(activity)
        updateCarDisplay(carInfo, bindId)
        // A logged-out user gets no server refresh, so the licence icons are updated here from
        // local state.
        if (AccountSync.isLoggedIn(activity)) {
            viewModel.fetchCarInfo(A6HardwareDataSource.getBindId(activity))
        } else {
            updateCarrierView(activity)
        }
    }

    fun loadServices(activity: CarServiceActivity) {
        // Does nothing when the host has no currentVehicleInfo yet.
        activity.currentVehicleInfo?.let(::bindServices)
    }

    /**
     * Hides the whole services section when the result has no items or no visible subscription
     * products. In the empty case, emptyServicesLayout keeps whatever visibility it had.
     */
    private fun bindServices(result: ListWebResult) {
        if (isActivityGone()) return
        if (result.items == null) {
            servicesLayout?.visibility = View.GONE
        } else {
            filterAvailableProducts(result)
                .also {
                    // Only a non-empty list installs a new adapter and click handler, and then
                    // resizes the ListView to fit its rows.
                    if (it.isEmpty()) {
                        servicesLayout?.visibility = View.GONE
                    } else {
                        emptyServicesLayout?.visibility = View.GONE
                        servicesLayout?.visibility = View.VISIBLE
                        servicesList?.isEnabled = true
                        servicesList?.adapter =
                            ListViewValueAddedServicesAdapter(activity, it)
                        // The position refers to the adapter's filtered list, not to the raw
                        // result items.
                        servicesList?.setOnItemClickListener { _, _, position, _ ->
                            openPurchaseOrder(position)
                        }
                        // The list height is recalculated after the adapter is set, because the
                        // measurement depends on the rows.
                        AppUtils.fitListViewHeight(activity, servicesList)
                    }
                }
        }
    }

    /**
     * Only subscription-type products open the order screen; a tap on any other product does
     * nothing.
     */
    private fun openPurchaseOrder(position: Int) {
        (servicesList?.adapter?.getItem(position) as Product).let {
            if (it.isSubscriptionType) {
                var hasActiveSubscription = false
                val activity = carActivity ?: return
                // hasActiveSubscription is OR-accumulated over every item in the host's vehicle
                // info, not just the filtered list. For example, items [inactive, active] give
                // true, and an empty or null list gives false.
                activity.currentVehicleInfo?.items?.forEach { product ->
                    hasActiveSubscription =
                        Product.ProductHelper.isActiveSubscription(product) || hasActiveSubscription
                }
                val deviceId = DeviceUtility.getDeviceInfo().getDeviceId(activity)
                val intent = CarServicePurchaseOrderActivity.buildIntent(
                    activity, it, deviceId, hasActiveSubscription
                )
                // Started through the activity rather than the fragment, so the result for request
                // code 101 is delivered to the activity's onActivityResult.
                activity.startActivityForResult(intent, 101)
            }
        }
    }

    fun checkCardUser(context: Context) {
        viewModel.checkCardUser(context, A6HardwareDataSource.getBindId(context))
    }

    /**
     * A null input gives an empty list. The filterTo call builds a fresh ArrayList of the products
     * that ProductHelper marks as subscriptions.
     */
    private fun filterSubscriptionProducts(list: List<Product>?): List<Product> {
        return list?.filterTo(ArrayList()) { product ->
            Product.ProductHelper.isSubscriptionProduct(product)
        }.orEmpty()
    }

    /**
     * Three filters run in turn: keep only Product entries, keep only subscription products, then
     * drop hidden ones. For example, three subscriptions, one of them hidden, plus one non-Product
     * entry give two products.
     */
    private fun filterAvailableProducts(result: ListWebResult): List<Product> {
        val availableProducts = ArrayList<Product>()
        val subscriptionProducts = filterSubscriptionProducts(result.items?.filterIsInstance<Product>())
        for (product in subscriptionProducts) {
            if (!Product.ProductHelper.isHidden(product)) {
                availableProducts.add(product)
            }
        }
        return availableProducts
    }

    /**
     * Rewrites the account, username and email summaries from AccountSync. The account row is
     * disabled and its right icon hidden, so it works only as a label.
     */
    private fun resetSettingsSummary() {
        carActivity?.let { activity ->
            accountSetting?.isEnabled = false
            accountSetting?.hideRightIcon()
            accountSetting?.summary = AccountSync.getLoginAccount(activity)
            usernameSetting?.summary = AccountSync.getUserName(activity)
            emailSetting?.summary = AccountSync.getEmail(activity)
        }
    }

    /**
     * Called after the account loads and after a successful buyer update, so both the summaries
     * and the header reflect the stored account.
     */
    private fun refreshAll() {
        resetSettingsSummary()
        refreshHeader()
    }

    private fun observeFlows() {
        // repeatOnLifecycle starts both collectors each time the view lifecycle reaches RESUMED
        // and cancels them when it drops below that state. Because the coroutine is tied to the
        // view lifecycle, it also ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // The two flows are collected in sibling coroutines, so neither collect call blocks
            // the other.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch { collectBindEvents() }
                launch { collectUpdateEvents() }
            }
        }
    }

    /**
     * Routes event-flow results to their handlers. Event types not listed here are ignored.
     */
    private suspend fun collectBindEvents() {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is PurchaseEvent.BuyerUpdated -> handleBuyerUpdated(event)
                is PurchaseEvent.CarInfoLoaded -> handleCarInfoResult(
                    event.getCarInformationParse,
                    event.isRefresh
                )

                is PurchaseEvent.HardwareBindingChecked -> handleBindingResult(event.checkHardwareBindingParse)
                is PurchaseEvent.AccountLoaded -> refreshAll()
                else -> {}
            }
        }
    }

    /**
     * Routes UI-flow updates to their handlers. For an error update, any progress indicator is
     * dismissed before the message dialog is shown.
     */
    private suspend fun collectUpdateEvents() {
        viewModel.uiFlow.collect { update ->
            when (update) {
                is UiUpdate.InvoiceUpdate -> handleInvoiceResult(update.isExistInvoiceResult)
                is UiUpdate.CreditCardUpdate -> handleSummaryState(update.creditCard)

                is UiUpdate.BuyerSettingUpdate -> handleBuyerSettingUpdate(update)
                is UiUpdate.ErrorMessageUpdate -> {
                    dismissProgress()
                    showErrorMessage(update.msg)
                }
                else -> {}
            }
        }
    }

    /**
     * Toasts appear only for refresh results. A failed non-refresh fetch is silent and leaves the
     * current display as it is.
     */
    private fun handleCarInfoResult(parse: GetCarInformationParse, isRefresh: Boolean) {
        carActivity?.let { activity ->
            activity.dismissProgress()
            if (parse.isSuccess) {
                if (isRefresh) {
                    AppUtils.showToastRes(activity, R.string.generic_save_success)
                }
                // Applying the result re-reads the car info from the view model, then updates the
                // licence icons.
                applyCarInfo(parse)
                updateCarrierView(activity)
            } else if (isRefresh) {
                AppUtils.showToastRes(activity, R.string.generic_save_fail)
            }
        }
    }

    /**
     * The parse argument is not read. The display is rebuilt from viewModel.getCarInfo(), and
     * nothing happens if the activity is gone.
     */
    private fun applyCarInfo(parse: GetCarInformationParse) {
        if (isActivityGone()) return
        carActivity?.let { activity ->
            val carInfo = viewModel.getCarInfo()
            val bindId = A6HardwareDataSource.getBindId(activity)
            updateCarDisplay(carInfo, bindId)
        }
    }

    /**
     * Opens the invoice dialog pre-filled with the view model's shared invoiceCardUser, but only
     * when the user is logged in according to activity.app.
     */
    private fun editInvoice() {
        carActivity?.let { activity ->
            val app = activity.app
            if (AccountSync.isLoggedIn(app)) {
                val dlg = InvoiceSettingDialog(activity)
                // The dialog listener's onConfirmed closes the dialog, shows a cancelable progress
                // indicator and saves the chosen card user as the INVOICE buyer setting. onError
                // shows the message without closing the dialog.
                dlg.show(viewModel.invoiceCardUser, false, false, object : InvoiceSettingView.OnSetListening {
                    override fun onConfirmed(cardUser: CardUser) {
                        dlg.dismiss()
                        activity.showCancelableProgress()
                        val bindId = A6HardwareDataSource.getBindId(activity)
                        viewModel.saveCard(bindId, cardUser, BuyerSetting.INVOICE)
                    }

                    override fun onError(errorMsg: String) {
                        showErrorMessage(errorMsg)
                    }

                    override fun onCancel() {
                        dlg.dismiss()
                    }
                })
                // The analytics event is logged when the dialog opens, whether or not the user
                // confirms.
                AnalyticsLogger.logResourceEvent(
                    activity,
                    R.string.v4_analytic_category_user,
                    R.string.qa_analytic_event_settings_open_invoice
                )
            }
        }
    }

    /**
     * On success, shows the save-success toast and reloads the summaries and header from
     * AccountSync. Otherwise only the failure toast is shown.
     */
    private fun handleBuyerUpdated(event: PurchaseEvent.BuyerUpdated) {
        val activity = carActivity ?: return
        if (event.emptyWebResult.isSuccess) {
            AppUtils.showToastRes(activity, R.string.generic_save_success)
            refreshAll()
        } else {
            AppUtils.showToastRes(activity, R.string.generic_save_fail)
        }
    }

    /**
     * On success, refreshes the summaries and re-requests the card user. On failure, the server's
     * resultMessage is appended in parentheses to the generic failure text.
     */
    private fun handleBuyerSettingUpdate(update: UiUpdate.BuyerSettingUpdate) {
        val activity = carActivity ?: return
        activity.dismissProgress()
        if (update.verifyBuyerSettingResult.isSuccess) {
            AppUtils.showToastRes(activity, R.string.generic_save_success)
            resetSettingsSummary()
            checkCardUser(activity)
        } else {
            showErrorMessage(
                activity.getString(R.string.generic_setting_fail) + "(" + update.verifyBuyerSettingResult.resultMessage + ")"
            )
        }
    }

    /**
     * Progress is dismissed before the isAdded check, so the indicator is cleared even when the
     * fragment is detached. After that check, only a SuccessState shows card details; the idle and
     * error states both fall back to the generic card label.
     */
    private fun handleSummaryState(it: PurchaseState) {
        carActivity?.let { activity ->
            activity.dismissProgress()
            if (!isAdded) {
                return
            }
            when (it) {
                is PurchaseState.IdleState -> {
                    cardButton?.summary = getString(R.string.v4_account_settings_card_other)
                }

                is PurchaseState.SuccessState -> {
                    cardButton?.summary = it.card.creditCardSampleInfo
                }

                is PurchaseState.ErrorState -> {
                    cardButton?.summary = getString(R.string.v4_account_settings_card_other)
                }
            }
        }
    }

    /**
     * Opens a name editor pre-filled with the stored username. The dialog stays open while the
     * input is rejected.
     */
    private fun editUsername() {
        carActivity?.let { activity ->
            val bindId = A6HardwareDataSource.getBindId(activity)
            val currentName = AccountSync.getUserName(activity)
            val userNameEdit = LimitedEditText(activity)
            userNameEdit.setHint(R.string.gp_payment_noNickname)
            userNameEdit.setText(currentName)

            val title = resources.getString(R.string.profile_username_edit)
            val dlg = createFormDialog(activity, title, userNameEdit, null)

            dlg.setRightButton(getString(R.string.generic_apply)) {
                val inputText = userNameEdit.getText().toString()
                // Checks run in order. An unchanged name closes the dialog without a request;
                // blank input shows the invalid-nickname toast; empty input shows the
                // empty-nickname toast. Anything else is sent with the stored email.
                when {
                    inputText == currentName -> dlg.dismiss()
                    FormatUtils.isBlank(userNameEdit.getText().toString()) -> showErrorRes(R.string.gp_pay_invalidNickname)
                    userNameEdit.isEmpty() -> showErrorRes(R.string.gp_paymentSetting_balance_nickname_empty)
                    else -> {
                        val email = AccountSync.getEmail(activity)
                        viewModel.bindCard(bindId, inputText, email)
                        dlg.dismiss()
                    }
                }
            }
            dlg.show()
        }
    }

    /**
     * Shows the error as a toast through the host activity, outside the dialog.
     */
    private fun showErrorRes(resId: Int) {
        carActivity?.showToastRes(resId)
    }

    /**
     * Opens an email editor pre-filled with the stored email. An unchanged value closes the
     * dialog. An empty or valid value is sent, and an invalid value sets an error on the field
     * while leaving the dialog open.
     */
    private fun editEmail() {
        carActivity?.let { activity ->
            val bindId: String = A6HardwareDataSource.getBindId(activity)
            val currentEmail: String = AccountSync.getEmail(activity)
            val emailEdit = ValidatedEmailEditText(activity)
            emailEdit.setHint(R.string.gp_payment_noEmail)
            emailEdit.setText(currentEmail)

            val title = resources.getString(R.string.profile_email_edit)
            val dlg = createFormDialog(activity, title, emailEdit, null)

            dlg.setRightButton(getString(R.string.generic_apply)) {
                val inputText: String = emailEdit.getText().toString()
                when {
                    inputText == currentEmail -> {
                        dlg.dismiss()
                    }

                    emailEdit.isEmpty() || emailEdit.isValid() -> {
                        val buyer: String = AccountSync.getUserName(activity)
                        viewModel.bindCard(bindId, buyer, inputText)
                        // A new email triggers two requests: bindCard with the stored username,
                        // and saveBuyerInfo, which updates the invoice buyer record as well.
                        saveBuyerInfo(buyer, inputText)
                        dlg.dismiss()
                    }

                    else -> {
                        // The error goes on the field itself, so the user can correct the value in
                        // place.
                        emailEdit.setError(ErrorTextFormatter.format(resources.getString(R.string.gp_pay_invalidMail)))
                    }
                }
            }
            dlg.show()
        }
    }

    /**
     * Used as the callback of the card-verification dialog. It shows a cancelable progress
     * indicator and requests the card user again; that progress is dismissed when the card-state
     * update arrives.
     */
    fun reloadCard() {
        carActivity?.let { activity ->
            activity.showCancelableProgress()
            checkCardUser(activity)
        }
    }

    /**
     * Mutates the view model's shared invoiceCardUser in place before saving it, so the next
     * invoice dialog opens with this buyer and email.
     */
    private fun saveBuyerInfo(buyer: String, email: String) {
        carActivity?.let { activity ->
            viewModel.invoiceCardUser.apply {
                this.buyer = buyer
                this.email = email
            }
            val bindId: String = A6HardwareDataSource.getBindId(activity)
            viewModel.saveCard(
                bindId,
                viewModel.invoiceCardUser,
                BuyerSetting.INVOICE
            )
        }
    }

    /**
     * Builds a themed form dialog that is 60% of the window in each dimension. For example, a
     * 1920x1080 window gives 1152x648. Cancel only dismisses the dialog. Callers pass a null
     * listener and then replace the apply button with their own handler.
     */
    private fun createFormDialog(
        activity: Activity,
        title: String,
        view: View,
        listener: View.OnClickListener?
    ): ActionDialog {
        return ActionDialog(activity, R.style.FormDialog).apply {
            setTitle(title)
            setCustomView(view)
            val windowSize = AppUtils.getWindowSize(carActivity)
            val attributes = window?.attributes
            attributes?.width = (windowSize.x * 0.6).toInt()
            attributes?.height = (windowSize.y * 0.6).toInt()
            window?.attributes = attributes
            setLeftButton(activity.getString(R.string.generic_cancel)) { dismiss() }
            setRightButton(activity.getString(R.string.generic_apply), listener)
        }
    }

    /**
     * Shows the message in a modal dialog built by AutokingDialog, attached to the host activity.
     */
    private fun showErrorMessage(msg: String) {
        carActivity?.let { activity ->
            with(AutokingDialog.createMessageDialog(activity, msg)) {
                show()
            }
        }
    }

    private fun dismissProgress() {
        carActivity?.dismissProgress()
    }

    /**
     * Builds the card-verification URL from the bind id, the VERIFY_CARD label and an empty final
     * argument, then shows it in an in-app dialog. Of the two callbacks, the first does nothing
     * and the second reloads the card state.
     */
    private fun verifyCard() {
        carActivity?.let { activity ->
            val intentType = IntentType.VERIFY_CARD
            val url: String = AutoKingWebHelper().buildAutoKingUrl(
                activity,
                A6HardwareDataSource.getBindId(activity),
                intentType.getLabel(),
                ""
            )
            val dialog = AutokingDialog.createAutokingAppDialog(
                activity, url, intentType, {}, { reloadCard() }
            )
            dialog.show()
        }
    }

    /**
     * A successful invoice check refreshes the card user. A failed check changes nothing on
     * screen.
     */
    private fun handleInvoiceResult(result: IsExistInvoiceResult) {
        carActivity?.let { activity ->
            if (result.isSuccess) {
                checkCardUser(activity)
            }
        }
    }

    /**
     * Caches the four car fields for later edits, then renders them. The bindId parameter is not
     * read.
     */
    private fun updateCarDisplay(carInfo: CarInfo, bindId: String) {
        carBrand = carInfo.carBrands
        carType = carInfo.carType
        carYear = carInfo.carYear
        vehicleLicense = carInfo.vehicleLicense

        // The brand line is shown only when brand, type and year all pass DeviceInfo2.isValid. For
        // example, valid parts A, B and C display as "A B C"; if any part fails, the unknown-brand
        // resource is shown instead.
        var carBrandDisplay = getString(R.string.profile_unknown_brand_and_model)
        if (DeviceInfo2.isValid(carBrand) &&
            DeviceInfo2.isValid(carType) &&
            DeviceInfo2.isValid(carYear)
        ) {
            carBrandDisplay = "$carBrand $carType $carYear"
        }
        carBrandText?.text = carBrandDisplay

        // An invalid plate is replaced by a literal fallback label rather than a string resource.
        plateText?.text = if (DeviceInfo2.isValid(vehicleLicense)) {
            vehicleLicense
        } else {
            "未知車牌號碼"
        }
    }

    /**
     * The expiry row is revealed only for a successful parse whose status equals activeStatus.
     * Other results just dismiss progress and leave the section unchanged.
     */
    private fun handleBindingResult(parse: CheckHardwareBindingParse) {
        carActivity?.let { activity ->
            activity.dismissProgress()
            if (parse.isSuccess && parse.status == activeStatus) {
                bindingLayout?.visibility = View.VISIBLE
                bindingDetailLayout?.visibility = View.VISIBLE
                // The millisecond expiry is divided by 1000 before formatting, so formatDate
                // receives seconds. For example, 5000 ms becomes 5.
                val date = parse.deviceInfo.expiryTimeMillis / 1000
                val formatted = activity.getString(
                    R.string.gp_valueAddedServices_validDeadline,
                    Product.ProductHelper.formatDate(date)
                )
                bindingExpiryText?.text = formatted
            }
        }
    }

    /**
     * Opens the two-part plate editor, but only after checkAppLogin passes on the host.
     */
    private fun editPlate() {
        carActivity?.let { activity ->
            if (activity.checkAppLogin()) {
                val view = LayoutInflater.from(activity).inflate(R.layout.car_plate_input, null)
                plateInput1 = view.findViewById<View>(R.id.et_plate1) as CarLicenseEditText
                plateInput2 = view.findViewById<View>(R.id.et_plate2) as CarLicenseEditText
                // Pre-fills both fields from the cached plate when it contains a dash.
                splitPlate(plateInput1, plateInput2)
                val title = "請輸入車牌號碼"
                val dlg = createFormDialog(activity, title, view, null)

                dlg.setRightButton(getString(R.string.generic_apply)) {
                    val input1 = plateInput1 ?: return@setRightButton
                    val input2 = plateInput2 ?: return@setRightButton
                    // The dialog stays open with a toast unless both parts are non-empty and
                    // valid.
                    if (!isPlateValid(input1, input2)) {
                        carActivity?.showToast("車牌格式錯誤")
                        return@setRightButton
                    }

                    val p1 = plateInput1?.text.toString()
                    val p2 = plateInput2?.text.toString()
                    // The two parts are joined with a dash, so "ABC" and "1234" become "ABC-1234".
                    // The cached vehicleLicense is updated before the server confirms the change.
                    vehicleLicense = String.format("%s-%s", p1, p2)
                    carActivity?.showProgress()
                    // The vehicle dimensions are read from the navigation preferences and
                    // truncated to Int. Missing cached brand, type or year values are sent as
                    // empty strings.
                    val carProfile = NaviPrefs.VehicleInfoSettings.getVehicleInfo(activity)
                    saveCarInfo(
                        carBrand ?: "",
                        carType ?: "",
                        carYear ?: "",
                        vehicleLicense ?: "",
                        carProfile.height.toInt(),
                        carProfile.weight.toInt(),
                        carProfile.width.toInt()
                    )
                    dlg.dismiss()
                }
                dlg.show()
            }
        }
    }

    /**
     * The brand picker first needs the model list from the server. Progress is shown while
     * fetchCarBrandModels runs, and the flow is collected in the fragment's lifecycleScope, not
     * the view's.
     */
    private fun selectBrand() {
        carActivity?.let { activity ->
            if (activity.checkAppLogin()) {
                val carProfileHelper = CarProfileHelper()
                // When the user picks a car, the choice is saved together with its dimensions and
                // the currently cached plate (an empty string if none is cached).
                carProfileHelper.callback = object : CarProfileHelper.CarProfileCallback {
                    override fun onSelected(
                        brand: String,
                        model: String,
                        year: String,
                        heightMm: Int,
                        weightKg: Int,
                        widthMm: Int
                    ) {
                        activity.dismissProgress()
                        saveCarInfo(brand, model, year, vehicleLicense ?: "", heightMm, weightKg, widthMm)
                    }
                }
                activity.showProgress()
                viewModel.fetchCarBrandModels(activity)
                    .onEach { result -> handleCarBrandResult(activity, carProfileHelper, result) }
                    .launchIn(lifecycleScope)
            }
        }
    }

    /**
     * Dismisses the fetch progress. On success, hands the parse and its server list to the helper,
     * whose selectBrand call takes the multi-window state into account. On failure, toasts the
     * error message, or the network-error string when the message is null.
     */
    private fun handleCarBrandResult(
        activity: CarServiceActivity,
        helper: CarProfileHelper,
        result: Result<GetCarBrandModelParse>
    ) {
        activity.dismissProgress()
        result.onSuccess { parse ->
            helper.apply {
                this.parser = parse
                this.serverList = parse.getCarModelServersList()
                selectBrand(activity, activity.isMultiWindowActive())
            }
        }
        result.onFailure { failure ->
            val msg = failure.message ?: activity.getString(R.string.network_connect_error)
            activity.showToast(msg)
        }
    }

    /**
     * True when there is no host or the host is finishing. Callers return early in that case, so
     * they never touch a dying activity.
     */
    private fun isActivityGone(): Boolean {
        return carActivity == null || (carActivity?.isFinishing == true)
    }

    /**
     * Sends the invoice check for the current bind id. Its result arrives as an InvoiceUpdate and
     * is handled in handleInvoiceResult.
     */
    private fun checkInvoiceStatus() {
        carActivity?.let { activity ->
            val bindId = A6HardwareDataSource.getBindId(activity)
            viewModel.checkInvoice(bindId, false, true)
        }
    }

    /**
     * Only a logged-in user triggers the binding check. The cancelable progress shown here is
     * dismissed in handleBindingResult.
     */
    private fun checkHardwareBinding() {
        carActivity?.let { activity ->
            if (AccountSync.isLoggedIn(activity)) {
                activity.showCancelableProgress()
                viewModel.checkBinding()
            }
        }
    }

    /**
     * Builds a UserOwnCarsInfo keyed by the current bind id, adds the dimensions, shows progress
     * and sends it through bindCarInfo.
     */
    private fun saveCarInfo(
        brand: String,
        type: String,
        year: String,
        plate: String,
        heightMm: Int,
        weightKg: Int,
        widthMm: Int
    ) {
        carActivity?.let { activity ->
            val bindId: String = A6HardwareDataSource.getBindId(activity)
            val info = UserOwnCarsInfo(brand, type, year, plate, bindId)
            info.heightMm = heightMm
            info.widthMm = widthMm
            info.weightKg = weightKg
            activity.showProgress()
            viewModel.bindCarInfo(info)
        }
    }

    /**
     * Splits the cached plate at its dash into the two input fields. Without a dash, both fields
     * keep their current text.
     */
    private fun splitPlate(plateInput1: EditText?, plateInput2: EditText?) {
        if (vehicleLicense?.contains("-") != true) return
        // Trailing empty pieces are dropped, so "ABC-" yields only ["ABC"]. The second index then
        // throws, the exception is caught, and the second field is left unfilled.
        try {
            // 去掉結尾的空字串後再分別填入兩個欄位
            val splitMsg: Array<String> = vehicleLicense
                ?.split("-".toRegex())
                ?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray() ?: return
            plateInput1?.setText(splitMsg[0])
            plateInput2?.setText(splitMsg[1])
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * True only when both parts are non-empty and each passes its own isValid check.
     */
    private fun isPlateValid(p1: CarLicenseEditText, p2: CarLicenseEditText): Boolean {
        val isPlate1Empty = p1.isEmpty()
        val isPlate2Empty = p2.isEmpty()
        return !(isPlate1Empty || !p1.isValid() || isPlate2Empty || !p2.isValid())
    }

    /**
     * Does nothing unless the licence check in CryptoUtil passes and the user is logged in. After
     * that, both the local licence icon and the host's renew icon are shown exactly when no car
     * licence is stored.
     */
    private fun updateCarrierView(context: Context) {
        if (!CryptoUtil.isLicenseValid(context) || !AccountSync.isLoggedIn(context)) {
            return
        }
        carLicenseIcon?.isVisible = !A6HardwareDataSource.hasCarLicense(context)
        val activity = carActivity ?: return
        activity.setRenewIconVisible(!A6HardwareDataSource.hasCarLicense(activity))
    }

    /**
     * Redraws the car info from the view model's local copy, without a network request, and
     * updates the licence icons.
     */
    private fun reloadCarInfo() {
        val activity = carActivity ?: return
        updateCarDisplay(viewModel.getCarInfo(), A6HardwareDataSource.getBindId(activity))
        updateCarrierView(activity)
    }
}
