package kotlin.text;

import java.nio.charset.Charset;

/** Stand-in under the minified name of Kotlin's Charsets: b is UTF_8. */
public final class d_2 {
    public static final Charset b = Charsets.UTF_8;

    private d_2() {}
}
