/*
 * Wraps three native authorization calls. Block bytes are Base64-encoded without line breaks, and
 * the verify result is read as an AuthorizationState ordinal.
 */
package com.tortafen.engine

import android.util.Base64
import androidx.annotation.Keep
import com.tortafen.model.auth.AuthorizationState

@Keep
object KwAuthApi {

    fun save(): Int {
        return KwEngineJni.ufzutleq()
    }

    fun getBlock(): String {
        val byteArray =  KwEngineJni.gjawzrbcqx()
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    fun verify(data: String, iv: String): AuthorizationState {
        val state = KwEngineJni.qxvaxvmvyaw(data, iv)
        // A native value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return AuthorizationState.values()[state]
    }
}
