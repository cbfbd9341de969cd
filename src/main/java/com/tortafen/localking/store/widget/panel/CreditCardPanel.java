/*
 * A custom LinearLayout that inflates a credit-card form, copies each accepted card number, expiry
 * and CVC into a CardUser, and once all three are set runs a verification task and then an
 * invoice-existence task, reporting the outcome through verifyCreditCallback. bindCardData must be
 * called before any entry, because it supplies the account id, session token, package name and key
 * used by every request, and it starts a card-user check that reveals the input fields. A manage
 * link switches to a delete layout, where submit resets the pay setting to remove the card. The
 * panel can also render a QR code from a string.
 */
package com.tortafen.localking.store.widget.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.ResetPaySetting;
import com.tortafen.localking.store.model.web.callback.IsExistInvoiceCallback;
import com.tortafen.localking.store.model.web.callback.ResetPaySettingCallback;
import com.tortafen.localking.store.model.web.response.IsExistCardUserResult;
import com.tortafen.localking.store.model.web.response.IsExistInvoiceResult;
import com.tortafen.localking.store.model.web.response.ResetPaySettingResult;
import com.tortafen.localking.store.model.web.response.VerifyCreditResult;
import com.tortafen.localking.store.repo.OnEnterListening;
import com.tortafen.localking.store.utility.LocalkingHelper;
import com.tortafen.localking.store.utility.StoreUtils;
import com.tortafen.localking.store.web.WebErrorCode;
import com.tortafen.localking.store.widget.CVCEditText;
import com.tortafen.localking.store.widget.CreditCardEditText;
import com.tortafen.localking.store.widget.GoodThruEditText;

import java.util.concurrent.Executors;

import api.CardApi;
import res.R;

public class CreditCardPanel extends LinearLayout {

    private LinearLayout qrLayout;
    private ImageView qrImageView;
    private GoodThruEditText expireEditText;
    private CVCEditText cvcEditText;
    private CreditCardEditText cardNumberEditText;
    private ImageView cardLogoView;
    private ProgressBar progressBar;
    private Button toggleButton;
    private Button submitButton;
    private LinearLayout cardLayout, deleteLayout;
    private TextView manageView;

    /**
     * Kept so cancelTasks can stop a running verification or invoice check before verifyCard
     * starts a new one.
     */
    private AsyncTask<Object, Object, VerifyCreditResult> verifyTask;
    private AsyncTask<Object, Object, IsExistInvoiceResult> invoiceTask;
    /**
     * Collects the entered fields; it is replaced by bindCardData, by the server's card user in
     * checkCardUser, and by the entered card in onNotExistInvoice, so getCreditCardData returns
     * whichever instance is current.
     */
    private CardUser cardUser = new CardUser();

    /**
     * Empty until bindCardData runs; the verification, invoice, card-user and reset requests read
     * these values.
     */
    private String sessionToken = "";
    private String packageName = "";
    private String publicKey = "";
    private String accountId = "";
    /**
     * Read only when a card-user check returns code 1, so setDeleteEnable must be called before
     * that result arrives to affect the manage link.
     */
    private boolean deleteEnabled = true;

    /**
     * Receives the error string when submit finds a field that fails its check; when it is null
     * the message is dropped.
     */
    public OnEnterListening enterListener;

    public CreditCardPanel(Context context) {
        super(context);
        initialize();
    }

    /**
     * The XML constructor also calls initAttributes, which reads nothing.
     */
    public CreditCardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // No custom attributes are read.
    }

    /**
     * inflateLayout must come first because findViews looks up children of the inflated layout;
     * setClickable makes the panel consume touches so they do not reach views behind it.
     */
    private void initialize() {
        inflateLayout();
        findViews();
        this.setClickable(true);
    }

    /*
        UI logic.
     */

    private void verifyCard(Context context, String accountId, final CardUser cardUser, String sessionToken) {

        // Sends no request unless all three fields are non-empty; each watcher clears its field to
        // "" when not accepted, so verification starts only after number, expiry and CVC have all
        // been accepted, e.g. number and expiry set but CVC cleared gives an immediate return.
        if (cardUser == null || !StoreUtils.isNotEmpty(cardUser.getCardno()) || !StoreUtils.isNotEmpty(cardUser.getExpire()) || !StoreUtils.isNotEmpty(cardUser.getCvc2())) {
            return;
        }

        // Stops any running verify or invoice task before starting another, so repeated edits do
        // not run overlapping checks.
        cancelTasks();

        showProgress();

        // The progress bar stays visible across verification and the invoice check; checkInvoice's
        // callbacks are what hide it on the success path.
        verifyTask = LocalkingHelper.verifyCreditTask(context, accountId, cardUser, sessionToken, new VerifyCreditResult.WebTaskCallback() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(IabResult result) {
                // Only a non-null successful result moves on to the invoice check.
                if (result != null && result.isSuccess()) {
                    checkInvoice(accountId, cardUser);
                }
            }

            @Override
            public void onFail(IabResult result) {
                hideProgress();

                // A null failure result is reported as the network exception from WebErrorCode, so
                // onFail always receives a non-null IabResult here.
                if (callback != null)
                    if (result == null)
                        callback.onFail(WebErrorCode.getIabNetworkException());
                    else
                        callback.onFail(result);
            }
        });

        // The task is started only while still PENDING, on a newly created cached thread pool for
        // each call.
        if (verifyTask != null && verifyTask.getStatus() == AsyncTask.Status.PENDING)
            verifyTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Runs a reset of the type given by the type code; the callback's onPreExecute runs on the UI
     * thread before the request, and a result code of 1 goes to onSuccess while any other code
     * passes the embedded IabResult to onFail.
     */
    private void resetPaySetting(Context context, String accountId, String sessionToken, int type, final ResetPaySettingCallback callback) {
        AsyncTask<Object, Object, ResetPaySettingResult> task = new AsyncTask<Object, Object, ResetPaySettingResult>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.onPreExecute();
            }

            @Override
            protected ResetPaySettingResult doInBackground(Object... params) {

                // If the task was cancelled before the background step starts, the network call is
                // skipped.
                if (isCancelled())
                    return null;

                return CardApi.resetPaySetting(context, accountId, sessionToken, type);
            }

            @Override
            protected void onPostExecute(ResetPaySettingResult result) {
                super.onPostExecute(result);

                if (result.getResultCode() == 1)
                    callback.onSuccess(result);
                else
                    callback.onFail(result.getIabResult());
            }
        };

        if (task.getStatus() == AsyncTask.Status.PENDING)
            task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Each watcher stores its field in cardUser when accepted, otherwise clears it, and then calls
     * verifyCard; since verifyCard needs all three fields, whichever field is accepted last
     * triggers the request, and any later accepted edit triggers it again.
     */
    private void bindTextWatchers() {
        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke is forwarded to the field and the logo is refreshed from
                // getCardLogo, even before the number is accepted.
                cardNumberEditText.a(charSequence, i, i1, i2);
                cardLogoView.setImageResource(cardNumberEditText.getCardLogo());

                // On acceptance the expiry and CVC fields are revealed, and focus moves to expiry
                // with the cursor at its end so typing continues there.
                if (cardNumberEditText.c(getContext())) {
                    expireEditText.setVisibility(VISIBLE);
                    cvcEditText.setVisibility(VISIBLE);

                    cardUser.setCardno(cardNumberEditText.getCardno());

                    expireEditText.requestFocus();
                    expireEditText.setSelection(expireEditText.getText().length());

                    verifyCard(getContext(), accountId, cardUser, sessionToken);
                } else
                    cardUser.setCardno("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        expireEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                expireEditText.a(s, start, before, count);

                if (expireEditText.c(getContext())) {
                    cardUser.setExpire(expireEditText.getExpire());
                    // After an accepted expiry, focus moves on to the CVC field.
                    cvcEditText.requestFocus();

                    verifyCard(getContext(), accountId, cardUser, sessionToken);
                } else
                    cardUser.setExpire("");
            }
        });

        cvcEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (cvcEditText.b(getContext())) {
                    cardUser.setCvc2(cvcEditText.getCvc2());
                    verifyCard(getContext(), accountId, cardUser, sessionToken);
                } else
                    cardUser.setCvc2("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Runs after bindCardData and hides the progress bar when it finishes; a null result shows the
     * check-failure message and stops.
     */
    private void checkCardUser(final Context context, final String accountId, final String sessionToken) {

        AsyncTask<Object, Object, IsExistCardUserResult> task = new AsyncTask<Object, Object, IsExistCardUserResult>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected IsExistCardUserResult doInBackground(Object... params) {
                return CardApi.isExistCardUser(context, accountId, sessionToken);
            }

            @Override
            protected void onPostExecute(IsExistCardUserResult result) {
                super.onPostExecute(result);

                hideProgress();

                if (result == null) {
                    StoreUtils.showMessage(context, context.getString(R.string.checkcarduser_fail));
                    return;
                }

                // Code 1 reveals the three inputs, plus the manage link when deleteEnabled, and
                // adopts the server's card user with the same package name and key re-applied;
                // codes -2 and -9 are silent, and every other code shows the server's message.
                if (result.getResultCode() == 1) {

                    if (deleteEnabled)
                        manageView.setVisibility(VISIBLE);

                    cardNumberEditText.setVisibility(VISIBLE);
                    cvcEditText.setVisibility(VISIBLE);
                    expireEditText.setVisibility(VISIBLE);

                    if (result.getCardUser() != null) {
                        cardUser = result.getCardUser();
                        cardUser.setPackageNameAndBase64PublicKey(packageName, publicKey);
                    }
                } else if (result.getResultCode() != -2 && result.getResultCode() != -9)
                    StoreUtils.showMessage(context, result.getResultMessage());
            }
        };

        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void notifyComplete() {
        if (callback != null)
            callback.onComplete();
    }

    /**
     * Both outcomes hide the progress bar and call onComplete; only success then also calls
     * onRemoveCreditCard.
     */
    private void removeCard(Context context, String accountId, String sessionToken) {

        showProgress();

        resetPaySetting(context, accountId, sessionToken, ResetPaySetting.SET_DEL_CARD_NUMBER, new ResetPaySettingCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(ResetPaySettingResult result) {
                hideProgress();
                notifyComplete();

                if (callback != null)
                    callback.onRemoveCreditCard();
            }

            @Override
            public void onFail(IabResult result) {
                hideProgress();
                notifyComplete();
            }
        });
    }

    /*
        UI elements.
     */

    private void findViews() {
        qrLayout = (LinearLayout) findViewById(R.id.qrcode_layout);
        qrImageView = (ImageView) findViewById(R.id.qr_image);
        submitButton = (Button) findViewById(R.id.submit_button);
        cardLayout = (LinearLayout) findViewById(R.id.create_card_layout);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_card_layout);
        manageView = (TextView) findViewById(R.id.manage_text);
        progressBar = (ProgressBar) findViewById(R.id.meter_progress);
        toggleButton = (Button) findViewById(R.id.confirm_button);
        cardNumberEditText = (CreditCardEditText) findViewById(R.id.card_number_edittext);
        expireEditText = (GoodThruEditText) findViewById(R.id.expire_date_edittext);
        cvcEditText = (CVCEditText) findViewById(R.id.cvc_edittext);
        cardLogoView = (ImageView) findViewById(R.id.card_logo_view);

        bindTextWatchers();

        // In delete mode this returns to the entry layout; otherwise it ends the flow through
        // onComplete. isShown is true only when the view and all its ancestors are visible.
        toggleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (deleteLayout.isShown()) {
                    deleteLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                } else {
                    notifyComplete();
                }
            }
        });

        // Switches to delete mode, which changes what the toggle and submit buttons do.
        manageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
            }
        });

        // In delete mode submit removes the card; otherwise fields are checked in order number,
        // expiry, CVC, the first failing one's message goes to enterListener and nothing is sent,
        // and only when all pass is verifyCard called.
        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (deleteLayout.isShown()) {
                    removeCard(getContext(), accountId, sessionToken);
                } else {

                    if (!cardNumberEditText.c(getContext())) {
                        if (enterListener != null)
                            enterListener.a(getContext().getString(R.string.credit_no_error));
                        return;
                    }

                    if (!expireEditText.c(getContext())) {
                        if (enterListener != null)
                            enterListener.a(getContext().getString(R.string.credit_expire_error));
                        return;
                    }

                    if (!cvcEditText.b(getContext())) {
                        if (enterListener != null)
                            enterListener.a(getContext().getString(R.string.cvc_error));
                        return;
                    }

                    verifyCard(getContext(), accountId, cardUser, sessionToken);
                }
            }
        });
    }

    public void hideQr() {
        qrLayout.setVisibility(View.GONE);
    }

    /**
     * Empty content hides the QR area; otherwise the area is shown and a 120 by 120 bitmap is
     * rendered, and an encoding error is only printed, leaving the previous image in place.
     */
    public void showQrCode(String content) {

        if (content.isEmpty()) {
            hideQr();

            return;
        }

        showQrLayout();

        try {
            Bitmap bitmap = StoreUtils.createQrCode(content, 120, 120);

            if (bitmap != null)
                qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public void inflateLayout() {
        // With a null root the layout's own root params are not applied, so full width and
        // wrap-content height are set before it is added as the panel's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_create_credit_card, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    /**
     * Only tasks in the RUNNING state are cancelled; cancel(true) also interrupts the background
     * thread.
     */
    public void cancelTasks() {
        if (verifyTask != null && verifyTask.getStatus() == AsyncTask.Status.RUNNING)
            verifyTask.cancel(true);
        if (invoiceTask != null && invoiceTask.getStatus() == AsyncTask.Status.RUNNING)
            invoiceTask.cancel(true);
    }

    /**
     * Stores the identifiers later requests use and starts a fresh CardUser holding only buyer and
     * mobile from user plus package name and key, which discards any entered card details; user
     * must be non-null.
     */
    public void bindCardData(String accountId, CardUser user, String sessionToken, String packageName, String publicKey) {

        this.packageName = packageName;
        this.publicKey = publicKey;
        this.sessionToken = sessionToken;
        this.accountId = accountId;
        cardUser = null;

        cardUser = new CardUser();
        cardUser.setBuyer(user.getBuyer());
        cardUser.setMobile(user.getMobile());
        cardUser.setPackageNameAndBase64PublicKey(packageName, publicKey);
        checkCardUser(getContext(), accountId, sessionToken);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // bringToFront moves the progress bar to the top of its parent's drawing order so it is
        // drawn over the form.
        progressBar.bringToFront();
    }

    public void showQrLayout() {
        qrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the live instance, which later callbacks may replace.
     */
    public CardUser getCreditCardData() {
        return cardUser;
    }

    public void setDeleteEnable(boolean enable) {
        this.deleteEnabled = enable;
    }

    /**
     * Null until setVerifyCreditCallback; every use in this class checks for null first.
     */
    private verifyCreditCallback callback;

    public void setVerifyCreditCallback(verifyCreditCallback callback) {
        this.callback = callback;
    }

    /**
     * onCardVerified receives the merged card when an invoice exists, onInvoiceMissing signals
     * none, onFail covers verify and invoice failures, onComplete follows a removal or the toggle
     * button, and onRemoveCreditCard follows a successful removal.
     */
    public interface verifyCreditCallback {
        void onInvoiceMissing();

        void onCardVerified(CardUser cardUser, boolean existInvoice);

        void onComplete();

        void onFail(IabResult result);

        void onRemoveCreditCard();
    }

    /**
     * Called after a successful verification, with three outcomes: invoice found, request failed,
     * or no invoice.
     */
    public void checkInvoice(String account_id, final CardUser cardUser) {

        invoiceTask = LocalkingHelper.isExistInvoiceTask(getContext(), account_id, sessionToken, new IsExistInvoiceCallback() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(IsExistInvoiceResult result) {
                if (result != null) {
                    // The server's card user is merged with the locally entered number, CVC,
                    // complete expiry and company number, and is always reported with existInvoice
                    // set to true; a null result reports nothing but still hides the progress bar.
                    CardUser newCard = result.getCardUser();

                    newCard.setCardno(cardUser.getCardno());
                    newCard.setCvc2(cardUser.getCvc2());
                    newCard.setExpire(cardUser.getCompleteExpire());
                    newCard.setCompanyNo(cardUser.getCompanyNo());

                    if (callback != null)
                        callback.onCardVerified(newCard, true);
                }

                hideProgress();
            }

            @Override
            public void onFail(IabResult result) {
                hideProgress();

                if (callback != null)
                    callback.onFail(result);
            }

            @Override
            public void onNotExistInvoice(IsExistInvoiceResult result) {
                // With no invoice the panel keeps the entered card, filling its type from the logo
                // text and its message from the sample number, so a caller handling
                // onInvoiceMissing can read it through getCreditCardData.
                CreditCardPanel.this.cardUser = cardUser;
                CreditCardPanel.this.cardUser.setCardtype(cardUser.getCardLogoText());
                CreditCardPanel.this.cardUser.setCardmsg(cardUser.getCreditCardSampleNumber());

                if (callback != null)
                    callback.onInvoiceMissing();

                hideProgress();
            }
        });

        // Started right away, with no PENDING check as in verifyCard.
        invoiceTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
