package encoding;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Text sent as a request field in encoded form: base64 of the UTF-8 text; null stays null. */
public final class TextEncoder {

    private TextEncoder() {}

    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
