package vc;

import okhttp3.MediaType;

/** Stand-in for OkHttp's MediaType under its minified name. */
public final class p_2 {

    /** MediaType.Companion */
    public static final Companion e = new Companion();

    final MediaType mediaType;

    p_2(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static final class Companion {
        private Companion() {}

        /** parse */
        public p_2 b(String text) {
            MediaType type = MediaType.parse(text);
            return type == null ? null : new p_2(type);
        }
    }
}
