package vc;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

/** Stand-in for OkHttp's ConnectionPool under its minified name. */
public final class g_2 {

    final ConnectionPool pool;

    public g_2(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        pool = new ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }
}
