package crypto;

import android.util.Base64;

/** Bytes to and from base64 text, as the key's XML and the encrypted card number carry them. */
public final class ByteCodec {

    private ByteCodec() {}

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** A null input (a failed encryption) gives "". */
    public static String encode(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
