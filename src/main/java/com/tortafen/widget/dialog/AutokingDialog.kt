/*
 * Builds and shows the app's dialogs. Most factory methods only fetch string resources and pass
 * them to createDialogWithButtons. That method inflates Layouts.A_1_BUTTON_DIALOG_I and hides the
 * title row or either button whose text is empty. Its button taps run an OnDialogClick callback
 * and then dismiss. createTwoButtonDialog and buildButtonDialog repeat that flow on other layouts,
 * the latter with a footer line. The image dialogs draw a QR bitmap of a URL, sized by screen
 * density, and the rest use AlertDialog.Builder lists. No state is kept between calls: each call
 * makes a new Dialog. The show methods show it; the create methods leave showing to the caller.
 */
package com.tortafen.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.versionupdate.ClientUpdate
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.web.NaviKingApi
import common.BitmapLoader
import app.res.Styles
import app.res.LayoutIds
import res.Layouts
import app.res.ResDrawable
import app.res.ResourceIds4
import res.ViewIds
import app.web.IntentType
import app.text.DeviceInfo2
import app.util.DeviceUtils
import app.util.DialogFactory

/**
 * Builders for the app's dialogs.
 */
object AutokingDialog {
    /** The builder itself, for the callers that reach it as AutokingDialog.instance. */
    @JvmField
    val instance: AutokingDialog = this

    /**
     * Callback pair for the layout-based dialogs. In this object's handlers the callback runs
     * before the dialog is dismissed. Neither callback runs when the dialog is closed by the back
     * key.
     */
    interface OnDialogClick {
        fun onRightClick()
        fun onLeftClick()
    }

    /**
     * Button listener for the image dialog: it only closes the dialog, with no callback.
     */
    private fun onDismissButtonClick(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Dismiss listener body; a null function means nothing runs.
     */
    private fun invokeOnDismiss(function: (() -> Unit)?, di: DialogInterface) {
        function?.invoke()
    }

    /**
     * Dismisses first, then runs onConfirm. Because the dialog's dismiss listener is also set,
     * onDismiss fires on this path too, not only on a back-key close.
     */
    private fun onConfirmClick(dialog: Dialog, onConfirm: () -> Unit, v: View) {
        dialog.dismiss()
        onConfirm.invoke()
    }

    /**
     * Both parameters are ignored: any press of this button ends the app through
     * DeviceInfo2.killApp().
     */
    private fun onNegativeButtonClick(di: DialogInterface, switch: Int) {
        DeviceInfo2.killApp()
    }

    /**
     * Left tap handler for createDialogWithButtons: the caller's callback runs while the dialog is
     * still showing, then the dialog is dismissed.
     */
    private fun onLeftButtonPress(onClick: OnDialogClick, dialog: Dialog, v: View) {
        onClick.onLeftClick()
        dialog.dismiss()
    }

    private fun onRightButtonPress(onClick: OnDialogClick, dialog: Dialog, v: View) {
        onClick.onRightClick()
        dialog.dismiss()
    }

    /**
     * Handlers for createTwoButtonDialog, with the same order: callback first, then dismiss.
     */
    private fun onLeftButtonTap(onClick: OnDialogClick, dialog: Dialog, v: View) {
        onClick.onLeftClick()
        dialog.dismiss()
    }

    private fun onRightButtonTap(onClick: OnDialogClick, dialog: Dialog, v: View) {
        onClick.onRightClick()
        dialog.dismiss()
    }

    /**
     * Handlers for buildButtonDialog, again callback first, then dismiss.
     */
    private fun onLeftButtonClick(onClick: OnDialogClick, dialog: Dialog, v: View) {
        onClick.onLeftClick()
        dialog.dismiss()
    }

    private fun onRightButtonClick(onClick: OnDialogClick, dialog: Dialog, v: View) {
        onClick.onRightClick()
        dialog.dismiss()
    }

    fun createOverLimitDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val title = getString(ResourceIds4.over_limit_count_title)
            val msg = getString(ResourceIds4.over_limit_count_desc)
            val btnTxtLeft = getString(ResourceIds4.cancle)
            val btnTxtRight = getString(ResourceIds4.contiue)
            // Only the Dialog is returned; the KwDialog button handles are dropped.
            return createDialogWithButtons(context, title, msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    fun createDeviceVerifyFailedDialog(context: Context): Dialog {
        with(context) {
            // Title and message are literal strings rather than resources, so they stay the same
            // whatever the device locale.
            val title = "裝置驗證失敗"
            val msg = "裝置不正確，即將關閉導航王"
            return DialogFactory
                .createBuilder(context, title, msg).apply {
                    // The only button is a negative button, and pressing it always kills the app
                    // via onNegativeButtonClick.
                    setNegativeButton(ResourceIds4.confirm) { click, switch ->
                        onNegativeButtonClick(click, switch)
                    }
                    // Not cancelable, so the back key cannot close the dialog and the button is
                    // the only way out.
                    setCancelable(false)
                }
                .create()
        }
    }

    fun createInvalidLimitDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val msg = getString(ResourceIds4.not_valid_with_limit)
            val leaveTxt = getString(ResourceIds4.leave)
            // The empty title and left text hide the title row and the left button. What remains
            // is the message and one right button, whose tap calls onRightClick.
            return createDialogWithButtons(context, "", msg, "", leaveTxt, onClick).dialog
        }
    }

    fun createLeaveAppDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val msg = getString(ResourceIds4.are_u_sure_to_leave_app)
            val btnTxtLeft = getString(ResourceIds4.cancel)
            val btnTxtRight = getString(ResourceIds4.confirm)
            return createDialogWithButtons(context, "", msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    /**
     * Returns a KwDialog so callers can reach the Dialog and its right button; most create methods
     * keep only .dialog. An empty title hides the whole title row, and an empty button text hides
     * that button. Example: title "", left "", right "OK" gives a message with one right button;
     * tapping it calls onRightClick, then dismisses.
     */
    fun createDialogWithButtons(
        context: Context,
        title: String,
        msg: String,
        leftBtnText: String,
        rightBtnText: String,
        onClick: OnDialogClick
    ): KwDialog {
        // The no-title feature must be requested before setContentView, or Android throws.
        val dialog = Dialog(context, Styles.dialog_style)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflated with no parent; the view is attached only by setContentView below.
        val view = LayoutInflater.from(context).inflate(Layouts.A_1_BUTTON_DIALOG_I, null)
        val llTitle = view.findViewById<LinearLayout>(ViewIds.LL_TITLE)
        val tvTitle = view.findViewById<TextView>(ViewIds.DIALOG_TITLE_I)
        val tvContent = view.findViewById<TextView>(ViewIds.TV_DIALOG)
        val btnLeft = view.findViewById<Button>(ViewIds.DIALOG_CANCEL)
        val btnRight = view.findViewById<Button>(ViewIds.DIALOG_OK)

        if (title.isNotEmpty()) {
            llTitle.visibility = View.VISIBLE
            tvTitle.text = title
        } else {
            llTitle.visibility = View.GONE
        }

        tvContent.text = msg
        dialog.setContentView(view)

        btnLeft.text = leftBtnText
        btnRight.text = rightBtnText

        btnLeft.setOnClickListener { onLeftButtonPress(onClick, dialog, it) }
        btnRight.setOnClickListener { onRightButtonPress(onClick, dialog, it) }
        // Hiding happens after the listeners are set, so a GONE button keeps its listener but
        // cannot be tapped.
        if (leftBtnText.isEmpty()) btnLeft.visibility = View.GONE
        if (rightBtnText.isEmpty()) btnRight.visibility = View.GONE

        // Touching outside does not close the dialog, but the back key still cancels it, with no
        // OnDialogClick call.
        dialog.setCanceledOnTouchOutside(false)

        return KwDialog(dialog, btnLeft, btnRight)
    }

    /**
     * Holds a built Dialog and its two buttons. build() and create() both return the same Dialog,
     * and only rightButton is public to callers.
     */
    data class KwDialog(val dialog: Dialog, private val leftButton: Button, val rightButton: Button) { fun build(): Dialog = dialog; fun create(): Dialog = dialog }

    fun createDownloadAppDialog(context: Context): Dialog {
        with(context) {
            // This share URL becomes the QR image drawn by createImageDialog.
            val url = NaviKingApi.getShareUrl(this)
            val title = getString(ResourceIds4.download_autoking_app)
            val description = getString(ResourceIds4.download_autoking_app_msg)
            return createImageDialog(context, title, description, url)
        }
    }

    fun createNetworkUsageDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val title = getString(ResourceIds4.network_usage_warning)
            val msg = getString(ResourceIds4.traffic_alarm_msg)
            val btnTxtLeft = getString(ResourceIds4.cancel)
            val btnTxtRight = "立即開通"
            return createDialogWithButtons(context, title, msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    fun showNoNetworkDialog(context: Context) {
        with(context) {
            val title = getString(ResourceIds4.no_network_connect_now)
            val msg = getString(ResourceIds4.need_network_please_check)
            val btnText = getString(ResourceIds4.i_see)
            // Shown at once with a single button. Since NoOpDialogClickOne does nothing, a tap
            // only dismisses.
            createTitleMessageDialog(this, title, msg, btnText).show()
        }
    }

    /**
     * The chosen index lives in a local var that both listeners capture; item 0 maps to true and
     * item 1 to false. Example: isSystemKb false preselects index 1. If the user then taps item 0
     * and the positive button, onConfirm(true) runs. Closing the dialog any other way never calls
     * onConfirm.
     */
    fun showKeyboardSettingDialog(context: Context, isSystemKb: Boolean, onConfirm: (Boolean) -> Unit) {
        with(context) {
            val brands = arrayOf("系統內建鍵盤", "經典鍵盤(支援快拼)")
            var selectedBrandIndex = if (isSystemKb) 0 else 1

            AlertDialog.Builder(this)
                .setTitle("鍵盤快速設定")
                .setSingleChoiceItems(brands, selectedBrandIndex) { click, index ->
                    selectedBrandIndex = index
                }
                .setPositiveButton("確定") { click, which ->
                    if (selectedBrandIndex == 0) onConfirm.invoke(true) else onConfirm.invoke(false)
                    click.dismiss()
                }
                .show()
        }
    }

    fun showVoiceLanguageDialog(context: Context) {
        with(context) {
            val title = getString(ResourceIds4.change_voice_language_title)
            val msg = getString(ResourceIds4.change_voice_language_msg)
            val btn = getString(ResourceIds4.i_see)
            createTitleMessageDialog(this, title, msg, btn).show()
        }
    }

    /**
     * The list entries come from LayoutIds.layoutItem5, not from ndbResults. Only ndbResults.name1
     * is read, to fill the title's %s through String.format.
     */
    fun showNdbResultList(context: Context, ndbResults: NDB_RESULT, onAddressSelected: () -> Unit, onLaneNumberSelected: () -> Unit) {
        val items = LayoutIds.layoutItem5
        val builder = AlertDialog.Builder(context)
        builder.setTitle("查詢  %s".format(ndbResults.name1))
            .setItems(items) { click, switch -> onAddressOrLaneSelected(onAddressSelected, onLaneNumberSelected, click, switch) }
            .show()
    }

    /**
     * Position 0 calls onAddressSelected and position 1 calls onLaneNumberSelected; any other
     * position does nothing. An AlertDialog item list closes itself after a tap, so no dismiss is
     * needed here.
     */
    private fun onAddressOrLaneSelected(
        onAddressSelected: () -> Unit,
        onLaneNumberSelected: () -> Unit,
        click: DialogInterface,
        switch: Int
    ) {
        when (switch) {
            0 -> onAddressSelected.invoke()
            1 -> onLaneNumberSelected.invoke()
        }
    }

    /**
     * Builds, but does not show, a dialog with a title, a message, a QR image of url and one
     * button that only dismisses.
     */
    fun createImageDialog(context: Context, title: String, msg: String, url: String): Dialog {
        val dialog = Dialog(context, Styles.dialog_style)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(Layouts.A_IMAGE_DIALOG_I, null)
        val imgTv = view.findViewById<TextView>(ViewIds.DIALOG_TITLE_I)
        val txtTv = view.findViewById<TextView>(ViewIds.TV_DIALOG)
        val img = view.findViewById<ImageView>(ViewIds.A_DIALOG_IMG)
        val btn = view.findViewById<Button>(ViewIds.DIALOG_CANCEL)
        val metrics = DeviceInfo2.getDisplayMetrics2(context)
        // QR side length in dp, multiplied by density to get pixels. Example: density 2.0 gives a
        // 480 x 480 bitmap.
        val size = 240
        val density = metrics.density
        val bitmap = BitmapLoader.createQrBitmap(url, (size * density).toInt(), (size * density).toInt())
        imgTv.text = title
        txtTv.text = msg
        img.setImageBitmap(bitmap)
        dialog.setContentView(view)
        val window = dialog.window
        // Sizes the window to 80% of the screen on each axis, e.g. 1080 x 1920 becomes 864 x 1536.
        // This step is skipped if the window is null.
        window?.setLayout((metrics.widthPixels * 0.8).toInt(), (metrics.heightPixels * 0.8).toInt())

        dialog.setCanceledOnTouchOutside(false)
        btn.setOnClickListener { onDismissButtonClick(dialog, it) }

        return dialog
    }

    /**
     * Same flow as createDialogWithButtons, but it inflates Layouts.A_2_BUTTON_DIALOG_I and wires
     * the tap handlers.
     */
    fun createTwoButtonDialog(
        context: Context,
        title: String,
        msg: String,
        leftBtnText: String,
        rightBtnText: String,
        onClick: OnDialogClick
    ): KwDialog {
        val dialog = Dialog(context, Styles.dialog_style)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view =
            LayoutInflater.from(context).inflate(Layouts.A_2_BUTTON_DIALOG_I, null)
        val llTitle = view.findViewById<LinearLayout>(ViewIds.LL_TITLE)
        val tvTitle = view.findViewById<TextView>(ViewIds.DIALOG_TITLE_I)
        val tvContent = view.findViewById<TextView>(ViewIds.TV_DIALOG)
        val btnLeft = view.findViewById<Button>(ViewIds.DIALOG_CANCEL)
        val btnRight = view.findViewById<Button>(ViewIds.DIALOG_OK)

        if (title.isNotEmpty()) {
            llTitle.visibility = View.VISIBLE
            tvTitle.text = title
        } else {
            llTitle.visibility = View.GONE
        }

        tvContent.text = msg
        dialog.setContentView(view)

        btnLeft.text = leftBtnText
        btnRight.text = rightBtnText

        btnLeft.setOnClickListener { onLeftButtonTap(onClick, dialog, it) }
        btnRight.setOnClickListener { onRightButtonTap(onClick, dialog, it) }
        if (leftBtnText.isEmpty()) btnLeft.visibility = View.GONE
        if (rightBtnText.isEmpty()) btnRight.visibility = View.GONE

        dialog.setCanceledOnTouchOutside(false)

        return KwDialog(dialog, btnLeft, btnRight)
    }

    /**
     * Builds a QR dialog whose wording depends on storeAction; a confirm tap dismisses the dialog
     * and then runs onConfirm. onDismiss, if given, runs whenever the dialog is dismissed.
     */
    fun createAutokingAppDialog(
        context: Context,
        url: String,
        storeAction: IntentType,
        onConfirm: () -> Unit,
        onDismiss: (() -> Unit)?
    ): Dialog {
        val view = LayoutInflater.from(context).inflate(Layouts.A_DIALOG_AUTOKING_APP_I, null)
        val titleTv = view.findViewById<TextView>(ViewIds.ITEM_TITLE)
        val img = view.findViewById<ImageView>(ViewIds.A_DIALOG_QR_IMG)
        val btn = view.findViewById<Button>(ViewIds.DIALOG_BTN_YES)

        with(context) {
            val msg1 = getString(ResourceIds4.open_autoking_app_msg_1)
            val msg2 = getString(ResourceIds4.open_autoking_app_msg_2)
            val msg3Subscript = getString(ResourceIds4.open_autoking_app_msg_3_subscript)
            val msg3Payment = getString(ResourceIds4.open_autoking_app_msg_3_payment)
            val appName = getString(ResourceIds4.scan_or_open_autoking_app)
            val paymentName = getString(ResourceIds4.open_autoking_app_payment)
            val subscriptName = getString(ResourceIds4.open_autoking_app_subscript)

            // Bold ranges are computed from the pieces' lengths in concatenation order, and each
            // end index is exclusive. Example: with msg1 of 3 chars, appName of 4 and msg2 of 2,
            // the spans are [3,7) and [9, 9 + paymentName.length).
            val messageToDisplay = when(storeAction) {
                IntentType.VERIFY_CARD -> {
                    SpannableString("${msg1}${appName}${msg2}${paymentName}${msg3Payment}").apply {
                        titleTv.text = getString(ResourceIds4.open_autoking_app_payment)
                        setSpan(StyleSpan(Typeface.BOLD), msg1.length, msg1.length + appName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), msg1.length + appName.length + msg2.length, msg1.length + appName.length + msg2.length + paymentName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)}
                }
                IntentType.BUY_INTENT -> {
                    SpannableString("${msg1}${appName}${msg2}${subscriptName}${msg3Subscript}").apply {
                        titleTv.text = getString(ResourceIds4.open_autoking_app_subscript)
                        setSpan(StyleSpan(Typeface.BOLD), msg1.length, msg1.length + appName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), msg1.length + appName.length + msg2.length, msg1.length + appName.length + msg2.length + subscriptName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)}
                }
            }
            // The SPANNABLE buffer type keeps the StyleSpans on the displayed text.
            titleTv.setText(messageToDisplay, TextView.BufferType.SPANNABLE)
        }

        val metrics = DeviceInfo2.getDisplayMetrics2(context)
        // 320 dp in pixels, e.g. 480 at density 1.5. The same size is passed to composeQrCode.
        val size = (320 * metrics.density).toInt()
        val bmp = BitmapLoader.createQrBitmap(url, size, size)
        val logo = DeviceUtils.loadScaledBitmap(context, ResDrawable.g_car_system_run, 50)
        val composedImg = DeviceUtils.composeQrCode(bmp, logo, size, 1)
        img.setImageBitmap(composedImg)

        // Half the screen width and 65% of its height, e.g. a 1920 x 1080 screen gives 960 x 702.
        return createSizedDialog(
            context,
            view,
            (metrics.widthPixels * 0.5).toInt(),
            (metrics.heightPixels * 0.65).toInt()
        )
            .apply {
                // The listeners are attached after the Dialog exists because the button handler
                // needs that Dialog to dismiss it.
                btn.setOnClickListener { onConfirmClick(this, onConfirm, it) }
                setOnDismissListener { invokeOnDismiss(onDismiss, it) }
            }
    }

    /**
     * Same window setup as the other builders, plus an explicit window size; setLayout is skipped
     * if the window is null.
     */
    private fun createSizedDialog(context: Context, view: View, width: Int, height: Int): Dialog {
        return Dialog(context, Styles.dialog_style).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            setCanceledOnTouchOutside(false)
            window?.setLayout(width, height)
        }
    }

    fun createServiceExpiredDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            // Only a right button is shown; tapping it calls onRightClick.
            return createDialogWithButtons(context, "", getString(ResourceIds4.service_is_expired), "", getString(ResourceIds4.confirm), onClick).dialog
        }
    }

    /**
     * getString with a format argument puts plusStoreBasicItemName into the message.
     */
    fun createPlusSubscriptionDialog(context: Context, plusStoreBasicItemName: String, onClick: OnDialogClick): Dialog =
        with(context) {
            createDialogWithButtons(
                context,
                getString(ResourceIds4.thanks_for_your_subscript),
                getString(ResourceIds4.subscribed_item_msg, plusStoreBasicItemName),
                "",
                getString(ResourceIds4.confirm),
                onClick
            ).dialog
        }

    fun createSendSuccessDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val title = getString(ResourceIds4.send_success)
            val msg = getString(ResourceIds4.thank_to_report)
            val btnTxtLeft = ""
            val btnTxtRight = getString(ResourceIds4.confirm)
            return createDialogWithButtons(context, title, msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    fun createScratchCardDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val title = getString(ResourceIds4.scratch_card_title)
            val msg = getString(ResourceIds4.please_register_sn_msg)
            val btnTxtLeft = ""
            val btnTxtRight = getString(ResourceIds4.please_register_sn)
            return createDialogWithButtons(context, title, msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    /**
     * Unlike its siblings, this returns the whole KwDialog, so the caller keeps access to
     * rightButton.
     */
    fun createInfoButtonDialog(context: Context, info: String, onClick: OnDialogClick): KwDialog {
        with(context) {
            return createDialogWithButtons(context, "", info, getString(ResourceIds4.cancel), getString(ResourceIds4.confirm), onClick)
        }
    }

    fun createOpenBrowserDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val msg = getString(ResourceIds4.leave_and_open_browser)
            val btnTxtLeft = getString(ResourceIds4.cancel)
            val btnTxtRight = getString(ResourceIds4.confirm)
            return createDialogWithButtons(context, "", msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    fun createUpdateDialog(context: Context, info: ClientUpdate, onClick: OnDialogClick): Dialog {
        with(context) {
            val title = getString(ResourceIds4.ui_name_update_apk)
            val btnTxtLeft = getString(ResourceIds4.cancel)
            val btnTxtRight = getString(ResourceIds4.download_and_upgrade)
            // trimIndent strips the raw string's blank first and last lines and its indentation,
            // leaving just the label. The added newline puts the version on the next line.
            var updateMsg: String = """
            ${getString(ResourceIds4.update_version_label)}
            """.trimIndent() + "\n"
            // When DeviceChecker.isNaviKinga6Version660 returns true, each "2.660.1" in the
            // version text is shown as "2.660.3"; the rest of the text is unchanged.
            updateMsg += if (DeviceChecker.isNaviKinga6Version660(context))
                info.ver.replace("2.660.1", "2.660.3")
            else
                info.ver
            return createDialogWithButtons(context, title, updateMsg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    fun createPermissionDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val msg = getString(ResourceIds4.overlay_permission_for_dialog)
            val btnTxtLeft = getString(ResourceIds4.cancel)
            val btnTxtRight = getString(ResourceIds4.goto_setting)
            return createDialogWithButtons(context, "", msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    fun createLicenseFailDialog(context: Context): Dialog {
        with(context) {
            val msg = getString(ResourceIds4.vin_code_license_fail)
            val msgFooter = getString(ResourceIds4.customer_service_phone)
            val btnTxtRight = getString(ResourceIds4.confirm)
            // The arguments are msg, footer, left text and right text in that order. So the
            // confirm text goes on the left button, the empty right text hides the right button,
            // and the footer shows ResourceIds4.customer_service_phone. Taps only dismiss, since
            // NoOpDialogClickThree does nothing.
            return buildButtonDialog(context, "", msg, msgFooter, btnTxtRight, "", NoOpDialogClickThree()).dialog
        }
    }

    fun createLogoutDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val msg = getString(ResourceIds4.dialog_body_logout_confirm)
            val btnTxtLeft = getString(ResourceIds4.cancel)
            val btnTxtRight = getString(ResourceIds4.confirm)
            return createDialogWithButtons(context, "", msg, btnTxtLeft, btnTxtRight, onClick).dialog
        }
    }

    fun createMessageDialog(context: Context, msg: String): Dialog {
        with(context) {
            val btnTxt = getString(ResourceIds4.confirm)
            // A single right button that only dismisses, through the no-op callback.
            return createDialogWithButtons(context, "", msg, "", btnTxt, NoOpDialogClickTwo()).dialog
        }
    }

    fun createGoalExistsDialog(context: Context, onClick: OnDialogClick): Dialog {
        with(context) {
            val msg = getString(ResourceIds4.vr_goal_already_exist)
            val btnTxtRight = getString(ResourceIds4.confirm)
            return createDialogWithButtons(context, "", msg, "", btnTxtRight, onClick).dialog
        }
    }

    fun createTitleMessageDialog(context: Context, title: String, msg: String, btnTxt: String): Dialog {
        // Shared by the show methods. The empty left text leaves one button, and the no-op
        // callback means a tap only dismisses.
        return createDialogWithButtons(context, title, msg, "", btnTxt, NoOpDialogClickOne()).dialog
    }

    /**
     * Like createDialogWithButtons, but it inflates Layouts.A_DIALOG_ITEM_1_I, which adds a footer
     * TextView. The footer text is always set, even when it is an empty string.
     */
    private fun buildButtonDialog(
        context: Context,
        title: String,
        msg: String,
        msgFooter: String,
        btnTxtLeft: String,
        btnTxtRight: String,
        onClick: OnDialogClick
    ): KwDialog {
        val dialog = Dialog(context, Styles.dialog_style)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(Layouts.A_DIALOG_ITEM_1_I, null)
        val llTitle = view.findViewById<LinearLayout>(ViewIds.LL_TITLE)
        val tvTitle = view.findViewById<TextView>(ViewIds.DIALOG_TITLE_I)
        val tvContent = view.findViewById<TextView>(ViewIds.TV_DIALOG)
        val tvFooter = view.findViewById<TextView>(ViewIds.TV_DIALOG_BTM)
        val btnLeft = view.findViewById<Button>(ViewIds.DIALOG_CANCEL)
        val btnRight = view.findViewById<Button>(ViewIds.DIALOG_OK)

        if (title.isNotEmpty()) {
            llTitle.visibility = View.VISIBLE
            tvTitle.text = title
        } else {
            llTitle.visibility = View.GONE
        }

        tvContent.text = msg
        tvFooter.text = msgFooter
        dialog.setContentView(view)

        btnLeft.text = btnTxtLeft
        btnRight.text = btnTxtRight

        btnLeft.setOnClickListener { onLeftButtonClick(onClick, dialog, it) }
        btnRight.setOnClickListener { onRightButtonClick(onClick, dialog, it) }
        // An empty text hides its button; createLicenseFailDialog passes an empty right text, so
        // only the left button shows.
        if (btnTxtLeft.isEmpty()) btnLeft.visibility = View.GONE
        if (btnTxtRight.isEmpty()) btnRight.visibility = View.GONE

        dialog.setCanceledOnTouchOutside(false)

        return KwDialog(dialog, btnLeft, btnRight)
    }
}
