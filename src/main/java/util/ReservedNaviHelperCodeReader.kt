package util

import android.content.Context
import app.util.SecureSettingManager
import com.tortafen.model.PassCodeResultV2

/**
 * Reads the activation data the device keeps: its pass code (sent with the messaging token) and
 * the access token it asks for the reservation message service with when the server gives no
 * client id.
 */
class ReservedNaviHelperCodeReader private constructor(private val context: Context) {

    fun getCodeInfo(context: Context): PassCodeResultV2 =
        SecureSettingManager.getInstance(context).getPassCodeResult2(context)

    /** The access token the device holds; empty when there is none. */
    fun getCid(): String = getCodeInfo(context).accessToken ?: ""

    companion object {
        @JvmStatic
        fun read(context: Context): ReservedNaviHelperCodeReader =
            ReservedNaviHelperCodeReader(context.applicationContext)
    }
}
