/*
 * Lets the user type a scratch-card serial number and submit it with the device's identifiers,
 * then reacts to the numeric result code the view model emits. The binding and both view models
 * are lateinit and assigned in setLayout, so every other method that touches them depends on
 * setLayout having run first. onCreate fills the labels with a device ID or a hardware ID
 * depending on device type. The positive button checks the network, the serial and the ID pair,
 * then submits. The negative button starts the shutdown screen and finishes.
 */
package com.tortafen.ui.scratchCard

import activation.ActivationRepository
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.EditFormBinding
import app.crypto.CryptoUtil
import app.devicereset.DeviceResetViewModel
import app.util.FavoriteHelper
import app.navi.util.ClickUtil
import app.report.RegisterNetworkHelper
import app.res.ResLayout
import app.res.ResourceIds4
import app.text.isValid
import app.util.DialogFactory
import app.viewmodel.AccountViewModel
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.network.WebErrorCode
import com.tortafen.ui.CloseActivity
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.launch
import java.util.Locale

class UiScratchCardInputActivity : BaseLoginActivity() {
    private lateinit var binding: EditFormBinding
    private lateinit var viewModel: DeviceResetViewModel
    private lateinit var deviceViewModel: AccountViewModel
    /**
     * Signed identifier shown in labelView5, set by showDeviceId or showHardwareId. Submission
     * reads its IDs from viewModel.getHardwareIdPair, not from this field. It stays empty if
     * showHardwareId fails before assigning it.
     */
    private var hardwareId: String = ""

    override fun getScreenName(): String {
        return getString(ResourceIds4.ga_scratch_card_input_page)
    }

    override fun isDeviceCheckEnabled(): Boolean = false

    override fun getLayoutId(): Int {
        return ResLayout.activity_scratch_card_input
    }

    override fun setLayout(layoutId: Int) {
        val dataBinding = DataBindingUtil.setContentView<EditFormBinding>(this, layoutId)

        binding = dataBinding

        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        dataBinding.lifecycleOwner = this@UiScratchCardInputActivity

        // The factory supplies the device-info and reset repositories, and submitDeviceIds and
        // codeResultStream both go through them.
        viewModel =
            ViewModelProvider(
                this@UiScratchCardInputActivity,
                DeviceResetViewModel.DeviceResetViewModelFactory(
                    application = application,
                    deviceInfoRepository = ActivationRepository(),
                    resetRepository = RegisterNetworkHelper()
                )
            ).get(DeviceResetViewModel::class.java)

        deviceViewModel =
            ViewModelProvider(
                this,
                AccountViewModel.LoginViewModelFactory(app)
            ).get(AccountViewModel::class.java)
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        lifecycleScope.launch {
            // Collection is cancelled when the screen drops below STARTED and restarts on return,
            // so result dialogs are only shown while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeResultFlow()
                }
            }
        }
    }

    private suspend fun observeResultFlow() {
        // Progress is dismissed before any branch, so the spinner started in submitSerialNumber
        // ends whatever the code.
        viewModel.codeResultStream.collect { code ->
            dismissProgress()
            // result codes of the serial number request
            when (code) {
                // Code 1 is the only result that opens the follow-up dialog; the named negative
                // codes show their own strings.
                1 -> {
                    showDialogIfAlive(this@UiScratchCardInputActivity)
                }

                -6 -> {
                    showStringRes(ResourceIds4.scratch_card_result_minus_6)
                }

                -4 -> {
                    showStringRes(ResourceIds4.scratch_card_result_minus_4)
                }

                -2 -> {
                    showStringRes(ResourceIds4.scratch_card_result_minus_2)
                }

                else -> {
                    // Any code not matched above, such as 0 or -3, is shown as the error prefix
                    // followed by WebErrorCode's text for that code.
                    val placeholder = WebErrorCode.parseOutputCode(code)
                    val msg = getString(ResourceIds4.scratch_card_error_prefix) + placeholder
                    showMessage(msg)
                }
            }
        }
    }

    override fun readExtras(bundle: Bundle?) {

    }

    override fun setupListeners() {
        ClickUtil.setClickListener(binding.inputText) {
            binding.inputText.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.inputText, 0)
        }

        ClickUtil.setClickListener(binding.negativeButton) {
            // The message is shown, car devices save state, the shutdown screen is started, and
            // then RESULT_OK is returned and the screen finishes.
            showMessageDialog(categoryName, ResourceIds4.scratch_card_exit)
            if (DeviceChecker.isCarDevice(this)) {
                FavoriteHelper.saveBeforeExit(this)
            }
            startActivity(
                CloseActivity.createShutdownIntent(
                    this,
                )
            )
            setResult(RESULT_OK)
            finish()
        }

        ClickUtil.setClickListener(binding.positiveButton) {
            // With no network, only a warning dialog appears and nothing is submitted.
            if (!app.isNetworkAvailable) {
                DialogFactory.createWarningDialog(this).show()
                return@setClickListener
            }
            submitSerialNumber(this)
        }
    }

    private fun submitSerialNumber(activity: Activity) {
        val sn = getUpperCaseSerialNumber()

        // Only a truly empty field is rejected; a field of spaces passes this check.
        if (sn.isEmpty()) {
            showStringRes(ResourceIds4.scratch_card_serial_empty)
            return
        }

        // Both parts must pass isValid, otherwise the hardware-ID error string is shown and no
        // request is sent.
        val (uuid, serialId) = viewModel.getHardwareIdPair()

        if (
            uuid.isValid()
            && serialId.isValid()
        ) {
            viewModel.clearLicenseData()

            showProgress()
            // The serial is read again here instead of reusing sn; both reads return the same text
            // because nothing runs between them.
            viewModel.submitDeviceIds(
                uuid,
                serialId,
                getUpperCaseSerialNumber()
            )
        } else {
            showStringRes(ResourceIds4.hardware_id_invalid)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setMenuMode(0)

        showCaption()

        setSkipBackNavi(true)

        markNotified()

        setCategoryName(ResourceIds4.scratch_card_category)

        setAllowRotation(false)

        showExitConfirm()

        // A6 devices show the CID-based device ID; other devices show the signed hardware ID and
        // set the two captions here.
        if (DeviceChecker.isA6Device(this)) {
            showDeviceId()
        } else {
            showHardwareId()
            binding.labelView1.text = getString(ResourceIds4.scratch_card_caption)
            binding.labelView3.text = getString(ResourceIds4.scratch_card_label)
        }
    }

    private fun showDeviceId() {
        binding.labelView1.text = getString(ResourceIds4.scratch_card_caption)
        binding.labelView3.text = getString(ResourceIds4.scratch_card_label)

        val cid = DeviceUtility.getDeviceInfo().getCid(this)
        val deviceId = CryptoUtil.appendSignature(this, cid)

        val hasImei =
            DeviceUtility.getDeviceInfo().hasImei(this)

        val isA6Enabled = A6HardwareDataSource.isAvailable(this)

        // Only when the device has an IMEI and the A6 source is available does the form appear,
        // with the CID ID in labelView4 and the signed IMSI as hardwareId; otherwise the signed
        // CID is used. labelView5 gets hardwareId in both cases.
        if (hasImei && isA6Enabled) {
            binding.formLayout.visibility = View.VISIBLE
            binding.labelView4.text = deviceId

            val imsi = DeviceUtility.getDeviceInfo().getImsi(this)
            val signatureResult = CryptoUtil.appendSignature(this, imsi)
            hardwareId = signatureResult
        } else {
            hardwareId = deviceId
        }

        binding.labelView5.text = hardwareId
    }

    private fun getUpperCaseSerialNumber(): String {
        // Uppercased with the default locale, so "ab12" becomes "AB12".
        return binding.inputText.editableText.toString().uppercase(Locale.getDefault())
    }

    private fun showDialogIfAlive(activity: Activity) {
        // Showing a dialog for a destroyed activity can throw on Android, so a result that arrives
        // late is dropped.
        if (isDestroyed == true) {
            return
        }
        showDialog(activity)
    }

    private fun showDialog(activity: Activity) {
        DialogFactory.createMessageDialog(activity, object : AutokingDialog.OnDialogClick {
            override fun onRightClick() {
                // The right button sends A6 devices through checkStartupRoute and all others to
                // launchMainOrUpdate. The left button has no action.
                if (DeviceChecker.isA6Device(activity)) {
                    checkStartupRoute(activity)
                } else {
                    launchMainOrUpdate(activity)
                }
            }

            override fun onLeftClick() {}
        }).show()
    }

    private fun showHardwareId() {
        try {
            val deviceId = CryptoUtil.getSignedDeviceId(this)
            hardwareId = deviceId
            if (hardwareId.isValid()) {
                // warn the user
                if (CryptoUtil.isWeakId(hardwareId)) {
                    val weakId =
                        getString(ResourceIds4.weak_hardware_id_notice) + " (" + hardwareId + ")"
                    binding.labelView5.setText(weakId)
                } else {
                    binding.labelView5.setText(hardwareId)
                }
            }
            // show hardware ID error message
            else {
                binding.labelView5.setText(getString(ResourceIds4.hardware_id_invalid))
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private fun showCaption() {
        binding.labelView1.text = getString(ResourceIds4.scratch_card_caption)
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, UiScratchCardInputActivity::class.java)
    }
}
