/*
 * Shows a web page in a WebView where the user verifies the phone's SIM binding, then confirms
 * that binding with the server and returns RESULT_OK to the caller. createIntent packs the URL and
 * an optional title into the Intent, readExtras reads them back, onPrepareLayout takes the web
 * view and progress bar from the data binding, and setupListeners configures the web view and
 * registers the JavaScript bridge. A success signal from the page's script, the back key and the
 * toolbar home button all lead to checkBindingAndVerify. That method queries the server on an IO
 * coroutine, then switches to the main thread to save the binding locally and close the screen.
 */
package com.tortafen.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.tortafen.a5i_3d.plus.R
import com.tortafen.model.ga.ActiveSimByCar
import com.tortafen.utility.autoking.CheckBindingHelper
import com.tortafen.utility.autoking.AltavoAccountSdk
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.utility.web.KwJsKit

import analytics.NaviAnalytics
import android.app.AlertDialog
import app.base.BaseActivity
import app.binding.ProgressWebBinding
import app.util.AnalyticsLogger
import app.util.AppUtils
import app.util.ProgressDialogHelper
import app.viewmodel.BrowserViewModel
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.web.NaviKingApi
import com.tortafen.widget.dialog.AutokingDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import n4.NullSafeStrings


class UIImsiWebDetect : BaseActivity() {

    /**
     * Assigned in setLayout; reading either lateinit field before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProgressWebBinding
    private lateinit var viewModel: BrowserViewModel

    override fun setLayout(@LayoutRes layoutResID: Int) {
        // setContentView inflates the layout, makes it the activity's content and returns the
        // generated binding in one call.
        binding = DataBindingUtil.setContentView(this, layoutResID)

        viewModel =
            ViewModelProvider(this, BrowserViewModel.Factory(getApp())).get(BrowserViewModel::class.java)

        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this
    }


    /**
     * Null until onPrepareLayout runs, so every use goes through ?. and does nothing before then.
     */
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    /**
     * When non-null, this title overrides the page's own title on every page start and finish.
     */
    private var pageTitle: String? = null
    /**
     * Keeps its default when the "BrowserUrl" extra is absent, because readExtras only overwrites
     * it with a non-null value.
     */
    private var browserUrl = ""
    /**
     * Kept in a field so the coroutine in checkBindingAndVerify can dismiss the dialog after
     * switching back to the main thread.
     */
    private var progressDialog: AlertDialog? = null

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        progressBar = binding.progressBar
        webView = binding.webView
    }

    override fun readExtras(extras: Bundle?) {
        // With no extras, the URL and title keep their defaults.
        extras ?: return
        extras.getString("BrowserUrl")?.let { browserUrl = it }
        pageTitle = extras.getString("page_title_name")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // applyTitle ignores a null or empty title, so the activity's default title stays when no
        // title was passed.
        applyTitle(pageTitle)

        // The URL loads only on a fresh start; after recreation, onRestoreInstanceState restores
        // the web view's history from the saved bundle instead.
        if (savedInstanceState == null) {
            loadUrlIfOnline()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Keeps the first menu it receives; later calls do not replace it.
        if (optionsMenu == null)
            optionsMenu = menu

        menu.findItem(R.id.action_back_to_navi)?.isVisible = false
        setupMenu(menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back verifies the binding instead of leaving the page
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity does not finish here; whether it
            // closes depends on the outcome of the verification.
            checkBindingAndVerify(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow behaves like the back key.
            android.R.id.home -> {
                checkBindingAndVerify(this)
                return true
            }
            // Back and forward both log the same close event before navigating.
            R.id.action_web_browser_back -> {
                AnalyticsLogger.logEvent(this, getScreenName(), getString(R.string.ga_action_ui_browser_click_close), null)
                webView?.goBack()
            }
            R.id.action_web_browser_forward -> {
                AnalyticsLogger.logEvent(this, getScreenName(), getString(R.string.ga_action_ui_browser_click_close), null)
                webView?.goForward()
            }
            R.id.action_web_browser_reload -> webView?.reload()
        }

        // The back, forward and reload branches do not return, so they also reach the superclass
        // handler.
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the history that saveState wrote into the same bundle in onSaveInstanceState.
        webView?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun setupListeners() {

        webView?.apply {

            //cache
            settings.apply {
                setDomStorageEnabled(true)
                setDatabaseEnabled(true)
                // SINGLE_COLUMN makes the WebView fit content to the screen width.
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

                //fit to window
                javaScriptEnabled = true
                useWideViewPort = true //讓html有viewport的 tag能運作;
                // Together with the wide viewport, this starts the page zoomed out so its full
                // width fits the view.
                loadWithOverviewMode = true

                //zoom in / out
                @Suppress("DEPRECATION")
                setSupportZoom(true)
                // Pinch zoom stays available while the on-screen zoom buttons are hidden by the
                // call below.
                builtInZoomControls = true
                @Suppress("DEPRECATION")
                setDisplayZoomControls(false)
                @Suppress("DEPRECATION")
                setRenderPriority(WebSettings.RenderPriority.HIGH)

                //cache
                cacheMode = WebSettings.LOAD_DEFAULT
                setDomStorageEnabled(true)
            }

            webChromeClient = object : WebChromeClient() {

                override fun onJsPrompt(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    defaultValue: String?,
                    result: JsPromptResult?,
                ): Boolean {

                        return super.onJsPrompt(view, url, message, defaultValue, result)
                    }
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // WebView reports progress from 0 to 100, which matches the bar's default
                    // range.
                    progressBar?.progress = newProgress
                    super.onProgressChanged(view, newProgress)
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    // Returning false leaves console messages to the WebView's default handling.
                    return false
                }

                override fun onJsAlert(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
                ): Boolean {
                    // Returning false lets the WebView show its default alert dialog and handle
                    // the JsResult.
                    return false
                }
            }

            webViewClient = object : WebViewClient() {

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    // The bar is shown while a page loads and hidden again in onPageFinished.
                    progressBar?.visibility = View.VISIBLE
                    // The title passed in the Intent wins; otherwise the page's title is used, and
                    // applyTitle ignores it when empty.
                    if (pageTitle != null)
                        this@UIImsiWebDetect.title = pageTitle
                    else
                        applyTitle(view.title)
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    progressBar?.visibility = View.GONE
                    if (pageTitle != null)
                        this@UIImsiWebDetect.title = pageTitle
                    else
                        applyTitle(view.title)
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    // Load errors are ignored
                }

                // Every link loads in this same WebView. Returning true stops the system from
                // handing the URL to another app, and any exception from loadUrl is printed and
                // swallowed.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    try {
                        view.loadUrl(url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
            }

            // The page's script reports the result through this bridge. runOnUiThread moves the
            // check to the main thread whichever thread calls onComplete. On failure the screen
            // closes without calling setResult, so the caller gets RESULT_CANCELED.
            val kwjs = KwJsKit().apply {
                setOnComplete(object : KwJsKit.OnComplete {
                    override fun onComplete(success: Boolean) {
                        if (success) {
                            runOnUiThread {
                                checkBindingAndVerify(this@UIImsiWebDetect)
                            }
                        } else {
                            finish()
                        }
                    }
                }
                )
            }
            // The page's JavaScript reaches the bridge by this name, as window.jsKit.
            addJavascriptInterface(kwjs, "jsKit")
        }


    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.info_browser
    }

    /**
     * Matches the "lock_port_mode" extra, which createIntent always sets to false.
     */
    fun isPortModeLocked(): Boolean {
        return false
    }

    override fun getScreenName() = "行動上網驗證內嵌WebView"

    private fun checkBindingAndVerify(context: Context) {

        // When offline, only the no-network dialog appears; no progress dialog is shown and the
        // page stays open.
        if (!AppUtils.isNetworkConnected(this)) {
            AutokingDialog.showNoNetworkDialog(this)
            return
        }

        progressDialog = ProgressDialogHelper.instance.showProgress(this)
        // The server calls run on the IO dispatcher so they do not block the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val deviceId = DeviceUtility.getIdProvider().getDeviceId(context)

            //again check sever binding and phone sim card
            val parse =
                LoginRepository().checkHardwareBinding(context, deviceId)

            // Both isSuccess and status 1 are needed; any other response dismisses the dialog and
            // closes the screen without RESULT_OK.
            if (parse.isSuccess && parse.status == 1) {

                parse.deviceInfo?.let {
                    // Binding goes ahead only when the two timestamps differ; for example, expiry
                    // 5000 and register 5000 skip this block.
                    if (it.expiryTimeMillis != it.registerTimeMillis) {
                        // The callback only logs an analytics event with the subscription status,
                        // and nothing below depends on it.
                        CheckBindingHelper().checkBinding(
                            this@UIImsiWebDetect,
                            DeviceUtility.getIdProvider().getDeviceId(this@UIImsiWebDetect),
                            object : CheckBindingHelper.OnChecking {
                                override fun onChecked(status: CheckBindingHelper.BindingStatus) {
                                    NaviAnalytics.logEvent(
                                        this@UIImsiWebDetect,
                                        "active_sim_by_car",
                                        ActiveSimByCar().asBundleSubscribe(
                                            this@UIImsiWebDetect,
                                            true,
                                            status.subscribeStatus,
                                            deviceId
                                        )
                                    )
                                }
                            })

                        // A null pass code is sent as an empty string.
                        NaviKingApi.CarNaviApi.bindHardware(
                            this@UIImsiWebDetect,
                            AltavoAccountSdk.getPassCode2(this@UIImsiWebDetect) ?: "",
                            deviceId, "", 0
                        )


                        // The dialog, toast and local saves run on the main thread.
                        withContext(Dispatchers.Main) {
                            progressDialog?.dismiss()
                            showToast("驗證成功")

                            // Records the detect flag 1 for this device id before saveBindId
                            // stores the same id as the bound id.
                            A6HardwareDataSource.getSimStore().setImsiDetect(
                                context,
                                deviceId,
                                1
                            )

                            AltavoAccountSdk.saveBindId(context, deviceId)

                            // Runs last, so RESULT_OK is set only after both local saves finish.
                            onVerifySuccess()
                        }
                    }
                }


            } else {
                withContext(Dispatchers.Main) { progressDialog?.dismiss() }
                finish()
            }
        }
    }

    private fun applyTitle(title: String?) {
        // Only a non-empty title replaces the current one.
        if (NullSafeStrings.isNotEmpty(title))
            setTitle(title)
    }

    private fun loadUrlIfOnline() {
        // Uses the app's own network check here, while checkBindingAndVerify uses
        // AppUtils.isNetworkConnected.
        if (getApp().isNetworkAvailable()) {
            webView?.loadUrl(browserUrl)
        } else {
            AutokingDialog.showNoNetworkDialog(this)
        }
    }

    /** Bound: the detect screen that opened this page checks the binding itself. */
    private fun onVerifySuccess() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * A null pageTitle leaves the screen using each page's own title. Both extra keys must
         * match the ones readExtras reads.
         */
        fun createIntent(context: Context?, pageTitle: String?, browserUrl: String?): Intent {
            return Intent(context, UIImsiWebDetect::class.java).apply {
                putExtra("page_title_name", pageTitle)
                putExtra("BrowserUrl", browserUrl)
                putExtra("lock_port_mode", false)
            }
        }
    }

}
