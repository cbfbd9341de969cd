package crypto;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption utility.
 *
 * The key is a base64-encoded XML RSA public key containing
 *   <Modulus>...</Modulus> and <Exponent>...</Exponent>
 */
public abstract class RsaUtil {

    /**
     * Parse an RSA public key from base64-encoded XML containing Modulus and Exponent.
     */
    public static PublicKey parsePublicKey(String data) {
        // Line breaks are removed before the tag search, so a key wrapped across lines still
        // yields unbroken Modulus and Exponent text.
        String decoded = Base64Decoder.decodeBase64(data).replaceAll("\r", "").replaceAll("\n", "");

        String modModStr = TagExtractor.extract(decoded, "<Modulus>", "</Modulus>");
        String modExpStr = TagExtractor.extract(decoded, "<Exponent>", "</Exponent>");

        // Signum 1 reads the bytes as an unsigned magnitude, so a leading byte of 0x80 or above
        // does not give a negative modulus or exponent.
        BigInteger modulus = new BigInteger(1, ByteCodec.decode(modModStr));
        BigInteger exponent = new BigInteger(1, ByteCodec.decode(modExpStr));

        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            // Any failure to build the key returns null instead of throwing, and callers receive
            // that null.
            return null;
        }
    }

    /**
     * RSA/ECB/OAEPWithSHA1AndMGF1Padding encryption using the device's JCE.
     */
    public static byte[] encryptBytes(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // OAEP with SHA-1 limits the input to the key size in bytes minus 42. A 2048-bit key
            // takes at most 214 bytes. Longer input throws and this method returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypt a string with RSA and return the encoded result.
     */
    public static String encryptString(String plaintext, PublicKey publicKey) {
        try {
            byte[] encrypted = encryptBytes(plaintext.getBytes("utf-8"), publicKey);
            return ByteCodec.encode(encrypted);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
