/*
 * Works out a device's mobile-data subscription state and shows an overlay reminder window about
 * it, with preference flags that control how often the reminder appears. checkBinding runs
 * checkSubscription off the main thread and posts the result back; the caller can then pass it to
 * showNotice. checkSubscription tries the cached due time when offline, then the car registration
 * result, then the hardware binding response. Each of those paths classifies expiry seconds with
 * classifyExpiry. One SharedPreferences file holds the due time, the auto-renew and
 * next-subscription flags, the skip flag and the last time the reminder was shown, and showNotice
 * reads them to decide whether to show anything.
 */
package com.tortafen.utility.autoking

import activation.CarRepository
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.util.AnalyticsLogger
import app.model.webdata.ListWebResult
import app.product.Product
import app.res.R
import app.util.AccountSync
import app.util.AppUtils
import app.util.FeatureGate
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.parse.CheckHardwareBindingParse
import com.tortafen.model.subscribe.SubscribeStatus
import com.tortafen.ui.carService.CarServiceActivity
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.ui.repo.LoginRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date

/**
 * Both repositories default to fresh instances, so the companion can build a throwaway helper just
 * to write a preference.
 */
class CheckBindingHelper(
    private val loginRepository: LoginRepository = LoginRepository(),
    private val autokingRepository: CarRepository = CarRepository()
) {

    /**
     * Mutable holder filled with apply blocks; expiryTime is in epoch seconds, and statusCode is
     * one of the STATUS_ constants.
     */
    class BindingStatus(
        var statusCode: Int = STATUS_FREE,
        var expiryTime: Long = 0L,
        var autoRenew: Boolean = false,
        var subscribeStatus: SubscribeStatus = SubscribeStatus.FREE
    )

    interface OnChecking {
        fun onChecked(status: BindingStatus)
    }

    /**
     * checkHardwareBinding may call onNotRegistered and then onParsed for the same response.
     */
    interface OnCheckBinding {
        fun onNotRegistered()
        fun onParsed(hbpase: CheckHardwareBindingParse)
    }

    /**
     * These three fields hold the overlay most recently built by showDialog, so removeDialogView
     * can take that same view off the window manager.
     */
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var overdueDialog: OverdueDialog? = null

    fun checkBinding(
        context: Context, imsi: String, cb: OnChecking
    ) {
        // An empty imsi returns at once, and the callback is never called.
        if (imsi.isEmpty()) return

        CoroutineScope(Dispatchers.Default).launch {
            val status = checkSubscription(context, imsi)
            withContext(Dispatchers.Main) {
                // STATUS_UNKNOWN results are dropped here, so cb only hears about classified
                // states.
                if (status.statusCode == STATUS_UNKNOWN) return@withContext
                cb.onChecked(status)
            }
        }
    }

    fun showNotice(context: Context, status: BindingStatus) {
        // Each gate reads a stored flag, so one reminder can be suppressed by a skip, by being
        // shown within the last day, or by a known next or auto-renewing subscription.
        if (isBindingSkipped(context)) return
        if (!shouldShowAlarm(context)) return
        if (isNextSubscription(context)) return
        if (isAutoRenew(context)) return

        val formattedDate = Product.ProductHelper.formatDate(status.expiryTime)

        with(status) {
            val notice = createNoticeMessage(context, statusCode, formattedDate)
            // STATUS_FREE has no branch here, so a free status shows no dialog even though
            // createNoticeMessage has text for it.
            when (statusCode) {
                // Expired: the skip button is shown, and pressing it sets the skip flag.
                STATUS_EXPIRED -> showDialog(context, notice.first, notice.second, true, true)
                // Overdue: the skip button is hidden, but the skip flag is saved as soon as the
                // dialog is shown, so later calls stop at isBindingSkipped until resetBindingSkip
                // or clearBindingPrefs runs.
                STATUS_OVERDUE -> showDialog(context, notice.first, notice.second, true, false).also {
                    saveBindingSkip(context, true)
                }
                // Will-overdue: the skip button is shown but skipAllowed is false, so pressing it
                // only closes the window.
                STATUS_WILL_OVERDUE -> showDialog(context, notice.first, notice.second, false, true)
            }
        }
    }

    private fun isNextSubscription(context: Context): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_NEXT_SUBSCRIPTION, false)
    }

    /**
     *  True  : 已經持續超過1天
    */
    private fun shouldShowAlarm(context: Context): Boolean {
        val currentTime = System.currentTimeMillis()
        val preferences =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val alarmTime = preferences.getLong(KEY_SHOW_ALARM, 0L)
        // Both times are in seconds because saveAlarmTime stores millis / 1000. If the saved value
        // is 1,000,000 and now is 1,086,401, the interval is 86,401, which is over 86,400, so the
        // alarm shows. A missing key reads as 0, so the first check always passes.
        val intervalTime = currentTime / 1000 - alarmTime
        return intervalTime > SHOW_ALARM_INTERVAL
    }

    private fun isBindingSkipped(context: Context): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_BINDING_SKIP, false)
    }

    private fun isAutoRenew(context: Context): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_AUTO_RENEW, false)
    }

    /**
     * The date string fills a format placeholder in the overdue and expiring texts; the free and
     * fallback branches give the same pair and ignore it.
     */
    private fun createNoticeMessage(context: Context, status: Int, date: String) = when (status) {
        STATUS_FREE -> {
            Pair("開通行動上網服務?", context.getString(R.string.subscription_expired))
        }
        STATUS_OVERDUE -> {
            Pair(
                "[行動上網服務]重要權益通知!",
                context.getString(R.string.imsi_expiring).format(date)
            )
        }
        STATUS_WILL_OVERDUE -> {
            Pair(
                "行動上網服務即將到期",
                context.getString(R.string.subscription_expiring).format(date)
            )
        }
        else -> {
            Pair("開通行動上網服務?", context.getString(R.string.subscription_expired))
        }
    }

    suspend fun checkHardwareBinding(context: Context, callback: OnCheckBinding) {
        val imsi = A6HardwareDataSource.getImsi(context)
        // With no imsi, neither callback fires.
        if (imsi.isEmpty()) return

        val response = loginRepository.checkHardwareBinding(context, imsi)
        if (response.isSuccess) {
            with(response) {
                // onNotRegistered fires in three cases: the status is not registered, the binding
                // is inactive, or the caller is not the owner.
                if (status != CheckHardwareBindingParse.STATUS_REGISTERED) {
                    callback.onNotRegistered()
                } else {
                    if (!isActive) {
                        callback.onNotRegistered()
                    } else {
                        if (status == CheckHardwareBindingParse.STATUS_REGISTERED && !isOwner) {
                            callback.onNotRegistered()
                        }
                    }
                }
            }
        }

        // Runs whether or not the request succeeded, so callers get the parsed response even after
        // onNotRegistered.
        callback.onParsed(response)
    }

    fun openCarServiceOrLogin(context: Context) {
        val intent: Intent
        if (AccountSync.isLoggedIn(context)) {
            // The logged-in and logged-out branches both tag the intent with EXTRA_FROM_CALLING,
            // so the target screen can tell it came from here.
            intent = CarServiceActivity.createIntent(context, 1)
            intent.putExtra(EXTRA_FROM_CALLING, true)
        } else {
            Toast.makeText(
                context,
                context.resources.getString(R.string.hint_please_login),
                Toast.LENGTH_SHORT
            ).show()
            // 18: login from HUD
            intent = BaseLoginActivity.createLoginIntentWithType(
                context,
                18,
                1
            )
            intent.putExtra(EXTRA_FROM_CALLING, true)
        }
        // NEW_TASK is added only when FeatureGate refuses navigation.
        if (!FeatureGate.isNavigationAllowed(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /*
    *   Dialog
    * */
    private fun showDialog(
        context: Context,
        title: String,
        message: String,
        canSkip: Boolean,
        canDismiss: Boolean
    ) {
        // The alarm time is saved before the view is added, so a failed addView still starts the
        // 24-hour quiet period.
        saveAlarmTime(context)

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // A new dialog replaces the stored one each time; earlier overlays are no longer
        // referenced by this helper.
        val overdueDialog = OverdueDialog(context, canSkip)
        this.overdueDialog = overdueDialog

        overdueDialog.apply {
            setTitle(title)
            setMessage(message)
            setSkipVisible(canDismiss)
        }

        val density = context.resources.displayMetrics.density
        // API 26 and above need TYPE_APPLICATION_OVERLAY for overlay windows, while older releases
        // use TYPE_SYSTEM_ALERT.
        layoutParams = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
            )
        } else {
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT)
        }.apply {
            gravity = Gravity.CENTER
            // The size is given in dp and converted to pixels; at density 2.0 the window is 1200
            // by 720 px.
            width = (600 * density).toInt()
            height = (360 * density).toInt()
        }

        addDialogView()
    }

    private fun addDialogView() {
        try {
            // Only BadTokenException is caught, and it is printed; the dialog then simply does not
            // appear.
            windowManager?.addView(overdueDialog?.rootView, layoutParams)
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    fun saveBindingSkip(context: Context, isSkip: Boolean) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(KEY_BINDING_SKIP, isSkip)
            apply()
        }
    }

    private fun removeDialogView() {
        windowManager?.removeView(overdueDialog?.rootView)
    }

    /**
     * This is an inner class so its buttons can call the outer helper's removeDialogView,
     * openCarServiceOrLogin and saveBindingSkip.
     */
    inner class OverdueDialog(context: Context, private val skipAllowed: Boolean) {

        /**
         * Inflated with a null parent because the view is attached straight to the window manager.
         */
        val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.over_due_dlg, null)

        private val titleView = rootView.findViewById<TextView>(R.id.dlg_title)
        private val messageView = rootView.findViewById<TextView>(R.id.dlg_msg)
        private val cancelButton = rootView.findViewById<Button>(R.id.btn_cancel)
        private val skipButton = rootView.findViewById<Button>(R.id.btn_skip)
        private val gotoButton = rootView.findViewById<Button>(R.id.btn_goto)

        init {
            gotoButton.setOnClickListener {
                removeDialogView()
                openCarServiceOrLogin(context)
            }
            cancelButton.setOnClickListener {
                removeDialogView()
            }
            skipButton.setOnClickListener {
                removeDialogView()
                if (skipAllowed) saveBindingSkip(context, true)
            }
        }

        fun setMessage(msg: String) {
            messageView.text = msg
        }

        fun setTitle(title: String) {
            titleView.text = title
        }

        fun setSkipVisible(visible: Boolean) {
            when (visible) {
                true -> skipButton.visibility = View.VISIBLE
                false -> skipButton.visibility = View.GONE
            }
        }
    }

    /*
    *   SharePreference
    * */
    private fun saveAlarmTime(context: Context) {
        val currentTime = System.currentTimeMillis()
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().apply {
            // Stored in seconds to match the arithmetic in shouldShowAlarm.
            putLong(KEY_SHOW_ALARM, currentTime / 1000)
            apply()
        }
    }

    private fun saveAutoRenew(context: Context, isAutoRenew: Boolean) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(KEY_AUTO_RENEW, isAutoRenew)
            apply()
        }
    }

    private fun saveDueTime(context: Context, dueTime: Long) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().apply {
            putLong(KEY_DUE_TIME, dueTime)
            apply()
        }
    }

    private fun getDueTime(context: Context): Long {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_DUE_TIME, 0L)
    }

    private fun saveNextSubscription(context: Context, isNext: Boolean) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(KEY_NEXT_SUBSCRIPTION, isNext)
            apply()
        }
    }

    companion object {

        /**
         * Clears every key in the file, including the cached due time that the offline path uses.
         */
        fun clearBindingPrefs(context: Context) {
            context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE
            ).edit().clear().apply()
        }

        fun resetBindingSkip(context: Context) {
            CheckBindingHelper().saveBindingSkip(context, false)
        }

        private const val FILE_NAME = "sp_binding"
        private const val KEY_BINDING_SKIP = "sp_binding_skip"
        private const val KEY_SHOW_ALARM = "sp_show_alarm"
        private const val KEY_AUTO_RENEW = "sp_auto_renew"
        private const val KEY_DUE_TIME = "sp_binding_due_time"
        private const val KEY_NEXT_SUBSCRIPTION = "sp_next_subscription"
        private const val EXTRA_FROM_CALLING = "from_calling"

        /**
         * One day in seconds (86,400).
         */
        private const val SHOW_ALARM_INTERVAL = 24 * 60 * 60

        private const val STATUS_UNKNOWN = -1
        private const val STATUS_EXPIRED = 0
        private const val STATUS_FREE = 1
        private const val STATUS_WILL_OVERDUE = 2
        private const val STATUS_OVERDUE = 3

        /**
         * Ten days in seconds (864,000); this is the window for the will-overdue and overdue
         * states.
         */
        private const val BUFFER_LOW = 10 * 24 * 60 * 60L
        private const val A6_EXPIRY_DURATION_MONTH = 5

    }

    /*
    *   Check
    * */

    private fun addMonths(dueTime: Long, add: Int): Long {
        // Converts seconds to a Date, adds calendar months, and returns seconds. Calendar clamps
        // the day of month, so Jan 31 plus one month becomes the last day of February.
        val cal = Calendar.getInstance()
        cal.time = Date(dueTime * 1000)
        cal.add(Calendar.MONTH, add)
        val newDate = cal.time.time
        return newDate / 1000
    }

    private fun classifyExpiry(expiryTime: Long, simTime: Long): Int {
        val currentTime = (System.currentTimeMillis() / 1000).toInt().toLong()
        // Remaining time in seconds. If expiry is 3 days away (259,200), the result is
        // STATUS_WILL_OVERDUE; if it is 20 days away, STATUS_FREE.
        val remaining = expiryTime - currentTime
        if (remaining < 0) {    //  已過期
            // A6使用至 = SIM取得時間 + 5 months
            val graceRemaining = addMonths(simTime, A6_EXPIRY_DURATION_MONTH) - currentTime
            // After expiry, the device counts as overdue only while the SIM time plus 5 months is
            // between 1 second and 10 days away. A grace period already gone, or more than 10 days
            // off, gives STATUS_EXPIRED.
            return if (graceRemaining in 1L until BUFFER_LOW) STATUS_OVERDUE else STATUS_EXPIRED
        }
        // 未過期
        return if (remaining in 1L until BUFFER_LOW) STATUS_WILL_OVERDUE else STATUS_FREE
    }

    private suspend fun checkSubscription(context: Context, imsi: String): BindingStatus {
        val simTime = A6HardwareDataSource.getSimStore().getSimUpdateTime(context)

        // When offline, the result is classified from the cached due time, which is 0 if never
        // saved. It is not STATUS_UNKNOWN, so checkBinding still delivers it.
        if (!AppUtils.isNetworkConnected(context)) {
            val dueTime = getDueTime(context)
            return BindingStatus().apply {
                statusCode = classifyExpiry(dueTime, simTime)
                expiryTime = dueTime
                autoRenew = false
                subscribeStatus = SubscribeStatus.UNKNOWN
            }
        }

        val result = autokingRepository.registerCar(context, imsi)
        // Only the first subscription-type product is used, in the order the server returned them.
        if (result.isSuccess) {
            val promotionList = filterAndSaveItems(context, result)
            if (promotionList.isNotEmpty()) {
                saveDueTime(context, promotionList[0].limitTime)
                trackItemSales(context, promotionList[0])
                saveAutoRenew(context, promotionList[0].isAutoRenewing)

                return BindingStatus().apply {
                    statusCode = classifyExpiry(promotionList[0].limitTime, simTime)
                    expiryTime = promotionList[0].limitTime
                    autoRenew = promotionList[0].isAutoRenewing
                    subscribeStatus = SubscribeStatus.ORDER
                }
            }
        }
        // Reached when there is no subscription product. This overwrites the next-subscription
        // flag that filterAndSaveItems may have just set to true.
        saveNextSubscription(context, false)
        saveAutoRenew(context, false)

        val response = loginRepository.checkHardwareBinding(context, imsi)
        var expiryTime: Long
        if (response.isSuccess &&
            response.status == 1) {
            // The server gives milliseconds; dividing by 1000 gives the seconds used everywhere
            // else here.
            expiryTime = response.deviceInfo.expiryTimeMillis / 1000
            saveDueTime(context, expiryTime)
            when (val statusCode = classifyExpiry(expiryTime, simTime)) {
                STATUS_EXPIRED -> {
                    return BindingStatus().apply {
                        this.statusCode = statusCode
                        this.expiryTime = expiryTime
                        this.autoRenew = false
                        trackSalesEvent(context, 5)
                        subscribeStatus = SubscribeStatus.NOT_ORDER
                    }
                }
                STATUS_FREE -> {
                    return BindingStatus().apply {
                        this.statusCode = statusCode
                        this.expiryTime = expiryTime
                        this.autoRenew = false
                        subscribeStatus = SubscribeStatus.FREE
                    }
                }
                STATUS_WILL_OVERDUE -> {
                    return BindingStatus().apply {
                        this.statusCode = statusCode
                        this.expiryTime = expiryTime
                        this.autoRenew = false
                        subscribeStatus = SubscribeStatus.FREE
                    }
                }
                STATUS_OVERDUE -> {
                    // In the overdue case, the reported expiry is replaced by the grace end: SIM
                    // time plus 12,960,000 seconds.
                    expiryTime = simTime + 12960000L // SIM取得時間 + 150天
                    return BindingStatus().apply {
                        this.statusCode = statusCode
                        this.expiryTime = expiryTime
                        this.autoRenew = false
                        subscribeStatus = SubscribeStatus.NOT_ORDER
                        trackSalesEvent(context, 5)
                    }
                }
            }
        }
        // Reached on a failed request or a status other than 1; checkBinding drops this result.
        return BindingStatus().apply {
            statusCode = STATUS_UNKNOWN
            expiryTime = 0L
            autoRenew = false
            subscribeStatus = SubscribeStatus.UNKNOWN
            // Code 5 has no branch in trackSalesEvent, so it logs the "others" category.
            trackSalesEvent(context, 5)
        }
    }

    private fun filterAndSaveItems(
        context: Context,
        result: ListWebResult
    ): ArrayList<Product> {
        val list = arrayListOf<Product>()
        var isAutoRenew = false
        // Null items are treated as an empty list.
        for (item in (result.items as ArrayList<Product>?) ?: arrayListOf()) {
            if (item.isSubscriptionType) {
                list.add(item)
            }
            // Any item counts here, not just subscription types, so a non-subscription
            // auto-renewing item also sets the flag.
            if (item.isAutoRenewing) isAutoRenew = true
        }
        saveNextSubscription(context, isAutoRenew)
        return list
    }

    private fun trackSalesEvent(context: Context, which: Int) {
        // Maps a plan index to an analytics label; codes 5 and anything unlisted log the "others"
        // label.
        val typeID = when (which) {
            0 -> R.string.category_product_sales_6month_price
            1 -> R.string.category_product_sales_1year_price
            2 -> R.string.category_product_sales_2year_price
            3 -> R.string.category_product_sales_still_order
            4 -> R.string.category_product_sales_kept_after_12weeks
            6 -> R.string.category_product_sales_1month_price
            7 -> R.string.category_product_sales_3year_price
            else -> R.string.category_product_sales_others_price
        }
        AnalyticsLogger.logEvent(context, "product_sales",
            context.getString(typeID), null)
    }

    private fun trackItemSales(context: Context, item: Product) {
        // Only these four prices log an event; any other price logs nothing.
        when (item.payPrice) {
            199 -> trackSalesEvent(context, 1)
            299 -> trackSalesEvent(context, 2)
            399 -> trackSalesEvent(context, 7)
            99 -> trackSalesEvent(context, 6)
        }
    }
}
