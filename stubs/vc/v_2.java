package vc;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Stand-in for OkHttp's Response under its minified name. */
public final class v_2 {

    private final Response response;

    v_2(Response response) {
        this.response = response;
    }

    /** code */
    public int h() {
        return response.code();
    }

    /** isSuccessful */
    public boolean u() {
        return response.isSuccessful();
    }

    /** body */
    public w_2 b() {
        ResponseBody body = response.body();
        return body == null ? null : new w_2(body);
    }
}
