package crypto;

/** Text between an opening and a closing tag. */
public final class TagExtractor {

    private TagExtractor() {}

    /** The text between the first open tag and the close tag after it; "" when either is missing. */
    public static String extract(String text, String open, String close) {
        if (text == null) return "";
        int start = text.indexOf(open);
        if (start < 0) return "";
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? "" : text.substring(start, end);
    }
}
