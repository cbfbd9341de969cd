/*
 * Handles a tap on the pay-by-credit-card option: it starts a CreditCardHelper purchase flow for
 * the current user and then closes the shared purchase dialog. It keeps every argument it was
 * built with, so that CreditCardDialogCallback can read them back and reopen PurchaseDialog with
 * the same session, SKU and listeners once the card flow ends.
 */
package com.tortafen.localking.store.dialog;

import android.content.Context;
import android.view.View;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.SkuDetails;
import com.tortafen.localking.store.repo.OnEnterListening;
import com.tortafen.localking.store.repo.OnInvoiceListening;

import payment.CreditCardHelper;

class CreditCardClickListener implements View.OnClickListener
{
    final Context context;
    final String sessionId;
    final CardUser user;
    final String hardwareKey;
    final SkuDetails skuDetails;
    final OnInvoiceListening listening;
    final OnEnterListening listening1;
    /**
     * Caller's purchase callback; failures from the card flow are forwarded to it by
     * CreditCardDialogCallback.
     */
    final PurchaseDialog.DialogCallback callback;

    CreditCardClickListener(Context context, String sessionId, CardUser user, String hardwareKey, SkuDetails skuDetails, OnInvoiceListening listening, OnEnterListening listening1, PurchaseDialog.DialogCallback callback)
    {
        this.context = context;
        this.sessionId = sessionId;
        this.user = user;
        this.hardwareKey = hardwareKey;
        this.skuDetails = skuDetails;
        this.listening = listening;
        this.listening1 = listening1;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        CreditCardHelper creditCardHelper = new CreditCardHelper(this.context, false);
        // Uses the key stored statically on PurchaseDialog, so it has to be set before the tap.
        creditCardHelper.setPublicKey(PurchaseDialog.publicKey);
        creditCardHelper.requestPurchase(this.sessionId, this.user, this.hardwareKey, this.user.getPackageName(), this.user.getBase64PublicKey(), new CreditCardDialogCallback(this), this.listening, this.listening1);
        // The purchase dialog closes only after the card flow has started; the callback reopens it
        // later.
        if (PurchaseDialog.dialog != null)
        {
            PurchaseDialog.dialog.dismiss();
        }
    }
}
