/*
 * Sends one HTTP request through OkHttp and returns the response body as a string, or "" on any
 * failure. sendRequest builds a fresh client for each call, and buildRequest turns the
 * ApiRequest's URL, header list and optional JSON body into a request. executeRequest runs that
 * request synchronously and then shuts the client down. Failures are caught and logged rather than
 * thrown, so an empty string is the only failure signal a caller gets.
 */
package app.mg.client;

import android.util.Log;

import app.net.ApiRequest;
import app.util.DebugLog;

import http.HttpHeader;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpHelper {

    /**
     * Returns "" when item is null, when it has no URL, or when building or executing the request
     * throws; otherwise it returns whatever executeRequest produced.
     */
    public final String sendRequest(
            ApiRequest item,
            int method,
            String postData,
            int timeoutInMillis
    ) {
        OkHttpClient client = buildClient(timeoutInMillis);
        String requestUrl = item != null ? item.getFullUrl() : null;
        if (requestUrl == null) return "";

        String result = "";
        try {
            ArrayList arrayList = item.getParams();
            Request request = buildRequest(
                    method, requestUrl, postData, arrayList
            );
            result = executeRequest(client, request);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the same millisecond value to both the read and the connect timeout; the pool keeps
     * at most 5 idle connections alive for 1 second.
     */
    private OkHttpClient buildClient(int timeoutInMillis) {
        return new OkHttpClient.Builder()
                .readTimeout(timeoutInMillis, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutInMillis, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(5, 1L, TimeUnit.SECONDS))
                .build();
    }

    /**
     * method selects the verb: 0 GET, 1 POST, 2 DELETE, 3 PUT, 4 PATCH.
     */
    private Request buildRequest(int method, String url, String postData, ArrayList arrayList) {
        RequestBody requestBody = null;

        logRequest(url, postData);
        // A body is created only for non-empty postData and is always sent with a JSON UTF-8
        // content type.
        if (!(postData == null || postData.length() == 0)) {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            requestBody = RequestBody.create(mediaType, postData);
        }

        Request.Builder square = new Request.Builder();

        if (arrayList.size() > 0) {
            // Each HttpHeader in the request's parameter list becomes a header; addHeader keeps
            // duplicate names rather than replacing them.
            Iterator<HttpHeader> it = arrayList.iterator();
            while (it.hasNext()) {
                HttpHeader item = it.next();
                String key = item.getName();
                String value = item.getValue();
                square.addHeader(key, value);
            }
        }

        square.url(url);

        switch (method) {
            case 0:
                square.get();
                break;

            // POST, PUT and PATCH are set only when there is a body; with no body, or with an
            // unknown method code, the builder keeps OkHttp's default GET.
            case 1:
                if (requestBody != null) square.post(requestBody);
                break;

            case 2:
                // DELETE is set even when requestBody is null, which OkHttp allows for DELETE.
                square.delete(requestBody);
                break;

            case 3:
                if (requestBody != null) square.put(requestBody);
                break;

            case 4:
                if (requestBody != null) square.patch(requestBody);
                break;
        }
        return square.build();
    }

    private String executeRequest(OkHttpClient client, Request request) {
        String result = "";
        try {
            Response httpResponse = client.newCall(request).execute();

            // Only status 200 yields content; any other code, including other 2xx codes, is logged
            // and leaves the result as "".
            if (httpResponse.code() == 200) {
                ResponseBody responseBody = httpResponse.body();
                if (responseBody != null) {
                    String resultData = responseBody.string();

                    if (resultData != null)
                        result = resultData;
                }

            } else {
                DebugLog.logIfEnabled("HttpHelper", "Response.code:" + httpResponse.code());
            }

            ResponseBody body = httpResponse.body();
            // Closes the body after string() has read it, so the connection is released.
            if (body != null) body.close();

            // The client is created for this single call, so its executor and pooled connections
            // are freed here instead of being reused.
            client.dispatcher().executorService().shutdown();
            client.connectionPool().evictAll();

        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            Log.d("HttpHelper", "[UnknownHostException SocketException]" + uhe.getMessage());

        } catch (SocketException se) {
            se.printStackTrace();
            Log.d("HttpHelper", "[UnknownHostException SocketException]" + se.getMessage());

        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.d("HttpHelper", "[IOException]" + ioe.getMessage());

        } catch (OutOfMemoryError ofe) {
            ofe.printStackTrace();
            System.gc();
            Log.d("HttpHelper", "[OutOfMemoryError]" + ofe.getMessage());

        } catch (NullPointerException npe) {
            npe.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged on every path, so failures show up as an empty result.
        DebugLog.logIfEnabled("HttpHelper", "-result:" + result);
        return result;
    }

    private void logRequest(String url, String postData) {
        // Does the logging only when debug logging is on, so a large postData is not concatenated
        // otherwise.
        if (DebugLog.isEnabled()) {
            DebugLog.logIfEnabled("HttpHelper", "Request-----------------------------------------\n");
            DebugLog.logIfEnabled("HttpHelper", ("-url:" + url));

            try {
                if (!(postData == null || postData.length() == 0)) {
                    DebugLog.logIfEnabled("HttpHelper", ("-_POST_DATA:" + postData));
                }

            } catch (OutOfMemoryError ofe) {
                ofe.printStackTrace();
            }
        }
    }

    public static final HttpHelperCompanion companion = new HttpHelperCompanion(null);

    // Default-argument variant: bit 8 of mask selects the default timeout of 20000 ms.
    public static String sendRequest$default(
            HttpHelper helper,
            ApiRequest item,
            int method,
            String postData,
            int timeoutInMillis,
            int mask,
            Object marker
    ) {
        return helper.sendRequest(
                item,
                method,
                postData,
                (mask & 8) != 0 ? 20000 : timeoutInMillis
        );
    }

    public static final class HttpHelperCompanion {

        private HttpHelperCompanion() {
        }

        public HttpHelperCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
