package vc;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Stand-in for OkHttp's OkHttpClient under its minified name: hands each call on to okhttp3. */
public final class r_2 {

    final OkHttpClient client;

    public r_2() {
        this(new OkHttpClient());
    }

    r_2(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public Call a(t_2 request) {
        return new Call(client.newCall(request.request));
    }

    /** dispatcher */
    public Dispatcher m() {
        return new Dispatcher(client.dispatcher());
    }

    /** connectionPool().evictAll() */
    public void g() {
        client.connectionPool().evictAll();
    }

    /** okhttp3.Call */
    public static final class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public v_2 execute() throws IOException {
            return new v_2(call.execute());
        }
    }

    /** okhttp3.Dispatcher */
    public static final class Dispatcher {
        private final okhttp3.Dispatcher dispatcher;

        Dispatcher(okhttp3.Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /** executorService().shutdown() */
        public void a() {
            dispatcher.executorService().shutdown();
        }
    }

    /** OkHttpClient.Builder */
    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** readTimeout */
        public a_2 H(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** connectTimeout */
        public a_2 b(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** connectionPool */
        public a_2 c(g_2 pool) {
            builder.connectionPool(pool.pool);
            return this;
        }

        /** build */
        public r_2 a() {
            return new r_2(builder.build());
        }
    }
}
