/*
 * Decodes Base64 text with default flags into a platform-charset String.
 */
package crypto;

import android.util.Base64;

public abstract class Base64Decoder {
    public static String decodeBase64(String s) {
        return new String(Base64.decode(s, 0));
    }
}
