package com.tortafen.engine.auth

import android.content.Context
import app.result.Result
import com.tortafen.model.auth.AuthorizationState
import com.tortafen.model.mg.CidToBinDataRequest
import com.tortafen.model.mg.CidToBinDataResponse
import com.tortafen.model.mg.MgData
import com.tortafen.model.webdata.response.EngineLicenseResponse
import com.tortafen.navi.jni.EngineApi

/**
 * Keeps the engine licence (data, iv and expiry time) fetched from the server or the MG head unit
 * in the app's preferences, and has the engine verify it. Nothing here grants a licence: only the
 * engine's own check can answer AUTHORIZED.
 */
object EngineLicenseRepo {

    enum class LicenseStatus {
        NO_LICENSE,
        LICENSE_EXPIRED,
        LICENSE_WILL_EXPIRE,
        LICENSE_PASS
    }

    private const val PREFS = "engine_license"
    private const val KEY_DATA = "data"
    private const val KEY_IV = "iv"
    private const val KEY_EXPIRY = "expiryTimeSeconds"

    /** A licence expiring within this many seconds is fetched again while it still works. */
    private const val WILL_EXPIRE_SECONDS = 7L * 24 * 60 * 60

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun load(context: Context): EngineLicenseResponse.EngineLicenseData? {
        val p = prefs(context)
        val data = p.getString(KEY_DATA, null) ?: return null
        val iv = p.getString(KEY_IV, null) ?: return null
        return EngineLicenseResponse.EngineLicenseData(data, p.getLong(KEY_EXPIRY, 0L), iv)
    }

    private fun save(context: Context, license: EngineLicenseResponse.EngineLicenseData) {
        prefs(context).edit()
            .putString(KEY_DATA, license.data)
            .putString(KEY_IV, license.iv)
            .putLong(KEY_EXPIRY, license.expiryTimeSeconds)
            .apply()
    }

    private fun nowSeconds() = System.currentTimeMillis() / 1000

    fun getStatus(context: Context): LicenseStatus {
        val license = load(context) ?: return LicenseStatus.NO_LICENSE
        val left = license.expiryTimeSeconds - nowSeconds()
        return when {
            left <= 0 -> LicenseStatus.LICENSE_EXPIRED
            left < WILL_EXPIRE_SECONDS -> LicenseStatus.LICENSE_WILL_EXPIRE
            else -> LicenseStatus.LICENSE_PASS
        }
    }

    /** NONE without a stored licence, EXPIRED past its expiry time, else the engine's answer. */
    fun verify(context: Context): AuthorizationState {
        val license = load(context) ?: return AuthorizationState.NONE
        if (license.expiryTimeSeconds <= nowSeconds()) return AuthorizationState.EXPIRED
        val state = EngineApi.Auth.verifyEngineLicense(license.data, license.iv)
        if (state == AuthorizationState.AUTHORIZED) EngineApi.Auth.save()
        return state
    }

    fun clearLicense(context: Context) {
        prefs(context).edit().clear().apply()
    }

    /** Asks the server with the engine's hash data; true when a licence came back and was stored. */
    suspend fun fetchThenSave(context: Context, action: suspend (String) -> EngineLicenseResponse?): Boolean {
        val response = action(EngineApi.Auth.getHashData()) ?: return false
        val license = response.engineLicenseData
        if (!response.isSuccess || license == null) return false
        save(context, license)
        return true
    }

    /** Same as fetchThenSave, with the licence handed over by the MG head unit's local server. */
    suspend fun fetchThenSaveForMg(
        context: Context,
        mgData: MgData,
        action: suspend (CidToBinDataRequest) -> Result
    ): Boolean {
        val request = CidToBinDataRequest(mgData.cid, EngineApi.Auth.getHashData(), mgData.brand, mgData.model)
        val response = (action(request) as? Result.Success)?.value as? CidToBinDataResponse ?: return false
        save(context, response.binData)
        return true
    }
}
