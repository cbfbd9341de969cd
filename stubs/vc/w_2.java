package vc;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.ResponseBody;

/** Stand-in for OkHttp's ResponseBody under its minified name. */
public final class w_2 implements Closeable {

    private final ResponseBody body;

    w_2(ResponseBody body) {
        this.body = body;
    }

    /** string */
    public String m() throws IOException {
        return body.string();
    }

    /** bytes */
    public byte[] b() throws IOException {
        return body.bytes();
    }

    @Override
    public void close() {
        body.close();
    }
}
