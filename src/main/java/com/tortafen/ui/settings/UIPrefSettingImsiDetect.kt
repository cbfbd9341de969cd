/*
 * Binds this device's IMSI to the signed-in account, either by sending the user to a web page or
 * by asking the server whether a binding already exists. buildBindingUrl packs the IMSI, CID, pass
 * code and account into an ImsiDetect JSON, encrypts it with a fresh IV and appends both as query
 * parameters. onPrepareLayout shows that URL as a QR code when no network is available, and
 * openWebDetect opens it in UIImsiWebDetect. When that screen returns RESULT_OK, bindDevice checks
 * the binding on the IO dispatcher, stores a success and closes the screen either way.
 */
package com.tortafen.ui.settings

import analytics.NaviAnalytics
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import app.binding.MainMenuBase
import app.crypto.CryptoUtil
import app.util.AppUtils
import app.util.ProgressDialogHelper
import android.app.AlertDialog
import com.tortafen.a5i_3d.plus.R
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.widget.dialog.AutokingDialog
import common.BitmapLoader
import com.tortafen.model.ga.ActiveSimByCar
import com.tortafen.model.subscribe.SubscribeStatus
import com.tortafen.model.webdata.request.ImsiDetect
import com.tortafen.utility.autoking.CheckBindingHelper
import com.tortafen.utility.autoking.AltavoAccountSdk
import com.tortafen.utility.device.DeviceUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UIPrefSettingImsiDetect : BaseActivity() {

	companion object

	private lateinit var binding: MainMenuBase
	private var progressDialog: AlertDialog? = null
	/**
	 * Tags the web-detect launch so onActivityResult reacts only to its result; the parameter of
	 * the same name there shadows this field, hence this.requestCode.
	 */
	private val requestCode = 901

	private fun bindDevice(context: Context) {
		if (!getApp().isNetworkAvailable()) {
			AutokingDialog.showNoNetworkDialog(this)
			return
		}
		// Kept in a field so that both the success path and the failure path can dismiss it on the
		// main thread.
		progressDialog = ProgressDialogHelper.instance.showProgress(this)

		CoroutineScope(Dispatchers.IO).launch {
			val deviceId = DeviceUtility.getTelephony().getImsi(context)
			val syncResult = LoginRepository().checkHardwareBinding(context, deviceId)
			// Needs both a successful call and status 1; anything else, including a null
			// deviceInfo, falls through to the failure block below.
			if (syncResult.isSuccess && syncResult.status == 1) {
				val deviceInfo = syncResult.deviceInfo
				// The binding only counts when its expiry differs from its registration time
				if (deviceInfo != null && deviceInfo.expiryTimeMillis != deviceInfo.registerTimeMillis) {
					// This callback only logs analytics, and nothing below uses its result.
					CheckBindingHelper().checkBinding(this@UIPrefSettingImsiDetect, DeviceUtility.getTelephony().getImsi(this@UIPrefSettingImsiDetect), object : CheckBindingHelper.OnChecking {
						override fun onChecked(status: CheckBindingHelper.BindingStatus) {
							val bundle = ActiveSimByCar().asBundleSubscribe(
								this@UIPrefSettingImsiDetect,
								true,
								status.subscribeStatus,
								deviceId
							)
							NaviAnalytics.logEvent(this@UIPrefSettingImsiDetect, "active_sim_by_car", bundle)
						}
					})

					withContext(Dispatchers.Main) {
						progressDialog?.dismiss()
						showToast(getString(R.string.verify_vr_success))
						// Stores status 1, which onPrepareLayout reads on a later visit to put 2
						// instead of 12 into the first warning.
						A6HardwareDataSource.getSimStore().setImsiDetect(context, deviceId, 1)
						AltavoAccountSdk.saveBindId(context, deviceId)
						onTaskCompleted()
					}
					// Skips the failure block, so each run shows exactly one toast and calls
					// finish once.
					return@launch
				}
			}

			withContext(Dispatchers.Main) {
				progressDialog?.dismiss()
				val msg = getString(R.string.has_not_verify_please_check_to_verify)
				// Shows the generic message when connected and the QR-code variant otherwise.
				showToast(if (AppUtils.isNetworkConnected(this@UIPrefSettingImsiDetect)) msg else getString(R.string.has_not_verify_please_check_to_verify_qr_code))
				val bundle = ActiveSimByCar().asBundleSubscribe(
					this@UIPrefSettingImsiDetect,
					false,
					SubscribeStatus.FAIL,
					deviceId
				)
				NaviAnalytics.logEvent(this@UIPrefSettingImsiDetect, "active_sim_by_car", bundle)
				onTaskCompleted()
			}
		}
	}

	private fun buildBindingUrl(baseUrl: String): String {
		val userInfo2 = AltavoAccountSdk.getUserInfo2(this)
		val imsi = DeviceUtility.getTelephony().getImsi(this)
		val sim = DeviceUtility.getDeviceInfo().getCid(this)
		val carDBId = AltavoAccountSdk.getPassCode2(this) ?: ""
		val account = userInfo2.account ?: ""
		val imsiDetect = ImsiDetect(imsi, sim, carDBId, account)
		val iv = CryptoUtil.getBase64Encode(CryptoUtil.generateIv())
		// A new IV is generated on every call, so two URLs built from the same data still differ;
		// the Base64 IV travels next to the ciphertext.
		val data = CryptoUtil.encrypt(this, imsiDetect.getJSONResult(), iv)
		val enParamStr = data

		// baseUrl must already end in "?" because the parameters are concatenated onto it as they
		// are.
		return "$baseUrl" +
				"data=$enParamStr" +
				"&iv=$iv"
	}


	override fun getLayoutId(): Int {
		return R.layout.activity_imsi_detect
	}

	override fun setLayout(layoutResId: Int) {
		binding = DataBindingUtil.setContentView(this, layoutResId)
		binding.lifecycleOwner = this
	}

	override fun readExtras(savedInstanceState: Bundle?) {

	}

	override fun onPrepareLayout() {
		// The count is 2 when detection status 1 was stored and 12 otherwise.
		val count = if (A6HardwareDataSource.getSimStore().getImsiDetectStatus(this) == 1) 2 else 12
		val account = AltavoAccountSdk.getUserInfo2(this).account
		binding.titleText.text = getString(R.string.imsi_detect_title, account)
		val spannableStringBuilder = SpannableStringBuilder()
		spannableStringBuilder.append(getString(R.string.imsi_detect_warning1, count))
		spannableStringBuilder.append(getString(R.string.imsi_detect_warning2))
		spannableStringBuilder.append(getString(R.string.imsi_detect_warning3))
		spannableStringBuilder.append(getString(R.string.imsi_detect_warning4))
		val colorSpan = ForegroundColorSpan(Color.parseColor("#00aeff"))
		// warning1 is formatted with the same count, so the offset matches the appended text; for
		// example, lengths 30 and 20 with a 10-character warning3 color characters 50 to 60, which
		// is exactly warning3.
		val start = getString(R.string.imsi_detect_warning1, count).length + getString(R.string.imsi_detect_warning2).length
		val end = start + getString(R.string.imsi_detect_warning3).length
		spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		binding.footerText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
		if (getApp().isNetworkAvailable()) {
			binding.bodyLayout.visibility = View.GONE
		} else {
			binding.bodyLayout.visibility = View.VISIBLE
			binding.containerLayout.visibility = View.GONE
			// 240 dp in pixels; at density 2.0 the QR code is 480 by 480 px.
			val sizeInPixels = (240 * resources.displayMetrics.density).toInt()
			val bitmap: Bitmap = BitmapLoader.createQrCode(buildBindingUrl("https://portal.example/user_binding/qrcode/index.aspx?"), sizeInPixels, sizeInPixels)
			binding.imageView.setImageBitmap(bitmap)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun setupListeners() {
		// The first button checks the binding directly, the second opens the web page, and the
		// third closes the screen.
		binding.secondButton.setOnClickListener {
			openWebDetect()
		}

		binding.firstButton.setOnClickListener {
			bindDevice(this)
		}

		binding.thirdButton.setOnClickListener {
			finish()
		}
	}

	override fun getScreenName(): String {
		return "行動上網服務驗證"
	}

	fun isPortModeLocked(): Boolean {
		return false
	}

	override fun onBackPressed() {
		super.onBackPressed()
	}

	private fun openWebDetect() {
		if (!getApp().isNetworkAvailable()) {
			AutokingDialog.showNoNetworkDialog(this)
			return
		}
		val title = getString(R.string.ui_name_imsi_detect)
		// Spaces and newlines are removed from the whole URL, including any inside the encrypted
		// data, before it is passed to the web screen.
		val destUrl = buildBindingUrl(baseUrl = "https://portal.example/user_binding/car/index.aspx?")
			.replace(" ", "").replace("\n", "")
		startActivityForResult(UIImsiWebDetect.createIntent(this, title, destUrl), requestCode)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				finishActivity()
				true
			}

			else -> super.onOptionsItemSelected(item)
		}
	}

	/** The check is done (bound or not): the screen closes. */
	private fun onTaskCompleted() {
		finish()
	}

	private fun finishActivity() {
		finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only a RESULT_OK from the web-detect screen rechecks the binding; any other result
		// leaves this screen open.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			bindDevice(this)
		}
	}
}
