/*
 * RSA-encrypts plaintext under a public key parsed from the key string, and returns an empty
 * string unless both inputs pass BitmapLoader.isNotEmpty.
 */
package crypto;

import java.security.PublicKey;

import common.BitmapLoader;

public abstract class RsaEncryptor {
    public static String encrypt(String key, String plaintext) {
        if (BitmapLoader.isNotEmpty(key) && BitmapLoader.isNotEmpty(plaintext)) {
            PublicKey publicKey = RsaUtil.parsePublicKey(key);
            return RsaUtil.encryptString(plaintext, publicKey);
        }
        return "";
    }
}
