/*
 * Adapts a Kotlin function to the response callback stub: each message string passed to onMessage
 * is wrapped in an AnalyticsDataResponse and handed to that function.
 */
package obtetec;

import com.tortafen.model.webdata.response.AnalyticsDataResponse;
import com.tortafen.service.ResponseCallBack;

import kotlin.jvm.functions.Function1;

public final class ResponseHandler extends ResponseCallBack.ResponseCallBackStub {
    final Function1 callback;

    ResponseHandler(Function1 function) {
        super();
        this.callback = function;
    }

    @Override
    public void onMessage(String message) {
        this.callback.invoke(new AnalyticsDataResponse(message));
    }
}
