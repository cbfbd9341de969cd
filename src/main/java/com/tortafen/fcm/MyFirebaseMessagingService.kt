/*
 * Receives Firebase push messages, stores each one and shows it as a system notification.
 * onMessageReceived parses the message into PushData and records it in the application's data
 * store. It then chooses the intent to open: normally the push's own intent, or one from
 * buildPushIntent when the push is expired. The companion showNotification needs only a Context,
 * not a service instance. It adds the user id and the last known location, and on Android O and
 * later it creates the channel before posting. onNewToken hands a new non-empty token, the stored
 * passcode and the device id to FcmTokenUploader.
 */
package com.tortafen.fcm

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Message
import android.widget.Toast

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tortafen.MyApplication
import com.tortafen.R
import com.tortafen.ui.carService.CarServiceActivity
import com.tortafen.ui.login.BaseLoginActivity

import app.util.AccountSync
import app.util.AppUtils
import app.util.LocationService
import app.util.NotificationChannelHelper
import app.util.SecureSettingManager
import app.crypto.CryptoUtil
import app.model.PoiInfo
import app.model.TileIndex
import app.push.PushData
import app.res.ResDrawable
import app.res.ColorIds
import notification.NotificationHelper
import push.FcmTokenUploader

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {

        /**
         * Builds a PoiInfo from the push number, title and message. The location falls back to
         * 0.0, 0.0 when none is known.
         */
        fun showNotification(ctx: Context, pushData: PushData, intent: Intent) {
            val userId = AccountSync.getLocalUserIdOrEmpty(ctx)
            var lat = 0.0
            var lon = 0.0
            val loc: Location? = LocationService.getInstance(ctx)
                .findLastKnownLocation(ctx)
            if (loc != null) {
                try {
                    lat = loc.latitude
                    lon = loc.longitude
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A missing or non-numeric push number becomes 0, so "12a" yields 0.
            val poiInfo = PoiInfo(pushData.getPushNo()?.toIntOrNull() ?: 0, lat, lon, userId, pushData.getTitle(), pushData.getMessage())

            val tileIndex = TileIndex(
                ResDrawable.notificationSmallIcon,
                ResDrawable.notificationLargeIcon,
                ColorIds.notificationAccent
            )
            // Notification channels exist only from API 26, so the channel has to exist before the
            // notification is posted there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper.createNotificationChannel(
                    ctx,
                    "\u6700\u65b0\u6d88\u606f",
                    "892"
                )
            }
            NotificationHelper.showNotification(ctx, intent, poiInfo, tileIndex)
        }
    }

    /**
     * This lets buildPushIntent post a toast through a Handler. Every message shows the same login
     * reminder, whatever its what value.
     */
    @Suppress("LeakingThis")
    private val handler = object : Handler() {
        private fun showToast(context: Context, msg: String) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToast(this@MyFirebaseMessagingService, getString(R.string.login_dialog_message))
        }
    }

    /**
     * When the app process is running, a logged-in user goes to CarServiceActivity. Any other user
     * gets a toast and a login intent. Both intents are flagged from_calling. When the process is
     * not running, the push's own intent is used.
     */
    private fun buildPushIntent(context: Context, pushData: PushData): Intent {
        var intent: Intent
        if (AppUtils.isProcessRunning(context, context.packageName)) {
            if (AccountSync.isLoggedIn(context)) {
                intent = CarServiceActivity.createIntent(context, 1)
                intent.putExtra("from_calling", true)
            } else {
                handler.sendEmptyMessage(0)
                // 18: login requested from the HUD
                intent = BaseLoginActivity.createLoginIntentWithType(
                    context,
                    18,
                    1
                )
                intent.putExtra("from_calling", true)
            }
        } else {
            intent = pushData.getIntent(context)
        }
        return intent
    }

    /**
     * The cast requires the application context to be MyApplication; any other type throws
     * ClassCastException.
     */
    private fun recordPush(context: Context, pushData: PushData) {
        (context.applicationContext as MyApplication).getDataStore().push(pushData)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val pushData = PushData.fromRemoteMessage(remoteMessage)

        // The push is stored before its intent is chosen or shown, so it is recorded whichever
        // intent is used.
        recordPush(this, pushData)

        var intent = pushData.getIntent(this)

        // if push is expired, direct user to 車用服務
        if (pushData.getStatus() != null && pushData.getStatus() == "Expired") {
            // Only the exact status "Expired" reroutes. A null status or any other status keeps
            // the push's own intent.
            intent = buildPushIntent(this, pushData)
        }

        Companion.showNotification(this, pushData, intent)
    }

    override fun onNewToken(token: String) {

        // 取得passcode result
        val passcodeResult2 = SecureSettingManager.getInstance(this).getPassCodeResult2(this)
        // The passcode stays empty when no passcode code is stored.
        var passCode: String? = ""

        if (passcodeResult2.code != null) passCode = passcodeResult2.code

        // 取得device_id
        val device_id = CryptoUtil.getDeviceId(this)
        // A new token is uploaded only when it is non-empty.
        if (token.isNotEmpty()) {
            FcmTokenUploader.upload(this, passCode, token, device_id)
        }
    }
}
