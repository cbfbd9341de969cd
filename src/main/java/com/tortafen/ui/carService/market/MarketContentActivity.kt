/*
 * Shows the detail page for one store product passed in through the launching Intent, binds its
 * fields into the layout and drives purchase, license-check and contact actions from it.
 * onPrepareLayout reads the extras into serviceInfo and calls refreshUi, which re-derives every
 * view from serviceInfo. Purchases and returns from other screens lead to reloadData, which asks
 * PurchaseViewModel to check the license for the bound hardware id. The answer comes back on
 * eventFlow, collected only while the activity is started; a valid result can replace serviceInfo
 * with fresher data and run refreshUi again.
 */
package com.tortafen.ui.carService.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.localking.store.model.CardUser
import com.tortafen.ui.info.UIBrowser
import com.tortafen.widget.dialog.AutokingDialog
import app.text.DeviceInfo2
import app.glide.ImageOptions
import kotlinx.coroutines.launch
import app.product.Product
import res.R
import app.util.AccountSync
import app.util.AnalyticsLogger
import app.util.AppUtils
import app.util.DialogFactory
import app.viewmodel.PurchaseViewModel
import app.web.AutoKingWebHelper
import app.web.IntentType
import app.model.webdata.ListWebResult

/**
 * serviceInfo is the single source for all displayed state, so any change to it must be followed
 * by refreshUi to keep the views consistent.
 */
class MarketContentActivity : BaseActivity() {

    companion object {
        private val TAG2 = MarketContentActivity::class.java.simpleName

        @JvmStatic
        fun createIntent(context: Context, item: Product?, hasOtherSub: Boolean, otherSubName: String?): Intent {
            val intent = Intent(context, MarketContentActivity::class.java)
            intent.putExtra("plus_service_info", item)
            intent.putExtra("has_other_sub", hasOtherSub)
            intent.putExtra("has_other_sub_name", otherSubName)
            return intent
        }
    }

    // Views
    private var coverImage: ImageView? = null
    /**
     * All view fields stay null until onPrepareLayout assigns them, so code touching them before
     * that point does nothing through the safe calls.
     */
    private var nameText: TextView? = null
    private var subtitleText: TextView? = null
    private var trialButton: Button? = null
    private var buyButton: Button? = null
    private var priceText: TextView? = null
    private var imageContainer: LinearLayout? = null
    private var descriptionText: TextView? = null
    private var versionText: TextView? = null
    private var discountText: TextView? = null
    private var countText: TextView? = null
    private var guideLink: TextView? = null
    private var agreementLink: TextView? = null
    private var manualLink: TextView? = null
    private var shareLink: TextView? = null
    private var feedbackLink: TextView? = null
    private var supportLink: TextView? = null
    private var reportLink: TextView? = null

    // Data
    private var serviceInfo: Product? = null
    /**
     * Holds the last result handed to applyPlusStoreData, kept even when none of its items matches
     * the current product.
     */
    private var plusStoreData: ListWebResult? = null
    /**
     * Tells whether the user already holds another subscription; it drives the info dialog in
     * onCreate and the message chosen in bindPriceText.
     */
    private var hasOtherSub: Boolean = false
    private var otherSubName: String? = null
    private var cardUser: CardUser? = null
    private lateinit var viewModel: PurchaseViewModel
    private var dialogShown = false

    /**
     * Click listeners are attached from this base-class hook rather than in onPrepareLayout, so
     * the buttons only react once the base class calls it.
     */
    override fun isGuideUnavailable() {
        bindClickListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.ginkgo_plus_store_content
    }

    /**
     * Left empty because the extras are read by readIntentExtras at the start of onPrepareLayout.
     */
    override fun readExtras(extras: Bundle?) {
        // handled in onPrepareLayout
    }

    fun readIntentExtras() {
        // getParcelableExtra yields null when the extra is absent, and each Product.ProductHelper
        // check then receives null.
        serviceInfo = intent.getParcelableExtra("plus_service_info")
        hasOtherSub = intent.getBooleanExtra("has_other_sub", false)
        otherSubName = intent.getStringExtra("has_other_sub_name")
    }

    override fun onPrepareLayout() {
        // Extras must be read before refreshUi runs, since every bind step reads serviceInfo.
        readIntentExtras()
        coverImage = findViewById<View>(R.id.iv_gps_be_register) as ImageView
        nameText = findViewById<View>(R.id.txt_gps_register_info4) as TextView
        subtitleText = findViewById<View>(R.id.txt_version_due_date) as TextView
        trialButton = findViewById<View>(R.id.bn_gps_register_try) as Button
        buyButton = findViewById<View>(R.id.btn_gps_be_register) as Button
        priceText = findViewById<View>(R.id.txt_gps_register_info5) as TextView
        imageContainer = findViewById<View>(R.id.iv_gps_register_service_photo_container2) as LinearLayout
        descriptionText = findViewById<View>(R.id.txt_gps_register_info6) as TextView
        versionText = findViewById<View>(R.id.txt_gps_register_info1) as TextView
        discountText = findViewById<View>(R.id.txt_gps_register_music_discountgift) as TextView
        countText = findViewById<View>(R.id.txt_gps_register_music_use2) as TextView
        guideLink = findViewById<View>(R.id.txt_gps_register_info8) as TextView
        agreementLink = findViewById<View>(R.id.txt_gps_register_info10) as TextView
        manualLink = findViewById<View>(R.id.txt_gps_register_info9) as TextView
        shareLink = findViewById<View>(R.id.txt_gps_register_info11) as TextView
        feedbackLink = findViewById<View>(R.id.txt_gps_register_info13) as TextView
        supportLink = findViewById<View>(R.id.txt_gps_register_info7) as TextView
        reportLink = findViewById<View>(R.id.txt_gps_register_info12) as TextView
        refreshUi()
    }

    /**
     * The check below reads hasOtherSub and serviceInfo, which are only filled by readIntentExtras
     * through onPrepareLayout; if that has not run yet they still hold false and null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            this,
            PurchaseViewModel.PurchaseViewModelFactory(application)
        ).get(PurchaseViewModel::class.java)
        // The card user is created once per activity instance from the view model.
        cardUser = viewModel.createCardUser(this)

        if (hasOtherSub && Product.ProductHelper.canPurchase(serviceInfo)) {
            val dialog = DialogFactory.showInfoDialog(this, otherSubName)
            dialog.show()
        }

        // Collection starts after the view model is assigned because collectEvents reads
        // viewModel.eventFlow.
        collectWhenStarted()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading so a later resume does not trigger a second license
        // check for the same event.
        if (viewModel.isBindingActive) {
            viewModel.isBindingActive = false
            reloadData()
        }
    }

    private fun reloadData() {
        viewModel.isBindingActive = false
        // The progress indicator stays up until a LicenseChecked event arrives in collectEvents,
        // which dismisses it.
        showProgress()
        val hardwareId = getHardwareId()
        // A missing product still produces a request, with an empty product id.
        val productId = serviceInfo?.productId ?: ""
        viewModel.checkLicenseProduct(hardwareId, productId)
    }

    /**
     * True for purchase, subscribe or service products; refreshUi uses it to choose which detail
     * sections stay visible.
     */
    private fun isSubscribedType(): Boolean {
        return Product.ProductHelper.isPurchaseType(serviceInfo) ||
                Product.ProductHelper.isSubscribeType(serviceInfo) ||
                Product.ProductHelper.isServiceType(serviceInfo)
    }

    private fun collectWhenStarted() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the inner collection when the activity drops below STARTED
            // and relaunches it on each return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectEvents() }
            }
        }
    }

    private suspend fun collectEvents() {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is PurchaseViewModel.PurchaseEvent.LicenseChecked -> {
                    // Progress is dismissed for every LicenseChecked event, valid or not; an
                    // invalid license only ends the wait and changes nothing else.
                    dismissProgress()
                    if (event.licenseValid) {
                        dialogShown = true
                        val modeName = serviceInfo?.modeName ?: ""
                        AutokingDialog.createPlusSubscriptionDialog(
                            this,
                            modeName,
                            object : AutokingDialog.OnDialogClick {
                                override fun onLeftClick() {}
                                override fun onRightClick() {}
                            }
                        ).show()
                        // A null licenseResult skips the refresh, leaving serviceInfo as it was.
                        event.licenseResult?.let { applyPlusStoreData(it) }
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * Builds the body of the support mail: app version, screen size, OS release, device model and
     * package name, one per line and ending in a blank line.
     */
    private fun buildDeviceInfo(): String {
        val version = serviceInfo?.version
        val height = DeviceInfo2.DisplayInfo.getScreenSize(this).y
        val width = DeviceInfo2.DisplayInfo.getScreenSize(this).x
        val androidVersion = Build.VERSION.RELEASE
        val deviceModel = Build.MODEL

        val builder = StringBuilder()
        builder.append("程式版本: ").append(version).append("\n")
        // Height comes first, so a 1080 by 1920 portrait screen is written as "1920 * 1080".
        builder.append("解析度: ").append(height).append(" * ").append(width).append("\n")
        builder.append("作業系統版本: ").append(androidVersion).append("\n")
        builder.append("裝置名稱: ").append(deviceModel).append("\n")
        builder.append("PackageName: ").append(serviceInfo?.packageName).append("\n\n")
        return builder.toString()
    }

    /**
     * Branches are tested in order, so a plus-store product never reaches the purchase or
     * subscribe rules even if those helpers would also match it.
     */
    private fun getButtonBackground(): Int {
        return when {
            Product.ProductHelper.isPlusStore(serviceInfo) -> {
                if (Product.ProductHelper.isAppInstalled(this, serviceInfo?.packageName))
                    R.drawable.btn_green11
                else
                    R.drawable.button_green1
            }
            Product.ProductHelper.isPurchaseType(serviceInfo) -> {
                // A purchase product turns gray when it is already bought, unavailable or blocked
                // by an older subscription; otherwise it uses the green background.
                if (Product.ProductHelper.isPurchased(serviceInfo) ||
                    Product.ProductHelper.isUnavailable(serviceInfo) ||
                    Product.ProductHelper.hasOlderSubscription(serviceInfo))
                    R.drawable.level_2_gray
                else
                    R.drawable.button_green1
            }
            Product.ProductHelper.isSubscribeType(serviceInfo) -> {
                if (Product.ProductHelper.isUnavailable(serviceInfo))
                    R.drawable.level_2_gray
                else
                    R.drawable.button_green1
            }
            else -> R.drawable.button_green1
        }
    }

    private fun getButtonText(): String {
        // Mirrors the branch order of getButtonBackground so that label and color describe the
        // same state; any other product type gets an empty label.
        return when {
            Product.ProductHelper.isPlusStore(serviceInfo) -> {
                if (Product.ProductHelper.isAppInstalled(this, serviceInfo?.packageName))
                    getString(R.string.purchase_btn_install)
                else
                    getString(R.string.purchase_btn_no_install)
            }
            Product.ProductHelper.isPurchaseType(serviceInfo) -> {
                when {
                    Product.ProductHelper.isPurchased(serviceInfo) ->
                        getString(R.string.purchase_btn_purchase_done)
                    Product.ProductHelper.isUnavailable(serviceInfo) ->
                        getString(R.string.purchase_btn_disabled_for_granted)
                    Product.ProductHelper.hasOlderSubscription(serviceInfo) ->
                        getString(R.string.purchase_btn_disabled_for_older_plus_service)
                    else ->
                        getString(R.string.purchase_btn_can_purchase, serviceInfo?.payPrice)
                }
            }
            Product.ProductHelper.isSubscribeType(serviceInfo) -> {
                if (Product.ProductHelper.isUnavailable(serviceInfo))
                    getString(R.string.purchase_btn_disabled_for_coupon)
                else
                    getString(R.string.purchase_btn_plus_subscribe_can_purchase, serviceInfo?.payPrice)
            }
            else -> ""
        }
    }

    /**
     * Produces the mail body for developer contact: the logged-in account, or a fixed placeholder
     * when the account string is empty, followed by a blank line in both cases.
     */
    private fun getUserInfoText(): String {
        val builder = StringBuilder()
        val account = AccountSync.getLoginAccount(this@MarketContentActivity)
        if (account.isNotEmpty()) {
            builder.append("樂客會員:").append(account).append("\n")
            builder.append("\n")
        } else {
            builder.append("樂客會員:").append("無資料").append("\n")
            builder.append("\n")
        }
        return builder.toString()
    }

    /**
     * Mail subject of the form "[name]" plus a fixed suffix; a null name is appended by
     * StringBuilder as the text "null".
     */
    private fun buildReviewText(): String {
        val builder = StringBuilder()
        if (Product.ProductHelper.isPlusStore(serviceInfo)) {
            builder.append("[").append(serviceInfo?.plusName).append("]").append("意見回饋")
        } else {
            // Non-plus-store products are named by modeName, the same rule bindName applies to the
            // title.
            builder.append("[").append(serviceInfo?.modeName).append("]").append("意見回饋")
        }
        return builder.toString()
    }

    private fun getHardwareId(): String {
        return A6HardwareDataSource.getBindId(this)
    }

    /**
     * Report subject puts a fixed bracketed label first and the product name after it, reversing
     * the layout of buildReviewText.
     */
    private fun buildReportText(): String {
        val builder = StringBuilder()
        if (Product.ProductHelper.isPlusStore(serviceInfo)) {
            builder.append("[").append("檢舉不當內容").append("]").append(serviceInfo?.plusName)
        } else {
            builder.append("[").append("檢舉不當內容").append("]").append(serviceInfo?.modeName)
        }
        return builder.toString()
    }

    /**
     * The three hide methods remove fixed layout sections by id; refreshUi calls them depending on
     * isSubscribedType.
     */
    private fun hideRatingSection() {
        findViewById<View>(R.id.visible_gone_magic2).visibility = android.view.View.GONE
    }

    private fun hidePriceSection() {
        findViewById<View>(R.id.iv_visible_gone_magic).visibility = android.view.View.GONE
    }

    private fun hideInfoSection() {
        findViewById<View>(R.id.learn_to_drive).visibility = android.view.View.GONE
    }

    private fun onBuyClick() {
        // Devices that cannot use the service only see a toast, and nothing is logged.
        if (!A6HardwareDataSource.canUseService(this)) {
            showToast(getString(R.string.gk_111399_aa))
            return
        }
        // The analytics event is logged before the canPurchase check, so it is recorded even when
        // no purchase dialog opens.
        AnalyticsLogger.logResourceEvent(this,
            R.string.analytics_category_A6Store,
            R.string.analytics_action_A6Store_BuyAutoKING)
        if (Product.ProductHelper.canPurchase(serviceInfo)) {
            val webHelper = AutoKingWebHelper()
            val bindId = A6HardwareDataSource.getBindId(this@MarketContentActivity)
            val intentType = IntentType.BUY_INTENT
            val intentTypeName = intentType.label
            val productId = serviceInfo?.productId ?: ""
            // The URL combines the bound hardware id, the buy intent label and the product id; an
            // absent product contributes an empty id.
            val url = webHelper.buildAutoKingUrl(this, bindId, intentTypeName, productId)
            val dialog = AutokingDialog.createAutokingAppDialog(
                this@MarketContentActivity,
                url,
                intentType,
                {},
                { reloadData() }
            )
            dialog.show()
        }
    }

    private fun onShareClick(view: View) {
        // The recipient array may hold a null address when serviceInfo or its mail is missing.
        val recipients = arrayOf(serviceInfo?.serviceMail)
        AppUtils.sendEmail(this@MarketContentActivity, recipients, buildReviewText(), getUserInfoText())
    }

    private fun onFeedbackClick(view: View) {
    }

    private fun onSupportClick(view: View) {
        // Support mail goes to an address taken from a string resource, with the product report
        // subject and the device details as body.
        val recipients = arrayOf<String?>(getString(R.string.gk_110905_c))
        AppUtils.sendEmail(this, recipients, buildReportText(), buildDeviceInfo())
    }

    private fun updateBuyButton() {
        buyButton?.text = getButtonText()
        buyButton?.setBackgroundResource(getButtonBackground())
        // Plus-store products keep whatever enabled state the button already had; only other types
        // are enabled or disabled by canPurchase.
        if (!Product.ProductHelper.isPlusStore(serviceInfo)) {
            buyButton?.isEnabled = Product.ProductHelper.canPurchase(serviceInfo)
        }
    }

    private fun hideTrialButton() {
        trialButton?.visibility = android.view.View.GONE
    }

    private fun bindDescription() {
        val isPlusStore = Product.ProductHelper.isPlusStore(serviceInfo)
        val description = if (isPlusStore) {
            serviceInfo?.description
        } else {
            serviceInfo?.detailDescription
        }
        if (DeviceInfo2.isValid(description)) {
            // Literal backslash-n sequences in the text are turned into real line breaks before
            // display.
            descriptionText?.text = description?.replace("\\n", "\n")
        } else {
            (descriptionText?.parent as View).visibility = android.view.View.GONE
        }
    }

    /**
     * Despite its name this fills discountText with the file size; a value that does not parse as
     * a number is shown as size 0, so "2048" is formatted from 2048 but "abc" from 0.
     */
    private fun bindPrice() {
        val fileSize = serviceInfo?.fileSize ?: ""
        if (DeviceInfo2.isValid(fileSize)) {
            val size = fileSize.toLongOrNull() ?: 0L
            discountText?.text = getString(R.string.purchase_product_file_size, AppUtils.formatSize(size))
        } else {
            (discountText?.parent as View).visibility = android.view.View.GONE
        }
    }

    private fun bindClickListeners() {
        buyButton?.setOnClickListener { onBuyClick() }
        guideLink?.setOnClickListener {
            // Missing URLs or names are passed to the browser screen as empty strings.
            val url = serviceInfo?.ruleUrl ?: ""
            val title = serviceInfo?.plusName ?: ""
            startActivity(UIBrowser.createIntent(this, title, url))
        }
        agreementLink?.setOnClickListener {
            // The title shows the privacy wording for non-subscription products and the
            // terms-of-service wording otherwise; both open privacyUrl, matching the label set in
            // bindTermsLink.
            if (serviceInfo?.isSubscriptionType != true && !Product.ProductHelper.isSubscribeType(serviceInfo)) {
                val url = serviceInfo?.privacyUrl ?: ""
                val title = getString(R.string.privacy_and_terms)
                startActivity(UIBrowser.createIntent(this, title, url))
            } else {
                val url = serviceInfo?.privacyUrl ?: ""
                val title = getString(R.string.terms_service)
                startActivity(UIBrowser.createIntent(this, title, url))
            }
        }
        manualLink?.setOnClickListener {
            val url = serviceInfo?.productUrl ?: ""
            val title = serviceInfo?.plusName ?: ""
            startActivity(UIBrowser.createIntent(this, title, url))
        }
        shareLink?.setOnClickListener { onShareClick(it) }
        feedbackLink?.setOnClickListener { onFeedbackClick(it) }
        supportLink?.setOnClickListener { onSupportClick(it) }
        // The report link opens the same productUrl and title as the manual link.
        reportLink?.setOnClickListener {
            val url = serviceInfo?.productUrl ?: ""
            val title = serviceInfo?.plusName ?: ""
            startActivity(UIBrowser.createIntent(this, title, url))
        }
    }

    private fun bindImages() {
        val images = serviceInfo?.packageImages
        // A null image list leaves the section untouched, while an empty list hides it.
        if (images == null) return

        if (images.isEmpty()) {
            (imageContainer?.parent?.parent as View).visibility = android.view.View.GONE
        } else {
            // About three and a half images fit across the screen
            val screenWidth = DeviceInfo2.DisplayInfo.getScreenSize(this).x
            // With a 1080 pixel wide screen each image is 1080 / 3.5 = 308.57, truncated to 308
            // pixels.
            val imageWidth = (screenWidth / 3.5).toInt()
            // Clearing first keeps repeated refreshUi calls from stacking duplicate thumbnails.
            imageContainer?.removeAllViews()
            for (img in images) {
                val url = (img as app.product.PackageImage).url
                val imageView = ImageView(this)
                // The default image shows immediately, and Glide replaces it once the URL loads.
                imageView.setImageResource(R.drawable.image_default)
                val layoutParams = LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                val margin = resources.getDimension(R.dimen.dimen_slot_m).toInt()
                layoutParams.setMargins(margin, 0, margin, 0)
                imageView.adjustViewBounds = true
                val options = ImageOptions()
                options.applyDefaults()
                options.placeholder(R.drawable.image_default)
                Glide.with(this@MarketContentActivity)
                    .applyDefaultRequestOptions(options)
                    .load(url)
                    .into(imageView)
                imageContainer?.addView(imageView, layoutParams)
            }
        }
    }

    /**
     * Hides the agreement link when there is no privacy URL and relabels it as terms of service
     * for subscription products, matching the title its click handler uses.
     */
    private fun bindTermsLink() {
        if (!DeviceInfo2.isValid(serviceInfo?.privacyUrl)) {
            agreementLink?.visibility = android.view.View.GONE
        }
        if (serviceInfo?.isSubscriptionType == true || Product.ProductHelper.isSubscribeType(serviceInfo)) {
            agreementLink?.setText(R.string.terms_service)
        }
    }

    /**
     * Plus-store products show plusName, others modeName; this overrides the modeName that
     * refreshUi writes just before calling it.
     */
    private fun bindName() {
        val isPlusStore = Product.ProductHelper.isPlusStore(serviceInfo)
        val name = if (isPlusStore) {
            serviceInfo?.plusName
        } else {
            serviceInfo?.modeName
        }
        nameText?.text = name
    }

    private fun bindManualLink() {
        if (!DeviceInfo2.isValid(serviceInfo?.productUrl)) {
            manualLink?.visibility = android.view.View.GONE
        }
    }

    /**
     * The flag is named isSubscription but holds the isUnavailable result; unavailable products
     * show either the other-subscription notice or the limited message, and purchasable ones show
     * the raw price only when it differs from the pay price.
     */
    private fun bindPriceText() {
        val isSubscription = Product.ProductHelper.isUnavailable(serviceInfo)
        if (isSubscription) {
            if (hasOtherSub) {
                // This branch also recolors the text, which the limited-message branch leaves as
                // it is.
                priceText?.text = getString(R.string.purchase_has_other_subscription)
                priceText?.visibility = android.view.View.VISIBLE
                priceText?.setTextColor(ContextCompat.getColor(this, R.color.stringItemC))
            } else {
                val limitedMsg = serviceInfo?.limitedMessage
                if (DeviceInfo2.isValid(limitedMsg)) {
                    priceText?.text = limitedMsg
                    priceText?.visibility = android.view.View.VISIBLE
                }
            }
        } else if (Product.ProductHelper.canPurchase(serviceInfo)) {
            // Example: rawPrice 300 against payPrice 200 shows 300 struck through as the original
            // price; equal prices leave the text untouched.
            if (serviceInfo?.rawPrice != serviceInfo?.payPrice) {
                priceText?.let {
                    it.text = getString(R.string.purchase_purchase_price_decription2, serviceInfo?.rawPrice)
                    // Only ever adds the strike-through flag and only ever makes the view visible;
                    // its starting state comes from the layout.
                    it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    it.visibility = android.view.View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows the developer mail when valid and otherwise hides the whole row containing the link.
     */
    private fun bindShareLink() {
        val serviceMail = serviceInfo?.serviceMail
        if (DeviceInfo2.isValid(serviceMail)) {
            shareLink?.text = getString(R.string.purchase_product_developer_info, serviceMail)
        } else {
            (shareLink?.parent as View).visibility = android.view.View.GONE
        }
    }

    /**
     * The feedback row is hidden unconditionally on every refresh.
     */
    private fun bindFeedbackLink() {
        (feedbackLink?.parent as View).visibility = android.view.View.GONE
    }

    private fun bindReportLink() {
        // The report row is shown or hidden on each refresh, so a changed product after
        // applyPlusStoreData updates it both ways.
        val isReportable = Product.ProductHelper.canReport(serviceInfo)
        if (isReportable) {
            (reportLink?.parent as View).visibility = android.view.View.VISIBLE
        } else {
            (reportLink?.parent as View).visibility = android.view.View.GONE
        }
    }

    private fun bindCount() {
        countText?.text = getString(R.string.purchase_product_count_fmt,
            Product.ProductHelper.getCount(serviceInfo))
    }

    /**
     * An invalid version leaves the text from the layout or an earlier refresh in place.
     */
    private fun bindVersion() {
        val version = serviceInfo?.version
        if (DeviceInfo2.isValid(version)) {
            versionText?.text = getString(R.string.purchase_product_version, version)
        }
    }

    /**
     * Runs after onPrepareLayout and again each time applyPlusStoreData swaps in a matching
     * product, so every step must be repeatable against views that were already bound.
     */
    fun refreshUi() {
        val options = ImageOptions()
        options.applyDefaults()
        options.placeholder(R.drawable.image_digiking)
        coverImage?.let {
            Glide.with(this).applyDefaultRequestOptions(options).load(serviceInfo?.iconUrl).into(it)
        }
        nameText?.text = serviceInfo?.modeName
        bindName()
        subtitleText?.text = serviceInfo?.developer
        hideTrialButton()
        updateBuyButton()
        bindPriceText()
        bindImages()
        bindDescription()
        // Purchase, subscribe and service products lose the info and rating sections; other
        // products lose the price section and show version, file size and count instead.
        if (isSubscribedType()) {
            hideInfoSection()
            hideRatingSection()
        } else {
            hidePriceSection()
            bindVersion()
            bindPrice()
            bindCount()
        }
        bindTermsLink()
        bindManualLink()
        bindShareLink()
        bindFeedbackLink()
        bindReportLink()
    }

    /**
     * Without a starting product there is nothing to match, so the result is ignored entirely and
     * not even stored.
     */
    private fun applyPlusStoreData(result: ListWebResult?) {
        if (serviceInfo == null) return
        plusStoreData = result
        val items = result?.items ?: return
        // Each item with the same productId replaces serviceInfo and refreshes the page, so
        // duplicates refresh once per match and the last one wins.
        for (i in items.indices) {
            val item = items[i]
            if (item.productId == serviceInfo?.productId) {
                serviceInfo = item
                refreshUi()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; cancelled or failed returns leave the page as it
        // is.
        if (resultCode != Activity.RESULT_OK) return
        // A successful return for request code 1088 reruns the license check.
        if (requestCode == 1088) {
            reloadData()
        }
    }
}
