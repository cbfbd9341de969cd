/*
 * Handles a tap on the invoice option. It asks InvoiceHelper to check the user's invoice data and
 * passes an InvoiceDialogCallback that reopens the purchase dialog, then closes the current one.
 * Its fields hold the arguments that callback needs to rebuild the dialog.
 */
package com.tortafen.localking.store.dialog;

import android.content.Context;
import android.view.View;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.SkuDetails;
import com.tortafen.localking.store.repo.OnEnterListening;
import com.tortafen.localking.store.repo.OnInvoiceListening;

import payment.InvoiceHelper;

class InvoiceClickListener implements View.OnClickListener
{
    final Context context;
    final String sessionId;
    final CardUser user;
    final String hardwareKey;
    final SkuDetails skuDetails;
    final OnInvoiceListening listening;
    final OnEnterListening listening1;

    InvoiceClickListener(Context context, String sessionId, CardUser user, String hardwareKey, SkuDetails skuDetails, OnInvoiceListening listening, OnEnterListening listening1)
    {
        this.context = context;
        this.sessionId = sessionId;
        this.user = user;
        this.hardwareKey = hardwareKey;
        this.skuDetails = skuDetails;
        this.listening = listening;
        this.listening1 = listening1;
    }

    @Override
    public void onClick(View v)
    {
        // Only the invoice listener goes to the helper; listening1 is kept only so the callback
        // can reopen the dialog.
        new InvoiceHelper().checkInvoice(context, sessionId, user, hardwareKey, new InvoiceDialogCallback(this), listening);

        // Dismissed after the check starts; the callback reopens the dialog when the check ends.
        if (PurchaseDialog.dialog != null)
        {
            PurchaseDialog.dialog.dismiss();
        }
    }
}
