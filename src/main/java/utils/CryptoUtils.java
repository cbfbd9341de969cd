package utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a password for the web services the way the app's other password requests do:
 * Base64 of its UTF-8 bytes.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String plainText) {
        if (plainText == null) return "";
        return Base64.encodeToString(plainText.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }
}
