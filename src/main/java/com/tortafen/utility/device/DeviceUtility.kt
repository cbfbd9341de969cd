/*
 * Derives the device codes that licensing and activation are bound to, from sources such as the
 * serial number, the MMC serial or CID, the SD card id or key, the Wi-Fi MAC, the Android ID, a
 * license file, the IMSI and a UUID. DeviceCodeResolver picks a source and a prefix by app
 * version, then by chipset, both as reported by DeviceChecker. For some versions it hands off to
 * JHY, ChipsetIdResolver, V561Resolver, V760Resolver or RhythmResolver, while the provider and
 * helper classes only forward to these resolvers. The companion holds one shared instance of each
 * helper, so the cached developer id list and DeviceValidator's flag are shared by all callers.
 * Many read helpers catch their exceptions and return an empty string when a source is missing.
 */
package com.tortafen.utility.device

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.crypto.CryptoUtil
import app.text.DeviceInfo2
import app.util.AppUtils
import app.util.MapPathManager
import app.uuid.DeviceUuidFactory
import com.tortafen.domain.repository.A6HardwareDataSource
import com.ts.tsspeechlib.TsSpeechManager
import crypto.Base64Decoder
import device.DeviceConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.reflect.InvocationTargetException
import java.util.Locale

abstract class DeviceUtility {

    companion object {

        private val deviceConfig = DeviceConfig(
            "2.900.3.791",
            Build.MODEL,
            "",
            "",
            Build.MANUFACTURER
        )

        /**
         * Shared by DeviceValidator.validate and JHY.isKnownModel, so both use the same cached id
         * list once it has been loaded.
         */
        @JvmStatic
        val developerIds = DeveloperIds()
        @JvmStatic
        val deviceValidator = DeviceValidator()
        /**
         * DeviceCodeResolver uses this for versions 580 and 550, and SimCardHelper uses it for the
         * listener-based SIM request.
         */
        @JvmStatic
        val simResolver = JHY()
        /**
         * The main code source: hardwareIdProvider and primaryIdProvider both call it, so the CID,
         * hardware id and device id exposed through DeviceIdInfo all come from its
         * version-and-chipset chain.
         */
        @JvmStatic
        val deviceCodeResolver = DeviceCodeResolver()
        private val saicDeviceList = SaicDeviceList()
        @JvmStatic
        val chipsetIdResolver = ChipsetIdResolver()
        @JvmStatic
        val systemPropertyReader = SystemPropertyReader()
        @JvmStatic
        val v561Resolver = V561Resolver()
        @JvmStatic
        val v760Resolver = V760Resolver()
        @JvmStatic
        val rhythmResolver = RhythmResolver()

        private val simCardHelper = SimCardHelper()
        private val hardwareIdProvider = HardwareIdProvider()
        /**
         * Both providers compute their id afresh on each getId call; nothing here caches the
         * result.
         */
        private val primaryIdProvider = IdProvider { context -> deviceCodeResolver.getCode(context) }
        private val fallbackIdProvider = IdProvider { context -> deviceValidator.getVinCode(context) }
        private val deviceHelper = DeviceHelper()

        fun getSimCardHelper(): SimCardHelper = simCardHelper

        /** The A6 units of version 660: their hardware id and the older form of it. */
        @JvmStatic
        fun getHardwareIdProvider(): HardwareIdProvider = hardwareIdProvider

        /** The id that the version's device code gives; empty where the version has none. */
        @JvmStatic
        fun getPrimaryIdProvider(): IdProvider = primaryIdProvider

        /** The VIN where the chip has one, else the SD card id, MAC, serial or UUID. */
        @JvmStatic
        fun getFallbackIdProvider(): IdProvider = fallbackIdProvider

        @JvmStatic
        fun getDeviceHelper(): DeviceHelper = deviceHelper

        /**
         * getDeviceIdProvider, getDeviceInfo and getIdProvider all return the same DeviceIdInfo
         * instance.
         */
        @JvmStatic
        fun getDeviceIdProvider(): DeviceIdInfo = deviceInfo

        private val deviceInfo = DeviceIdInfo()

        /** The ids that the activation, scratch-card and about screens show. */
        @JvmStatic
        fun getDeviceInfo(): DeviceIdInfo = deviceInfo

        @JvmStatic
        fun getIdProvider(): DeviceIdInfo = deviceInfo

        /**
         * getTelephony and getSimCardHelper return the same SimCardHelper instance.
         */
        @JvmStatic
        fun getTelephony(): SimCardHelper = simCardHelper

        /**
         * Holds no state. getCid, getHardwareId, getHardwareDeviceId and getDeviceId all end in
         * DeviceCodeResolver.getCode, so they return the same string for the same device.
         */
        class DeviceIdInfo {
            /** The CID: the hardware id that the licence is bound to. */
            fun getCid(context: Context): String = hardwareIdProvider.getHardwareId(context)

            fun getHardwareId(context: Context): String = hardwareIdProvider.getHardwareId(context)

            fun getDeviceId(context: Context): String = hardwareIdProvider.getDeviceId(context)

            fun getHardwareDeviceId(context: Context): String = hardwareIdProvider.getHardwareId(context)

            /**
             * This is not the plain IMSI. On 4G units it is the IMSI from A6HardwareDataSource;
             * otherwise it is the platform code that JHY builds from the license, SD card, serial
             * or other sources.
             */
            fun getSimDeviceId(context: Context): String = simResolver.getSimCode(context)

            fun getImsi(context: Context): String = DeviceUtility.getImsi(context)

            /** The Wi-Fi MAC, upper case with colons; empty when the device gives none. */
            fun getMacAddress(context: Context): String = DeviceInfo2.getFormattedMac(context, false)

            /** Whether the device has a phone radio, and so an IMEI. */
            fun hasImei(context: Context): Boolean {
                // A missing telephony service is treated the same as PHONE_TYPE_NONE, so the
                // result is false.
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                return telephonyManager != null && telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
            }

            /** The first version page tells of the mobile-network features, so only devices with a phone radio show it. */
            fun isFullIconSupported(context: Context): Boolean = hasImei(context)
        }

        /**
         * Declared as a fun interface so that the companion can build its providers from lambdas.
         */
        fun interface IdProvider {
            fun getId(context: Context): String
        }

        /**
         * getHardwareId and getDeviceId return the same DeviceCodeResolver code. Only
         * getAlternateHardwareId goes through ChipsetIdResolver, which depends on boot hardware
         * and chip rather than on the app version.
         */
        class HardwareIdProvider {
            fun getHardwareId(context: Context): String = deviceCodeResolver.getCode(context)

            fun getAlternateHardwareId(context: Context): String = chipsetIdResolver.getCode(context)

            fun getDeviceId(context: Context): String = getHardwareId(context)
        }

        /**
         * getImsi and readImsi are the same synchronous read, which is empty without
         * READ_PHONE_STATE. requestImsi instead answers through a callback, which on speech chips
         * may arrive only after a service connection.
         */
        class SimCardHelper {
            fun getImsi(context: Context): String = DeviceUtility.getImsi(context)

            fun readImsi(context: Context): String = getImsi(context)

            /**
             * True only for SIM_STATE_READY. Absent, locked or unknown SIM states and a missing
             * service all give false, and hasSimCard uses this same test.
             */
            fun isSimCardReady(context: Context): Boolean {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                return telephonyManager?.simState == TelephonyManager.SIM_STATE_READY
            }

            fun hasSimCard(context: Context): Boolean = isSimCardReady(context)

            /**
             * Uses the non-strict request, so on a trinket chipset the listener always receives an
             * empty string (see fetchSimCode).
             */
            fun requestImsi(context: Context, listener: JHY.OnSimCardListening) {
                simResolver.requestSimCode(context, listener)
            }
        }

        /**
         * Holds no state; its 4G test is the IMEI check of the shared DeviceIdInfo.
         */
        class DeviceHelper {
            /** A6 units with a SIM (IMEI) use the 4G module's id beside the hardware id. */
            fun is4gEnabled(context: Context): Boolean = deviceInfo.hasImei(context)

            fun getHardwareId(context: Context): String = hardwareIdProvider.getHardwareId(context)

            /**
             * This is the companion's getImsi, so it is empty without READ_PHONE_STATE.
             */
            fun getSecondaryId(context: Context): String = getImsi(context)

            /** The device name the system reports, upper case. */
            fun getDeviceType(context: Context): String =
                systemPropertyReader.getSystemProperty("ro.product.device", Build.DEVICE ?: "").uppercase(Locale.ROOT)
        }

        /**
         * True when the chip belongs to any of the three checked families. getPlatformCode uses
         * this to choose the SD card id.
         */
        private fun isSpecialChipset(): Boolean {
            val checker = DeviceChecker.getChipsetChecker()
            return checker.isIgnoredChip() || checker.isSpecialFamily() || checker.isVinCapable()
        }

        /**
         * Used for version 450. With a license line, the result is that line followed by the SD
         * card key (on chips that use it) or the Wi-Fi MAC, and only when both pass
         * DeviceInfo2.isValid; for example, license "LIC1" and key "K9" give "LIC1K9" if both are
         * valid. With no license line, only trinket chips get a code ("V450TRINKET" plus the
         * serial); every other case returns an empty string.
         */
        private fun buildLicenseCode(context: Context): String {
            val licenseCode = readLicenseFile(context)
            val checker = DeviceChecker.getChipsetChecker()
            if (licenseCode.isNotEmpty()) {
                val value = if (checker.usesSdCardKey()) getSdCardKey() else DeviceInfo2.getWifiMac()
                if (DeviceInfo2.isValid(value) && DeviceInfo2.isValid(licenseCode)) {
                    return licenseCode + value
                }
            } else if (checker.isTrinket()) {
                return "V450TRINKET" + getSerialNumber()
            }
            return ""
        }

        /**
         * Returns the file's first line upper-cased in the root locale, or an empty string when
         * the file does not exist.
         */
        private fun readFirstLineUpper(path: String): String {
            val file = File(path)
            if (!file.exists()) return ""
            var line = ""
            try {
                val fileReader = FileReader(path)
                val reader = BufferedReader(fileReader)
                // An empty file makes readLine return null; assigning that to the non-null line
                // throws, the catch absorbs it, and the result stays empty. Any other read error
                // is printed and also gives an empty string.
                line = reader.readLine()
                reader.close()
                fileReader.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return line.uppercase(Locale.ROOT)
        }

        /**
         * Reads the sysfs serial of the card at mmc0:0001 on the first MMC host; the result is
         * empty where that node does not exist.
         */
        private fun getMmcSerial(): String {
            return readFirstLineUpper("/sys/class/mmc_host/mmc0/mmc0:0001/serial")
        }

        private fun getMmcCid(): String {
            return readFirstLineUpper("/sys/class/mmc_host/mmc0/mmc0:0001/cid")
        }

        /**
         * Used on platforms with the platform property. Only version 580 on a K62v1 chip uses the
         * MMC CID with the "K21V1581" prefix; all other cases use the MMC serial.
         */
        private fun getChipsetCode(context: Context): String {
            val checker = DeviceChecker.getChipsetChecker()
            if (DeviceChecker.isVersion580(context) && checker.isK62v1()) {
                return "K21V1581" + getMmcCid()
            }
            return getMmcSerial()
        }

        /**
         * This is a substring test, so any boot hardware name containing "ums512" counts.
         */
        fun isUms512Hardware(): Boolean {
            return AppUtils.getBootHardware().contains("ums512")
        }

        /**
         * The Android ID is read only while READ_PHONE_STATE is granted. Without that permission
         * the result is empty, which pushes callers such as getPlatformCode and
         * DeveloperIds.getCode on to their UUID fallback.
         */
        fun getAndroidId(context: Context): String {
            return try {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    val androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    // A null value throws here, and the catch turns it into an empty string.
                    androidId.uppercase(Locale.ROOT)
                } else ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Returns an empty string at once without READ_PHONE_STATE. When the telephony service
         * exists, its subscriber id is the answer, or empty if that is null. The subscription path
         * runs only when that service is absent.
         */
        fun getImsi(context: Context): String {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return ""
            }
            if (telephonyManager != null) {
                return telephonyManager.subscriberId ?: ""
            } else {
                val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
                if (subscriptionManager != null) {
                    // A null subscription list returns an empty string; an empty list skips the
                    // loop and also returns an empty string.
                    val iterator = (subscriptionManager.activeSubscriptionInfoList ?: return "").iterator()
                    var imsi: String? = null
                    var subId: Int
                    while (iterator.hasNext()) {
                        subId = iterator.next().subscriptionId
                        // The per-subscription getSubscriberId is looked up by reflection. A
                        // failing call moves on to the next subscription, while the first call
                        // that returns ends the loop, and its value is kept only if it is a
                        // String.
                        try {
                            val method = TelephonyManager::class.java.getMethod("getSubscriberId", Int::class.javaPrimitiveType)
                            val value = method.invoke(telephonyManager, subId)
                            if (value is String) imsi = value
                        } catch (e: Exception) {
                            e.printStackTrace()
                            continue
                        }
                        break
                    }
                    return imsi ?: ""
                }
            }
            return ""
        }

        /**
         * Tries three sources in an order that depends on the SDK. Above 28 the order is SD card
         * key, then Wi-Fi MAC, then serial; at 28 or below the MAC comes first, then the SD card
         * key, then the serial. The serial is returned as it is, whether or not it passes isValid,
         * so the result can be empty.
         */
        fun getMacOrSerial(context: Context): String {
            var code: String
            if (Build.VERSION.SDK_INT > 28) {
                code = getSdCardKey()
                if (!DeviceInfo2.isValid(code)) {
                    code = DeviceInfo2.getWifiMac()
                }
                if (!DeviceInfo2.isValid(code)) {
                    code = getSerialNumber()
                }
            } else {
                code = DeviceInfo2.getWifiMac()
                if (!DeviceInfo2.isValid(code)) {
                    code = getSdCardKey()
                }
                if (!DeviceInfo2.isValid(code)) {
                    code = getSerialNumber()
                }
            }
            return code
        }

        /**
         * SDK 28 and up, and 24 and below, read the ro.serialno system property by reflection; SDK
         * 25 to 27 use Build.SERIAL. Reflection failures of the four caught kinds are printed and
         * leave the serial empty.
         */
        fun getSerialNumber(): String {
            var serialNumber = ""
            try {
                if (Build.VERSION.SDK_INT >= 28) {
                    val systemClass = Class.forName("android.os.SystemProperties")
                    val getMethod = systemClass.getMethod("get", String::class.java)
                    val result = getMethod.invoke(systemClass, "ro.serialno")
                    serialNumber = result as String
                } else if (Build.VERSION.SDK_INT > 24) {
                    serialNumber = Build.SERIAL
                } else {
                    val systemClass = Class.forName("android.os.SystemProperties")
                    val getMethod = systemClass.getMethod("get", String::class.java)
                    val result = getMethod.invoke(systemClass, "ro.serialno")
                    serialNumber = result as String
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }

            // The serial is upper-cased in the default locale, then dropped if it contains a run
            // such as "ABCDEF" or "123456". For example, "X1234567" gives an empty string, while
            // "X12345" is kept.
            serialNumber = serialNumber.uppercase(Locale.getDefault())
            if (serialNumber.contains("ABCDEF") || serialNumber.contains("abcdef") ||
                serialNumber.contains("123456") || serialNumber.contains("null")
            ) {
                serialNumber = ""
            }
            return serialNumber
        }

        /**
         * The factory's UUID is prefixed with "U", so this code is never empty; callers that test
         * isEmpty after it therefore stop here.
         */
        fun getUuidCode(context: Context): String {
            val generator = DeviceUuidFactory(context)
            return "U" + generator.uuid
        }

        /**
         * Null and empty ids from DeviceInfo2 both become an empty string; getSdCardKey below does
         * the same for the key.
         */
        fun getSdCardId(): String {
            val id = DeviceInfo2.SdCardInfo.getSdCardId()
            return if (id.isNullOrEmpty()) "" else id
        }

        fun getSdCardKey(): String {
            val key = DeviceInfo2.SdCardInfo.getSdCardKey()
            return if (key.isNullOrEmpty()) "" else key
        }

        /**
         * Reads the first line of EasyConnected/License.ini under the map user-data root,
         * upper-cased. The result is empty when the file is missing or empty.
         */
        fun readLicenseFile(context: Context): String {
            return readFirstLineUpper(MapPathManager.getUserDataRootPath(context) + "/EasyConnected/License.ini")
        }

        /**
         * Queries the telephony siminfo content for its imsi column, with a selection that matches
         * every row. The value from the last row wins, and no rows, a null cursor or any caught
         * exception give an empty string.
         */
        fun getImsiFromSiminfo(context: Context): String {
            var imsi = ""
            try {
                val uri = Uri.parse("content://telephony/siminfo")
                val resolver = context.applicationContext.contentResolver
                val cursor = resolver.query(uri, arrayOf("imsi"), "0=0", arrayOf(), null)
                if (cursor != null) {
                    var result = ""
                    while (cursor.moveToNext()) {
                        val index = cursor.getColumnIndex("imsi")
                        if (index >= 0) {
                            result = cursor.getString(index)
                        }
                    }
                    imsi = result
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return imsi
        }

        /**
         * Unlike getImsi, there is no subscription fallback here: a missing telephony service
         * makes the cast throw, and the catch turns that into an empty string.
         */
        fun getTelephonyImsi(context: Context): String {
            return try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val permission = "android.permission.READ_PHONE_STATE"
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return ""
                }
                telephonyManager.subscriberId
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Keeps one flag. valid starts true, so isValid reports true until validate runs; after
         * that it reflects whether the built code is in the developer id list.
         */
        class DeviceValidator() {

            private var valid = true

            /**
             * Starts from "I" plus the SD card id. A result shorter than 6 characters, which
             * includes a missing id ("I" alone), falls back to getMacOrSerial and then to the UUID
             * code. Codes of 10 characters or fewer get the "A5I3DPLUS" prefix (serial "AB12CD"
             * becomes "A5I3DPLUSAB12CD"), and the result is upper-cased.
             */
            private fun buildCode(context: Context): String {
                var code = "I" + getSdCardId()
                if (code.length < 6) {
                    code = getMacOrSerial(context)
                }
                if (code.isEmpty()) {
                    code = getUuidCode(context)
                }
                if (code.isNotEmpty() && code.length <= 10) {
                    code = "A5I3DPLUS$code"
                }
                return code.uppercase(Locale.getDefault())
            }

            fun validate(context: Context) {
                val code = buildCode(context)
                // Overwrites the flag on each call. If loading the developer id asset throws, the
                // exception leaves this method and the previous value stays.
                valid = developerIds.isDeveloperId(context, code)
            }

            fun getVinCode(context: Context): String {
                var vinCode = ""
                val checker = DeviceChecker.getChipsetChecker()
                // Only VIN-capable chips read the persist.fx.s.vin_code property. A failed read
                // leaves the value empty, and any empty VIN falls back to buildCode.
                if (checker.isVinCapable()) {
                    try {
                        val systemClass = Class.forName("android.os.SystemProperties")
                        val getMethod = systemClass.getMethod("get", String::class.java)
                        vinCode = getMethod.invoke(systemClass, "persist.fx.s.vin_code") as String
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    vinCode = vinCode.uppercase(Locale.getDefault())
                }
                return if (vinCode.isEmpty()) buildCode(context) else vinCode
            }

            fun isValid(): Boolean {
                return valid
            }
        }

        /**
         * Produces the SIM-related code in two ways: getSimCode returns it synchronously (the IMSI
         * on 4G units, the platform code otherwise), while requestSimCode and requestSimCodeStrict
         * deliver it through a listener. The class also builds the version 580 and 550 codes for
         * DeviceCodeResolver and decides isKnownModel.
         */
        class JHY {

            /**
             * These are substrings matched against Build.MODEL in isKnownModel; any hit makes the
             * model known without consulting the developer list.
             */
            private val knownModels = arrayOf("FF_866X", "spm8667p1_64", "uis8581a2h10", "K2501", "trinket", "uis7870sc", "Bengal", "uis7865")

            fun interface OnSimCardListening {
                fun onSimCardResult(simCardCode: String)
            }

            /**
             * A null or empty value from the speech library gives an empty string; otherwise
             * formatCcid shapes it.
             */
            private fun getCodeFromCcid(equalGeneral: Boolean): String {
                val ccid = com.ts.tsspeechlib.function.a_2.f().a()
                return if (ccid.isNullOrEmpty()) "" else formatCcid(ccid, equalGeneral)
            }

            /**
             * Chips are tested in a fixed order (speech chip, trinket, CDMA or GSM SIM, Bengal),
             * and the first match decides. Each path calls the listener once, and a chip that
             * matches none of them receives an empty string.
             */
            private fun fetchSimCode(context: Context, equalGeneral: Boolean, listening: OnSimCardListening) {
                val checker = DeviceChecker.getChipsetChecker()
                if (checker.isSpeechChip()) {
                    // When the speech service is already connected, the listener runs directly in
                    // this call. Otherwise it runs from the connect callback, which always formats
                    // strictly whatever equalGeneral was, and receives an empty string if
                    // initialisation fails.
                    if (TsSpeechManager.getInstance().isConnected()) {
                        listening.onSimCardResult(getCodeFromCcid(equalGeneral))
                    } else {
                        TsSpeechManager.getInstance().connect(context) { isInit ->
                            if (!isInit) {
                                listening.onSimCardResult("")
                            } else {
                                val code = getCodeFromCcid(true)
                                listening.onSimCardResult(code)
                            }
                        }
                    }
                    return
                }
                // On a trinket chip only the strict request can return a value: the siminfo IMSI,
                // and only when it contains "46692". The non-strict request always receives an
                // empty string.
                if (checker.isTrinket()) {
                    val imsi = getImsiFromSiminfo(context)
                    if (equalGeneral && imsi.contains("46692")) {
                        listening.onSimCardResult(imsi)
                        return
                    }
                    listening.onSimCardResult("")
                    return
                }
                if (checker.usesCdmaSim() || checker.usesGsmSim()) {
                    listening.onSimCardResult(getTelephonyImsi(context))
                    return
                }
                if (checker.isBengal()) {
                    listening.onSimCardResult(getImsi(context))
                    return
                }
                listening.onSimCardResult("")
            }

            // Turns a 20-character ICCID into a code starting with "46"
            private fun formatCcid(ccid: String, strict: Boolean): String {
                // Input of any other length gives an empty string. For example,
                // "ABCDEFGHIJKLMNOPQRST" takes characters 4 to 6 ("EFG") and 9 to 18
                // ("JKLMNOPQRS"), giving the 15-character "46EFGJKLMNOPQRS". Non-strict mode
                // returns it; strict mode returns it only if it contains "46692", which this one
                // does not.
                if (ccid.length == 20) {
                    val formatted = "46" + ccid.substring(4, 7) + ccid.substring(9, 19)
                    if (!strict) return formatted
                    if (formatted.contains("46692")) return formatted
                }
                return ""
            }

            /**
             * 4G units return the IMSI from A6HardwareDataSource; other units get the platform
             * code. Any exception from either path gives an empty string.
             */
            fun getSimCode(context: Context): String {
                try {
                    if (A6HardwareDataSource.is4g(context)) {
                        return getSimImsi(context)
                    }
                    val platformCode = getPlatformCode(context)
                    return if (platformCode.isNotEmpty()) platformCode else ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return ""
            }

            /**
             * Chip branches are tested in order, and the first match returns its code upper-cased.
             * A serial-pair chip whose license or SD key fails isValid does not return here but
             * falls through to the generic tail below.
             */
            fun getPlatformCode(context: Context): String {
                val checker = DeviceChecker.getChipsetChecker()
                if (checker.usesSerialPair()) {
                    val licenseCode = readLicenseFile(context)
                    val sdCardKey = getSdCardKey()
                    if (DeviceInfo2.isValid(sdCardKey) && DeviceInfo2.isValid(licenseCode)) {
                        return (licenseCode + sdCardKey).uppercase(Locale.getDefault())
                    }
                } else if (checker.isTrinket()) {
                    // An empty SD card id becomes "TRINKET" plus the serial with special
                    // characters stripped.
                    var code = DeviceInfo2.SdCardInfo.getSdCardId()
                    if (code.isEmpty()) {
                        val stripped = AppUtils.stripSpecialChars(getSerialNumber())
                        code = "TRINKET$stripped"
                    }
                    return code.uppercase(Locale.getDefault())
                } else if (checker.isUis7870sc()) {
                    return AppUtils.getEmmcCid().uppercase(Locale.getDefault())
                } else if (checker.isBengal()) {
                    return ("A6BENGAL" + getMmcSerial()).uppercase(Locale.getDefault())
                } else if (AppUtils.hasPlatformProperty()) {
                    return getMmcSerial().uppercase(Locale.getDefault())
                } else if (isSpecialChipset()) {
                    return DeviceInfo2.SdCardInfo.getSdCardId().uppercase(Locale.getDefault())
                }

                // Generic tail for all other chips. SDK 29 and up use the Android ID; older SDKs
                // use the MAC, SD key or serial. Either way the UUID code is the fallback, and the
                // result is prefixed, so Android ID "1A2B" gives "NAVIKINGA61A2B".
                var identifier: String
                if (Build.VERSION.SDK_INT >= 29) {
                    identifier = getAndroidId(context).ifEmpty { getUuidCode(context) }
                } else {
                    identifier = getMacOrSerial(context)
                    if (identifier.isEmpty()) identifier = getUuidCode(context)
                }
                return ("NAVIKINGA6$identifier").uppercase(Locale.getDefault())
            }

            fun getSimImsi(context: Context): String {
                return A6HardwareDataSource.getImsi(context)
            }

            /**
             * Used for version 550: the license line followed by the SD card key or the
             * MAC/serial, depending on the chip. The result is empty if either part is empty, and
             * unlike buildLicenseCode there is no isValid check.
             */
            fun getCarrierCode(context: Context): String {
                val checker = DeviceChecker.getChipsetChecker()
                val identifier = if (checker.usesSdCardKey()) getSdCardKey() else getMacOrSerial(context)
                val licenseCode = readLicenseFile(context)
                return if (identifier.isNotEmpty() && licenseCode.isNotEmpty()) licenseCode + identifier else ""
            }

            /**
             * Used for version 580. RK3399, GT6 and DSB0230 chips get fixed prefixes before the SD
             * card key or the serial; other chips use getMacOrSerial without a prefix.
             */
            fun getChipsetCodeForModel(context: Context): String {
                val checker = DeviceChecker.getChipsetChecker()
                if (checker.isRk3399()) {
                    return "RK3399V581" + getSdCardKey()
                } else if (checker.isGt6()) {
                    return "V581GT6" + getSerialNumber()
                } else if (checker.isDsb0230()) {
                    return "V582DSB0230" + getSerialNumber()
                }
                return getMacOrSerial(context)
            }

            fun requestSimCode(context: Context, listener: OnSimCardListening) {
                fetchSimCode(context, false, listener)
            }

            fun requestSimCodeStrict(context: Context, listener: OnSimCardListening) {
                fetchSimCode(context, true, listener)
            }

            /**
             * Requires a non-empty IMSI first; then the result is true if a stored IMSI exists or
             * the unit is 4G.
             */
            fun hasSimImsi(context: Context): Boolean {
                val imsi = getSimImsi(context)
                if (imsi.isEmpty()) return false
                return hasSimData(context)
            }

            fun hasSimData(context: Context): Boolean {
                return A6HardwareDataSource.getSimStore().getStoredImsi(context).isNotEmpty() ||
                        A6HardwareDataSource.is4g(context)
            }

            /**
             * Three checks run in order and the first true one wins: Build.MODEL contains a listed
             * name, the A6HardwareDataSource IMSI is a developer id, or the CryptoUtil device id
             * is one.
             */
            fun isKnownModel(context: Context): Boolean {
                val model = Build.MODEL
                for (name in knownModels) {
                    if (model.contains(name)) return true
                }
                val imsi = A6HardwareDataSource.getImsi(context)
                if (developerIds.isDeveloperId(context, imsi)) return true
                val deviceId = CryptoUtil.getDeviceId(context)
                return developerIds.isDeveloperId(context, deviceId)
            }
        }

        class SaicDeviceList {

            private val names = arrayOf("SAIC")

        }

        class DeveloperIds {

            /**
             * Caches the lines of the developId asset, each one a Base64 form of an id.
             */
            private val ids = ArrayList<String>()

            /**
             * The source depends on the SDK. Above 28 it is the SD card key, then the stripped
             * serial, then the MAC. At 28 or below, a non-empty serial (or else the MAC) replaces
             * the SD key. After that come the Android ID and then the UUID. Codes of 10 characters
             * or fewer get the "A5I3DPLUS" prefix, and all codes are upper-cased in the default
             * locale.
             */
            fun getCode(context: Context): String {
                var code = getSdCardKey()
                val serial = AppUtils.stripSpecialChars(getSerialNumber())
                val mac = DeviceInfo2.getWifiMac()
                if (Build.VERSION.SDK_INT > 28) {
                    if (code.isEmpty()) code = serial
                    if (code.isEmpty()) code = mac
                } else {
                    val candidate = if (serial.isEmpty()) mac else serial
                    if (candidate.isNotEmpty()) code = candidate
                }
                if (code.isEmpty()) code = getAndroidId(context)
                if (code.isEmpty()) code = getUuidCode(context)
                if (code.isNotEmpty() && code.length <= 10) {
                    code = "A5I3DPLUS$code"
                }
                return code.uppercase(Locale.getDefault())
            }

            /**
             * Loads the asset lines only when the cache is empty, so an asset with no lines is
             * read again on every call. Each entry is Base64-decoded and compared exactly, case
             * included, so callers must pass the id in the form it was stored. Opening the asset
             * can throw, and nothing here catches that.
             */
            fun isDeveloperId(context: Context, developId: String): Boolean {
                if (ids.isEmpty()) {
                    val input = context.resources.assets.open("developId")
                    val reader = input.bufferedReader()
                    ids.addAll(reader.readLines())
                }
                for (item in ids) {
                    if (Base64Decoder.decodeBase64(item) == developId) {
                        return true
                    }
                }
                return false
            }

        }

        class SystemPropertyReader {

            fun getRcarplayDeviceId(): String {
                return getSystemProperty("persist.suding.rcarplay.deviceid", "").uppercase(Locale.ROOT)
            }

            /**
             * Calls the static SystemProperties.get by reflection. An empty value or any failure
             * returns fallback; for example, an unset property read with fallback "X" yields "X".
             */
            fun getSystemProperty(name: String, fallback: String): String {
                return try {
                    val systemClass = Class.forName("android.os.SystemProperties")
                    val method = systemClass.getDeclaredMethod("get", String::class.java)
                    val value = method.invoke(null, name) as String
                    if (!TextUtils.isEmpty(value)) value else fallback
                } catch (e: Exception) {
                    e.printStackTrace()
                    fallback
                }
            }
        }

        class ChipsetIdResolver {

            /**
             * Boot hardware containing ums512 is checked before any chip test and returns the
             * plain serial. Otherwise QCM6125, DSB0230 and speech chips are tested in that order.
             * The result is upper-cased in the root locale.
             */
            fun getCode(context: Context): String {
                var code = ""
                if (isUms512Hardware()) {
                    code = getSerialNumber()
                } else {
                    val checker = DeviceChecker.getChipsetChecker()
                    if (checker.isQcm6125()) {
                        code = "QCM6125" + getSerialNumber()
                    } else if (checker.isDsb0230()) {
                        code = "DSB0203" + getSerialNumber()
                    } else if (checker.isTrinket()) {
                        getSerialNumber()
                    } else if (checker.isRk3399()) {
                        getSdCardKey()
                    } else if (checker.isSpeechChip()) {
                        // Speech chips need both the license line and the SD card key to pass
                        // isValid; otherwise the code is empty.
                        val licenseCode = readLicenseFile(context)
                        val sdCardKey = getSdCardKey()
                        code = if (DeviceInfo2.isValid(sdCardKey) && DeviceInfo2.isValid(licenseCode)) {
                            licenseCode + sdCardKey
                        } else ""
                    }
                }
                return code.uppercase(Locale.ROOT)
            }
        }

        class DeviceCodeResolver {

            /**
             * This is a single if-else chain: the first version check that matches decides, even
             * if its chip branch then yields an empty string, so later versions are never tried.
             * The upper-CID chip check and the platform property check sit between versions 320
             * and 580, so they win over every later version. Versions 910 and 920 return at once;
             * the others fall through to return code, which is not upper-cased as a whole.
             */
            fun getCode(context: Context): String {
                val checker = DeviceChecker.getChipsetChecker()
                var code = ""
                // Version 700: above SDK 28 the serial is used (prefixed on trinket chips); at 28
                // or below the Wi-Fi MAC is used, prefixed on YT5760D chips.
                if (DeviceChecker.isVersion700(context)) {
                    if (Build.VERSION.SDK_INT > 28) {
                        code = if (checker.isTrinket()) {
                            "V700TRINKET" + getSerialNumber()
                        } else getSerialNumber()
                    } else {
                        code = DeviceInfo2.getWifiMac()
                        if (checker.isYt5760d()) {
                            code = "YT5760D$code"
                        }
                    }
                } else if (DeviceChecker.isVersion320(context)) {
                    // Version 320: three chip cases, otherwise empty. An SD-card-CID device uses
                    // the raw SD card id without any prefix.
                    if (checker.isJoyasz()) {
                        val serial = getSerialNumber().uppercase(Locale.ROOT)
                        code = "JOZASZ$serial"
                    } else code = if (checker.isSdCardCidDevice()) {
                        getSdCardId()
                    } else if (checker.isEc5Sh700()) {
                        "V321EC5" + getSerialNumber()
                    } else ""
                } else if (checker.usesUpperCid()) {
                    code = getSerialNumber().uppercase(Locale.ROOT)
                } else if (AppUtils.hasPlatformProperty()) {
                    code = getChipsetCode(context)
                } else if (DeviceChecker.isVersion580(context)) {
                    code = simResolver.getChipsetCodeForModel(context)
                } else if (DeviceChecker.isVersion550(context)) {
                    code = simResolver.getCarrierCode(context)
                } else if (DeviceChecker.isVersion490(context)) {
                    code = chipsetIdResolver.getCode(context)
                } else if (DeviceChecker.isVersion900(context)) {
                    code = chipsetIdResolver.getCode(context)
                } else if (DeviceChecker.isVersion420(context)) {
                    if (checker.isBengal()) {
                        code = "V420BENGAL" + getSerialNumber()
                    }
                } else if (DeviceChecker.isVersion710(context)) {
                    if (checker.isTrinket()) {
                        code = "V710TRINKET" + getSerialNumber()
                    }
                } else if (DeviceChecker.isVersion790(context)) {
                    code = when {
                        checker.isBengal() -> "V790BENGAL" + getSerialNumber()
                        checker.isK706() -> "V790K706" + getSerialNumber()
                        else -> ""
                    }
                } else if (DeviceChecker.isVersion870(context)) {
                    code = if (checker.usesSdCardId()) {
                        getSdCardId()
                    } else ""
                } else if (DeviceChecker.isVersion560(context)) {
                    code = v561Resolver.getCode(context)
                } else if (DeviceChecker.isVersion450(context)) {
                    code = buildLicenseCode(context)
                } else if (DeviceChecker.isVersion430(context)) {
                    code = if (checker.isGt6()) {
                        "V431GT6CAR" + getSerialNumber()
                    } else ""
                } else if (DeviceChecker.isVersion760(context)) {
                    code = v760Resolver.getCode(context)
                } else if (DeviceChecker.isVersion460(context)) {
                    code = if (checker.isTrinket() || checker.usesUpperCid()) {
                        getSerialNumber()
                    } else ""
                } else if (DeviceChecker.isVersion770(context)) {
                    // The when picks the first chip test that is true, so a Bengal chip with
                    // serial "SN01" gives "V770BENGALSN01" before the later tests are reached. The
                    // SD-card case uses "I" plus the raw id.
                    code = when {
                        checker.isBengal() -> "V770BENGAL" + getSerialNumber()
                        checker.isDsb0230() -> "V770DSB0230" + getSerialNumber()
                        checker.isTrinket() -> "V770TRINKET" + getSerialNumber()
                        checker.hasSdCardIdPrefix() -> "I" + DeviceInfo2.SdCardInfo.getSdCardId()
                        checker.isGt6() -> "V770GT6CAR" + getSerialNumber()
                        else -> ""
                    }
                } else if (DeviceChecker.isVersion910(context)) {
                    // Returns directly; an empty Android ID (for example, without
                    // READ_PHONE_STATE) leaves just the prefix.
                    return "AUOV880" + getAndroidId(context)
                } else if (DeviceChecker.isVersion860(context)) {
                    code = if (checker.isGt6()) {
                        "V860GT6CAR" + getSerialNumber()
                    } else ""
                } else if (DeviceChecker.isVersion570(context)) {
                    code = when {
                        checker.isBengal() -> "V571BENGAL" + getSerialNumber()
                        checker.isGt6() -> "V571GT6CAR" + getSerialNumber()
                        checker.isTrinket() -> "V571TRINKET" + getSerialNumber()
                        checker.isUis7870sc() -> "V571UIS7870" + getSerialNumber()
                        else -> ""
                    }
                } else if (DeviceChecker.isVersion471(context)) {
                    code = if (checker.isAuto()) {
                        "V471AUTO" + getSerialNumber()
                    } else ""
                } else if (DeviceChecker.isVersion920(context)) {
                    // RhythmResolver falls back to the UUID code, so this version never yields an
                    // empty code.
                    return rhythmResolver.getCode(context)
                }
                return code
            }
        }

        class RhythmResolver {

            /**
             * Bengal, QCM6125 and K62v1 chips use the MMC CID with a chip-specific prefix. An
             * empty CID or any other chip falls back to the UUID code, codes of 10 characters or
             * fewer get "A5I3DPLUS", and the result is upper-cased.
             */
            fun getCode(context: Context): String {
                val checker = DeviceChecker.getChipsetChecker()
                var code = ""
                if (checker.isBengal()) {
                    val cid = getMmcCid()
                    if (cid.isNotEmpty()) code = "RHYTHMBGL$cid"
                } else if (checker.isQcm6125()) {
                    val cid = getMmcCid()
                    if (cid.isNotEmpty()) code = "RHYTHMQCM$cid"
                } else if (checker.isK62v1()) {
                    val cid = getMmcCid()
                    if (cid.isNotEmpty()) code = "RHYTHMK62$cid"
                }
                if (code.isEmpty()) code = getUuidCode(context)
                if (code.isNotEmpty() && code.length <= 10) {
                    code = "A5I3DPLUS$code"
                }
                return code.uppercase(Locale.getDefault())
            }

        }

        class V561Resolver {

            fun getCode(context: Context): String {
                val model = Build.MODEL
                // The Build.MODEL substrings are checked before any chip test, so these models
                // return the SD card key even when it is empty.
                if (model.contains("Sofia") || model.contains("sp9853i") || model.contains("ums512")) {
                    return getSdCardKey()
                }
                val checker = DeviceChecker.getChipsetChecker()
                if (checker.isDsb0230()) {
                    // DSB0230 prefers the rcarplay device id property, upper-cased, and uses the
                    // serial only when that property is empty.
                    val deviceId = systemPropertyReader.getRcarplayDeviceId()
                    val id = if (deviceId.isEmpty()) getSerialNumber() else deviceId
                    return "V561$id"
                } else if (checker.isBengal()) {
                    return "V561BENGAL" + getSerialNumber()
                } else if (checker.isTrinket()) {
                    val sdCardKey = getSdCardKey()
                    // The SD card key counts as missing when it is empty or the literal string
                    // "null".
                    return if (sdCardKey.isEmpty() || sdCardKey == "null") "V561TRINKET" + getSerialNumber() else sdCardKey
                } else if (checker.isUis7870sc()) {
                    return "V561UIS7870" + getSerialNumber()
                } else if (checker.isGt6()) {
                    return "V561GT6CAR" + getSerialNumber()
                } else if (checker.isQcm6125()) {
                    return "V561QCM6125" + getSerialNumber()
                }
                return ""
            }
        }

        class V760Resolver {

            fun getCode(context: Context): String {
                val checker = DeviceChecker.getChipsetChecker()
                // The first matching chip wins; any other chip gives an empty string.
                return when {
                    checker.isBengal() -> "V760BENGAL" + getSerialNumber()
                    checker.isGt6() -> "V760GT6CAR" + getSerialNumber()
                    checker.isTrinket() -> "V760TRINKET" + getSerialNumber()
                    checker.isUis7870sc() -> "V760UIS7870" + getSerialNumber()
                    checker.isHla() -> "V760HLA" + getSerialNumber()
                    else -> ""
                }
            }
        }
    }
}
