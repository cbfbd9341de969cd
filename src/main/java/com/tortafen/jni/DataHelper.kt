/*
 * Loads the KwEngine native library once, when the class is first used, and exposes its native
 * string-to-string process call.
 */
package com.tortafen.jni

import androidx.annotation.Keep

@Keep
class DataHelper {

    companion object {
        init {
            System.loadLibrary("KwEngine")
        }
    }

    @Keep
    external fun process(s: String): String
}
