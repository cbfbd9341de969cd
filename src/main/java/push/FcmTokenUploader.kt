package push

import android.content.Context
import app.model.TokenRequest
import app.push.PushApi
import com.tortafen.web.AccessTokenManager

/** Sends the messaging token to the push server under the device's pass code. */
object FcmTokenUploader {
    @JvmStatic
    fun upload(context: Context, passCode: String?, token: String, deviceId: String) {
        if (token.isEmpty() || deviceId.isEmpty()) return
        val request = TokenRequest(token)
        request.setPassCode(passCode)
        val appContext = context.applicationContext
        // The request goes over the network, so it runs off the caller's thread.
        Thread { PushApi(AccessTokenManager.TokenRequestExecutor()).sendToken(appContext, request) }.start()
    }
}
