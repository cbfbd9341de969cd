/*
 * Drives device activation and access-token upkeep against the NaviKing web API, and saves what
 * comes back into local settings. reGetDeviceToken chooses which device id to use and sends it
 * through a token check, then through activateDevice2, falling back to activateSn with the stored
 * scratch-card number when the status is -6. refreshTokenAndCheckUpdate and checkAndRefreshToken
 * each choose between re-acquiring a device token and refreshing the saved one, and then query for
 * a client update. On status 1, the activation helpers write the token, license keys, scratch
 * card, limit date and 4G flag through shared settings stores. Most network calls here go ahead
 * only after getDeviceResultCode returns 1.
 */
package activation

import com.tortafen.model.parse.VinHashInfo
import android.content.Context
import app.crypto.CryptoUtil
import app.util.AccountSync
import app.util.AppSettings
import app.util.DebugLog
import app.util.SecureSettingManager
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.MessageService
import com.tortafen.model.PassCodeResultV2
import com.tortafen.model.parse.CarNaviActivateResp
import com.tortafen.model.parse.SimInfoResult
import com.tortafen.ui.repo.IRepository
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.web.AccessTokenManager
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class ActivationRepository : IRepository {

    fun isDeviceActive(context: Context): Boolean {
        return NaviKingApi.CarNaviApi.isDeviceActivated(context)
    }

    /**
     * Runs on the IO dispatcher and returns null unless an access token is already stored or a
     * device-token fetch yields code 1. Because of the short-circuit ||, the device-token fetch is
     * skipped entirely when a token is already stored.
     */
    suspend fun getMessageService2(context: Context, deviceId: String): MessageService? =
        withContext(Dispatchers.IO) {
            val isLogin = SecureSettingManager.getInstance(context).hasAccessToken()
            if (isLogin || getDeviceResultCode(context, deviceId) == 1) {
                NaviKingApi.getMessageService(context, deviceId)
            } else null
        }

    /** The VIN's hash record (hashed phone, vehicle number), under the same token condition. */
    suspend fun fetchMessageService(context: Context, deviceId: String): VinHashInfo? =
        withContext(Dispatchers.IO) {
            // deviceId is used only for the token check, because the VIN hash request itself takes
            // just the context.
            val isLogin = SecureSettingManager.getInstance(context).hasAccessToken()
            if (isLogin || getDeviceResultCode(context, deviceId) == 1) {
                NaviKingApi.CarNaviApi.getVinHashInfo(context)
            } else null
        }

    /**
     * Returns the resultCode from the locked token fetch, or 0 when that fetch returns null.
     */
    fun getResultCode(context: Context): Int {
        return AccessTokenManager.TokenFetcher.fetchTokenLocked(context)?.resultCode ?: 0
    }

    /**
     * Returns errorCode only when the fetch reports success, so a null or failed fetch gives 0;
     * callers treat only 1 as permission to continue.
     */
    fun getDeviceResultCode(context: Context, deviceId: String): Int {
        val result = AccessTokenManager.TokenFetcher.fetchTokenSynchronized(context, deviceId)
        return if (result?.isSuccess == true) result.errorCode else 0
    }

    /**
     * Returns an empty string when the fetch by device id returns null.
     */
    fun getAccessToken(context: Context, deviceId: String): String {
        val result = AccessTokenManager.TokenFetcher.fetchTokenByDeviceId(context, deviceId)
        if (result != null) return result.accessToken
        return ""
    }

    /**
     * Passes accessToken in the same argument slot where getMessageService2 passes a deviceId.
     */
    fun getMessageService(context: Context, accessToken: String): MessageService {
        return NaviKingApi.getMessageService(context, accessToken)
    }

    /**
     * An empty IMSI returns before any network call. A missing token triggers reGetDeviceToken
     * first, whose result code is ignored, and the SIM info fetched afterwards is stored under the
     * given IMSI.
     */
    fun saveSimInfo(context: Context, imsi: String) {
        if (imsi.isEmpty()) return
        if (!A6HardwareDataSource.hasValidToken(context)) {
            reGetDeviceToken(context)
        }
        val result = NaviKingApi.CarNaviApi.getSimInfo(context, imsi)
        A6HardwareDataSource.updateSimInfo(context, imsi, result)
    }

    /**
     * Cold flow: the request runs on the IO dispatcher each time the flow is collected and only
     * ever emits success, so an exception from getSimInfo reaches the collector as a thrown error,
     * not as a Result.failure.
     */
    fun getSimInfoFlow(context: Context, imsi: String): Flow<Result<SimInfoResult>> = flow {
        val result = NaviKingApi.CarNaviApi.getSimInfo(context, imsi)
        emit(Result.success(result))
    }.flowOn(Dispatchers.IO)

    /**
     * Treats -3101 through -3106 and -8 as auth errors: for example, -3104 gives true and 0 gives
     * false.
     */
    fun isAuthError(resultCode: Int) : Boolean{
         return when(resultCode){
            -3101, -3102, -3103, -3104, -3105, -3106, -8 ->true
             else -> false
        }
    }

    fun reGetDeviceToken(context: Context): Int {
        val use4G = A6HardwareDataSource.is4g(context)
        val isSNValid = CryptoUtil.isLicenseValid(context)

        // The device id from CryptoUtil is replaced by the hardware id when the 660-version check
        // passes.
        var deviceId = CryptoUtil.getDeviceId(context)
        if (DeviceChecker.isNaviKinga6Version660(context)) {
            deviceId = DeviceUtility.getDeviceInfo().getHardwareDeviceId(context)
        }
        // realDeviceId becomes the SIM device id when the 4G flag is set. It is passed as the vin
        // argument (token check and simNo), while deviceId is passed as activeSN (devId).
        val realDeviceId = if (use4G) {
            DeviceUtility.getDeviceInfo().getSimDeviceId(context)
        } else deviceId

        return if (isSNValid) {
            var activated = activateDevice2(context, realDeviceId, deviceId)
            DebugLog.logDebug(context, "[reGetDeviceToken checkSnActive]$activated")
            // Status -6 from activateDevice2 triggers a second attempt that registers the saved
            // scratch-card series number through activateSn; any other status is returned as it
            // is.
            if (activated == -6) {
                val sn = AppSettings.RegistrationStore.getScratchCardSeriesNumber(context)
                activated = activateSn(context, realDeviceId, deviceId, sn)
                DebugLog.logDebug(context, "[reGetDeviceToken checkSnRegister]$activated")
            }
            activated
        } else {
            // Without a valid license no activation is attempted, and only the device-token code
            // is returned.
            getDeviceResultCode(context, realDeviceId)
        }
    }

    /**
     * Logs in with the locally stored id and password and returns the code from
     * getPassTypeByPhone.
     */
    fun loginWithSavedAccount(context: Context): Int {
        val localData = AccountSync.getLocalUserData(context)
        return login(context,localData.id,localData.password)
    }
    fun login(context: Context,id:String,pass:String):Int{
        return NaviKingApi.getPassTypeByPhone(context, id, pass)
    }
    /**
     * The update check runs whatever the outcome of the token step. Its value is returned only
     * when that step gave 1; otherwise the token code wins. For example, if refreshToken gives -2,
     * the method returns -2 even when the update check succeeded.
     */
    fun refreshTokenAndCheckUpdate(context: Context): Int {
        val passCodeResult = if (!A6HardwareDataSource.hasValidToken(context)) {
            reGetDeviceToken(context)
        } else {
            refreshToken(context)
        }

        val version = NaviKingApi.TrafficInfoApi.checkClientUpdate(context, 2, true)
        DebugLog.logDebug(context, "[do refreshToken checkClientUpdate]$version")
        return if (passCodeResult == 1) {
            version
        } else {
            passCodeResult
        }
    }

    /**
     * Returns 1 on success and the error code on failure. It returns -2 when no saved pass-code
     * result loads or when an exception is thrown.
     */
    fun refreshToken(context: Context): Int {
        try {
            DebugLog.logDebug(context, "[do refreshToken]")
            val result = AccessTokenManager.loadPassCodeResult(context) ?: return -2
            if (result.isSuccess) {
                DebugLog.logDebug(context, "[do refreshToken res]1")
                return 1
            } else {
                DebugLog.logDebug(context, "[do refreshToken res]${result.errorCode}")
                return result.errorCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return -2
        }
    }

    /**
     * With no valid token it re-acquires one. With a valid but expired token it refreshes, and
     * re-acquires if the refresh does not return 1. A -8 result from the client update query
     * forces one more re-acquire. Every result code here is discarded.
     */
    fun checkAndRefreshToken(context: Context) {
        if (!A6HardwareDataSource.hasValidToken(context)) {
            reGetDeviceToken(context)
        } else if (isTokenExpired(context)) {
            if (refreshToken(context) != 1) reGetDeviceToken(context)
        }

        val result = NaviKingApi.TrafficInfoApi.getClientUpdate(context, 2, true)
        if (result != null) {
            if (result.resultCode == -8) reGetDeviceToken(context)
        }
    }

    /**
     * Expired only when strictly more than AccountSync.dayMillis milliseconds have passed since
     * the stored last update time; exactly that much still counts as fresh.
     */
    private fun isTokenExpired(context: Context): Boolean {
        val lastTime = SecureSettingManager.getInstance(context).getLastUpdateTime(context)
        val currTime = System.currentTimeMillis()
        return (lastTime + AccountSync.dayMillis) < currTime
    }

    /**
     * A failed token check gives (0, ""). Unlike the other two activation paths, activeSN is sent
     * without an appended signature and no device ids are sent.
     */
    fun activateVin2(context: Context, vin: String, activeSN: String): Pair<Int, String> {
        val tokenResult = getDeviceResultCode(context, vin)
        if (tokenResult != 1) return Pair(0, "")

        val snOffset = CryptoUtil.getSignOffset(context)
        val activeResp = NaviKingApi.CarNaviApi.activateCarNaviDeviceSimple(context, activeSN, snOffset)
        return toActivationResult(context,activeResp)
    }

    /**
     * Returns 0 when the token check fails. activateSn returns the token code itself instead, so
     * reGetDeviceToken can receive either code from its two calls.
     */
    fun activateDevice2(context: Context, vin: String, activeSN: String): Int {
        val tokenResult = getDeviceResultCode(context, vin)
        if (tokenResult != 1) return 0

        val snOffset = CryptoUtil.getSignOffset(context)
        val simNo = CryptoUtil.appendSignature(context, vin)
        val devId = CryptoUtil.appendSignature(context, activeSN)

        // An empty string goes in the slot where activateSn sends the scratch-card number.
        val activeResp = NaviKingApi.CarNaviApi.activateCarNaviDevice(context, "", simNo, devId, snOffset)
        return handleRegisterResult(context, activeResp, simNo, devId)
    }

    fun activateSn(context: Context, vin: String, activeSN: String, sn: String): Int {
        val tokenResult = getDeviceResultCode(context, vin)
        if (tokenResult != 1) return tokenResult

        val snOffset = CryptoUtil.getSignOffset(context)
        val simNo = CryptoUtil.appendSignature(context, vin)
        val devId = CryptoUtil.appendSignature(context, activeSN)

        val activeResp = NaviKingApi.CarNaviApi.activateCarNavi(context, sn, simNo, devId, snOffset)
        return handleRegisterResult(context, activeResp, simNo, devId)
    }

    /**
     * A failed response gives (0, msg), where msg is the server message if present and otherwise
     * empty. A missing register or active part gives (0, ""). Status -6 and other statuses return
     * their code with the message, and status 1 saves the results and gives (1, "").
     */
    private fun toActivationResult(context: Context,activeResp: CarNaviActivateResp): Pair<Int, String> {
        if (!activeResp.isSuccess) {
            var msg = ""
            activeResp.carNaviRegister?.carNaviActive?.let { msg = it.msg }
            return Pair(0, msg)
        }
        val register = activeResp.carNaviRegister ?: return Pair(0, "")
        val active = register.carNaviActive ?: return Pair(0, "")
        val activeResult = active.status
        return when(activeResult){
            -6 -> Pair(-6, active.msg)
            1 -> {
                // This path always clears the 4G flag, whereas handleRegisterResult derives it
                // from validDeviceId.
                A6HardwareDataSource.set4g(context,false)
                val tokenResult = register.token
                SecureSettingManager.getInstance(context).savePassCodeResult(context,
                    PassCodeResultV2(tokenResult.accessToken,tokenResult.refreshToken,tokenResult.code)
                )

                val license = activeResp.getHCILicense(context)
                if(license!=null) AppSettings.RegistrationStore.setHciLicense(context,license.develop_key,license.app_key)

                register.carNaviActive.let {
                    AppSettings.RegistrationStore.setScratchCard(context,it.snCarNavi,it.active)
                }
                val limitDate = register.carNaviActive.limitDate
                A6HardwareDataSource.setLimitDate(context,limitDate)
                Pair(1,"")
            }
            else -> Pair(activeResult, active.msg)
        }
    }

    /**
     * A failed response returns its errorCode, and a missing register or active part returns 0.
     * Otherwise the status is returned unchanged, except that status 1 with a mismatched
     * validDeviceId becomes -9; only status 1 saves anything.
     */
    private fun handleRegisterResult(context: Context, activeResp: CarNaviActivateResp, simNo: String, devId: String): Int {
        if (!activeResp.isSuccess) return activeResp.errorCode
        val register = activeResp.carNaviRegister ?: return 0
        val active = register.carNaviActive ?: return 0
        val status = active.status

        when (status) {
            1 -> {
                // the activation must belong to this SIM
                if (!active.validDeviceId.equals(simNo)) return -9
                // activated with an id other than the hardware id: running on 4G
                val is4g = active.validDeviceId != devId
                A6HardwareDataSource.set4g(context, is4g)
                // For example, if validDeviceId equals simNo but not devId, the 4G flag is set and
                // the SIM device id is recorded with status 1.
                if (is4g) A6HardwareDataSource.getSimStore().setImsiDetect(context, DeviceUtility.getDeviceInfo().getSimDeviceId(context), status)

                val tokenResult = register.token
                SecureSettingManager.getInstance(context).savePassCodeResult(context, PassCodeResultV2(tokenResult.accessToken,tokenResult.refreshToken,tokenResult.code)
                )

                val license = activeResp.getHCILicense(context)
                if(license!=null) AppSettings.RegistrationStore.setHciLicense(context,license.develop_key,license.app_key)

                register.carNaviActive.let {
                    AppSettings.RegistrationStore.setScratchCard(context, it.snCarNavi, it.active)
                }
                val limitDate = register.carNaviActive.limitDate
                A6HardwareDataSource.setLimitDate(context,limitDate)
            }
        }
        // Statuses other than 1 come back untouched, which is how -6 reaches the scratch-card
        // fallback in reGetDeviceToken.
        return status
    }

    companion object
}
