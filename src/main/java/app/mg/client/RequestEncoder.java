/*
 * A singleton that turns an ApiRequest into a string by calling sendRequest$default on a new
 * HttpHelper with fixed arguments: zero, an empty string, zero, and mask 8.
 */
package app.mg.client;

import app.net.ApiRequest;

import org.jetbrains.annotations.NotNull;

public final class RequestEncoder {

    @NotNull
    public static final RequestEncoder instance;

    static {
        var encoder = new RequestEncoder();
        instance = encoder;
    }

    @NotNull
    public final String encode(@NotNull ApiRequest item) {
        // The mask 8 leaves the fourth argument at its default value.
        return HttpHelper.sendRequest$default(new HttpHelper(), item, 0, "", 0, 8, null);
    }

    private RequestEncoder() {
    }
}
