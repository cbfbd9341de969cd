/*
 * Keeps an A6 car unit's binding, activation, quick-login and SIM state, all reached through the
 * companion object. Most values live in the private "sp_device" preferences file; the verified,
 * active and skip-login flags live only in memory, so they start false in each process. SimStore
 * holds the IMSI-detection record (an IMSI plus a status of -1, 0 or 1) and the SIM version,
 * status and update time. bindDevice, updateSimInfo and fetchSimImsi write this state from
 * license, login, SIM and server results. needsSimUpdate, canUseService, isDetectionValid and
 * isAvailable read it back as gates.
 */
package com.tortafen.domain.repository

import android.content.Context
import activation.ActivationRepository
import app.carservice2.CarInfoStore
import app.crypto.CryptoUtil
import app.text.DeviceInfo2
import app.util.AccountSync
import app.util.AppSettings
import app.util.DateUtil
import app.util.SecureSettingManager
import com.tortafen.model.enumClass.ImsiStatus
import com.tortafen.model.parse.SimInfoResult
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.utility.device.DeviceUtility.Companion.JHY.OnSimCardListening
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class A6HardwareDataSource {

    companion object {
        /**
         * Detect status values: -1 is set by updateSimInfo when the SIM info is invalid; 1 marks
         * an IMSI bound on a 4G unit; 0 covers other units and is also the default when nothing is
         * stored. SimStore has no fields, so all of its state is in "sp_device".
         */
        class SimStore {
            /**
             * Needs status 1 and a live SIM IMSI equal to the stored detect IMSI. An empty record
             * reads as status 0 and so never matches.
             */
            fun isImsiMatched(context: Context): Boolean {
                val statusImsiDetect = getImsiDetectStatus(context) == 1
                val currentImsi = DeviceUtility.getSimCardHelper().getImsi(context)
                val imsiDetect = getImsiDetect(context)
                return statusImsiDetect && currentImsi == imsiDetect
            }

            /**
             * The guards run in order, and the first one that fails returns false. Example:
             * verified, licensed, logged in, SIM ready, simVer 3, status 0 gives true. The same
             * case with simVer -1 gives false.
             */
            fun needsSimUpdate(context: Context): Boolean {
                if (!getVerified()) return false
                if (!CryptoUtil.isLicenseValid(context)) return false
                if (!AccountSync.isLoggedIn(context)) return false
                if (!DeviceUtility.getSimCardHelper().isSimCardReady(context)) return false
                // getSimVer returns -1 when unset, so 0 or -1 means no usable SIM info has been
                // stored yet.
                if (getSimStore().getSimVer(context) == 0 || getSimStore().getSimVer(context) == -1) return false
                if (getSimStore().getImsiDetectStatus(context) == -1) return false
                // Status 0 asks for an update, and that includes an unset status, which reads as
                // 0.
                if (getSimStore().getImsiDetectStatus(context) == 0) return true
                if (getSimStore().getImsiDetectStatus(context) == 1) {
                    val currentImsi = DeviceUtility.getSimCardHelper().getImsi(context)
                    // An empty live IMSI can't be compared, so no update is requested.
                    if (currentImsi.isEmpty()) return false
                    // getSimImsi falls back to the live IMSI when no detect IMSI is stored. In
                    // that case this compares the live IMSI with itself and never returns true.
                    if (getSimStore().getSimImsi(context) != currentImsi) return true
                }
                return false
            }

            /**
             * The IMSI and the status are written by two separate apply edits. SharedPreferences
             * updates its in-memory values at once, so readers in this process see both
             * immediately.
             */
            fun setImsiDetect(context: Context, imsi: String, authStatus: Int) {
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                    .putString(SP_IMSI_DETECT, imsi).apply()
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                    .putInt(SP_IMSI_DETECT_STATUS, authStatus).apply()
            }

            fun getStoredImsi(context: Context): String = getImsiDetect(context)

            /**
             * This is the raw stored IMSI with no fallback, unlike getSimImsi.
             */
            private fun getImsiDetect(context: Context): String =
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                    .getString(SP_IMSI_DETECT, "").toString()

            /**
             * Returns 0 when unset, which needsSimUpdate treats as "update needed".
             */
            fun getImsiDetectStatus(context: Context): Int =
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                    .getInt(SP_IMSI_DETECT_STATUS, 0)

            /**
             * An unset record counts as present; only -1 (invalid SIM info) makes this false.
             */
            fun hasImsiDetect(context: Context): Boolean = getImsiDetectStatus(context) != -1

            fun getSimImsi(context: Context): String =
                getImsiDetect(context).ifEmpty { DeviceUtility.getSimCardHelper().getImsi(context) }

            fun getSimStatus(context: Context): String =
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                    .getString(SP_SIM_STATUS, "").toString()

            /**
             * Returns 0L until updateSimInfo stores SimInfoResult.updateTime.
             */
            fun getSimUpdateTime(context: Context): Long =
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                    .getLong(SP_SIM_UPDATE_TIME, 0L)

            /**
             * Returns -1 until updateSimInfo stores a version.
             */
            fun getSimVer(context: Context): Int =
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                    .getInt(SP_SIM_VER, -1)

            fun setSimStatus(context: Context, status: String) {
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                    .putString(SP_SIM_STATUS, status).apply()
            }

            fun setSimUpdateTime(context: Context, time: Long) {
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                    .putLong(SP_SIM_UPDATE_TIME, time).apply()
            }

            fun setSimVer(context: Context, ver: Int) {
                context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                    .putInt(SP_SIM_VER, ver).apply()
            }
        }

        /**
         * These strings are the stored key names in "sp_device". Renaming one leaves the value
         * already saved under the old name unread.
         */
        private const val SP_IMSI: String = "sp_imsi"
        private const val SP_IS_4G: String = "sp_is_4g"
        private const val SP_BIND_ID: String = "sp_bind_id"
        private const val SP_HASH_VAL: String = "sp_hash_val"
        private const val SP_CAR_LICENSE: String = "sp_car_license"
        private const val SP_MQTT_CONNECT_STRING: String = "sp_mqtt_connect_string"
        private const val SP_PHONE_NUMBER: String = "sp_phone_number"
        private const val SP_SIM_STATUS: String = "sp_sim_status"
        private const val SP_SIM_UPDATE_TIME: String = "sp_sim_update_time"
        private const val SP_SIM_VER: String = "sp_sim_ver"
        private const val SP_IMSI_DETECT: String = "sp_imsi_detect"
        private const val SP_IMSI_DETECT_STATUS: String = "sp_imsi_detect_status"

        private const val SP_LIMIT_DATE: String = "sp_limit_date"
        private const val SP_QUICK_LOGGED_IN_STATUS: String = "sp_quick_logged_in_status"
        private const val SP_VIN_CODE: String = "sp_vin_code"

        fun setLimitDate(context: Context, limitDate: String) {
            putStringPref(context, SP_LIMIT_DATE, limitDate)
        }

        fun getMqttConnectString(context: Context): String {
            return getStringPref(context, SP_MQTT_CONNECT_STRING)
        }

        fun setMqttConnectString(context: Context, mqttId: String) {
            putStringPref(context, SP_MQTT_CONNECT_STRING, mqttId)
        }

        fun getLimitDate(context: Context): String {
            return getStringPref(context, SP_LIMIT_DATE)
        }

        fun getCarLicense(context: Context): String {
            return getStringPref(context, SP_CAR_LICENSE)
        }

        /**
         * Reads CarInfoStore's vehicleLicense, not the SP_CAR_LICENSE value written by
         * setCarLicense, so the two can disagree.
         */
        fun hasCarLicense(context: Context): Boolean {
            val carInfo = CarInfoStore.loadCarInfo(context)
            return carInfo.vehicleLicense.isNotEmpty()
        }

        fun setCarLicense(context: Context, carLicense: String) {
            putStringPref(context, SP_CAR_LICENSE, carLicense)
        }

        fun getActive(): Boolean = active
        fun getVerified(): Boolean = verified
        fun isVerified(): Boolean = verified
        private var skipLogin: Boolean = false
        /** The quick-register screen's skip: the user went on to the map without binding. */
        fun setSkipLogin(value: Boolean) {
            skipLogin = value
        }
        fun isA6Hardware(context: Context): Boolean = DeviceChecker.isA6Hardware(context)
        /**
         * Set by fetchSimImsi to true only when a non-empty IMSI came back. While it is false,
         * needsSimUpdate returns false.
         */
        private var verified: Boolean = false
        fun setVerifiedFlag(value: Boolean) {
            verified = value
        }

        /**
         * Changed only through setActiveFlag and read through getActive, with no persistence.
         */
        private var active: Boolean = false
        fun setActiveFlag(value: Boolean) {
            active = value
        }

        /** An A6 unit's id: its SIM IMSI on 4G, else its platform code. */
        fun getDeviceId(context: Context): String = DeviceUtility.simResolver.getSimCode(context)

        /**
         * SP_IMSI is separate from SimStore's detect IMSI and from the bind id. clearUserData
         * blanks it.
         */
        fun getImsi(cxt: Context): String {
            return cxt.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                .getString(SP_IMSI, "").toString()
        }

        fun setImsi(cxt: Context, value: String) {
            cxt.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                .putString(SP_IMSI, value).apply()
        }

        /**
         * Writes a bind id only once, and only while the license is valid and the user is logged
         * in. It then moves the quick-login status from NONE to REGISTER; any other status is left
         * alone.
         */
        fun bindDevice(context: Context) {
            // Already bound: nothing is rewritten, and only a NONE status is promoted.
            if (getBindId(context).isNotEmpty()) {
                if (getQuickLoginStatus(context) == ImsiStatus.NONE) {
                    setQuickLoginStatus(context, ImsiStatus.REGISTER)
                }
            } else {
                val is4G = is4g(context)
                // Without a valid license and a login, nothing is written, so a later call can
                // still bind.
                if (CryptoUtil.isLicenseValid(context) && AccountSync.isLoggedIn(context)) {
                    // On 4G the SIM IMSI becomes the bind id and is also stored as the detect IMSI
                    // with status 1, which lets isImsiMatched succeed for this SIM.
                    if (is4G) {
                        setBindId(context, DeviceUtility.getSimCardHelper().getImsi(context))
                        getSimStore().setImsiDetect(
                            context,
                            DeviceUtility.getSimCardHelper().getImsi(context),
                            1
                        )
                    } else {
                        // Without 4G the bind id comes from CryptoUtil.getDeviceId. setBindId
                        // drops a null id.
                        setBindId(context, CryptoUtil.getDeviceId(context))
                    }

                    if (getQuickLoginStatus(context) == ImsiStatus.NONE) {
                        setQuickLoginStatus(context, ImsiStatus.REGISTER)
                    }
                }
            }
        }

        fun isRegistered(context: Context): Boolean {
            return getQuickLoginStatus(context) == ImsiStatus.REGISTER
        }

        /** Activation went through: the VIN-code registration stored the unit's hardware hash value. */
        fun isActivated(context: Context): Boolean = getHashVal(context).isNotEmpty()

        /** The A6 hardware is bound to this install, as isActivated. */
        fun isHardwareReady(context: Context): Boolean = isActivated(context)

        fun getSimStore(): SimStore {
            return store
        }

        /**
         * The single SimStore instance returned by getSimStore.
         */
        private val store = SimStore()

        fun setVinCode(context: Context, vinCode: String) {
            putStringPref(context, SP_VIN_CODE, vinCode)
        }

        fun getVinCode(context: Context): String {
            return getStringPref(context, SP_VIN_CODE)
        }

        /**
         * The status is read back through ImsiStatus.getByValue from the stored int, which
         * defaults to 0 when unset.
         */
        fun getQuickLoginStatus(context: Context): ImsiStatus {
            return ImsiStatus.getByValue(getIntPref(context, SP_QUICK_LOGGED_IN_STATUS))
        }

        /**
         * The enum's ordinal is stored, so reordering ImsiStatus entries changes what
         * already-saved values mean.
         */
        fun setQuickLoginStatus(context: Context, isLoggedIn: ImsiStatus) {
            putIntPref(context, SP_QUICK_LOGGED_IN_STATUS, isLoggedIn.ordinal)
        }

        /**
         * Non-car devices always get false. On car devices with a valid license, the result is
         * true only when the parsed expiry lies in 1 up to today minus one. A car device without a
         * valid license gets true.
         */
        fun isDetectionValid(context: Context): Boolean {
            val isCarDevice = DeviceChecker.isCarDevice(context)
            if (!isCarDevice) {
                return false
            }

            if (CryptoUtil.isLicenseValid(context)) {
                val expireDate = parseExpireDate(context)
                val today = DateUtil.getTodayDateInt()
                // With today as T from DateUtil, an expiry of 0 (no scratch code) or any value at
                // or after T returns false.
                if (expireDate !in 1..<today) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns 0 when no scratch-card code is stored. Otherwise the code's first six
         * characters, which must be digits, get "20" prepended and are parsed as an eight-digit
         * int for comparison with today.
         */
        private fun parseExpireDate(context: Context): Int {
            val scratchCard =
                AppSettings.RegistrationStore.getScratchCardActiveCode(context)
            if (scratchCard.isEmpty()) {
                return 0
            }

            return if (DeviceChecker.isCarDevice(context)) {
                val dateStr = scratchCard.substring(0, 6)
                val dateFullStr = "20$dateStr"
                dateFullStr.toInt()
            } else {
                20991231
            }
        }
        /**
         * An empty IMSI starts nothing. The flow is collected in the caller's scope until that
         * scope ends, and failed results are dropped without changing stored state.
         */
        fun loadSimInfo(context: Context, imsi:String, scope: CoroutineScope) {
            if(imsi.isEmpty())return
            ActivationRepository().getSimInfoFlow(context, imsi)
                .onEach { result ->
                    if (result.isSuccess) {
                        updateSimInfo(context, imsi, result.getOrThrow())
                    }
                }.launchIn(scope)
        }
        /**
         * An unsuccessful info changes nothing. An invalid one marks the IMSI with status -1,
         * which makes needsSimUpdate false and hasImsiDetect false.
         */
        fun updateSimInfo(context: Context, imsi:String, info: SimInfoResult) {
            if (!info.isSuccess()) return

            if (!info.isValid()) {
                getSimStore().setImsiDetect(context, imsi, -1)
            } else {
                // Valid info lifts a -1 status back to 1 on 4G, or to 0 otherwise. Example: -1 on
                // a non-4G unit becomes 0, so needsSimUpdate can return true once simVer is
                // neither 0 nor -1. Statuses 0 and 1 are kept.
                if (getSimStore().getImsiDetectStatus(context) == -1) {
                    if (is4g(context)) {
                        getSimStore().setImsiDetect(context, imsi, 1)
                    } else {
                        getSimStore().setImsiDetect(context, imsi, 0)
                    }
                }
                // Version, status and update time are stored only for valid info.
                getSimStore().setSimVer(context, info.simVer)
                getSimStore().setSimStatus(context, info.simStatus)
                getSimStore().setSimUpdateTime(context, info.updateTime)
            }
        }
        /**
         * Every preference in this class, SimStore's included, shares this file name.
         */
        private const val SP_NAME_DEVICE: String = "sp_device"

        /**
         * Missing string keys read as "" and missing int keys as 0.
         */
        private fun getStringPref(context: Context, key: String): String {
            return context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                .getString(key, "").toString()
        }

        private fun getIntPref(context: Context, key: String): Int {
            return context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                .getInt(key, 0)
        }

        private fun putStringPref(context: Context, key: String, value: String) {
            context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                .putString(key, value).apply()
        }

        private fun putIntPref(context: Context, key: String, value: Int) {
            context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                .putInt(key, value).apply()
        }

        fun getBindId(context: Context): String {
            return getStringPref(context, SP_BIND_ID)
        }

        /**
         * A null id leaves any existing bind id in place.
         */
        fun setBindId(context: Context, bindId: String?) {
            if (bindId == null) {
                return
            }
            context.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                .putString(SP_BIND_ID, bindId).apply()
        }

        fun getHashVal(context: Context): String {
            return getStringPref(context, SP_HASH_VAL)
        }

        fun setHashVal(context: Context, hashVal: String) {
            putStringPref(context, SP_HASH_VAL, hashVal)
        }

        fun setPhoneNumber(context: Context, phoneNumber: String) {
            putStringPref(context, SP_PHONE_NUMBER, phoneNumber)
        }

        /**
         * Returns false until set4g stores a value.
         */
        fun is4g(cxt: Context): Boolean {
            return cxt.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
                .getBoolean(SP_IS_4G, false)
        }

        fun set4g(cxt: Context, value: Boolean) {
            cxt.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE).edit()
                .putBoolean(SP_IS_4G, value).apply()
        }

        /**
         * Clears the secure settings and car info, then wipes the whole "sp_device" file. That
         * removes the bind id, the hash value (so isActivated turns false), the quick-login status
         * and the SIM record. The in-memory verified, active and skip-login flags are not touched.
         */
        fun clearUserData(cxt: Context) {
            val pref = cxt.getSharedPreferences(SP_NAME_DEVICE, Context.MODE_PRIVATE)
            pref.edit().putString(SP_IMSI, "").apply()
            A6HardwareDataSource.clearDatabase(cxt)
            CarInfoStore.clearCarInfo(cxt)
            pref.edit().clear().apply()
        }

        fun clearDatabase(cxt: Context) {
            SecureSettingManager.getInstance(cxt).clearPreferences(cxt)
        }

        /**
         * Needs a valid license, a login and a ready SIM. After that, a 4G unit passes directly,
         * while others need isImsiMatched.
         */
        fun canUseService(context: Context): Boolean {
            if (!CryptoUtil.isLicenseValid(context)) return false
            if (!AccountSync.isLoggedIn(context)) return false
            if (!DeviceUtility.getSimCardHelper().isSimCardReady(context)) return false

            return A6HardwareDataSource.is4g(context) || A6HardwareDataSource.getSimStore()
                .isImsiMatched(context)
        }

        /**
         * Passes the stored access token from SecureSettingManager's pass-code result to
         * DeviceInfo2.isValid.
         */
        fun hasValidToken(context: Context): Boolean = DeviceInfo2.isValid(
            SecureSettingManager
                .getInstance(context)
                .getPassCodeResult2(context).accessToken
        )

        /**
         * Asynchronous: requestImsi reports through the listener. The verified flag is set from
         * the IMSI before onComplete receives it, so the callback already sees the new flag.
         */
        fun fetchSimImsi(cxt: Context, onComplete: OnItsComplete) {

            DeviceUtility.getSimCardHelper().requestImsi(cxt, object : OnSimCardListening {
                override fun onSimCardResult(imsi: String) {
                    setVerifiedFlag(imsi.isNotEmpty())
                    onComplete.onComplete(imsi)
                }
            })
        }

        /**
         * Car devices need only a valid license; other devices also need a login.
         */
        fun isAvailable(cxt: Context): Boolean {
            val isGSV4 = DeviceChecker.isCarDevice(cxt)
            if (isGSV4) return CryptoUtil.isLicenseValid(cxt)
            val isLicenseAvailable = CryptoUtil.isLicenseValid(cxt)
            return isLicenseAvailable && AccountSync.isLoggedIn(cxt)
        }

        fun getPhoneNumber(context: Context): String {
            return getStringPref(context, SP_PHONE_NUMBER)
        }

        /**
         * Callback for fetchSimImsi, which always passes the non-null IMSI that the SIM helper
         * reported.
         */
        interface OnItsComplete {
            fun onComplete(imsi: String?)
        }
    }
}
