package vc;

import okhttp3.RequestBody;

/** Stand-in for OkHttp's RequestBody under its minified name. */
public final class u_2 {

    /** RequestBody.Companion */
    public static final Companion a = new Companion();

    final RequestBody body;

    u_2(RequestBody body) {
        this.body = body;
    }

    public static final class Companion {
        private Companion() {}

        /** create(MediaType, String) */
        public u_2 d(p_2 contentType, String content) {
            return new u_2(RequestBody.create(content, contentType == null ? null : contentType.mediaType));
        }
    }
}
