/*
 * Wraps LocalkingHelper's billing tasks behind listener interfaces. Construction stores the
 * application context, a public key derived from the package name and project id, and the package
 * name and device id. startSetup asks whether billing is supported, and a positive answer marks
 * the helper as set up and as supporting subscriptions. Purchase launches then request a buy
 * intent using an encoded password from the stored session. Consuming, cancelling auto-renew,
 * checking card users and opening the card dialog are passed straight through, with each task
 * callback mapped to the matching listener method.
 */
package com.tortafen.utility.autoking;

import android.app.Activity;
import android.content.Context;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.web.callback.ConsumePurchaseCallback;
import com.tortafen.localking.store.model.web.callback.EnterCreditCardDialogCallback;
import com.tortafen.localking.store.model.web.callback.GetBuyIntentCallback;
import com.tortafen.localking.store.model.web.callback.IsBillingSupportedCallback;
import com.tortafen.localking.store.model.web.callback.IsExistCardUserCallback;
import com.tortafen.localking.store.model.web.callback.PlusOrderAutoRenewOffCallback;
import com.tortafen.localking.store.model.web.response.ConsumePurchaseResult;
import com.tortafen.localking.store.model.web.response.GetBuyIntentResult;
import com.tortafen.localking.store.model.web.response.IsBillingSupportedResult;
import com.tortafen.localking.store.repo.OnEnterListening;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.utility.LocalkingHelper;
import com.tortafen.localking.store.web.WebErrorCode;

import codec.PasswordEncoder;

import util.CityPrefs;

public class IabHelper {

    private boolean debugEnabled = false;
    private Context context;
    /**
     * Static but assigned by the constructor, so the most recent IabHelper sets packageName and
     * deviceId for every instance and for the static methods. Before any construction both are
     * null.
     */
    private static String packageName;
    private static String deviceId;

    /**
     * Becomes true only when the billing-support check answers yes; a failure leaves it false so
     * startSetup can be called again.
     */
    private boolean setupDone = false;
    private boolean disposed = false;
    /**
     * Gates purchases of type "subs" in launchPurchaseFlow.
     */
    private boolean subscriptionsSupported = false;
    private String publicKey = null;

    public IabHelper(Context context, String projectId, String packageName, String deviceId) {
        this(context, projectId, packageName, deviceId,false);
    }

    public IabHelper(Context context,String projectId,String packageName, String deviceId,  boolean debugMode) {
        // Keeping the application context rather than the caller's means a passed Activity is not
        // retained by this helper.
        this.context = context.getApplicationContext();
        this.publicKey = LocalkingHelper.getBase64PublicKey(packageName,projectId);
        this.packageName = packageName;
        this.deviceId = deviceId;
        this.debugEnabled = debugMode;
    }

    /**
     * Static, so it takes packageName and deviceId from the most recently constructed helper.
     */
    public static void enterCreditCardDialog(Context context, String userId, CardUser cardUser, String product, EnterCreditCardDialogCallback callback, OnInvoiceListening invoiceListening,OnEnterListening enterListening){
        LocalkingHelper.enterCreditCardDialog(context,userId,cardUser,packageName,product,deviceId,callback,invoiceListening,enterListening);
    }

    /**
     * startSetup calls this first, so a disposed helper throws before any task starts.
     */
    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    /**
     * The exception is thrown and caught at once, so this only prints a stack trace and never
     * stops the calling operation.
     */
    private void checkSetupDone(String operation) {
        try {
            if (!setupDone) {
                throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    public static void checkCardUserExists(Context context,String checkAesCipher, String productIds, IsExistCardUserCallback isExistCardUserCallback) {
        LocalkingHelper.isExistCardUserTask(context, checkAesCipher, productIds,isExistCardUserCallback);
    }

    /**
     * The listener is optional. On success it receives the productIds argument in the
     * purchase-name position.
     */
    public void consumePurchase(Context context,String checkAesCipher, String productIds,final OnConsumeFinishedListener listener){
        LocalkingHelper.consumePurchaseTask(context, checkAesCipher, deviceId, productIds, new ConsumePurchaseCallback() {
            @Override
            public void onPreExecute() {
                if(listener != null){
                    listener.onConsumeStart();
                }
            }

            @Override
            public void onSuccess(ConsumePurchaseResult consumePurchaseResult) {
                if(listener != null){
                    listener.onConsumeSucceeded(consumePurchaseResult.getIabResult(), productIds);
                }
            }

            @Override
            public void onFail(IabResult iabResult) {
                if(listener != null){
                    listener.onConsumeFailed(iabResult);
                }
            }


        });

    }

    public void startSetup(final String userId, final OnIabSetupListener setupListener) {
        checkNotDisposed();

        // A second call after a successful setup throws; after a failed setup, setupDone is false
        // and the call may be repeated.
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }

        // An empty device id fails immediately through the listener. Since setupListener is called
        // here and in onPreExecute without a null check, it must be non-null.
        if(!LocalkingHelper.checkStringNotEmpty(deviceId)){
            setupListener.onSetupFailed(WebErrorCode.getDeviceIdException());
            return;
        }

        try {
            LocalkingHelper.isBillingSupportedTask(context, this.packageName, deviceId, userId, new IsBillingSupportedCallback() {
                @Override
                public void onPreExecute() {
                    setupListener.onSetupStart();
                }

                @Override
                public void onSuccess(IsBillingSupportedResult isBillingSupportedResult) {
                    // Both flags follow the answer together, so subscriptions count as supported
                    // exactly when setup succeeded.
                    if (isBillingSupportedResult.isBillingSupport()) {
                        subscriptionsSupported = true;
                        setupDone = true;
                        if (setupListener != null) {
                            setupListener.onSetupSucceeded(isBillingSupportedResult.getIabResult());
                        }
                    } else {
                        subscriptionsSupported = false;
                        setupDone = false;
                        if (setupListener != null) {
                            setupListener.onSetupFailed(isBillingSupportedResult.getIabResult());
                        }
                    }
                }

                @Override
                public void onFail(IabResult iabResult) {
                    subscriptionsSupported = false;
                    setupDone = false;
                    if (setupListener != null) {
                        setupListener.onSetupFailed(iabResult);
                    }
                }
            });


        } catch (Exception e) {
            // An exception while starting the task is only printed, and no listener method is
            // called.
            e.printStackTrace();
        }

    }

    public void launchPurchaseFlow(final android.app.Activity act, String checkAesCipher, CardUser cardUser, final String purchaseName, String type, final OnIabPurchaseFinishedListener listener, String productIds, OnInvoiceListening invoiceListening,OnEnterListening enterListening) {
        // This check does not halt the purchase, since checkSetupDone only logs.
        checkSetupDone("launchPurchaseFlow mPackageName:"+packageName);

        // A subscription purchase without confirmed support reports a failure result with code
        // -1009 and never reaches the buy-intent request.
        if(type.equals("subs") && !subscriptionsSupported) {
            IabResult iabResult = new IabResult(-1009,
                    "Subscriptions are not available.");
            if (listener != null) {
                listener.onPurchaseFailed(iabResult);
            }
            return;
        }

        String password;
        // The password comes from the session stored for this activity and is encoded before it is
        // sent as the param argument.
        CityPrefs.SessionHolder holder = CityPrefs.SessionHolder.load(act);
        password = holder.getPassword();

        String param = PasswordEncoder.encode(password);


        LocalkingHelper.getBuyIntent(act, checkAesCipher, cardUser, packageName, deviceId, publicKey, purchaseName, param, true, new GetBuyIntentCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(GetBuyIntentResult getBuyIntentResult) {
                // A null result is dropped and no listener method is called.
                if(listener != null && getBuyIntentResult != null){
                    listener.onPurchaseSucceeded(getBuyIntentResult, purchaseName);
                }
            }

            @Override
            public void onFail(IabResult iabResult) {
                if(listener != null && iabResult != null){
                    listener.onPurchaseFailed(iabResult);
                }
            }

            @Override
            public void onForgetPwd() {
                // The forgot-password path goes to its own listener method rather than being
                // reported as a failure.
                if(listener != null){
                    listener.onForgetPwd();
                }
            }
        }, invoiceListening, enterListening);
    }

    /**
     * Fixes the purchase type to "inapp", so the subscription-support check never applies.
     */
    public void launchInAppPurchase(android.app.Activity act, String checkAesCipher, CardUser cardUser, String purchaseName,final OnIabPurchaseFinishedListener listener, String productIds, OnInvoiceListening invoiceListening,OnEnterListening enterListening){
        this.launchPurchaseFlow(act, checkAesCipher, cardUser,purchaseName,"inapp",listener,productIds, invoiceListening, enterListening);
    }

    /**
     * Fixes the type to "subs", so this fails immediately unless setup confirmed subscription
     * support.
     */
    public void launchSubscriptionPurchase(android.app.Activity act, String checkAesCipher, CardUser cardUser, String purchaseName,final OnIabPurchaseFinishedListener listener, String productIds, OnInvoiceListening invoiceListening,OnEnterListening enterListening){
        this.launchPurchaseFlow(act,checkAesCipher,cardUser,purchaseName,"subs",listener,productIds, invoiceListening, enterListening);
    }

    public void cancelAutoRenew(Context context,String checkAesCipher,String orderNo, String productIds, String stoppedOrderMemo, boolean autoRenewChkFlg, final PlusOrderAutoRenewOffListener plusOrderAutoRenewOffListener) {
        LocalkingHelper.plusOrderAutoRenewOffTask(context,checkAesCipher,orderNo ,productIds,stoppedOrderMemo, autoRenewChkFlg, new PlusOrderAutoRenewOffCallback() {
            @Override
            public void onPreExecute() {
                if(plusOrderAutoRenewOffListener != null){
                    plusOrderAutoRenewOffListener.onCancelStart();
                }
            }

            @Override
            public void onSuccess(IabResult iabResult) {
                if(plusOrderAutoRenewOffListener != null){
                    plusOrderAutoRenewOffListener.onCancelSucceeded(iabResult);
                }
            }

            @Override
            public void onFail(IabResult iabResult) {
                if(plusOrderAutoRenewOffListener != null){
                    plusOrderAutoRenewOffListener.onCancelFailed(iabResult);
                }
            }

            // A missing user record is reported separately from an ordinary failure.
            @Override
            public void notExistUserdata(IabResult iabResult) {
                if(plusOrderAutoRenewOffListener != null){
                    plusOrderAutoRenewOffListener.onNotExistUserData(iabResult);
                }
            }
        });


    }

    /**
     * onSetupStart comes before either outcome; exactly one of succeeded or failed follows for
     * each completed check.
     */
    public interface OnIabSetupListener {
        void onSetupStart();
        void onSetupSucceeded(IabResult result);
        void onSetupFailed(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onPurchaseSucceeded(GetBuyIntentResult result,String purchaseName);
        void onPurchaseFailed(IabResult result);
        void onForgetPwd();
    }

    public interface OnConsumeFinishedListener {
        void onConsumeStart();
        void onConsumeSucceeded(IabResult result,String purchaseName);
        void onConsumeFailed(IabResult result);
    }

    public interface PlusOrderAutoRenewOffListener{
        void onCancelStart();
        void onCancelSucceeded(IabResult result);
        void onCancelFailed(IabResult result);
        void onNotExistUserData(IabResult result);
    }

    public static class IabException extends Exception {

    }
}
