/*
 * Sends store requests to the StoreEndpoints base URL through a shared RequestExecutor. Each
 * public method builds a request object, sets the time stamp as its pass code, executes it under a
 * fixed request name, and wraps the raw reply string in the matching result type. No exception is
 * caught here, so any failure from the executor or a result constructor reaches the caller.
 */
package app.store;

import android.content.Context;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.RequestExecutor;
import com.tortafen.localking.store.model.web.request.IsExistCardUserRequset;
import com.tortafen.localking.store.model.web.request.IsExistInvoiceRequset;
import com.tortafen.localking.store.model.web.request.PlusOrderAutoRenewOffRequset;
import com.tortafen.localking.store.model.web.request.VerifyBuyerSettingRequset;
import com.tortafen.localking.store.model.web.response.IsExistCardUserResult;
import com.tortafen.localking.store.model.web.response.IsExistInvoiceResult;
import com.tortafen.localking.store.model.web.response.PlusOrderAutoRenewOffResult;
import com.tortafen.localking.store.model.web.response.VerifyBuyerSettingResult;
import com.tortafen.model.network.WebPostImpl;

import java.util.ArrayList;

/**
 * Store Api
 */
public class StoreApi {

    private RequestExecutor requestExecutor;

    public StoreApi(RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    public IsExistCardUserResult isExistCardUser(Context context, String timeStamp, String cardId) {
        WebPostImpl postImpl = new IsExistCardUserRequset(cardId);
        // The pass code is set before the request is executed so that it goes out with it; every
        // method here keeps this order.
        postImpl.setPassCode(timeStamp);
        String result = requestExecutor.executeRequest(context, StoreEndpoints.getBaseUrl(), postImpl, "IsExistCardUser");
        // Whatever string comes back, even null or empty, goes unchecked to the result
        // constructor.
        return new IsExistCardUserResult(result);
    }

    public IsExistInvoiceResult isExistInvoice(Context context, String timeStamp, String invoiceNo) {
        // Unlike isExistCardUser, this request and the one in verifyBuyerSetting also take the
        // context.
        WebPostImpl postImpl = new IsExistInvoiceRequset(context, invoiceNo);
        postImpl.setPassCode(timeStamp);
        String result = requestExecutor.executeRequest(context, StoreEndpoints.getBaseUrl(), postImpl, "IsExistInvoice");
        return new IsExistInvoiceResult(result);
    }

    public PlusOrderAutoRenewOffResult plusOrderAutoRenewOff(Context context, String timeStamp, String identifier, String encryptKey, String deviceInfo, ArrayList items, boolean autoRenew) {
        // autoRenew is sent as an int: true becomes 1 and false becomes 0.
        WebPostImpl postImpl = new PlusOrderAutoRenewOffRequset(identifier, encryptKey, deviceInfo, items, autoRenew ? 1 : 0);
        postImpl.setPassCode(timeStamp);
        String result = requestExecutor.executeRequest(context, StoreEndpoints.getBaseUrl(), postImpl, "PlusOrderAutoRenewOff");
        return new PlusOrderAutoRenewOffResult(result);
    }

    public VerifyBuyerSettingResult verifyBuyerSetting(Context context, String timeStamp, CardUser cardUser, String invoiceType) {
        // cardUser and invoiceType go into the request with the context; nothing about them is
        // validated here first.
        WebPostImpl postImpl = new VerifyBuyerSettingRequset(context, cardUser, invoiceType);
        postImpl.setPassCode(timeStamp);
        String result = requestExecutor.executeRequest(context, StoreEndpoints.getBaseUrl(), postImpl, "VerifyBuyerSetting");
        return new VerifyBuyerSettingResult(result);
    }

}
