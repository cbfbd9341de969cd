/*
 * Shows the activation-complete screen with a deadline date and leaves for NaviKing when the user
 * presses the start button or Back. onPrepareLayout first fills the deadline with a date one year
 * from today. If the network is available, it then asks CheckBindingHelper for this device's
 * binding status and replaces the text with the returned expiry time. It also saves login step 2
 * in AppSettings each time the layout is prepared.
 */
package com.tortafen.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.BaseActivity
import app.product.Product
import res.R
import app.util.AppSettings
import app.util.FeatureGate
import com.tortafen.ui.NaviKing
import com.tortafen.utility.autoking.CheckBindingHelper
import com.tortafen.utility.device.DeviceUtility
import java.text.SimpleDateFormat
import java.util.Calendar

class ActiveCompleteActivity : BaseActivity() {

    private var deadlineText: TextView? = null
    private var startButton: Button? = null

    override fun getLayoutId(): Int =
        R.layout.activate_complete

    override fun isGuideUnavailable() {

    }

    override fun isDeviceCheckEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableHomeButton()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_help)
        // The help item is hidden only if the menu contains it.
        item?.isVisible = false
        return true
    }

    /**
     * Back opens NaviKing and finishes instead of the default back handling. Every other key
     * returns false without calling super, so the base class gets no key presses here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openNaviKing()
            finish()
            return true
        }
        return false
    }

    override fun readExtras(savedInstanceState: Bundle?) {

    }

    override fun onPrepareLayout() {
        deadlineText = findViewById<View>(R.id.txtDeadline) as TextView
        startButton = findViewById<View>(R.id.btnStart) as Button

        // Show one year from today until the binding status is loaded
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)
        // Calendar.add moves the date forward one year, and the date is formatted with the
        // yyyy/MM/dd pattern in the default locale.
        val date = SimpleDateFormat("yyyy/MM/dd").format(calendar.time)
        val message = String.format(getString(R.string.sim_active_complete_deadline), date)
        deadlineText?.text = message

        loadBindingStatus(this)

        AppSettings.LoginStep.save(this, 2)

        startButton?.setOnClickListener {
            openNaviKing()
            finish()
        }
    }


    private fun loadBindingStatus(activity: Activity) {
        // Without a network the one-year date stays and no progress is shown.
        if (!getApp().isNetworkAvailable()) {
            return
        }

        this.showCancelableProgress()
        val helper = CheckBindingHelper()
        helper.checkBinding(activity, DeviceUtility.getDeviceInfo().getDeviceId(activity), object : CheckBindingHelper.OnChecking {
            override fun onChecked(status: CheckBindingHelper.BindingStatus) {
                // The progress from showCancelableProgress is closed before the text is replaced
                // with the formatted expiry time.
                dismissProgress()

                val dateStr = Product.ProductHelper.formatDate(status.expiryTime)
                val message = String.format(getString(R.string.sim_active_complete_deadline), dateStr)

                getDeadlineText(this@ActiveCompleteActivity)?.text = message
            }
        })
    }


    private fun openNaviKing() {
        val intent = Intent(this, NaviKing::class.java)
        // When navigation is allowed, only CLEAR_TASK is added; otherwise NEW_TASK is added
        // together with CLEAR_TASK.
        if (FeatureGate.isNavigationAllowed(this)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
    }

    private fun getDeadlineText(activity: ActiveCompleteActivity): TextView? {
        return activity.deadlineText
    }
}
