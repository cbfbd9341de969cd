/*
 * Keeps an access/refresh token pair in secure settings and wraps API calls so each request
 * carries a token and is resent after token-related output codes. TokenFetcher builds and sends
 * requests: it loads or fetches a token, sends through ApiClient, reads "output_code" from the
 * JSON reply, and passes access-denied codes to the companion's executeWithRetry. That method
 * picks a path by code: -7 erases member data and resends, -3100 calls RefreshToken, and -3101 to
 * -3106 clear the store and fetch a new token, each ending in a resend. Token-changing paths hold
 * the TokenLockHolder monitor and its ReentrantLock inside runBlockingCall or runSuspendCall, and
 * request paths first wait on that monitor while such a call is active. TokenRequestExecutor
 * adapts this to RequestExecutor and turns null or failure into an empty string.
 */
package com.tortafen.web

import android.content.Context
import activation.ActivationRepository
import com.tortafen.ILogger
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.localking.store.model.RequestExecutor
import com.tortafen.model.PassCodeResultV2
import com.tortafen.model.SourceId
import com.tortafen.model.network.EmptyRequest
import com.tortafen.model.network.WebPostImpl
import com.tortafen.utility.device.DeviceChecker
import app.crypto.CryptoUtil
import encoding.TextEncoder
import org.json.JSONException
import org.json.JSONObject
import app.util.AccountSync
import app.util.AppSettings
import app.util.DebugLog
import app.util.SecureSettingManager
import app.mg.client.AccessTokenLoginResult
import app.mg.client.ApiClient
import app.mg.client.RefreshTokenBody
import app.mg.client.RequestUtils.createLogEntry
import app.mg.client.RequestUtils.getEncodedAccessToken
import app.mg.client.RequestUtils.hasTokenChanged
import app.mg.client.RequestUtils.isBlockingCallActive
import app.mg.client.RequestUtils.isSessionExpired
import app.mg.client.RequestUtils.isSuspendCallActive
import app.mg.client.WebResponseUtils.isUnexpectedResponse
import app.mg.client.RequestUtils.isWhitelistedRequest
import app.mg.client.RequestUtils.logAndSend
import app.mg.client.RequestUtils.runBlockingCall
import app.mg.client.RequestUtils.runSuspendCall
import app.net.ApiRequest
import app.net.JsonBodies
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import java.util.concurrent.locks.ReentrantLock
import javax.net.ssl.SSLHandshakeException
import kotlin.concurrent.withLock

/**
 * Manages access token lifecycle for the application
 */
abstract class AccessTokenManager {
    // Storage access
    private object TokenStore {
        /**
         * Load, save and clear all go through the instance SecureSettingManager.getInstance
         * returns for the given context.
         */
        private fun resolveStore(context: Context): SecureSettingManager =
            SecureSettingManager.getInstance(context)

        /**
         * The return type is non-null, so callers test the fields (accessToken, refreshToken,
         * code) rather than the reference.
         */
        fun loadToken(ctx: Context): PassCodeResultV2 =
            resolveStore(ctx).getPassCodeResult2(ctx)
        
        fun saveToken(ctx: Context, passCodeResult: PassCodeResultV2) {
            resolveStore(ctx).savePassCodeResult(ctx, passCodeResult)
        }
        
        /**
         * Used on session expiry, refresh-token expiry and logout; afterwards getValidAccessToken
         * fetches a new token whenever the stored one lacks an access or refresh token.
         */
        fun clearToken(ctx: Context) {
            resolveStore(ctx).clearPreferences(ctx)
        }
    }
    
    // Synchronization lock
    private object TokenLockHolder {
        /**
         * The one lock shared by every token-changing path. Being reentrant, it can be taken again
         * by nested calls on the holding thread, such as executeWithRetry reaching
         * handleAccessTokenExpire, then handleRefreshTokenExpire, then fetchNewAccessToken.
         */
        val lock: ReentrantLock = ReentrantLock()
    }
    
    // Retry delay logic
    object RetryDelay {
        private var skipDelay = false
        private var delayEnabled = false

        fun isRetryAllowed() = false
        fun isOffline() = false
        fun isPaused() = false
        
        fun setDelayEnabled(enabled: Boolean) {
            delayEnabled = enabled
        }
        
        fun setSkipDelay(skip: Boolean) {
            skipDelay = skip
        }
        
        /**
         * Waits delayMillis (3000 ms by default) only when isRetryAllowed() returns true. An
         * interruption or other exception during the wait is printed and swallowed, so the caller
         * carries on.
         */
        fun sleep(delayMillis: Long = 3000) {
            if (isRetryAllowed()) {
                try {
                    Thread.sleep(delayMillis)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    
    // Token operations
    // Manages HTTP requests with token handling
    object TokenFetcher {
        /**
         * Sends "LogoutV2" with an empty body through requestRaw, so it takes the
         * executeWithoutRetry path with useTrustCert true. The reply, or null from any caught
         * failure, goes straight to createByResponse.
         */
        fun logoutToken(context: Context, webAgent: NaviKingApi): PassCodeResultV2? =
            PassCodeResultV2.createByResponse(requestRaw(context, webAgent, EmptyRequest(), "LogoutV2"))

        /**
         * Returns null without any network call when there is no refresh token. The request goes
         * through performRequest, so it is sent once and never enters the output-code retry
         * handling.
         */
        fun refreshToken(ctx: Context, passCodeResult: PassCodeResultV2): PassCodeResultV2? {
            val refreshToken = passCodeResult.refreshToken ?: return null
            val request = RefreshTokenBody(refreshToken)
            return try {
                val req = ApiRequest("RefreshToken", ApiClient.baseUrl).apply {
                    setToken(request.toJsonBody())
                    this.passCodeResult = passCodeResult
                }
                // A null or empty reply gives null. Otherwise the parsed result, or
                // PassCodeResultV2("{}") when parsing yields null, gets its error code from
                // output_code so callers can log errorCode.
                val response = AccessTokenManager.performRequest(ctx, req, ApiRequest.HttpMethod.POST)
                if (response.isNullOrEmpty()) {
                    null
                } else {
                    val errorCode = NaviKingApi.parseOutputCode(response)
                    val result = PassCodeResultV2.createByResponse(response) ?: PassCodeResultV2("{}")
                    result.setErrorCode(errorCode)
                    result
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Posts "GetPassV2" with the login JSON and the caller's token attached, with retryEnabled
         * set. It returns the parsed token paired with the output code, or (null, -2) when
         * anything throws.
         */
        private fun requestNewToken(context: Context, token: PassCodeResultV2?, oid: String?, encodedProvider: String?, hardwareId: String?): Pair<PassCodeResultV2?, Int> {
            return try {
                val request = ApiRequest("GetPassV2", ApiClient.baseUrl)
                val loginJson = JsonBodies.buildLoginJson(oid, encodedProvider, hardwareId, 2, CryptoUtil.getCodeLength(context))
                request.setToken(loginJson)
                request.passCodeResult = token
                request.retryEnabled = true
                val response = AccessTokenManager.performRequest(context, request, ApiRequest.HttpMethod.POST)
                val result = PassCodeResultV2.createByResponse(response)
                result to NaviKingApi.parseOutputCode(response)
            } catch (e: Exception) {
                e.printStackTrace()
                null to -2
            }
        }

        /**
         * The provider is passed through TextEncoder, and the hardware id comes from
         * CryptoUtil.getDeviceId.
         */
        fun requestHardwareToken(ctx: Context, token: PassCodeResultV2?, oid: String?, provider: String?): Pair<PassCodeResultV2?, Int> {
            return requestNewToken(ctx, token, oid, TextEncoder.encode(provider), CryptoUtil.getDeviceId(ctx))
        }

        /**
         * Sends no token and saves nothing, unlike fetchTokenByCode, which stores a successful
         * result. Any exception gives null.
         */
        fun fetchTokenByDeviceId(context: Context, deviceId: String): PassCodeResultV2? {
            val request = ApiRequest("GetPassV2", ApiClient.baseUrl)
            val jsonBody = JsonBodies.buildOpidJson(null, deviceId, 3, CryptoUtil.getSignOffset(context))
            request.setToken(jsonBody)
            request.retryEnabled = true
            return try {
                PassCodeResultV2.createByResponse(AccessTokenManager.performRequest(context, request, ApiRequest.HttpMethod.POST))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * The request is built the same way as in fetchTokenByDeviceId, with the code in the
         * device-id slot.
         */
        fun fetchTokenByCode(context: Context, code: String?): PassCodeResultV2? {
            val request = ApiRequest("GetPassV2", ApiClient.baseUrl)
            val jsonBody = JsonBodies.buildOpidJson(null, code, 3, CryptoUtil.getSignOffset(context))
            request.setToken(jsonBody)
            request.retryEnabled = true
            var result: PassCodeResultV2? = null
            try {
                result = PassCodeResultV2.createByResponse(AccessTokenManager.performRequest(context, request, ApiRequest.HttpMethod.POST))
                // Only a successful result is saved, but a failed one is still returned so callers
                // can inspect resultCode; handleLoginFailure accepts resultCode -1. If saving
                // throws, the already-parsed result is still returned.
                if (result != null && result.isSuccess) {
                    storeHolder.saveToken(context, result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Takes the monitor first and then, inside runSuspendCall, the ReentrantLock, so this
         * fetch cannot interleave with the other token writers.
         */
        fun fetchTokenSynchronized(context: Context, code: String?): PassCodeResultV2? {
            return synchronized(lockHolder) {
                runSuspendCall {
                    lockHolder.lock.withLock {
                        fetchTokenByCode(context, code)
                    }
                }
            }
        }

        /**
         * The auto-login result is returned whether or not it succeeded. Only on success is a new
         * PassCodeResultV2, built from its access token, refresh token and code, saved.
         */
        fun fetchTokenLocked(context: Context): PassCodeResultV2 =
            synchronized(lockHolder) {
                runSuspendCall {
                    lockHolder.lock.withLock {
                        val token = NaviKingApi.CarNaviApi.getPassCodeAutoLogin(context)
                        if (token.isSuccess) {
                            SecureSettingManager.getInstance(context).savePassCodeResult(context, 
                                PassCodeResultV2(token.accessToken, token.refreshToken, token.code))
                        }
                        token
                    }
                }
            }

        /**
         * An empty stored code counts as stale at once, whatever the timestamp.
         */
        private fun isTokenStale(context: Context): Boolean {
            val token = TokenStore.loadToken(context)
            if (token.code.isEmpty()) return true
            
            val settings = SecureSettingManager.getInstance(context)
            val lastUpdateTime = settings.getLastUpdateTime(context)
            val currentTime = System.currentTimeMillis()
            
            // Strict comparison: with lastUpdateTime 1,000,000 ms and a period of 600,000 ms, the
            // token is stale only once the clock passes 1,600,000 ms.
            return (lastUpdateTime + AppSettings.TOKEN_VALID_PERIOD) < currentTime
        }

        /**
         * Nothing is cleared here. A stale token triggers refreshAccessToken, which saves the
         * refreshed token only on success.
         */
        private fun clearIfInvalid(context: Context) {
            if (isTokenStale(context)) {
                AccessTokenManager.refreshAccessToken(context)
            }
        }

        /**
         * Returns -9999 for a null, empty or non-JSON reply, and 0 when output_code is missing.
         * For example, {"output_code":-3100} gives -3100 and {} gives 0.
         */
        fun parseOutputCode(response: String?): Int {
            if (response.isNullOrEmpty()) {
                return -9999
            }

            try {
                val jsonObject = JSONObject(response)
                return jsonObject.optInt("output_code", 0)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return -9999
        }

        /**
         * Every failure, including OutOfMemoryError, is logged with the action name and becomes
         * null. On an OutOfMemoryError, System.gc() is requested before logging.
         */
        fun requestRaw(
            ctx: Context,
            webAgent: NaviKingApi,
            webRequestImpl: WebPostImpl,
            requestActionName: String
        ): String? {
            try {
                return executeWithoutRetry(
                    ctx,
                    webAgent,
                    webRequestImpl,
                    requestActionName,
                    ApiRequest.HttpMethod.POST,
                    ApiClient.baseUrl,
                    ApiClient.connectTimeout,
                    true
                )
            } catch (e: InterruptedIOException) {
                e.printStackTrace()
                DebugLog.logDebug(ctx,"[req]${requestActionName}[InterruptedIOException]${e.message}")
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                DebugLog.logDebug(ctx,"[req]${requestActionName}[IllegalArgumentException]${e.message}")
            } catch (e: SSLHandshakeException) {
                e.printStackTrace()
                DebugLog.logDebug(ctx,"[req]${requestActionName}[SSLHandshakeException]${e.message}")
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                DebugLog.logDebug(ctx,"[req]${requestActionName}[UnknownHostException]${e.message}")
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                System.gc()
                DebugLog.logDebug(ctx,"[req]${requestActionName}[OutOfMemoryError]${e.message}")
            } catch (e: SocketException) {
                e.printStackTrace()
                DebugLog.logDebug(ctx,"[req]${requestActionName}[SocketException]${e.message}")
            } catch (e: Exception) {
                e.printStackTrace()
                DebugLog.logDebug(ctx,"[req]${requestActionName}[Exception]${e.message}")
            }
            return null
        }

        /**
         * Steps in order: wait on the monitor if a locked call is active, refresh outside the
         * 30-second update window, refresh a stale GetPass token, get a usable token, send, check
         * the reply, and send access-denied codes to executeWithRetry. Exceptions are not caught
         * here.
         */
        fun execute(
            context: Context,
            webAgent: NaviKingApi,
            impl: WebPostImpl? = null,
            requestActionName: String,
            webRequestType: ApiRequest.HttpMethod,
            fileList: ArrayList<*>,
            baseUrl: String,
            connectTimeout: Long,
            useTrustCert: Boolean,
            access: OnAccess? = null,
            logger: ILogger? = null
        ): String? {
            if (isBlockingCallActive() || isSuspendCallActive()) {
                synchronized(lockHolder) {
                    // only waits until the monitor is free
                }
            }

            // isTokenInUpdatePeriod is true only within 30 s of the last saved update. If the last
            // update was 45 s ago, refreshAccessToken runs before this request.
            val inUpdatePeriod = AccessTokenManager.isTokenInUpdatePeriod(context)
            if(!inUpdatePeriod){
                 AccessTokenManager.refreshAccessToken(context)
            }

            // For GetPass requests, the stored code is copied into impl after any refresh, so the
            // request carries the refreshed code.
            if(impl != null && impl.isUseGetPass){
                clearIfInvalid(context)
                impl.setPassCode(TokenStore.loadToken(context).code)
            }

            // With neither a stored token nor a newly fetched one, the request is never sent.
            val currentToken = AccessTokenManager.getValidAccessToken(context, webAgent)
            currentToken ?: return null

            // The method is compared by identity twice. FORM_DATA builds a form request that
            // includes fileList and sends it with postFromData; any other method uses
            // createRequest and ApiClient.request.
            val request = if (webRequestType === ApiRequest.HttpMethod.FORM_DATA) {
                WebRequestFactory.INSTANCE.createFormRequest(currentToken, impl, requestActionName, baseUrl, connectTimeout, useTrustCert, fileList)
            } else {
                WebRequestFactory.INSTANCE.createRequest(currentToken, impl, requestActionName, baseUrl, connectTimeout, useTrustCert)
            }

            val response = if (webRequestType === ApiRequest.HttpMethod.FORM_DATA) {
                ApiClient.instance.postFromData(context, request)
            } else {
                ApiClient.instance.request(request, webRequestType)
            }
            // An unexpected response returns null before any output code is read.
            // isWhitelistedRequest is passed in so that check can treat whitelisted requests
            // differently.
            if (isUnexpectedResponse(response, isWhitelistedRequest(request))) return null

            val jString = response.message
            // A reply that is not JSON gives -9999, which is not an access-denied code, so the
            // body is returned as is.
            val errorCode = AccessTokenManager.handleOutputCode(request, response.message)
            // Only the codes in isAccessDeniedCode go to executeWithRetry, whose result may be a
            // resent request's body. Other error codes, such as -8, return the original body.
            return if (AccessTokenManager.isAccessDeniedCode(errorCode)) {
                AccessTokenManager.executeWithRetry(context, webAgent, request, errorCode, jString, webRequestType, access, logger)
            } else {
                jString
            }
        }

        /**
         * Differs from execute in three ways: there is no 30-second refresh, FORM_DATA is not
         * special-cased, and access-denied codes are retried only when useTrustCert is true.
         */
        fun executeWithoutRetry(
            context: Context,
            webAgent: NaviKingApi,
            impl: WebPostImpl? = null,
            requestActionName: String,
            webRequestType: ApiRequest.HttpMethod,
            baseUrl: String,
            connectTimeout: Long,
            useTrustCert: Boolean,
            access: OnAccess? = null,
            logger: ILogger? = null
        ): String? {
            if (isBlockingCallActive() || isSuspendCallActive()) {
                synchronized(lockHolder) {
                    // only waits until the monitor is free
                }
            }

            if(impl != null && impl.isUseGetPass){
                clearIfInvalid(context)
                impl.setPassCode(TokenStore.loadToken(context).code)
            }

            val currentToken = AccessTokenManager.getValidAccessToken(context, webAgent)
            currentToken ?: return null

            val request = WebRequestFactory.INSTANCE.createRequest(currentToken, impl, requestActionName, baseUrl, connectTimeout, useTrustCert)

            val response = ApiClient.instance.request(request, webRequestType)
            if (isUnexpectedResponse(response, isWhitelistedRequest(request))) return null

            val jString = response.message
            val errorCode = AccessTokenManager.handleOutputCode(request, response.message)
            // For example, output_code -3100 with useTrustCert false, as TokenRequestExecutor
            // passes, returns the error body unchanged.
            return if (AccessTokenManager.isAccessDeniedCode(errorCode) && useTrustCert) {
                AccessTokenManager.executeWithRetry(context, webAgent, request, errorCode, jString, webRequestType, access, logger)
            } else {
                jString
            }
        }
    }
    
    // Interface definition
    interface OnAccess {
        /**
         * executeWithRetry calls this before handling the refresh-token codes -3101 to -3106.
         */
        fun onAccess()
    }
    
    companion object {
        /**
         * TokenFetcher's methods reach the lock and store through these aliases, so every path
         * uses the same monitor, lock and store.
         */
        private val lockHolder = TokenLockHolder
        private val storeHolder = TokenStore
        private val delayHolder = RetryDelay

        /** The stored token, read through `SecureSettingManager`. */
        fun loadPassCodeResult(ctx: Context): PassCodeResultV2? = TokenStore.loadToken(ctx)

        /**
         * Expiry is not checked here. A stored token counts as usable when both accessToken and
         * refreshToken are non-null, even if isSuccess is false.
         */
        fun getValidAccessToken(ctx: Context, webAgent: NaviKingApi): PassCodeResultV2? {
            // When isOffline() is true, the delay flag is turned off and the store is skipped,
            // which forces fetchNewAccessToken.
            val cachedToken = if (delayHolder.isOffline()) {
                delayHolder.setDelayEnabled(false)
                null
            } else {
                storeHolder.loadToken(ctx)
            }

            return if (cachedToken?.accessToken == null || cachedToken.refreshToken == null) {
                fetchNewAccessToken(ctx, webAgent)
            } else {
                cachedToken
            }
        }
    
        /**
         * Runs the repository calls for the device's state under both locks. Except on the -4
         * login path, it returns whatever the store holds afterwards, not the calls' own results.
         */
        fun fetchNewAccessToken(ctx: Context, webAgent: NaviKingApi): PassCodeResultV2? {
            DebugLog.logDebug(ctx,"[fetchNewAccessToken]")
            return synchronized(lockHolder) {
                runSuspendCall {
                    lockHolder.lock.withLock {
                        val repository = ActivationRepository()
                        val hasLicense = CryptoUtil.isLicenseValid(ctx)

                        // A licensed vehicle unit activates with the device id and VIN. Other
                        // licensed devices re-request the device token and may log in again, and
                        // unlicensed devices only re-request the device token.
                        if (hasLicense) {
                            if(DeviceChecker.isVehicleUnit(ctx)){
                                val cid = CryptoUtil.getDeviceId(ctx)
                                val activateResultVin = repository.activateVin2(
                                    ctx,
                                    cid,
                                    A6HardwareDataSource.getVinCode(ctx)
                                )
                                DebugLog.logDebug(ctx,"[fetchNewAccessToken checkVinActive]$activateResultVin")
                            }
                            else {
                                val result = repository.reGetDeviceToken(ctx)

                                DebugLog.logDebug(ctx, "[fetchNewAccessToken reGetDeviceToken]$result");

                                if (AccountSync.isLoggedIn(ctx)) {
                                    val hasPass = AccountSync.hasPassword(ctx)
                                    if (hasPass) {
                                        // 重新登入
                                        val loginResult = repository.loginWithSavedAccount(ctx)
                                        DebugLog.logDebug(ctx, "[fetchNewAccessToken getServiceToken]$loginResult");
                                        // A saved-account login result of -4 erases member data
                                        // and fetches a token by device id. That result, possibly
                                        // null, is returned instead of the stored token.
                                        if (loginResult == -4) {
                                            // 重新登入失敗處理
                                            val cid = CryptoUtil.getDeviceId(ctx)
                                            return@runSuspendCall handleLoginFailure(ctx, cid, true)
                                        }
                                    } else {
                                        // A logged-in account without a saved password is only
                                        // logged, and control falls through to read the store.
                                        val cid = CryptoUtil.getDeviceId(ctx)
                                        DebugLog.logDebug(ctx, "[fetchNewAccessToken need to login again] cid:$cid")
                                    }
                                }
                            }
                        } else {
                            val result = repository.reGetDeviceToken(ctx)

                            DebugLog.logDebug(ctx, "[fetchNewAccessToken reGetDeviceToken]$result");
                        }
    
                        // Read directly from SecureSettingManager, which is the same store
                        // TokenStore uses.
                        SecureSettingManager.getInstance(ctx).getPassCodeResult2(ctx)
                    }
                }
            }
        }
    
        /**
         * With isLogin true, member data is erased before fetchTokenByCode, which saves the new
         * token only on success.
         */
        private fun handleLoginFailure(ctx: Context, cid: String?, isLogin: Boolean): PassCodeResultV2? {
            if (isLogin) {
                DebugLog.logDebug(ctx, "[handleLoginFailOrPasswordChanged]")
                AppSettings.MemberStore.eraseMemberData(ctx)
            }
            
            val newToken = TokenFetcher.fetchTokenByCode(ctx, cid)
            return if (newToken == null) {
                null
            } else {
                // A failed result with resultCode -1 is still returned, while any other failure,
                // such as resultCode -5, gives null.
                val isSpecialError = newToken.resultCode == -1
                if (!newToken.isSuccess && !isSpecialError) {
                    null
                } else {
                    newToken
                }
            }
        }
        
        /**
         * Handles -7 by erasing member data and setting the auto-logout dialog flag. It then
         * resends the request once, still carrying the token it originally had.
         */
        private fun handlePasswordChange(context: Context, request: ApiRequest, method: ApiRequest.HttpMethod): String? {
            DebugLog.logDebug(context,"[handlePasswordChange]")
            clearLoginState(context)
            clearSession(context)
            return retryRequest(context, request, method)
        }
        
        private fun clearLoginState(context: Context) {
            AppSettings.MemberStore.eraseMemberData(context)
        }
        
        private fun clearSession(context: Context) {
            AppSettings.MemberStore.setAutoLogoutDialogOn(context)
        }
        
        /**
         * Sends only once through performRequest. If the reply carries another access-denied code,
         * it is returned without further handling.
         */
        private fun retryRequest(context: Context, request: ApiRequest, method: ApiRequest.HttpMethod): String? {
            return performRequest(context, request, method)
        }
    
        /**
         * The whole body runs under the monitor, and the inner func also runs under
         * runBlockingCall and the ReentrantLock. Checks run in order: session expiry first, then a
         * recent token change, then the code-specific handling. Each path returns either a
         * resend's body or the original jString.
         */
        fun executeWithRetry(
            ctx: Context,
            webAgent: NaviKingApi,
            item: ApiRequest,
            outputCode: Int,
            jString: String?,
            requestType: ApiRequest.HttpMethod,
            access: OnAccess?,
            logger: ILogger?
        ): String? = synchronized(lockHolder) {
            val func = fun(): String? = runBlockingCall {
                lockHolder.lock.withLock {
                    // The log entry is built once, and each path below adds its own step to it.
                    val logItem = createLogEntry(ctx, item, outputCode, "handleException")

                    // 1. 若是明确的会话过期或拒绝访问，直接清理 token 并返回当前字符串
                    if (isSessionExpired(item, outputCode)) {
                        logger?.let { logAndSend(it, ctx, logItem,"2,clear") }
                        DebugLog.logDebug(ctx, "[handleExceptionWithSemaphore isAccessDeniedCase]$outputCode")
                        return@runBlockingCall clearTokenAndPass(ctx, jString)
                    }

                    // 2. 重新获取 access token，判断是否在更新期间且出现 token 变化
                    val currentToken = storeHolder.loadToken(ctx)
                    // Uses the token in the store, which another caller may just have replaced.
                    val inUpdatePeriod = isTokenInUpdatePeriod(ctx)
                    val tokenChanged = hasTokenChanged(item, currentToken)
                    // If hasTokenChanged reports a difference within 30 s of the last update, the
                    // request is resent once with the stored token. The refresh handling below is
                    // skipped.
                    if (inUpdatePeriod && tokenChanged) {
                        DebugLog.logDebug(ctx, "[handleExceptionWithSemaphore isTokenInUpdatePeriodIfException isTokenChange]$outputCode")
                        return@runBlockingCall resendByRefreshCode(ctx, item, requestType) { message ->
                            logger?.let { logAndSend(it, ctx, logItem, "2,resend,$message") }
                        }
                    }

                    // 3. wait before handling the output code
                    delayHolder.sleep()

                    // 4. 根据返回码执行相应操作
                    var result = jString
                    // Only -7, -3100 and -3101 to -3106 change the result. -8 and every other code
                    // are only logged, and the original jString is returned.
                    when (outputCode) {
                        -7 -> {
                            DebugLog.logDebug(ctx, "outputCodeException-1-change")
                            result = handlePasswordChange(ctx, item, requestType)
                        }
                        -3106, -3105, -3104, -3103, -3102, -3101 -> {
                            DebugLog.logDebug(ctx, "outputCodeException-3")
                            access?.onAccess()
                            // onAccess runs before the store is cleared and a new token is
                            // fetched.
                            result = handleRefreshTokenExpire(
                                ctx, webAgent, item, outputCode, requestType
                            ) {
                                logItem.log(it)
                            }
                        }
                        -3100 -> {
                            DebugLog.logDebug(ctx, "outputCodeException-2-expire")
                            result = handleAccessTokenExpire(ctx, webAgent, item, requestType) {
                                logItem.log(it)
                            }
                        }
                        -8 -> {
                            DebugLog.logDebug(ctx, "outputCodeException-4")
                        }
                        else -> {
                            DebugLog.logDebug(ctx, "outputCodeException-5")
                        }
                    }
                    DebugLog.logDebug(ctx, "3,handleOutputCodeException")
                    result
                }
            }
            func()
        }
        
        /**
         * Clears the store, fetches a new token, saves it only on success, and then resends with
         * whatever the store holds. A null fetch, including one caused by
         * GeneralSecurityException, skips the resend and returns null.
         */
        private fun handleRefreshTokenExpire(
            context: Context,
            webAgent: NaviKingApi,
            request: ApiRequest,
            outputCode: Int,
            method: ApiRequest.HttpMethod,
            logFn: (String) -> Unit
        ): String? {
            DebugLog.logDebug(context, "[handleAccessRefreshTokenExpire]$outputCode")
            return synchronized(lockHolder) {
                runBlockingCall {
                    lockHolder.lock.withLock {
                        // The store is cleared first, so getValidAccessToken-style checks inside
                        // fetchNewAccessToken see no token.
                        storeHolder.clearToken(context)
                        logFn("handleAccessTokenExpire-2-clear-clearAccess")
                        var newToken: PassCodeResultV2? = null
                        try {
                            logFn("handleAccessTokenExpire-2-clear-ft-new")
                            newToken = fetchNewAccessToken(context, webAgent)
                        } catch(ex:  GeneralSecurityException){
                            ex.printStackTrace()
                            newToken = null
                        }
                        // A non-null but failed token is not saved, yet the request is still
                        // resent.
                        newToken?.let {
                            logFn("handleAccessTokenExpire-2-clear-save-new-tk,${it.resultCode}")
                            if (it.isSuccess) {
                                storeHolder.saveToken(context, it)
                            }
                            // The resend reloads the token from the store rather than using the
                            // one just fetched.
                            resendByRefreshCode(context, request, method, logFn)
                        }
                    }
                }
            }
        }

        /**
         * Gets a usable token (fetching one if needed) and calls RefreshToken. A null at either
         * step returns null without a resend.
         */
        private fun handleAccessTokenExpire(
            context: Context,
            webAgent: NaviKingApi,
            request: ApiRequest,
            method: ApiRequest.HttpMethod,
            logFn: (String) -> Unit
        ): String? {
            DebugLog.logDebug(context, "[handleAccessTokenExpire]")
            return synchronized(lockHolder) {
                runBlockingCall {
                    lockHolder.lock.withLock {
                        val currentToken = getValidAccessToken(context, webAgent)

                        currentToken ?: return@runBlockingCall null

                        // Runs under performRequest only, so a -3100 reply here does not loop back
                        // into executeWithRetry.
                        val refreshedToken = TokenFetcher.refreshToken(context, currentToken)

                        refreshedToken?.let { info ->
                            DebugLog.logDebug(context, "[getRefreshToken]${info.errorCode}")
                        } ?: DebugLog.logDebug(context, "[getRefreshToken null]")

                        refreshedToken ?: return@runBlockingCall null

                        // The encoded token is used only in the debug line below.
                        val hex = getEncodedAccessToken(refreshedToken)

                        DebugLog.logDebug(context, "handleAccessTokenExpire-1," +
                                "isSuccess:${refreshedToken.isSuccess}," +
                                "isNotNull:${refreshedToken.accessToken!=null}," +
                                "isNotNull2:${refreshedToken.refreshToken!=null},"  +
                                "testCode=$hex")

                        val resultCode = refreshedToken.resultCode
                        // resultCode 1 saves and resends. The refresh-token codes -3101 to -3106
                        // hand over to handleRefreshTokenExpire with that code, and any other code
                        // returns null.
                        when(resultCode) {
                            1 -> {
                                DebugLog.logDebug(context,"handleAccessTokenExpire-3-success,save")
                                storeHolder.saveToken(context, refreshedToken)
                                DebugLog.logDebug(context,"handleAccessTokenExpire-3-success,resend")
                                // Set here, but resendByRefreshCode then replaces it with the copy
                                // just saved to the store.
                                request.passCodeResult = refreshedToken
                                resendByRefreshCode(context, request, method, logFn)
                            }
                            -3106, -3105, -3104, -3103, -3102, -3101 -> {
                                DebugLog.logDebug(context,"handleAccessTokenExpire-2-clear-($resultCode)")
                                handleRefreshTokenExpire(
                                    context, webAgent, request, resultCode, method
                                ) {
                                    logFn(it)
                                }
                            }
                            else -> {
                                DebugLog.logDebug(context,"handleAccessTokenExpire-4-null")
                                null
                            }
                        }
                    }
                }
            }
        }
    
        /**
         * The original body is returned unchanged, so the caller still sees the session-expiry
         * code.
         */
        private fun clearTokenAndPass(
            context: Context,
            jString: String?
        ): String? {
            storeHolder.clearToken(context)
            return jString
        }
    
        /**
         * Attaches the stored token rather than any token held by the caller, logs it in encoded
         * form, and resends once.
         */
        private fun resendByRefreshCode(
            context: Context,
            request: ApiRequest,
            method: ApiRequest.HttpMethod,
            logFn: (String) -> Unit
        ): String? {
            // Whatever the store holds at this moment, which may be empty after a cleared store or
            // a failed fetch.
            val newToken = TokenStore.loadToken(context)

            logFn("resendByRC:${getEncodedAccessToken(newToken)}")

            request.passCodeResult = newToken
            return retryRequest(context, request, method)
        }
        
        /**
         * A single send: FORM_DATA uses postFromData and every other method uses
         * ApiClient.request. Output codes are not examined here.
         */
        private fun performRequest(context: Context, request: ApiRequest, method: ApiRequest.HttpMethod): String? {
            var jString: String?
            try {
                val info = if (method === ApiRequest.HttpMethod.FORM_DATA) {
                    ApiClient.instance.postFromData(context, request)
                } else {
                    ApiClient.instance.request(request, method)
                }

                // An unexpected response gives null, as any caught exception or OutOfMemoryError
                // does after being logged under request.id.
                if (isUnexpectedResponse(info, isWhitelistedRequest(request))) return null

                jString = info.message
                return jString
            } catch (e: InterruptedIOException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${request.id}[InterruptedIOException]${e.message}")
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${request.id}[IllegalArgumentException]${e.message}")
            } catch (e: SSLHandshakeException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${request.id}[SSLHandshakeException]${e.message}")
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${request.id}[UnknownHostException]${e.message}")
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${request.id}[OutOfMemoryError]${e.message}")
                System.gc()
            } catch (e: SocketException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${request.id}[SocketException]${e.message}")
            }
            catch (e: Exception) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${request.id}[Exception]${e.message}")
            }
            jString = null
            return jString
        }
    
        // Utility functions
        private fun isAccessDeniedCode(code: Int): Boolean {
            // Eight codes route to executeWithRetry: -7 to handlePasswordChange, -3100 to
            // handleAccessTokenExpire, and -3101 to -3106 to handleRefreshTokenExpire.
            return code == -3100 ||
                    code == -7 ||
                    code == -3106 ||
                    code == -3105 ||
                    code == -3104 ||
                    code == -3103 ||
                    code == -3102 ||
                    code == -3101

        }
    
        /**
         * Returns the parsed output code, except in one case. When retry is allowed, the code is 1
         * and RetryDelay is paused, skipDelay is cleared and -3100 is reported, which sends a
         * successful reply down the access-token refresh path.
         */
        private fun handleOutputCode(request: ApiRequest, jString: String?): Int {
            val errorCode = readOutputCode(jString)
            // Each early return passes the parsed code through untouched; for example, -7 stays
            // -7.
            if (!RetryDelay.isRetryAllowed()) return errorCode

            if (errorCode != 1) return errorCode

            if (!RetryDelay.isPaused()) return errorCode

            RetryDelay.setSkipDelay(false)
            return -3100
        }
        
        /**
         * Same parsing as TokenFetcher.parseOutputCode: -9999 for null, empty or invalid JSON, and
         * 0 when the key is absent.
         */
        private fun readOutputCode(response: String?): Int {
            if (response.isNullOrEmpty()) {
                return -9999
            }

            try {
                val jsonObject = JSONObject(response)
                return jsonObject.optInt("output_code", 0)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return -9999
        }
        
        /**
         * A last update 12,000 ms ago gives true and one 45,000 ms ago gives false. A last update
         * time in the future makes the difference negative and also gives true.
         */
        fun isTokenInUpdatePeriod(ctx: Context): Boolean {
            val lastUpdateTime = SecureSettingManager.getInstance(ctx).getLastUpdateTime(ctx)
            val currentTime = System.currentTimeMillis()
            return currentTime - lastUpdateTime < 30000 // within 30 seconds since the last update
        }
    
        /**
         * Requests a hardware token under both locks, with the stored token attached to the
         * request.
         */
        fun loginWithCredentials(
            ctx: Context,
            webAgent: NaviKingApi,
            loginType: SourceId,
            oid: String?,
            provider: String?
        ): AccessTokenLoginResult {
            return synchronized(lockHolder) {
                runSuspendCall {
                    lockHolder.lock.withLock {
                        val currentToken = storeHolder.loadToken(ctx)
                        val result = TokenFetcher.requestHardwareToken(
                            ctx, currentToken, oid, provider
                        )
                        delayHolder.sleep()

                        // Any non-null result is saved, even one whose isSuccess is false.
                        val newToken = result.first
                        if (newToken != null) {
                            storeHolder.saveToken(ctx, newToken)
                        }

                        val outputCode = result.second
                        // The second argument is always true, and the output code is -2 when
                        // requestNewToken caught an exception.
                        AccessTokenLoginResult(
                            result.first,
                            true,
                            outputCode
                        )
                    }
                }
            }
        }

        /**
         * Logs out under both locks. It returns Failure when no token is available, and Success
         * without calling the server when the token failed with resultCode -4.
         */
        fun logout(ctx: Context, webAgent: NaviKingApi, resetToken: Boolean): LogoutResult {
            return synchronized(lockHolder) {
                runSuspendCall {
                    lockHolder.lock.withLock {
                        val currentToken = getValidAccessToken(ctx, webAgent)

                        currentToken ?: return@runSuspendCall LogoutResult.Failure

                        // A token that failed with -4 means there is nothing to log out on the
                        // server.
                        if (!currentToken.isSuccess && currentToken.resultCode == -4) {
                            return@runSuspendCall LogoutResult.Success
                        }

                        delayHolder.sleep()
                        val result = TokenFetcher.logoutToken(ctx, webAgent)

                        // On success, the store is optionally cleared and the account is logged
                        // out. The logout reply is then saved, so the store holds that reply even
                        // after a reset.
                        if (result != null && result.isSuccess) {
                            if (resetToken) {
                                storeHolder.clearToken(ctx)
                            }
                            AccountSync.logout(ctx)
                            storeHolder.saveToken(ctx, result)
                            LogoutResult.PassCodeResult(result, resetToken)
                        } else {
                            // On failure, only -3106 clears the stored token; every failure
                            // returns Failure.
                            if(result != null && result.resultCode == -3106) {
                                storeHolder.clearToken(ctx)
                            }

                            LogoutResult.Failure
                        }
                    }
                }
            }
        }

        /**
         * Called by execute outside the 30-second window and by clearIfInvalid.
         * getValidAccessToken may itself run fetchNewAccessToken here, re-entering the same
         * monitor and lock.
         */
        fun refreshAccessToken(context: Context): PassCodeResultV2? {
            return synchronized(lockHolder) {
                runBlockingCall {
                    lockHolder.lock.withLock {
                        val currentToken = getValidAccessToken(context, NaviKingApi.getInstance())
                            ?: return@runBlockingCall null
                        val refreshedToken = TokenFetcher.refreshToken(context, currentToken)
                            ?: return@runBlockingCall null
                        DebugLog.logDebug(context, "[getRefreshToken]${refreshedToken.errorCode}")
                        // Only a successful refresh is saved and returned. A failed refresh
                        // returns null and leaves the stored token untouched.
                        if (refreshedToken.isSuccess) {
                            SecureSettingManager.getInstance(context).savePassCodeResult(context, refreshedToken)
                            refreshedToken
                        } else {
                            null
                        }
                    }
                }
            }
        }
    }
    
    // Request executor implementation
    class TokenRequestExecutor : RequestExecutor {
        /**
         * Uses the given domain as the base URL. It passes useTrustCert false, so access-denied
         * codes come back as raw bodies without retry.
         */
        override fun executeRequest(
            context: Context,
            domian: String,
            request: WebPostImpl,
            action: String
        ): String {
            // This mutates the caller's request so executeWithoutRetry refreshes a stale token and
            // sets the pass code on it.
            request.isUseGetPass = true
            try {
                // A null result and any caught failure both become an empty string, so callers
                // cannot tell them apart.
                return TokenFetcher.executeWithoutRetry(
                    context,
                    NaviKingApi.getInstance(),
                    request,
                    action,
                    ApiRequest.HttpMethod.POST,
                    domian,
                    ApiClient.connectTimeout,
                    false
                ) ?: ""
            }
            catch (e: InterruptedIOException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${action}[InterruptedIOException]${e.message}")
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${action}[IllegalArgumentException]${e.message}")
            } catch (e: SSLHandshakeException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${action}[SSLHandshakeException]${e.message}")
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${action}[UnknownHostException]${e.message}")
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                System.gc()
                DebugLog.logDebug(context,"[req]${action}[OutOfMemoryError]${e.message}")
            } catch (e: SocketException) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${action}[SocketException]${e.message}")
            } catch (e: Exception) {
                e.printStackTrace()
                DebugLog.logDebug(context,"[req]${action}[Exception]${e.message}")
            }
            return ""
        }
    }
}
