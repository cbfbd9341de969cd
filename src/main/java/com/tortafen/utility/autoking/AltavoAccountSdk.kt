/*
 * Keeps this app's device, SIM and account state in the "sp_device" shared preferences and, from
 * that state, decides whether the device is licensed, logged in and tied to its SIM. Everything
 * lives in one companion object, so each process has a single copy of the in-memory flags and of
 * the two store classes. fetchImsi sets the flag that needsSimRefresh checks first, and
 * syncSimInfo passes a server result to saveSimInfo, which writes the IMSI detection data. The
 * sync and refresh methods launch work in new Dispatchers.IO scopes and return at once, so callers
 * cannot wait for them or cancel them.
 */
package com.tortafen.utility.autoking

import android.content.Context
import activation.ActivationRepository
import app.crypto.CryptoUtil
import app.text.DeviceInfo2
import app.util.AccountSync
import app.util.AppSettings
import app.util.DebugLog
import app.util.SecureSettingManager
import app.work.CameraUpdater
import com.google.gson.Gson
import com.tortafen.utility.device.DeviceUtility.Companion.JHY.OnSimCardListening
import engine.setup.TtsEngineManager
import com.tortafen.MyApplication
import com.tortafen.localking.store.model.CardUser
import com.tortafen.model.AccountData
import com.tortafen.model.UserInfo
import com.tortafen.model.enumClass.ImsiStatus
import com.tortafen.model.market.NetworkContract
import com.tortafen.model.parse.SimInfoResult
import com.tortafen.model.vr.AccountInfo
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.repo.LoginRepository
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The class has no instance members; all state and behaviour sit in the companion object.
 */
class AltavoAccountSdk {
    companion object {
        /**
         * Detect status values written in this object are -1 (saveSimInfo got an invalid result),
         * 1 (4G binding or a 4G device) and 0 (non-4G device in saveSimInfo); an unset status also
         * reads as 0.
         */
        class SimStatusStore {
            private fun readDetectedImsi(context: Context) = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getString("sp_imsi_detect", "").toString()
            fun getImsiDetectStatus(context: Context) = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getInt("sp_imsi_detect_status", 0)
            /**
             * Falls back to the live IMSI when no detected IMSI is stored, so an empty stored
             * value always matches the current SIM.
             */
            fun resolveImsi(context: Context) = readDetectedImsi(context).ifEmpty { DeviceUtility.getSimCardHelper().getImsi(context) }
            fun getSimStatus(context: Context) = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getString("sp_sim_status", "").toString()
            fun getSimUpdateTime(context: Context) = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getLong("sp_sim_update_time", 0)
            /**
             * Reads -1 when no version was ever saved; needsSimRefresh treats both -1 and 0 as
             * having no usable version.
             */
            fun getSimVer(context: Context) = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getInt("sp_sim_ver", -1)
            /**
             * Needs status 1 and the live IMSI equal to the stored one; for example, status 1 with
             * stored "A" and SIM "B" gives false, and so does status 0 with equal IMSIs.
             */
            fun isImsiMatched(context: Context): Boolean {
                val status = getImsiDetectStatus(context)
                val imsi = DeviceUtility.getSimCardHelper().getImsi(context)
                return status == 1 && imsi == readDetectedImsi(context)
            }
            /**
             * Returns true only when every gate passes in order: fetchImsi has set the SDK
             * initialized, the license is valid, the user is logged in, the SIM is ready and a SIM
             * version other than 0 or -1 is stored. The detect status then decides: -1 gives
             * false, 0 gives true, and 1 gives true only when a non-empty live IMSI differs from
             * the stored one.
             */
            fun needsSimRefresh(context: Context): Boolean {
                val sdkInitialized = isSdkInitialized()
                if (sdkInitialized) {
                    val phoneReady = CryptoUtil.isLicenseValid(context)
                    if (phoneReady) {
                        val verified = AccountSync.isLoggedIn(context)
                        if (verified) {
                            val simCardHelper = DeviceUtility.getSimCardHelper()
                            val hasSim = simCardHelper.isSimCardReady(context)
                            if (hasSim) {
                                if (getSimStore().getSimVer(context) != 0 && getSimStore().getSimVer(context) != -1) {
                                    return when (getSimStore().getImsiDetectStatus(context)) {
                                        -1 -> false
                                        0 -> true
                                        else -> {
                                            // The status is read again from preferences, so any
                                            // value other than -1, 0 or 1 reaches the final false.
                                            if (getSimStore().getImsiDetectStatus(context) == 1) {
                                                if (simCardHelper.getImsi(context).isEmpty()) {
                                                    return false
                                                } else {
                                                    // Because resolveImsi substitutes the live IMSI when
                                                    // nothing is stored, a missing stored IMSI compares
                                                    // equal here and gives false.
                                                    return getSimStore().resolveImsi(context) != simCardHelper.getImsi(
                                                        context
                                                    )
                                                }
                                            }
                                            return false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }
            /**
             * An unset status reads as 0 and so counts as present; only a stored -1 gives false.
             */
            fun hasImsiDetectStatus(context: Context) = getImsiDetectStatus(context) != -1
            /**
             * The IMSI and its status are written in two separate edits. apply updates the
             * in-memory values at once and writes to disk in the background.
             */
            fun saveImsiDetect(context: Context, imsi: String, type: Int) {
                context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).let {
                    it.edit().putString("sp_imsi_detect", imsi).apply()
                    it.edit().putInt("sp_imsi_detect_status", type).apply()
                }
            }
            fun saveSimStatus(context: Context, status: String) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_sim_status", status).apply() }
            fun saveSimUpdateTime(context: Context, updateTime: Long) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putLong("sp_sim_update_time", updateTime).apply() }
            fun saveSimVer(context: Context, ver: Int) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putInt("sp_sim_ver", ver).apply() }
        }
        /**
         * Only writes the flag; nothing in this object reads "sp_car_start".
         */
        class CarStartStore {
            fun saveCarStart(context: Context, carStart: Boolean) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putBoolean("sp_car_start", carStart).apply() }
        }

        /**
         * Callback through which fetchImsi hands back the IMSI, which is empty when none was
         * obtained.
         */
        interface OnItsComplete { fun onResult(value: String) }

        /**
         * Starts at 1. refreshSdkState overwrites it with the token result and, only while it is
         * still 1, with the client update result.
         */
        private var checkState = 1
        private val simStore = SimStatusStore()
        private val carStartStore = CarStartStore()
        /**
         * sdkInitialized is set by fetchImsi, sdkStarted by activateSdk, and sdkReady only through
         * its setter. None of them is persisted, so all three are false again after a process
         * restart.
         */
        private var sdkInitialized = false
        private var sdkStarted = false
        private var sdkReady = false
        fun getSimStore() = simStore
        fun getCarStartStore() = carStartStore
        fun getCheckState() = checkState
        fun setCheckState(state: Int) { checkState = state }
        fun isSdkInitialized() = sdkInitialized
        fun setSdkInitialized(sdkInitialized: Boolean) { Companion.sdkInitialized = sdkInitialized }
        fun isSdkReady() = sdkReady
        fun setSdkReady(sdkReady: Boolean) { Companion.sdkReady = sdkReady }
        /**
         * Missing keys read as 0.
         */
        private fun getIntPref(context: Context, key: String): Int = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getInt(key, 0)
        /**
         * Missing keys read as an empty string.
         */
        private fun readString(context: Context, key: String): String = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getString(key, "").toString()
        fun getBindId(context: Context) = context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getString("sp_bind_id", "").toString()
        fun getImsi(cxt: Context) = cxt.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getString("sp_imsi", "").toString()
        fun isSim4g(cxt: Context): Boolean = cxt.getSharedPreferences("sp_device", Context.MODE_PRIVATE).getBoolean("sp_is_4g", false)

        fun getMqttConnectString(context: Context): String = readString(context, "sp_mqtt_connect_string")
        fun getVinCode(context: Context): String = readString(context, "sp_vin_code")
        fun getCarLicense(context: Context): String = readString(context, "sp_car_license")
        fun getHashVal(context: Context): String = readString(context, "sp_hash_val")
        fun getLimitDate(context: Context): String = readString(context, "sp_limit_date")
        fun getPhoneNumber(context: Context): String = readString(context, "sp_phone_number")
        /**
         * The stored int is the ordinal written by saveLoginStatus and is mapped back through
         * ImsiStatus.getByValue; an unset key reads as 0.
         */
        fun getLoginStatus(context: Context): ImsiStatus { return ImsiStatus.getByValue(getIntPref(context, "sp_quick_logged_in_status")) }
        /**
         * Formats the current day as yyyyMMdd in the default time zone and parses it to an Int, so
         * days compare in calendar order as plain integers.
         */
        private fun getTodayDate(): Int {
            val calander = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            val datetime = simpleDateFormat.format(calander.time)
            return datetime.toInt()
        }
        /**
         * Car devices only need a valid license; other devices also need a logged-in account.
         */
        fun isNetworkReady(cxt: Context): Boolean = if (DeviceChecker.isCarDevice(cxt)) {
            CryptoUtil.isLicenseValid(cxt)
        } else {
            CryptoUtil.isLicenseValid(cxt) && AccountSync.isLoggedIn(cxt)
        }
        /**
         * An existing bind id stops all further work, apart from raising a NONE status to
         * REGISTER. Otherwise, with a valid license and login, the device is bound to the SIM's
         * IMSI on 4G, with detect status 1 recorded, or to the device id in other cases. If there
         * is no license or no login, nothing is written.
         */
        fun updateLoginStatus(context: Context) {
            val mqttId = getBindId(context)
            if (mqttId.isNotEmpty()) {
                if (getLoginStatus(context) == ImsiStatus.NONE) { saveLoginStatus(context, ImsiStatus.REGISTER) }
                return
            }
            if (CryptoUtil.isLicenseValid(context) && AccountSync.isLoggedIn(context)) {
                val isSim4g = isSim4g(context)
                if (isSim4g) {
                    saveBindId(context, DeviceUtility.getSimCardHelper().getImsi(context))
                    getSimStore().saveImsiDetect(context, DeviceUtility.getSimCardHelper().getImsi(context), 1)
                } else {
                    saveBindId(context, CryptoUtil.getDeviceId(context))
                }
                if (getLoginStatus(context) == ImsiStatus.NONE) { saveLoginStatus(context, ImsiStatus.REGISTER) }
            }
        }
        /**
         * The camera plug-in is always loaded; the client update is fetched only when the app
         * reports Autoking as ready.
         */
        fun onAppStart(app: MyApplication) {
            CameraUpdater.loadPlugInCamera(app)
            if (MyApplication.isAutokingReady()) fetchClientUpdateIfMissing(app)
        }
        /**
         * Non-car devices always get false, and car devices without a valid license always get
         * true. Otherwise the result is true only when an expiry date exists (at least 1) and lies
         * strictly before today; with no active code the expiry is 0, so the result is false.
         */
        fun isWithinValidPeriod(context: Context): Boolean = if (!DeviceChecker.isCarDevice(context)) false else if (!CryptoUtil.isLicenseValid(context)) true else {
            val expire = getLicenseExpiryDate(context)
            val today = getTodayDate()
            1 <= expire && expire < today
        }
        fun isImsiRegistered(context: Context): Boolean = getLoginStatus(context) == ImsiStatus.REGISTER
        /**
         * The license, login and SIM-ready checks come first. After that, 4G devices pass without
         * an IMSI match, while other devices need isImsiMatched.
         */
        fun isFullyAuthorized(context: Context): Boolean {
            if (!CryptoUtil.isLicenseValid(context)) return false
            if (!AccountSync.isLoggedIn(context)) return false
            if (!DeviceUtility.getSimCardHelper().isSimCardReady(context)) return false
            return if (isSim4g(context)) true else getSimStore().isImsiMatched(context)
        }
        /**
         * Relies on getUserInfo2, which returns a new UserInfo when no member data is stored.
         */
        fun hasVehicleLicense(context: Context): Boolean = getUserInfo2(context).vehicleLicense.isNotEmpty()
        /**
         * Blanks sp_imsi, clears the secure account settings and the stored member JSON, and then
         * wipes every sp_device key, including the bind id, login status and SIM detection data.
         */
        fun resetSdk(cxt: Context) {
            val sp = cxt.getSharedPreferences("sp_device", Context.MODE_PRIVATE)
            sp.edit().putString("sp_imsi", "").apply()
            clearAccount(cxt)
            clearUserData(cxt)
            sp.edit().clear().apply()
        }
        /**
         * Once activation has succeeded, sdkStarted makes later calls return at once.
         */
        fun startIfLicensed(app: MyApplication) {
            if (sdkStarted) return
            if (CryptoUtil.isLicenseValid(app) && AccountInfo.getInstance(app).hasLicense(app)) activateSdk(app)
        }
        /**
         * With a license, TTS is started with the cloud URL, app key and developer key from
         * AccountInfo, and the volume is set to 9. Without one, the saved TTS data is reset and
         * sdkStarted stays false, so a later call can try again.
         */
        private fun activateSdk(app: MyApplication) {
            sdkStarted = if (AccountInfo.getInstance(app).hasLicense(app)) {
                TtsEngineManager.instance.init(
                    app,
                    AccountInfo.getInstance(app).cloudUrl,
                    AccountInfo.getInstance(app).appKey,
                    AccountInfo.getInstance(app).developerKey
                )
                EngineApi.Setting.SND_TTS_SetVolumn(9f)
                true
            } else {
                TtsEngineManager.instance.resetSaveData(app)
                false
            }
        }
        /**
         * Copies name, account and email from getUserInfo2 and always sets formula to 0; missing
         * member data gives a CardUser built from an empty UserInfo.
         */
        fun buildCardUser(context: Context): CardUser {
            val cardUser = CardUser()
            getUserInfo2(context).apply {
                cardUser.buyer = userName
                cardUser.mobile = account
                cardUser.email = email
                cardUser.formula = 0
            }
            return cardUser
        }
        fun getPassCode2(context: Context): String? = SecureSettingManager.getInstance(context).getPassCodeResult2(context).code
        /**
         * The token is checked through DeviceInfo2.isValid on the stored pass-code result.
         */
        fun hasAccessToken(context: Context): Boolean = DeviceInfo2.isValid(SecureSettingManager.getInstance(context).getPassCodeResult2(context).accessToken)
        fun clearAccount(cxt: Context) { SecureSettingManager.getInstance(cxt).clearPreferences(cxt) }
        private fun clearUserData(context: Context) { AppSettings.MemberStore.setUserInfoData(context, "") }
        /**
         * With no access token a new device token is requested; otherwise the existing one is
         * refreshed, and the int result goes into checkState. The client update result replaces
         * checkState only if the token step left it at 1, so an earlier non-1 result is kept.
         * Finally, when licensed and logged in and the last update is more than
         * AccountSync.dayMillis old, the saved account logs in again.
         */
        fun refreshSdkState(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                val checkSim = ActivationRepository()
                if (!hasAccessToken(context)) {
                    val simStatusTxt = checkSim.reGetDeviceToken(context)
                    setCheckState(simStatusTxt)
                } else {
                    val simStatusTxt = checkSim.refreshToken(context)
                    setCheckState(simStatusTxt)
                }
                val versionResult = NaviKingApi.TrafficInfoApi.checkClientUpdate(context, 2, true)
                DebugLog.logDebug(context, "[do refreshToken checkClientUpdate]$versionResult")
                if (getCheckState() == 1) setCheckState(versionResult)
                if (CryptoUtil.isLicenseValid(context) && AccountSync.isLoggedIn(context)) {
                    if (SecureSettingManager.getInstance(context).getLastUpdateTime(context) + AccountSync.dayMillis < System.currentTimeMillis()) { checkSim.loginWithSavedAccount(context) }
                }
            }
        }
        private fun fetchClientUpdateIfMissing(app: MyApplication) {
            // Runs only until a successful fetch has set the tracking flag. On success it applies
            // the camera daily update.
            if (!app.isTrackingEnabled()) {
                // Each call starts its own coroutine, and only a successful result sets the flag
                // that stops later calls.
                CoroutineScope(Dispatchers.IO).launch {
                    val clientUpdateResult = NaviKingApi.TrafficInfoApi.getClientUpdate(app, 4, false)
                    clientUpdateResult?.let {
                        if (clientUpdateResult.isSuccess) {
                            app.setTrackingEnabled(true)
                            clientUpdateResult.cameraDailyUpdate?.let { data -> CameraUpdater().startUpdate(app, data) }
                        }
                    }
                }
            }
        }
        /**
         * The request is asynchronous. The callback marks the SDK initialized for a non-empty IMSI
         * and not initialized for an empty one, before passing the IMSI on.
         */
        fun fetchImsi(cxt: MyApplication, onComplete: OnItsComplete) {
            DeviceUtility.getSimCardHelper().requestImsi(cxt, object : OnSimCardListening {
                override fun onSimCardResult(imsi: String) { setSdkInitialized(imsi.isNotEmpty()); onComplete.onResult(imsi) }
            })
        }
        /**
         * An empty IMSI returns at once. When no access token exists, a device token is fetched
         * first so the SIM info request can be made; saveSimInfo ignores unsuccessful results.
         */
        fun syncSimInfo(context: Context, imsi: String) {
            if (imsi.isEmpty()) return
            CoroutineScope(Dispatchers.IO).launch {
                if (!hasAccessToken(context)) {
                    val checkSim = ActivationRepository()
                    checkSim.reGetDeviceToken(context)
                }
                val result = NaviKingApi.CarNaviApi.getSimInfo(context, imsi)
                saveSimInfo(context, imsi, result)
            }
        }
        /**
         * Fire-and-forget; the result of the binding check is handled inside LoginRepository, not
         * here.
         */
        fun syncBindState(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                LoginRepository().verifyDeviceBinding(context)
            }
        }
        /**
         * Runs only once the engine exists and uses only the first vehicle in the member's garage.
         * Height and weight are divided by 1000, so a height of 1800 becomes 1.8. Width is always
         * 0 and is passed both as the width and as the fourth engine argument.
         */
        fun syncVehicleInfo(context: Context) {
            if (!EngineApiHelper.hasEngineCreated()) return
            CoroutineScope(Dispatchers.IO).launch {
                val ownerVehicleResult = NaviKingApi.MemberApi.getMemberGarage(context)
                ownerVehicleResult?.let {
                    if (ownerVehicleResult.isSuccess) {
                        if (!ownerVehicleResult.ownerVehicleList.isNullOrEmpty()) {
                            val vehicle = ownerVehicleResult.ownerVehicleList!![0]
                            // return@let leaves the let block, so a vehicle missing height or
                            // weight changes nothing.
                            vehicle.height ?: return@let
                            vehicle.weight ?: return@let
                            val width = 0f
                            val height = vehicle.height!!.toFloat() / 1000f
                            val weight = vehicle.weight!!.toFloat() / 1000f
                            // The vehicle settings are stored under the current bind id, which is
                            // empty if the device was never bound.
                            NaviPrefs.VehicleInfoSettings.setVehicleInfo(context, getBindId(context), height, width, weight)
                            EngineApi.SYS_SetVehicleInfo(height, width, weight, width)
                        }
                    }
                }
            }
        }
        /**
         * An empty active code gives 0, which isWithinValidPeriod treats as no expiry. On car
         * devices the first six characters are read as yyMMdd; for example, a code starting
         * "991231" gives 20991231.
         */
        private fun getLicenseExpiryDate(context: Context): Int {
            val activeCode = AppSettings.RegistrationStore.getScratchCardActiveCode(context)
            if (activeCode.isEmpty()) return 0
            return if (DeviceChecker.isCarDevice(context)) {
                val activeDate = activeCode.substring(0, 6)
                "20$activeDate".toInt() // "yyMMdd" -> "20YYMMDD"
            } else {
                20991231 // effectively never expires
            }
        }
        /** The login stores the member's AccountData here (AccountSync.saveAccountData): its login account, name and email. */
        fun getUserInfo2(context: Context): UserInfo {
            // Missing JSON, or JSON that parses to null, gives a new UserInfo.
            val json = AppSettings.MemberStore.getUserInfoData(context).takeIf { it.isNotEmpty() } ?: return UserInfo()
            val gson = Gson()
            val info = gson.fromJson(json, UserInfo::class.java) ?: return UserInfo()
            // The same JSON is parsed a second time as AccountData. When it contains loginTypes,
            // its account, name and email replace the fields on the UserInfo.
            val saved = gson.fromJson(json, AccountData::class.java)
            saved.loginTypes?.let { info.account = it.account; info.userName = saved.name; info.email = saved.email }
            return info
        }
        /**
         * A null id is ignored, but an empty string is stored, and getBindId then treats it as
         * unbound.
         */
        fun saveBindId(context: Context, mqttId: String?) { if (mqttId == null) return; context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_bind_id", mqttId).apply() }
        fun saveMqttConnectString(context: Context, mqttId: String) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_mqtt_connect_string", mqttId).apply() }
        fun saveImsi(cxt: Context, value: String) { cxt.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_imsi", value).apply() }
        fun saveIs4g(cxt: Context, value: Boolean) { cxt.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putBoolean("sp_is_4g", value).apply() }
        fun saveVinCode(context: Context, vinCode: String) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_vin_code", vinCode).apply() }
        fun saveCarLicense(context: Context, carLicense: String) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_car_license", carLicense).apply() }
        fun saveHashVal(context: Context, hashVal: String) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_hash_val", hashVal).apply() }
        fun saveLimitDate(context: Context, limitDate: String) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_limit_date", limitDate).apply() }
        /**
         * Only the contract's int type is stored; nothing in this object reads it back.
         */
        fun saveNetworkContract(context: Context, value: NetworkContract) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putInt("sp_network_contract", value.type).apply() }
        fun savePhoneNumber(context: Context, phoneNumber: String) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putString("sp_phone_number", phoneNumber).apply() }
        /**
         * Stores the enum ordinal, so reordering the ImsiStatus constants changes what existing
         * stored values mean to getLoginStatus.
         */
        fun saveLoginStatus(context: Context, isLoggedIn: ImsiStatus) { context.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().putInt("sp_quick_logged_in_status", isLoggedIn.ordinal).apply() }
        /**
         * Passing null stores an empty string, which getUserInfo2 reads as no member data.
         */
        fun saveUserInfo(context: Context, userInfo: UserInfo?) { AppSettings.MemberStore.setUserInfoData(context, if (userInfo == null) "" else Gson().toJson(userInfo)) }
        /**
         * Unsuccessful results change nothing, and a successful but invalid result only marks the
         * IMSI with status -1. A valid result replaces the detect status only when it is currently
         * -1, setting 1 on 4G devices and 0 otherwise; a 0 or 1 already stored is kept. Version,
         * status text and update time are written on every valid result.
         */
        fun saveSimInfo(context: Context, imsi: String, result: SimInfoResult) {
            if (!result.isSuccess()) return
            if (!result.isValid()) { getSimStore().saveImsiDetect(context, imsi, -1); return }
            getSimStore().apply {
                if (getImsiDetectStatus(context) == -1) {
                    val isSim4g = isSim4g(context)
                    if (isSim4g) {
                        saveImsiDetect(context, imsi, 1)
                    } else {
                        saveImsiDetect(context, imsi, 0)
                    }
                }
                saveSimVer(context, result.simVer)
                saveSimStatus(context, result.simStatusTxt)
                saveSimUpdateTime(context, result.updateTime)
            }
        }
    }
}
