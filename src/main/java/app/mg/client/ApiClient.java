/*
 * Sends HTTP calls through OkHttp for an ApiRequest: postFromData uploads a multipart form, while
 * request sends the item's token text as a JSON body under a chosen method. Both build an optional
 * bearer Authorization header through HttpClientFactory and reject a request with no token unless
 * retryEnabled is set. Both wrap the status code and body text in a WebResponse. HttpClientFactory
 * reuses one lazily built shared client when the timeout equals connectTimeout and builds a new
 * client for any other value. Network failures are rethrown unchecked (postFromData logs them
 * first), and other exceptions inside the call yield an empty WebResponse.
 */
package app.mg.client;

import android.content.Context;

import app.net.ApiRequest;
import app.net.ApiRequest.HttpMethod;
import app.net.FileRequestBody;
import app.net.KeyValueFlag;

import app.util.DebugLog;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiClient {

    @NotNull
    public static final ApiClient instance;

    /**
     * Created on first need by HttpClientFactory.getClient under a lock on ApiClient.class; the
     * public setter can replace it without taking that lock.
     */
    @Nullable
    private static OkHttpClient sharedClient;

    @NotNull
    private static final MediaType jsonMediaType;

    @NotNull
    public static final String baseUrl = "https://service.example/api/v1/";

    @NotNull
    public static final String roadInfoUrl = "https://traffic.example/api/v3/";
    /**
     * getClient compares a request's timeout with this value to choose between the shared client
     * and a new one, e.g. 25000 reuses the shared client while 30000 builds a fresh client.
     */
    public static final long connectTimeout = 25000L;
    public static final long readTimeout = 180000L;
    public static final int poolSize = 8;

    public static final OkHttpClient getSharedClient() {
        return ApiClient.sharedClient;
    }

    public static final void setSharedClient(OkHttpClient client) {
        ApiClient.sharedClient = client;
    }

    /**
     * FORM_DATA maps to a POST just like POST; GET drops the body, while DELETE still sends it.
     */
    private final Request.Builder applyRequestType(Request.Builder builder, HttpMethod requestType, RequestBody body) {
        var result = switch (requestType) {
            case PUT -> builder.put(body);
            case GET -> builder.get();
            case POST -> builder.post(body);
            case FORM_DATA -> builder.post(body);
            case PATCH -> builder.patch(body);
            case DELETE -> builder.delete(body);
        };
        return result;
    }

    @NotNull
    public final WebResponse postFromData(@NotNull Context context, @NotNull ApiRequest item) {
        String accessToken = HttpClientFactory.instance.buildAuthHeader(item);
        // This check runs before the try block, so the exception reaches the caller instead of
        // becoming an empty response; the same holds for a ClassCastException from a history entry
        // that is not a KeyValueFlag.
        if (accessToken == null && !item.retryEnabled) {
            throw new IllegalArgumentException("Not allow empty request.");
        }

        // Entries that point to a file are sent as file parts, the others as plain form fields.
        var multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object entry : item.history) {
            KeyValueFlag flag = (KeyValueFlag) entry;
            // A disabled flag marks a plain field whose value is sent as text.
            if (!flag.isEnabled()) {
                multipartBuilder.addPart(MultipartBody.Part.createFormData(flag.getKey(), flag.getValue()));
                continue;
            }

            // An enabled flag's value is read as a file path; a path with no file behind it is
            // skipped without error, so the form can carry fewer parts than there are entries.
            var file = new File(flag.getValue());
            if (!file.exists()) {
                continue;
            }

            var fileBody = new FileRequestBody(file, "text/plain");
            // The file name serves as both the form field name and the upload filename, and
            // FileRequestBody is given "text/plain".
            var formPart = MultipartBody.Part.createFormData(file.getName(), file.getName(), fileBody);
            multipartBuilder.addPart(formPart);
        }

        Response response;
        try {
            long timeoutMs = item.timeoutMs;
            String requestUrl = item.getFullUrl();
            OkHttpClient client = HttpClientFactory.instance.getClient(timeoutMs);
            Request.Builder requestBuilder = new Request.Builder();
            if (accessToken != null) {
                requestBuilder.header("Authorization", accessToken);
            }
            requestBuilder.url(requestUrl);
            requestBuilder.post(multipartBuilder.build());
            Request request = requestBuilder.build();

            response = client.newCall(request).execute();
            // Try-with-resources closes the response after its body is read; any status code,
            // error codes included, is returned in the WebResponse rather than thrown, and a
            // missing body becomes an empty string.
            try (response) {
                ResponseBody body = response.body();
                String bodyString = (body != null) ? body.string() : null;
                var errWebRs = new WebResponse(response.code(), bodyString != null ? bodyString : "");
                return errWebRs;
            }
        } catch (SSLHandshakeException sslException) {
            DebugLog.logDebug(context, "[postFromData SSLHandshakeException]" + sslException.getMessage() + ")");
            throw sneakyThrow(sslException);
        } catch (InterruptedIOException e) {
            DebugLog.logDebug(context, "[postFromData InterruptedIOException]" + e.getMessage() + ")");
            throw sneakyThrow(e);
        } catch (OutOfMemoryError outOfMemoryError) {
            DebugLog.logDebug(context, "[postFromData OutOfMemoryError]" + outOfMemoryError.getMessage() + ")");
            throw outOfMemoryError;
        } catch (UnknownHostException hostException) {
            DebugLog.logDebug(context, "[postFromData UnknownHostException]" + hostException.getMessage() + ")");
            throw sneakyThrow(hostException);
        } catch (SocketException socketException) {
            DebugLog.logDebug(context, "[postFromData SocketException]" + socketException.getMessage() + ")");
            throw sneakyThrow(socketException);
        } catch (Exception e) {
            var exception = e;
            DebugLog.logDebug(context, "[postFromData Exception]" + exception.getMessage() + ")");
            exception.printStackTrace();
            return WebResponse.companion.getEmpty();
        }
    }

    @NotNull
    public final WebResponse request(@NotNull ApiRequest item, @NotNull HttpMethod requestType) {
        HttpClientFactory factory = HttpClientFactory.instance;
        String accessToken = factory.buildAuthHeader(item);
        if (accessToken == null && !item.retryEnabled) {
            throw new IllegalArgumentException("Not allow empty request.");
        }

        Response response;
        try {
            long timeoutMs = item.timeoutMs;
            String requestUrl = item.getFullUrl();

            // The JSON body is the item's token text, or an empty string when it has none;
            // applyRequestType discards it for GET.
            String bodyString = factory.getWebItemUrl(item);
            RequestBody jsonBody = RequestBody.Companion.create(ApiClient.jsonMediaType, bodyString);

            OkHttpClient client = factory.getClient(timeoutMs);
            Request.Builder builder = new Request.Builder();
            if (accessToken != null) {
                builder.header("Authorization", accessToken);
            }

            builder.url(requestUrl);
            builder = applyRequestType(builder, requestType, jsonBody);

            Request request = builder.build();
            Call call = client.newCall(request);
            response = call.execute();

            try (response) {
                ResponseBody body = response.body();
                String responseText = (body != null) ? body.string() : null;
                var errWebRs = new WebResponse(response.code(), responseText != null ? responseText : "");
                return errWebRs;
            }
        } catch (SSLHandshakeException sslException) {
            throw sneakyThrow(sslException);
        } catch (InterruptedIOException e) {
            throw sneakyThrow(e);
        } catch (OutOfMemoryError outOfMemoryError) {
            throw outOfMemoryError;
        } catch (UnknownHostException hostException) {
            throw sneakyThrow(hostException);
        } catch (SocketException socketException) {
            throw sneakyThrow(socketException);
        } catch (Exception e) {
            var exception = e;
            exception.printStackTrace();
            return WebResponse.companion.getEmpty();
        }
    }

    static {
        // Runs at class load, so instance and jsonMediaType exist before any request is built.
        ApiClient client = new ApiClient();
        instance = client;
        MediaType.Companion mediaTypes = MediaType.Companion;
        jsonMediaType = mediaTypes.get("application/json; charset=utf-8");
    }

    private ApiClient() {

    }

    // Rethrows a checked exception without declaring it on the calling method.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler accepts the rethrow of a
        // checked exception; the RuntimeException return type lets callers write throw
        // sneakyThrow(e), so the compiler sees that branch end.
        throw (T) thrown;
    }

    public static final class HttpClientFactory {

        @NotNull
        public static final HttpClientFactory instance = new HttpClientFactory();

        private HttpClientFactory() {}

        /**
         * Only a timeout equal to connectTimeout shares a client, and the null check and creation
         * both run inside the lock, so concurrent first calls build it only once; e.g. 60000
         * builds a fresh client on every call, with 60-second connect, read and write limits.
         */
        @Nullable
        public final OkHttpClient getClient(long timeoutMs) {
            if (timeoutMs != ApiClient.connectTimeout) {
                return this.createClient(timeoutMs);
            }
            synchronized (ApiClient.class) {
                if (ApiClient.getSharedClient() == null) {
                    ApiClient.setSharedClient(this.createClient(timeoutMs));
                }
                return ApiClient.getSharedClient();
            }
        }

        /**
         * Yields "bearer <token>", so token abc gives "bearer abc"; a null item, passCodeResult or
         * token gives null, and callers then omit the Authorization header. The Taiwan locale does
         * not change how the two %s strings are formatted.
         */
        @Nullable
        public final String buildAuthHeader(@Nullable ApiRequest item) {
            var passCodeResult = item != null ? item.passCodeResult : null;
            var accessToken = passCodeResult != null ? passCodeResult.accessToken : null;
            if (accessToken != null) {
                Object[] paramArray = new Object[]{"bearer", accessToken};
                String header = String.format(Locale.TAIWAN, "%s %s", Arrays.copyOf(paramArray, paramArray.length));
                return header;
            }
            return null;
        }

        /**
         * Never returns null: a missing token becomes an empty string, which request uses as its
         * JSON body.
         */
        @NotNull
        public final String getWebItemUrl(@NotNull ApiRequest webItem) {
            String token = webItem.getToken();
            if (token == null) {
                token = "";
            }
            return token;
        }

        /**
         * Builds a separate client on every call; only getClient keeps one for reuse.
         */
        private OkHttpClient createClient(long timeoutMs) {
            // All three timeouts take the same value, read as milliseconds.
            return new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        }
    }
}
