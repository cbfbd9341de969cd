/*
 * Receives the outcome of the credit-card flow and returns the user to the purchase dialog. It
 * reads the session, SKU and listeners from the click listener that created it.
 */
package com.tortafen.localking.store.dialog;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.web.callback.EnterCreditCardDialogCallback;
import com.tortafen.localking.store.utility.LogHelper;

class CreditCardDialogCallback implements EnterCreditCardDialogCallback
{
    final CreditCardClickListener clickListener;

    CreditCardDialogCallback(CreditCardClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss()
    {
        // Closing the card flow reopens the dialog with the values stored by the last
        // PurchaseDialog.show.
        PurchaseDialog.showWithDefaults(clickListener.context, clickListener.sessionId, clickListener.listening, clickListener.listening1);
    }

    @Override
    public void onSuccess(CardUser cardUser)
    {
        // A null user is ignored and no dialog is reopened. Otherwise the dialog is rebuilt for
        // the returned card user, with pay type 1 and the shared callback.
        if (cardUser != null)
        {
            PurchaseDialog.show(clickListener.context, clickListener.sessionId, 1, cardUser, clickListener.hardwareKey, clickListener.skuDetails, PurchaseDialog.callback, clickListener.listening, clickListener.listening1);
        }

    }

    @Override
    public void onFail(IabResult iabResult)
    {
        // Failures go to the callback that was passed when the click listener was created.
        clickListener.callback.onFail(iabResult);
    }

    @Override
    public void onRemoveCreditCard()
    {
        LogHelper.log(PurchaseDialog.TAG, "onRemoveCreditCard 111");
    }
}
