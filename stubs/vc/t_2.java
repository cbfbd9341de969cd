package vc;

import okhttp3.Request;

/** Stand-in for OkHttp's Request under its minified name. */
public final class t_2 {

    final Request request;

    t_2(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** addHeader */
        public a_2 a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** url */
        public a_2 t(String url) {
            builder.url(url);
            return this;
        }

        /** get */
        public a_2 d() {
            builder.get();
            return this;
        }

        /** post */
        public a_2 k(u_2 body) {
            builder.post(body.body);
            return this;
        }

        /** delete */
        public a_2 c(u_2 body) {
            builder.delete(body == null ? null : body.body);
            return this;
        }

        /** put */
        public a_2 j(u_2 body) {
            builder.put(body.body);
            return this;
        }

        /** patch */
        public a_2 l(u_2 body) {
            builder.patch(body.body);
            return this;
        }

        /** build */
        public t_2 b() {
            return new t_2(builder.build());
        }
    }
}
