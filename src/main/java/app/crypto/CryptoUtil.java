/*
 * Derives this unit's identifiers and license codes and wraps AES/CBC encryption, choosing per
 * call among three device kinds: DeviceChecker's A6 660 test, its A6 hardware test, and a third
 * kind for devices passing neither. The key table, device id, code length and signature offset all
 * follow that choice. A device id is signed with SignUtil.makeCode, and a stored scratch-card code
 * is checked with SignUtil.verifyCode against the id and code length for the same kind. State
 * lives in static tables or is read from AppSettings.RegistrationStore, and the crypto helpers
 * report failure as an empty string rather than throwing.
 */
package app.crypto;

import android.content.Context;
import android.util.Base64;

import com.google.common.base.Charsets;
import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.device.DeviceUtility;

import app.util.DeviceUtils;
import app.util.AppSettings;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {

    // AES-256 key bytes (placeholder values)
    private static final int[] keyTableA = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };
    private static final int[] keyTableB = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };
    private static final int[] keyTableC = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };


    /**
     * The 660 test runs first, so a device passing both tests gets keyTableA.
     */
    private static int[] getKeyBytes(Context context) {
        final int[] keyBytes;
        if (DeviceChecker.isA6Version660Device(context)) {
            keyBytes = keyTableA;
        } else if (DeviceChecker.isA6HardwareDevice(context)) {
            keyBytes = keyTableC;
        } else {
            keyBytes = keyTableB;
        }
        return keyBytes;
    }

    public static String decryptAes(Context context, String IV, String encBytes) {
        try {
            final int[] keyBytes;
            keyBytes = getKeyBytes(context);

            // Masking with 0xFF and casting keeps each entry's bit pattern in a signed Java byte,
            // e.g. 0xC8 becomes -56.
            byte[] keyArray = new byte[keyBytes.length];
            for (int i = 0; i < keyBytes.length; i++) {
                keyArray[i] = (byte) (keyBytes[i] & 0xFF);
            }

            // Both inputs must be Base64 without line breaks. CBC needs the decoded IV to be 16
            // bytes, or init throws and the catch returns an empty string.
            final byte[] ivBytes = Base64.decode(IV.getBytes(Charsets.UTF_8), Base64.NO_WRAP);
            final byte[] encryptedData = Base64.decode(encBytes.getBytes(Charsets.UTF_8), Base64.NO_WRAP);

            final IvParameterSpec iv = new IvParameterSpec(ivBytes);
            final SecretKey key = new SecretKeySpec(keyArray, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            // doFinal also removes the PKCS7 padding. A wrong key or IV typically fails here with
            // a padding error, which again ends in the empty string.
            final byte[] resultBytes = cipher.doFinal(encryptedData);
            if (resultBytes != null) {
                return new String(resultBytes, Charsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same key choice and cipher mode as decryptAes, with the IV taken as Base64. The
     * ciphertext is returned as single-line Base64, so decryptAes can read it back with the same
     * IV.
     */
    public static String encrypt(Context context, String plainText, String IV) {
        try {
            final int[] keyBytes = getKeyBytes(context);

            byte[] keyArray = new byte[keyBytes.length];
            for (int i = 0; i < keyBytes.length; i++) {
                keyArray[i] = (byte) (keyBytes[i] & 0xFF);
            }

            // The no-argument getBytes uses the platform default charset, which is UTF-8 on
            // Android and so matches decryptAes's UTF-8 decoding.
            final byte[] plainBytes = plainText.getBytes();
            final byte[] ivBytes = Base64.decode(IV.getBytes(Charsets.UTF_8), Base64.NO_WRAP);

            final IvParameterSpec iv = new IvParameterSpec(ivBytes);
            final SecretKey key = new SecretKeySpec(keyArray, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            return Base64.encodeToString(cipher.doFinal(plainBytes), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A fresh 256-bit AES key serves only as random material: its 32 bytes encode to 44 Base64
     * characters, and the first 16 are returned.
     */
    public static String generateIv() {
        try {

            SecureRandom secureRandom = new SecureRandom();

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256, secureRandom);
            SecretKey key = keyGenerator.generateKey();
            return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP).substring(0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The two A6 kinds return their provider's id unchanged, while other devices go through
     * primary/fallback lookup, short-id prefixing and stripping.
     */
    public static String getDeviceId(Context context) {
        if (DeviceChecker.isA6Version660Device(context)) {
            return DeviceUtility.Companion.getHardwareIdProvider().getDeviceId(context);
        } else if (DeviceChecker.isA6HardwareDevice(context)) {
            return A6HardwareDataSource.Companion.getDeviceId(context);
        } else {
            String deviceId = DeviceUtility.Companion.getPrimaryIdProvider().getId(context);
            // The fallback provider is consulted only when the primary id is empty.
            if (deviceId.isEmpty()) {
                deviceId = DeviceUtility.Companion.getFallbackIdProvider().getId(context);
            }
            /*
             * 如果device uid的長度不超過10，則在前面加上固定前綴
             */
            if (deviceId.length() <= 10) {
                deviceId = "A5I3DPLUS" + deviceId;
            }
            // Stripping runs after the length test, so the prefix decision is made on the
            // unstripped id.
            deviceId = DeviceUtils.INSTANCE.stripNonAlphanumeric(deviceId);

            return deviceId;
        }
    }

    /**
     * The value is hashed into verifyCode's text, so changing it would stop every code already
     * issued for that device kind from matching.
     */
    public static int getCodeLength(Context context) {
        if (DeviceChecker.isA6Version660Device(context)) {
            return 12;
        } else if (DeviceChecker.isA6HardwareDevice(context)) {
            return 14;
        }
        return 13;
    }

    /**
     * makeCode uses this value only to pick a salt: 13 and 14 have their own, and 12 falls to the
     * default. Here the hardware test runs before the 660 test.
     */
    public static int getSignOffset(Context context) {
        if (DeviceChecker.isA6HardwareDevice(context)) {
            return 14;
        } else if (DeviceChecker.isA6Version660Device(context)) {
            return 12;
        } else {
            return 13;
        }
    }

    /**
     * On 660 devices this shows getHardwareId rather than the getDeviceId value used for signing.
     */
    public static String getDeviceIdForDisplay(Context context) {
        String deviceId;
        if (DeviceChecker.isA6Version660Device(context)) {
            deviceId = DeviceUtility.Companion.getHardwareIdProvider().getHardwareId(context);
        } else if (DeviceChecker.isA6HardwareDevice(context)) {
            deviceId = A6HardwareDataSource.Companion.getDeviceId(context);
        } else {
            deviceId = getDeviceId(context);
        }
        return deviceId;
    }

    /**
     * The result is the id followed by a 4-character uppercase code, e.g. a 16-character id yields
     * 20 characters.
     */
    public static String getSignedDeviceId(Context context) {
        final String plainText = getDeviceId(context);
        return appendSignature(context, plainText);
    }

    public static String getLicenseKey(Context context) {
        return getSignedDeviceId(context);
    }

    /**
     * The code's leading characters (four, or six on A6 hardware) go back into verifyCode, which
     * must rebuild the whole stored code from them for a match.
     */
    public static boolean isLicenseValid(Context context) {
        final String sID = AppSettings.RegistrationStore.getScratchCardSeriesNumber(context);
        final String scratchCard = AppSettings.RegistrationStore.getScratchCardActiveCode(context);
        final String licenseKey = scratchCard;

        if (sID.isEmpty() || licenseKey.isEmpty()) {
            return false;
        }

        String number = scratchCard.substring(0, 4);
        if (DeviceChecker.isA6HardwareDevice(context)) {
            number = scratchCard.substring(0, 6);
        }

        if (DeviceChecker.isA6Version660Device(context)) {
            // 660 devices accept a code made for either hardware id: the alternate id is tried
            // first when it is non-empty, then getHardwareId.
            String h300 = DeviceUtility.Companion.getHardwareIdProvider().getAlternateHardwareId(context);
            if (!h300.isEmpty() && SignUtil.verifyCode(sID, h300, number, getCodeLength(context), licenseKey)) {
                return true;
            }
            String h400 = DeviceUtility.Companion.getHardwareIdProvider().getHardwareId(context);
            return SignUtil.verifyCode(sID, h400, number, getCodeLength(context), licenseKey);
        } else {
            return SignUtil.verifyCode(sID, getDeviceId(context), number, getCodeLength(context), licenseKey);
        }
    }

    /**
     * A null or empty limit gives false without reading settings.
     */
    public static boolean isWithinLimit(Context context, String limit) {
        return limit != null && !limit.isEmpty() && isWithinLimitInternal(context, limit);
    }

    // Compares "20" + the first four characters of the active code + "31" against the limit.
    private static boolean isWithinLimitInternal(Context context, String limit) {
        final String scratchCard = AppSettings.RegistrationStore.getScratchCardActiveCode(context);

        final int actualLimit;
        try {
            // A limit that does not parse as an int counts as met and returns true.
            actualLimit = Integer.valueOf(limit);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        try {
            // Example: an active code starting 4321 gives 20432131, which is >= a limit of
            // "20432100", so the result is true. A non-digit prefix or a code shorter than four
            // characters ends in the catch and returns false.
            final int l = Integer.parseInt("20" + scratchCard.substring(0, 4) + "31");
            return l >= actualLimit;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** The A6 unit's MQTT client id: its CID with the signature, as the activation screen shows it. */
    public static String getMqttCid(Context context) {
        return appendSignature(context, DeviceUtility.Companion.getDeviceInfo().getCid(context));
    }

    /**
     * These are case-sensitive substring checks, so "AbCdEf" is not flagged, while "null" anywhere
     * in the id is.
     */
    public static boolean isWeakId(String id) {
        return (id.contains("ABCDEF")
                || id.contains("abcdef")
                || id.contains("123456")
                || id.contains("null"));
    }

    /*
     * 字串加包序號
     * @param plainText 想加包字串
     * @return String 加了序號之後的字串
     */
    public static String appendSignature(Context context, String plainText) {

        // makeCode returns "" for an empty id, so empty input comes back empty.
        String digest = SignUtil.makeCode(plainText, getSignOffset(context));

        plainText += digest;

        return plainText;
    }

    /**
     * Encodes the text as single-line UTF-8 Base64, or returns an empty string if encoding throws,
     * as it would for null text.
     */
    public static String getBase64Encode(String plainText) {
        try {
            return Base64.encodeToString(plainText.getBytes(Charsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
