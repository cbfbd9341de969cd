/*
 * Sends push click logs and push tokens to the telematics base URL through a shared
 * RequestExecutor, and turns each reply string into a ResultStringParser.
 */
package app.push;

import android.content.Context;

import com.tortafen.localking.store.model.RequestExecutor;

import telematics.TelematicsApi;
import app.model.ResultStringParser;
import app.model.SimpleDataPostRequest;
import app.model.TokenRequest;

/**
 * Push Api
 */
public class PushApi {

    private RequestExecutor requestExecutor;

    public PushApi(RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    public ResultStringParser sendPushClickLog(Context context, SimpleDataPostRequest simpleDataPostRequest) {
        // Any exception from the request or from building the parser is printed and becomes a null
        // return, so callers must check for null.
        try {
            String result = requestExecutor.executeRequest(context, TelematicsApi.getBaseUrl(), simpleDataPostRequest, "PushClickLog");
            return new ResultStringParser(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultStringParser sendToken(Context context, TokenRequest tokenRequest) {
        // Fails the same way as sendPushClickLog: any exception gives null.
        try {
            String result = requestExecutor.executeRequest(context, TelematicsApi.getBaseUrl(), tokenRequest, "sendToken");
            return new ResultStringParser(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
