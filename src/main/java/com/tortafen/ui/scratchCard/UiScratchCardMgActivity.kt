/*
 * Screen that waits for an engine status monitor to report readiness, then lets the user start an
 * authorization flow and shows a confirm dialog once that flow signals it is ready. setLayout
 * binds the layout, builds the view model around an EngineStatusMonitor, starts the monitor and
 * collects its events to update the title and progress indicator. The start button signs the
 * device id on the IO dispatcher and maps each MgStatus to progress, toast or dialog handling. The
 * dialogShowing flag is shared: set on Ready, cleared in showDialog and read in onDestroy to
 * decide whether to open the shutdown screen.
 */
package com.tortafen.ui.scratchCard

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import activation.logErrors
import activation.MgAuthController
import app.binding.ButtonRowBase
import app.carservice2.EngineStatusMonitor
import app.crypto.CryptoUtil
import devicereset.ScratchCardViewModel
import res.R
import app.util.DialogFactory
import com.tortafen.model.mg.MgData
import com.tortafen.model.mg.MgStatus
import com.tortafen.navi.jni.EngineApi
import com.tortafen.ui.CloseActivity
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class UiScratchCardMgActivity : BaseLoginActivity() {

    private lateinit var viewModel: ScratchCardViewModel

    private lateinit var binding: ButtonRowBase
    /**
     * True from the engine's Ready event until showDialog runs; onDestroy opens the shutdown
     * screen only while it is true and the engine is ready.
     */
    private var dialogShowing = false

    override fun getLayoutId(): Int =
        R.layout.ui_scratch_card_mg
    override fun getScreenName(): String = getString(R.string.seller_username)

    override fun isDeviceCheckEnabled(): Boolean = false

    override fun readExtras(extra: Bundle?) {}

    override fun setLayout(layoutResId: Int) {
        // binding must be assigned here first, because the click handlers and observeStatus write
        // to its views.
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding.lifecycleOwner = this
        val monitor = EngineStatusMonitor(baseContext)
        val factory = ScratchCardViewModel.Factory(application, monitor)
        // ViewModelProvider reuses an existing ScratchCardViewModel for this activity after a
        // configuration change, in which case the factory and the new monitor are not used.
        viewModel = ViewModelProvider(this, factory)[ScratchCardViewModel::class.java]

        // The progress indicator stays up until a Ready or Failed event dismisses it.
        showProgress()
        viewModel.monitor.start(lifecycleScope)
        // Both the monitor and this collector run on lifecycleScope, so they are cancelled when
        // the activity is destroyed.
        lifecycleScope.launch { observeStatus() }
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.monitor.stopChecking()
        // The shutdown screen opens only if Ready arrived and no dialog has been shown since.
        if (dialogShowing && EngineApi.isEngineReady) {
            val nextIntent = CloseActivity.createShutdownIntent(this)
            startActivity(nextIntent)
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableHomeButton()
        setCategoryName(R.string.autobackup)
        setAllowRotation(false)
    }

    /**
     * Hooks up the start and close buttons.
     */
    override fun isGuideUnavailable() {
        binding.firstButton.setOnClickListener { view ->
            onStartClick(view)
        }

        binding.secondButton.setOnClickListener { view ->
            onCloseClick(view)
        }
    }


    private suspend fun observeStatus() {
        // collect suspends for as long as the monitor emits, so this coroutine lives until
        // lifecycleScope is cancelled.
        viewModel.monitor.events.collect { event ->
            when (event) {
                is EngineStatusMonitor.EngineEvent.Ready -> {
                    dialogShowing = true
                    dismissProgress()
                    binding.titleText.text = getString(R.string.showcase_tab)
                }

                is EngineStatusMonitor.EngineEvent.Failed -> {
                    dismissProgress()
                    // A Failed event with code -1 picks one title string; every other code shares
                    // the second one.
                    if (event.code == -1) {
                        binding.titleText.text = getString(R.string.third_party_register)
                    } else {
                        binding.titleText.text = getString(R.string.mifare)
                    }
                }

                is EngineStatusMonitor.EngineEvent.Progress -> showToast(event.msg)
            }
        }
    }


    private fun onCloseClick(view: View) {
        // The message dialog is requested before the shutdown activity starts and this activity
        // finishes with RESULT_OK.
        showMessageDialog(categoryName, R.string.doorbell_beep)
        val nextIntent = CloseActivity.createShutdownIntent(this)
        startActivity(nextIntent)
        setResult(RESULT_OK)
        finish()
    }

    private fun onStartClick(view: View) {
        // Until the engine reports ready the button does nothing: no progress is shown and no
        // request is made.
        if (!EngineApi.isEngineReady) return
        showProgress()
        // The device id lookup and signing run here, before the status flow is built.
        lifecycleScope.launch(Dispatchers.IO) {
            val did = CryptoUtil.getDeviceId(this@UiScratchCardMgActivity)
            val verify = CryptoUtil.appendSignature(this@UiScratchCardMgActivity, did)
            val sData = MgAuthController.authStatusFlow(
                baseContext,
                MgData(verify, Build.BRAND, Build.MODEL, "2.900.3.791")
            )
            // launchIn(this) collects inside this IO coroutine, so the branches below run off the
            // main thread; only SetAuthReady switches to Main explicitly.
            sData.logErrors().onEach { data ->
                when (data) {
                    MgStatus.SetAuthReady -> {
                        withContext(Dispatchers.Main) { showDialog(this@UiScratchCardMgActivity) }
                    }

                    is MgStatus.ServerBinError -> {
                        dismissProgress()
                        showToast(data.errorResponse.message)
                    }
                    MgStatus.Done,
                    MgStatus.SetAuthNotReady -> {
                        dismissProgress()
                    }

                    // These statuses leave the progress indicator showing while a later status is
                    // awaited.
                    MgStatus.ServerReady,
                    MgStatus.SeverReadySuccess -> {
                    }


                    MgStatus.SocketTimeOut -> {
                        dismissProgress()
                        showToast(getString(R.string.scratch_card))
                    }

                    MgStatus.WaitForServer -> {
                    }


                    // A failed server wait and a socket timeout both end progress and show the
                    // same message.
                    MgStatus.WaitForServerFailed -> {
                        dismissProgress()
                        showToast(getString(R.string.scratch_card))
                    }

                    MgStatus.WaitForServerOk -> {
                    }
                }
            }.launchIn(this)
        }
    }


    private fun showDialog(activity: Activity) {
        // The flag is cleared before the isFinishing check, so onDestroy won't open the shutdown
        // screen even when this returns early.
        dialogShowing = false
        if (this.isFinishing) return
        val dialog =
            DialogFactory.createMessageDialog(
                activity,
                object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {
                        // Only the right button continues, through launchMainOrUpdate; the left
                        // button's handler does nothing.
                        launchMainOrUpdate(activity)
                    }

                    override fun onLeftClick() {}
                })
        dialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The safe call skips menus that have no right1 item; returning true lets the menu be
        // displayed.
        menu.findItem(R.id.right1)?.let { item ->
            item.isVisible = false
        }
        return true
    }

    companion object


}
