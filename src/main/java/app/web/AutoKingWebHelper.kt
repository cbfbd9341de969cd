/*
 * Builds an encrypted link to a web page and wraps four store API calls. For the link, the device
 * id, action, value and current time become JSON, are encrypted with a fresh IV, paired with that
 * IV in a DataAes, and URL-encoded into the bindata parameter. Each suspend method makes a new
 * StoreApi with its own TokenRequestExecutor and runs one call on Dispatchers.IO.
 */
package app.web

import android.content.Context
import app.crypto.CryptoUtil
import app.store.StoreApi
import app.viewmodel.StoreParam
import com.tortafen.localking.store.model.CardUser
import com.tortafen.model.DataAes
import com.tortafen.web.AccessTokenManager.TokenRequestExecutor
import java.net.URLEncoder
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoKingWebHelper {
    companion object {
    }

    fun buildAutoKingUrl(context: Context, deviceId: String, storeAction: String, value: String): String {
        val data = StoreParam(deviceId, storeAction, value, System.currentTimeMillis().toString()).toJson()
            ?.replace("\n", "")
        // A new IV per call; its Base64 form goes to encrypt and is also sent beside the
        // ciphertext so the receiver can decrypt.
        val iv = CryptoUtil.generateIv()
        val ivEncode = CryptoUtil.getBase64Encode(iv)
        val encodeData = CryptoUtil.encrypt(context, data, ivEncode)
            .replace("\n", "") // 去除換行字元
        val dataAes = DataAes(
            encodeData,
            ivEncode
        ).encodeToString()
        // The one-argument URLEncoder.encode uses the platform default charset.
        return "https://www.shop.example/app/autoking.html?target=tr&openExternalBrowser=1&bindata=${
            URLEncoder.encode(
                dataAes?.replace("\n", "")
            )
        }"
    }

    suspend fun requestToken(context: Context?, token: String?) = withContext(Dispatchers.IO) {
        StoreApi(TokenRequestExecutor()).isExistCardUser(context, "", token)
    }

    suspend fun requestDeviceToken(context: Context?, mac: String?) = withContext(Dispatchers.IO) {
        StoreApi(TokenRequestExecutor()).isExistInvoice(context, "", mac)
    }

    suspend fun submitCardRecord(
        context: Context?,
        hash: String?,
        token: String?,
        lkSign: String?,
        records: ArrayList<String>?,
        resend: Boolean,
    ) = withContext(Dispatchers.IO) {
        // The argument order differs from this method's parameters: lkSign goes before hash and
        // token.
        StoreApi(TokenRequestExecutor()).plusOrderAutoRenewOff(
            context, "",
            lkSign, hash, token, records, resend
        )
    }

    suspend fun sendCardUser(context: Context?, token: String?, cardUser: CardUser?) =
        withContext(Dispatchers.IO) {
            StoreApi(TokenRequestExecutor()).verifyBuyerSetting(context, "", cardUser, token)
        }
}
