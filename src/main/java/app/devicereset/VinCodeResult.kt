package app.devicereset

import com.tortafen.model.parse.VinHashInfo

/** What the VIN code screen hears from DeviceResetViewModel: the hash lookup, then the activation. */
sealed class VinCodeResult {
    /** The VIN's hash lookup: its info (null when none came back) and whether it succeeded. */
    data class Pending(val info: VinHashInfo?, val success: Boolean) : VinCodeResult()

    /** The activation's result code and the server's message. */
    data class Completed(val code: Int, val message: String?) : VinCodeResult()
}
