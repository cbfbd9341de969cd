/*
 * Reacts to the result of the invoice check. On success it copies the returned invoice details
 * onto the user stored in PurchaseDialog and rebuilds the dialog from that user. On dismiss it
 * reopens the dialog with the stored values.
 */
package com.tortafen.localking.store.dialog;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.web.callback.IsExistInvoiceDialogCallback;

class InvoiceDialogCallback implements IsExistInvoiceDialogCallback
{
    private final InvoiceClickListener clickListener;

    InvoiceDialogCallback(InvoiceClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss()
    {
        PurchaseDialog.showWithDefaults(clickListener.context, clickListener.sessionId, clickListener.listening, clickListener.listening1);
    }

    @Override
    public void onSuccess(CardUser cardUser)
    {
        // A null user leaves everything unchanged and shows no dialog. Only the invoice-related
        // fields are copied, so the stored user keeps every other field. This needs
        // PurchaseDialog.cardUser to have been set by an earlier show.
        if (cardUser != null)
        {
            PurchaseDialog.cardUser.setMobile(cardUser.getMobile());
            PurchaseDialog.cardUser.setEmail(cardUser.getEmail());
            PurchaseDialog.cardUser.setInvoiceAddr(cardUser.getInvoiceAddr());
            PurchaseDialog.cardUser.setFormula(cardUser.getFormula());
            PurchaseDialog.cardUser.setLovecode(cardUser.getLovecode());
            PurchaseDialog.cardUser.setCitizenDigitalCertificate(cardUser.getCitizenDigitalCertificate());
            PurchaseDialog.cardUser.setPhoneBarCode(cardUser.getPhoneBarCode());
            PurchaseDialog.cardUser.setCompanyNo(cardUser.getCompanyNo());

            // Rebuilt with pay type 1 from the updated stored user, so the formula text and the
            // order's invoice data reflect the copied fields.
            PurchaseDialog.show(clickListener.context, clickListener.sessionId, 1, PurchaseDialog.cardUser, clickListener.hardwareKey, clickListener.skuDetails, PurchaseDialog.callback, clickListener.listening, clickListener.listening1);
        }
    }

    @Override
    public void onFail(IabResult iabResult)
    {

    }

    @Override
    public void onInvoice(CardUser user)
    {

    }
}
