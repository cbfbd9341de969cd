/*
 * Decodes Base64 text to bytes, returning null instead of throwing when the input is malformed or
 * decoding runs out of memory.
 */
package com.tortafen.engine.tmc

import android.util.Base64

import androidx.annotation.Keep

@Keep
object VdFusionConverter {
    fun decode(base64String: String): ByteArray? {
        return try {
            Base64.decode(base64String, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }
}
