package kotlin.text;

import java.util.List;

/** Stand-in under the minified name of Kotlin's Regex: c is split(input, limit). */
public final class f_2 {
    private final Regex regex;

    public f_2(String pattern) {
        this.regex = new Regex(pattern);
    }

    public List<String> c(CharSequence input, int limit) {
        return regex.split(input, limit);
    }
}
