/*
 * Shows the purchase dialog for one SKU and drives the purchase request behind its confirm button.
 * show stores its arguments in static fields and inflates the layout. setupDialogView then fills
 * in the product, price and invoice summary, builds the order and wires the buttons. Confirming
 * runs requestBuyIntent, which wraps the caller's DialogCallback with view updates and hands it to
 * executeBuyIntentTask. That method checks the network, shows failure toasts and runs the task
 * from LocalkingHelper. The payment-option views hand control to the invoice and credit-card
 * listeners, which close this dialog and later reopen it through show or showWithDefaults.
 */
package com.tortafen.localking.store.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.Invoicedata;
import com.tortafen.localking.store.model.Order;
import com.tortafen.localking.store.model.Orderitem;
import com.tortafen.localking.store.model.PackageName;
import com.tortafen.localking.store.model.SkuDetails;
import com.tortafen.localking.store.model.web.callback.GetBuyIntentCallback;
import com.tortafen.localking.store.model.web.response.GetBuyIntentResult;
import com.tortafen.localking.store.repo.OnEnterListening;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.utility.InvoiceManager;
import com.tortafen.localking.store.utility.LocalkingHelper;
import com.tortafen.localking.store.utility.LogHelper;
import com.tortafen.localking.store.utility.StoreUtils;
import com.tortafen.localking.store.web.WebErrorCode;

import res.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;

public class PurchaseDialog
{
    static final String TAG = "PurchaseDialog";
    /**
     * The dialog currently on screen, shared with the click listeners and callbacks in this
     * package so that any of them can close it.
     */
    static AlertDialog dialog;
    /**
     * Holds the last callback, user, hardware key and SKU given to show. showWithDefaults and the
     * reopening callbacks read these back.
     */
    static DialogCallback callback;
    /**
     * Pay type from the last show call.
     */
    private static int mode;
    static CardUser cardUser;
    private static String hardwareKey;
    /**
     * Views from the most recently inflated layout; the helper methods below act on whichever
     * dialog was built last.
     */
    private static LinearLayout contentLayout;
    private static View invoiceView;
    private static ProgressBar progressBar;
    private static Button confirmButton;
    private static Button toggleButton;
    private static SkuDetails skuDetails;
    /**
     * Read by CreditCardClickListener and handed to CreditCardHelper before each card purchase.
     */
    public static String publicKey = "";
    /**
     * Kept so the dismiss listener can cancel a request that is still running.
     */
    private static AsyncTask<Object, Object, GetBuyIntentResult> buyIntentTask;

    /**
     * The null checks let these be called before any layout has been inflated.
     */
    private static void hideProgressBar()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    static void showLoading()
    {
        showProgressBar();
    }

    private static void showProgressBar()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Internal adapter between the task callbacks in executeBuyIntentTask and the view updates in
     * requestBuyIntent.
     */
    public interface getBuyIntentCallback
    {
        void onPreExecute();

        void onSuccess(GetBuyIntentResult result);

        void onFail(IabResult iabResult);

        void onForgetPwd();
    }

    private static void requestBuyIntent(final Context context, final String sessionId, CardUser user, Order order, ArrayList<Orderitem> items, Invoicedata invoicedata, final DialogCallback dialogCallback)
    {
        // There are two callback layers. executeBuyIntentTask handles the network check and
        // toasts, and this one updates the views and then forwards to the caller.
        executeBuyIntentTask(context, sessionId, user, order, items, invoicedata, new getBuyIntentCallback()
        {
            @Override
            public void onPreExecute()
            {
                // Hides the content and disables both buttons, so confirm cannot be tapped again
                // while this request runs.
                contentLayout.setVisibility(View.INVISIBLE);
                showLoading();
                setButtonsEnabled(false);

                dialogCallback.onPreExecute();
            }

            @Override
            public void onSuccess(GetBuyIntentResult result)
            {
                contentLayout.setVisibility(View.INVISIBLE);
                hideProgressBar();
                setButtonsEnabled(true);

                // The caller receives the result before the dialog is dismissed.
                dialogCallback.onSuccess(result);

                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFail(IabResult iabResult)
            {
                if (dialogCallback != null)
                {
                    // A null result is reported to the caller as the network exception.
                    if (iabResult == null)
                    {
                        dialogCallback.onFail(WebErrorCode.getIabNetworkException());
                    }
                    else
                    {
                        dialogCallback.onFail(iabResult);
                    }
                }

                // Restores the content and the buttons so the user can try again.
                contentLayout.setVisibility(View.VISIBLE);
                hideProgressBar();
                setButtonsEnabled(true);
            }

            @Override
            public void onForgetPwd()
            {
                if (dialogCallback != null)
                {
                    dialogCallback.onForgetPwd();
                }
            }
        });
    }

    private static void setButtonsEnabled(boolean enable)
    {
        if (confirmButton != null)
        {
            confirmButton.setEnabled(enable);
        }
        if (toggleButton != null)
        {
            toggleButton.setEnabled(enable);
        }
    }

    /**
     * Binds the views of a freshly inflated layout to the given SKU and user, builds the order
     * once and wires the buttons. Views wrapped in null checks may be absent from the layout.
     * payTypeText, both buttons and both payment-option views are used directly, so the layout
     * must contain them.
     */
    static void setupDialogView(View dialogView, final Context context, final String sessionId, final int payType, final CardUser user, final String hardwareKey, final SkuDetails skuDetails, final DialogCallback dialogCallback, final OnInvoiceListening listening, final OnEnterListening listening1)
    {
        progressBar = (ProgressBar) dialogView.findViewById(R.id.P);
        contentLayout = (LinearLayout) dialogView.findViewById(R.id.M);
        invoiceView = dialogView.findViewById(R.id.N);
        TextView textTitle = (TextView) dialogView.findViewById(R.id.e0);
        TextView textPrice = (TextView) dialogView.findViewById(R.id.a0);

        TextView discountLabel = (TextView) dialogView.findViewById(R.id.W);

        TextView creditCardText = (TextView) dialogView.findViewById(R.id.Z);
        TextView payTypeText = (TextView) dialogView.findViewById(R.id.b0);
        ImageView imageQuestion = (ImageView) dialogView.findViewById(R.id.D);
        TextView payByCreditCard = (TextView) dialogView.findViewById(R.id.c0);
        TextView pauByInvoice = (TextView) dialogView.findViewById(R.id.d0);

        TextView invoiceFormulaText = (TextView) dialogView.findViewById(R.id.Y);
        confirmButton = (Button) dialogView.findViewById(R.id.b);

        toggleButton = (Button) dialogView.findViewById(R.id.a);

        ImageView imageClose = (ImageView) dialogView.findViewById(R.id.B);

        // The same button closes the dialog while the invoice panel is shown and opens that panel
        // otherwise, swapping both button labels to match.
        toggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (invoiceView.isShown())
                {
                    //close
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
                else
                {
                    //open
                    invoiceView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    toggleButton.setText(context.getString(R.string.o));
                    confirmButton.setText(context.getString(R.string.d));
                }
            }
        });


        // Built once per dialog setup, so every confirm on this dialog sends the same order, items
        // and invoice data.
        final Order order = new Order();
        final ArrayList<Orderitem> items = new ArrayList<Orderitem>();
        final Invoicedata invoicedata = new Invoicedata();

        if (discountLabel != null)
        {
            // The discount label is shown only for a non-blank discount; otherwise it is cleared
            // and collapsed.
            if (StoreUtils.isNotBlank(skuDetails.getDiscount()))
            {
                discountLabel.setText(skuDetails.getDiscount());
                discountLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                discountLabel.setText("");
                discountLabel.setVisibility(View.GONE);
            }
        }

        if (imageQuestion != null)
        {
            imageQuestion.setImageResource(R.drawable.e);
            imageQuestion.setVisibility(View.INVISIBLE);
        }

        if (textTitle != null)
        {
            textTitle.setText(skuDetails.getTitle());
        }

        if (textPrice != null)
        {
            // getPrice is shown with a dollar sign in front, while the numeric getPriceInt is what
            // goes into the order below.
            textPrice.setText("$" + skuDetails.getPrice());
        }

        if (creditCardText != null)
        {
            creditCardText.setText(user.getCreditCardSampleInfo());
        }

        // Only the type "subs" selects the subscription label; any other type gets the other
        // label.
        if (skuDetails.getType().equals("subs"))
        {
            payTypeText.setText(R.string.s);
        }
        else
        {
            payTypeText.setText(R.string.r);
        }

        if (invoiceFormulaText != null)
        {
            // The formula text is wrapped in u tags, which Html.fromHtml renders as underlined.
            invoiceFormulaText.setText(Html.fromHtml("<u>" + InvoiceManager.getFormulaString(context, user) + "</u>"));
        }

        order.setHardwarekey(hardwareKey);
        order.setProductId(skuDetails.getProductId());
        // The start period is the date, in year/month/day form, when the dialog is built, not when
        // confirm is tapped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        order.setPeriodS(sdf.format(new Date(System.currentTimeMillis())));
        // The order amount and the single item's price are both the SKU's integer price.
        order.setAmount(skuDetails.getPriceInt());

        order.setBuyer(user.getBuyer());
        order.setMobile(user.getMobile());
        order.setEmail(user.getEmail());
        order.setAddress(user.getInvoiceAddr());
        order.setPayType(payType);

        Orderitem orderitem = new Orderitem();
        orderitem.setDesc(skuDetails.getTitle());
        orderitem.setPayprice(skuDetails.getPriceInt());
        items.add(orderitem);

        // invoice
        invoicedata.setCarrierid(user.getCitizenDigitalCertificate());
        invoicedata.setInvoicetype(user.getInvoiceType());
        invoicedata.setFormula(user.getFormula());
        invoicedata.setLovecode(user.getLovecode());
        invoicedata.setCompanyNo(user.getCompanyNo());
        invoicedata.setCompany(user.getCompany());
        invoicedata.setInvoiceAddr(user.getInvoiceAddr());

        // While the invoice panel is shown, confirm returns to the content and restores the
        // default labels. Otherwise it sends the prepared order.
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (invoiceView.isShown())
                {
                    invoiceView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    toggleButton.setText(context.getString(R.string.b));
                    confirmButton.setText(context.getString(R.string.a));
                }
                else
                {
                    requestBuyIntent(context, sessionId, user, order, items, invoicedata, dialogCallback);
                }

            }
        });

        // Both payment-option views hand off to listeners that close this dialog and later reopen
        // it through show.
        pauByInvoice.setOnClickListener(new InvoiceClickListener(context, sessionId, user, hardwareKey, skuDetails, listening, listening1));

        payByCreditCard.setOnClickListener(new CreditCardClickListener(context, sessionId, user, hardwareKey, skuDetails, listening, listening1, dialogCallback));
    }

    /**
     * Each call creates a new task and replaces the stored one. It runs only if LocalkingHelper
     * returned a task, on a newly created cached thread pool.
     */
    private static void executeBuyIntentTask(final Context context, String sessionId, CardUser cardUser, Order orderId, ArrayList<Orderitem> items, Invoicedata invoicedata, final getBuyIntentCallback dialogCallback)
    {
        buyIntentTask = LocalkingHelper.getBuyIntentTask(context, sessionId, cardUser, orderId, items, invoicedata, new GetBuyIntentCallback()
        {
            @Override
            public void onPreExecute()
            {
                // Without a network, the view layer gets onFail instead of onPreExecute, so the
                // content stays visible and the buttons stay enabled.
                if (StoreUtils.isNetworkAvailable(context))
                {
                    dialogCallback.onPreExecute();
                }
                else
                {
                    dialogCallback.onFail(WebErrorCode.getIabNetworkException());
                }
            }

            @Override
            public void onSuccess(GetBuyIntentResult result)
            {
                if (dialogCallback != null)
                {
                    dialogCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(IabResult iabResult)
            {
                if (dialogCallback != null)
                {
                    if (iabResult == null)
                    {
                        // Each failure is toasted here and also forwarded, so the view layer only
                        // updates views and notifies the caller.
                        StoreUtils.showToast(context, WebErrorCode.getIabNetworkException().getMessage());
                        dialogCallback.onFail(WebErrorCode.getIabNetworkException());
                    }
                    else
                    {
                        StoreUtils.showToast(context, iabResult.getMessage());
                        dialogCallback.onFail(iabResult);
                    }
                }
            }

            @Override
            public void onForgetPwd()
            {
                if (dialogCallback != null)
                {
                    dialogCallback.onForgetPwd();
                }
            }
        });

        if (buyIntentTask != null)
        {
            buyIntentTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Reopens the dialog with pay type 1 and the user, hardware key, SKU and callback saved by the
     * last show. Both payment-option callbacks use it when their flow is dismissed.
     */
    static void showWithDefaults(final Context context, final String sessionId, final OnInvoiceListening listening, final OnEnterListening listening1)
    {
        show(context, sessionId, 1, cardUser, hardwareKey, skuDetails, callback, listening, listening1);
    }

    public static void show(final Context context, final String sessionId, final int payType, final CardUser cardUser, final String hardwareKey, final SkuDetails skuDetails, final DialogCallback callback, final OnInvoiceListening listening, final OnEnterListening listening1)
    {
        LogHelper.log(TAG, "show...");
        try
        {
            // A new dialog is built only when none is showing, or when PackageName.isAutoKing
            // returns true; otherwise the call does nothing.
            if (PackageName.isAutoKing(context) || dialog == null || !dialog.isShowing())
            {
                // Saved before setup so that showWithDefaults and the option callbacks can rebuild
                // the same dialog.
                PurchaseDialog.cardUser = cardUser;
                PurchaseDialog.mode = payType;
                PurchaseDialog.hardwareKey = hardwareKey;
                PurchaseDialog.skuDetails = skuDetails;
                PurchaseDialog.callback = callback;

                View dialogView = LayoutInflater.from(context).inflate(R.layout.d, null);
                setupDialogView(dialogView, context, sessionId, payType, cardUser, hardwareKey, skuDetails, callback, listening, listening1);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        // Dismissing requests cancellation of a running buy-intent task, allowing
                        // its thread to be interrupted.
                        if (buyIntentTask != null &&
                            buyIntentTask.getStatus() == AsyncTask.Status.RUNNING)
                        {
                            buyIntentTask.cancel(true);
                        }

                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });
                dialogBuilder.create();
                // The dialog returned by show replaces the stored reference that the listeners
                // use.
                dialog = dialogBuilder.show();
                // Taps outside the dialog do not close it.
                dialog.setCanceledOnTouchOutside(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Supplied by the caller of show to follow the request lifecycle. Through requestBuyIntent,
     * onFail never receives null, because a null result is mapped to the network exception.
     */
    public interface DialogCallback
    {
        void onPreExecute();

        void onSuccess(GetBuyIntentResult result);

        void onFail(IabResult result);

        void onForgetPwd();
    }
}
