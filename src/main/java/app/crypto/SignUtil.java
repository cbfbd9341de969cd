/*
 * Builds and checks short codes from MD5 digests. Salted text is hashed, Base64-encoded, and each
 * character is mapped onto a 30-symbol alphabet, keeping only the first few. makeCode yields four
 * symbols from an id and its reverse, with the salt picked by codeLength. verifyCode rebuilds a
 * code as the given number plus six symbols and compares it with the supplied code.
 */
package app.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SignUtil {

    /**
     * Example: "AB12" becomes "AB1221BA" before the salt for its codeLength is appended. A null or
     * empty id returns "".
     */
    public static String makeCode(String deviceID, int codeLength) {
        String reversedDeviceId = "";

        if (deviceID != null && !deviceID.isEmpty()) {
            char[] charsArray = deviceID.toCharArray();
            for (int i = 0, length = charsArray.length; i < length; i++) {
                reversedDeviceId += charsArray[length - 1 - i];
            }

            String md5 = deviceID + reversedDeviceId;

            if (codeLength == 13) {
                md5 += "qekfjlkslfksmvdope";
            } else if (codeLength == 14) {
                md5 += "upkclie56521dopecd";
            } else if (codeLength == 15) {
                md5 += "kjdsajkduqeo03kzlf";
            } else {
                md5 += "lkgfdsjlfdjglkfl12";
            }

            return toAlphabet(md5Base64(md5), 4).toUpperCase();
        }
        return "";
    }

    public static boolean verifyCode(String sid, String deviceID, String number, int codeLength, String code) {

        String md5 = sid + deviceID;
        // For ids of ten or fewer characters, "00" follows the id in the hashed text.
        if (deviceID.length() <= 10) {
            md5 += "00";
        }

        md5 += number + codeLength + "2y8a8w3g5n6i6k3";

        // The comparison is exact against the uppercased result, so only an uppercase stored code
        // can match.
        return code.equals((number + toAlphabet(md5Base64(md5), 6)).toUpperCase());
    }

    private static String md5Base64(final String originalString) {
        MessageDigest digest;
        String encodedString = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(originalString.getBytes(), 0, originalString.length());
            // Base64.DEFAULT output ends in a newline, but toAlphabet keeps only leading
            // characters, so it does not reach the code.
            encodedString = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return encodedString;
    }

    // Maps every byte of the input onto a 30-character alphabet and keeps the first length characters.
    private static String toAlphabet(String input, int length) {
        char[] alphabet = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', 'b', 'c',
                'd', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'p', 'q', 'r', 's', 't', 'v', 'w',
                'x', 'y', 'z'};
        final char[] output = new char[256];

        for (int i = 0; i < input.length(); i++) {
            // Each character's byte value modulo 30 picks the symbol. Base64 text is ASCII, so the
            // index is never negative.
            output[i] = alphabet[input.getBytes()[i] % 30];
        }


        // The 256-slot buffer exceeds any MD5 Base64 string, and only the first length slots are
        // returned.
        return String.valueOf(output).substring(0, length);
    }
}
