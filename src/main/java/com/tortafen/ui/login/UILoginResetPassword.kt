/*
 * Runs the screen where a user sets a new password after verification, using the phone number and
 * captcha received as extras. readExtras stores those values, onPrepareLayout binds the views and
 * isGuideUnavailable attaches the click handlers. The confirm button starts validateInput, which
 * shows a dialog for the first failed check and otherwise calls submitNewPassword. That method
 * sends the Base64-encoded password off the main thread. When the server returns resultCode 1,
 * logoutAndNavigate clears the session and reopens the login screen.
 */
package com.tortafen.ui.login

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.res.R
import app.util.AccountSync
import app.util.AppUtils
import app.util.DebugLog
import com.tortafen.model.json.AccountChangePwRequest
import com.tortafen.navi.NaviPrefs
import com.tortafen.web.AccessTokenManager
import com.tortafen.web.NaviKingApi
import com.tortafen.widget.dialog.AutokingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UILoginResetPassword : BaseLoginActivity() {
    /**
     * Sent back unchanged in the change-password request together with phoneNumber, and stays null
     * if the extras carried no captcha.
     */
    private var captcha: String? = null

    private var confirmButton: Button? = null
    private var phoneNumberText: TextView? = null
    private var newPasswordInput: EditText? = null
    private var confirmPasswordInput: EditText? = null

    override fun getLayoutId(): Int = R.layout.ui_login_reset_password

    override fun onPrepareLayout() {
        super.onPrepareLayout()

        this.confirmButton = findViewById(R.id.ly_confirm)
        this.phoneNumberText = findViewById(R.id.tv_phoneNumber)
        this.newPasswordInput = findViewById(R.id.et_new_password)
        this.confirmPasswordInput = findViewById(R.id.et_confirm_password)
    }

    /**
     * A null or empty bundle returns early, so phoneNumber and captcha keep their previous values.
     */
    override fun readExtras(extras: Bundle?) {
        if (extras == null || extras.isEmpty) {
            return
        }
        try {
            phoneNumber = extras.getString("phoneNumber")
            captcha = extras.getString("captcha")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isDeviceCheckEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe call leaves the label blank if the view has not been bound yet.
        this.phoneNumberText?.text = phoneNumber
    }

    override fun isGuideUnavailable() {
        this.confirmButton?.setOnClickListener {
            validateInput()
        }

        this.newPasswordInput?.setOnClickListener {
            this.newPasswordInput?.requestFocus()
            AppUtils.showKeyboard(this, this.newPasswordInput)
        }

        this.confirmPasswordInput?.setOnClickListener {
            this.confirmPasswordInput?.requestFocus()
            AppUtils.showKeyboard(this, this.confirmPasswordInput)
        }

    }

    /**
     * The checks run in order and only the first failure is reported, so an empty field never
     * reaches the format or match checks. If checkAppLogin() returns false, nothing happens at
     * all.
     */
    private fun validateInput() {
        when {
            isAnyFieldEmpty() -> {
                val msg = getString(R.string.warning_must_fillin)
                showErrorDialog("密碼格式錯誤", msg)
            }

            !isPasswordFormatValid() -> {
                val msg = "密碼限6-20位元英數字，大小寫不拘且無特殊符號，請重新輸入。"
                showErrorDialog("密碼格式錯誤", msg)
            }

            !passwordsMatch() -> {
                val msg = "請檢查密碼是否一致後，重新輸入。"
                showErrorDialog("密碼再次確認有誤", msg)
            }
            checkAppLogin() -> {
                submitNewPassword()
            }
        }
    }

    /**
     * When a session exists, the server logout runs on the IO dispatcher behind a progress
     * indicator. Otherwise the local cleanup and navigation run at once on the calling thread.
     */
    private fun logoutAndNavigate(context: Context) {
        if (AccountSync.isLoggedIn(this)) {
            showProgress()

            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    AccessTokenManager.logout(context, NaviKingApi(),false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    DebugLog.logDebug(context, "[req]Logout[Exception]" + e.message)
                }

                // Runs even when the server logout throws, so the local session and vehicle
                // settings are cleared in both cases.
                AccountSync.logout(context);
                NaviPrefs.VehicleInfoSettings.resetVehicleInfo(context)

                withContext(Dispatchers.Main) {
                    dismissProgress()
                    startActivity(createLoginIntent(context, 1))
                    finish()
                }
            }
        } else {
            AccountSync.logout(context);
            NaviPrefs.VehicleInfoSettings.resetVehicleInfo(context)

            startActivity(createLoginIntent(context, 1))
            finish()
        }
    }

    /**
     * The phone label is empty when no phoneNumber extra arrived. A blank label counts as a
     * missing field even though the user cannot edit it.
     */
    private fun isAnyFieldEmpty(): Boolean {
        return this.phoneNumberText!!.text.toString() == ""
                || this.newPasswordInput!!.text.toString().isEmpty()
                || this.confirmPasswordInput!!.text.toString().isEmpty()

    }

    private fun passwordsMatch(): Boolean {
        return this.newPasswordInput!!.text.toString() == this.confirmPasswordInput!!.text.toString()
    }

    private fun isPasswordFormatValid(): Boolean {
        return AppUtils.isValidPassword(this, this.newPasswordInput)
    }

    /**
     * Only the right button gets a label, and both click handlers are empty, so the dialog is
     * purely informational.
     */
    private fun showErrorDialog(mainTitle: String, subTitle: String) {
        AutokingDialog
            .createDialogWithButtons(this,
                mainTitle,
                subTitle,
                "",
                getString(R.string.confirm),
                object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {

                    }

                    override fun onLeftClick() {

                    }
                }).build().show()
    }

    private fun submitNewPassword() {
        val newPassword = this.newPasswordInput!!.text.toString();
        showProgressWithText(getString(R.string.reset_password_progress_title), getString(R.string.reset_password_progress_message))
        lifecycleScope.launch(Dispatchers.IO) {
            // The password is encoded from its bytes in the platform default charset.
            // Base64.DEFAULT adds a trailing newline, so for example "abc123" becomes
            // "YWJjMTIz\n".
            val encryptionPassword =
                Base64.encodeToString(newPassword.toByteArray(), Base64.DEFAULT)
            val response =
                NaviKingApi.AccountApi.changeNewPassword(
                    this@UILoginResetPassword,
                    AccountChangePwRequest(phoneNumber, captcha, encryptionPassword))

            withContext(Dispatchers.Main) {
                dismissProgress()
               //更新會員密碼的回傳以 resultCode 判斷。
                if (response == null) {
                    val msg = getString(R.string.request_failed)
                    this@UILoginResetPassword.showToast(msg)
                } else {
                    // A resultCode of 1 means success. Any other code shows the server's
                    // resultMsg, and a null response shows the generic request_failed text.
                    if (response.resultCode == 1) {
                        //要登出再重新登入
                        this@UILoginResetPassword.logoutAndNavigate(this@UILoginResetPassword)
                        // This toast is shown right after logoutAndNavigate starts. When a session
                        // exists, the navigation to login finishes later on the IO coroutine.
                        this@UILoginResetPassword.showToast(getString(R.string.password_changed))
                    } else {
                        this@UILoginResetPassword.showToast(response.resultMsg)
                    }
                }
            }
        }
    }

}
