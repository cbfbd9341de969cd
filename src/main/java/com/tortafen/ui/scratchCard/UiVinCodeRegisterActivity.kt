/*
 * Runs a registration screen where the user types a value on an on-screen number keypad and
 * submits it through DeviceResetViewModel. setLayout creates the binding and view model.
 * readExtras loads the flag and the user details passed in the Intent. onPrepareLayout starts
 * collecting the view model's result stream. isGuideUnavailable wires the keypad and the confirm
 * button, which calls submitHashValue. Each result hides the progress indicator and then shows an
 * error message, or stores the value and opens a confirmation dialog. The refreshTokenExpired flag
 * ties the success dialog to onDestroy, which launches a shutdown screen while the flag is still
 * set.
 */
package com.tortafen.ui.scratchCard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.KeypadBaseBinding
import app.devicereset.DeviceResetViewModel
import app.devicereset.VinCodeResult
import app.navi.util.ClickUtil
import app.report.RegisterNetworkHelper
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import app.util.DeviceUtils
import app.util.DialogFactory
import activation.ActivationRepository
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.network.WebErrorCode
import com.tortafen.ui.CloseActivity
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.widget.dialog.AutokingDialog
import com.tortafen.widget.keyboard.NumberKeyboardListener
import kotlinx.coroutines.launch

class UiVinCodeRegisterActivity : BaseLoginActivity() {

    companion object {
        /**
         * Used when the phone number and car license are already known; onResume shows them only
         * if both are non-empty.
         */
        fun createIntent(context: Context, number: String, carLicense: String): Intent {
            val intent = Intent(context, UiVinCodeRegisterActivity::class.java)
            intent.putExtra("is_refresh_token_expired", false)
            intent.putExtra("bundle_number", number)
            intent.putExtra("bundle_car_license", carLicense)
            return intent
        }

        /**
         * Passes no number or license, so onResume falls back to the values held by
         * A6HardwareDataSource.
         */
        fun createRefreshIntent(context: Context, is_refresh_token_expired: Boolean): Intent {
            val intent = Intent(context, UiVinCodeRegisterActivity::class.java)
            intent.putExtra("is_refresh_token_expired", is_refresh_token_expired)
            return intent
        }

    }

    /**
     * Stays true until the success dialog's right button is pressed, and onDestroy checks it to
     * decide whether to start the shutdown screen.
     */
    private var refreshTokenExpired = false
    private var number = ""
    private var car_license = ""

    private lateinit var binding: KeypadBaseBinding
    private lateinit var viewModel: DeviceResetViewModel

    /**
     * Keypad callbacks edit inputText directly, because consumeTouch blocks the system keyboard
     * from appearing through touch.
     */
    private var keyboardListener: NumberKeyboardListener =
        object : NumberKeyboardListener() {
            override fun onEnter() {
                // The enter key sends a DEL key event, which removes one character at the cursor,
                // as a hardware backspace would.
                binding.inputText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }

            override fun onText(text: CharSequence) {
                // Inserts at the cursor instead of appending, so text typed after moving the
                // cursor lands at that spot.
                val start = binding.inputText.selectionStart
                val editable: Editable = binding.inputText.getEditableText()
                editable.insert(start, text)
            }

            override fun onDelete() {
                // The delete key clears the whole field, unlike onEnter, which removes one
                // character.
                binding.inputText.setText("")
            }
        }

    // Swallows every touch on the input field; text comes from the on-screen keypad
    private fun consumeTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    private fun isNumberEntered(): Boolean {
        // Any non-empty text counts, including a single digit.
        return binding.inputText.text.toString().isNotEmpty()
    }

    private fun showUserInfo(phoneNumber: String, carLicense: String) {
        binding.labelText.setText(DeviceUtils.buildHighlightedText(getString(ResourceIds4.phone_number), phoneNumber), TextView.BufferType.SPANNABLE)
        binding.hintText.setText(DeviceUtils.buildHighlightedText(getString(ResourceIds4.car_license), carLicense), TextView.BufferType.SPANNABLE)
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()

        binding.inputText.setOnTouchListener { v, event -> consumeTouch(v, event) }

        lifecycleScope.launch {
            viewModel.vinEventStream.collect { event ->
                dismissProgress()

                // dismissProgress runs for every event, Pending included, so the spinner from the
                // confirm button closes as soon as the stream emits.
                when (event) {
                    is VinCodeResult.Pending -> {}

                    is VinCodeResult.Completed -> {
                        // The trip mode is set from the code before branching, so failure codes
                        // are applied too.
                        getApp().setTripMode(event.code)
                        when (event.code) {
                            0 -> {
                                // Builds the text from the failure string, then the server message
                                // in brackets when one exists, then the parsed output code. For
                                // message "x" the result is register_failed + "[x]" +
                                // parseOutputCode(0).
                                showMessage(
                                    getString(ResourceIds4.register_failed) +
                                            (if (!event.message.isNullOrEmpty()) "[" + event.message + "]" else "") +
                                            WebErrorCode.parseOutputCode(0)
                                )
                            }

                            // Rejected: over the registration limit
                            -6 -> {
                                showMessage(getString(ResourceIds4.register_reject_over_limit))
                            }

                            // Registered: keep the entered value and confirm
                            1 -> {
                                // Saves whatever inputText holds when the result arrives.
                                A6HardwareDataSource.setHashVal(
                                    this@UiVinCodeRegisterActivity,
                                    binding.inputText.text.toString()
                                )
                                val listener = object : AutokingDialog.OnDialogClick {
                                    override fun onLeftClick() {}
                                    override fun onRightClick() {
                                        // Clearing the flag first stops onDestroy from launching
                                        // the shutdown screen once this screen closes.
                                        refreshTokenExpired = false
                                        launchMainOrUpdate(this@UiVinCodeRegisterActivity)
                                    }
                                }
                                DialogFactory.createMessageDialog(
                                    this@UiVinCodeRegisterActivity,
                                    listener
                                ).show()
                            }

                            else -> {
                                // Any code other than 0, -6 and 1 (for example -3) gets the
                                // generic error text, the optional bracketed message and that
                                // code's parsed output.
                                showMessage(
                                    getString(ResourceIds4.register_error) +
                                            (if (!event.message.isNullOrEmpty()) "[" + event.message + "]" else "") +
                                            WebErrorCode.parseOutputCode(event.code)
                                )
                            }
                        }
                    }
                }
            }
        }

        binding.titleText.setText(DeviceUtils.buildHighlightedText(getString(ResourceIds4.vin_code), A6HardwareDataSource.getVinCode(this)), TextView.BufferType.SPANNABLE)
        // Repeats the notice from readExtras, since readExtras returns early when there are no
        // extras.
        if (refreshTokenExpired) {
            binding.errorText.setText(getString(ResourceIds4.token_expired_notice))
        }
    }

    override fun setLayout(layoutResourceID: Int) {
        // The binding and view model are created here; readExtras and onPrepareLayout both use
        // binding.
        binding = DataBindingUtil.setContentView(this, layoutResourceID)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(
            this,
            DeviceResetViewModel.DeviceResetViewModelFactory(
                this.application,
                ActivationRepository(),
                RegisterNetworkHelper()
            )
        ).get(DeviceResetViewModel::class.java)
    }

    override fun readExtras(extras: Bundle?) {
        // With no extras, the flag stays false and the number and license stay empty, so onResume
        // uses the stored values.
        if (extras == null) {
            return
        }
        refreshTokenExpired = extras.getBoolean("is_refresh_token_expired", false)

        // This writes to binding, so it relies on setLayout having run first.
        if (refreshTokenExpired) {
            binding.errorText.setText(getString(ResourceIds4.token_expired_notice))
        }
        number = extras.getString("bundle_number", "")
        car_license = extras.getString("bundle_car_license", "")
    }

    override fun getLayoutId(): Int {
        return ResLayout.activity_vin_code_register
    }

    override fun getScreenName(): String {
        return getString(ResourceIds4.ga_scratch_card_main_page)
    }

    override fun isDeviceCheckEnabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setCategoryName(ResourceIds4.vin_code_register_category)
        this.setAllowRotation(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(ResId.menu_action)
        item?.setVisible(false)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // While the flag is still set (for example, the screen opened from createRefreshIntent and
        // registration was never confirmed), closing the screen starts the shutdown screen.
        if (refreshTokenExpired) {
            startActivity(CloseActivity.createShutdownIntent(this@UiVinCodeRegisterActivity))
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Both values must be non-empty. For example, number "123" with an empty license falls
        // back to both stored values, so the two labels always come from the same source.
        if (number.isNotEmpty() && car_license.isNotEmpty()) {
            showUserInfo(number, car_license)
        } else {
            showUserInfo(A6HardwareDataSource.getPhoneNumber(this), A6HardwareDataSource.getCarLicense(this))
        }
    }

    override fun isGuideUnavailable() {
        binding.keyboard.setKeyboardPressedListener(keyboardListener)

        ClickUtil.setClickListener(binding.confirmButton) {
            // The network check comes before the empty-input check. The progress indicator appears
            // only after both pass, and the next stream event dismisses it.
            if (!getApp().isNetworkAvailable) {
                DialogFactory.createWarningDialog(this).show()
                return@setClickListener
            }

            if (!isNumberEntered()) {
                showStringRes(ResourceIds4.empty_input_warning)
                return@setClickListener
            }

            showProgress()
            viewModel.submitHashValue(binding.inputText.text.toString())
        }
    }
}
