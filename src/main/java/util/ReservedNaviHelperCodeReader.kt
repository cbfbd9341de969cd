package util

import android.content.Context
import app.util.SecureSettingManager
import com.tortafen.model.PassCodeResultV2

/**
 * Reads the activation data the device keeps: its pass code (sent with the messaging token) and
 * the client id it connects to the reservation messages with when the server gives none.
 */
class ReservedNaviHelperCodeReader private constructor(private val context: Context) {

    fun getCodeInfo(context: Context): PassCodeResultV2 =
        SecureSettingManager.getInstance(context).getPassCodeResult2(context)

    /** The client id is the pass code the device was activated with; empty when there is none. */
    fun getCid(): String = getCodeInfo(context).code ?: ""

    companion object {
        @JvmStatic
        fun read(context: Context): ReservedNaviHelperCodeReader =
            ReservedNaviHelperCodeReader(context.applicationContext)
    }
}
