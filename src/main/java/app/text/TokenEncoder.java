package app.text;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Access tokens as they are written into request logs: base64 of the UTF-8 text. */
public final class TokenEncoder {

    private TokenEncoder() {}

    public static String encode(String token) {
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
