/*
 * Carries a purchase on after the card-user lookup that SkuDetailsPurchaseCallback starts for one
 * product. If a card user is found, it gets the caller's package name and public key attached and
 * goes straight to the purchase dialog. If there is no card, the credit-card entry dialog opens,
 * and its callback rejoins the same purchase path with the same product details. Failures go to
 * the buyer's GetBuyIntentCallback. All settings are read from the SkuDetailsPurchaseCallback that
 * created this object.
 */
package com.tortafen.localking.store.utility;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.SkuDetails;
import com.tortafen.localking.store.model.web.callback.IsExistCardUserCallback;
import com.tortafen.localking.store.model.web.response.IsExistCardUserResult;

import storedialog.CreditCardDialog;

class CardUserCheckCallback implements IsExistCardUserCallback {
	final SkuDetailsPurchaseCallback skuDetailsPurchaseCallback;
	/**
	 * Details of the product being bought; kept so both the found-card path and the card-entry
	 * path can hand them to the purchase dialog.
	 */
	final SkuDetails details;
	CardUserCheckCallback(
			SkuDetailsPurchaseCallback skuDetailsPurchaseCallback,
			SkuDetails details) {
        this.skuDetailsPurchaseCallback = skuDetailsPurchaseCallback;
		this.details = details;
    }

	@Override
	public void onSuccess(
			IsExistCardUserResult checkCardUserResult) {
		// The card user comes from the server response, not from the CardUser the caller first
		// passed in.
		CardUser cardUserDecrypt = checkCardUserResult.getCardUser();
		cardUserDecrypt
				.setPackageNameAndBase64PublicKey(
						skuDetailsPurchaseCallback.packageName,
						skuDetailsPurchaseCallback.PublicKey);
		// The type value 1 is passed through unchanged to PurchaseDialog.show.
		skuDetailsPurchaseCallback
				.showPurchaseDialog(
						skuDetailsPurchaseCallback.context,
						1,
						cardUserDecrypt,
						skuDetailsPurchaseCallback.deviceId,
						details,
						skuDetailsPurchaseCallback.callback);
	}

	@Override
	public void onNoCreditCardInfo(
			IsExistCardUserResult checkCardUserResult) {
		CreditCardDialog dialog = new CreditCardDialog(
				skuDetailsPurchaseCallback.context,
				false);
		// Uses the shared static URL in LocalkingHelper, so a caller who changes it affects this
		// dialog too.
		dialog.setQrCodeUrl(LocalkingHelper.qrCodeUrl);
		dialog.show(
				skuDetailsPurchaseCallback.appId,
				skuDetailsPurchaseCallback.cardUser,
				skuDetailsPurchaseCallback.deviceId,
				skuDetailsPurchaseCallback.packageName,
				skuDetailsPurchaseCallback.PublicKey,
				new CreditCardDialogCallbackImpl(this),
				skuDetailsPurchaseCallback.invoiceListening,
				skuDetailsPurchaseCallback.enterListening);
	}

	@Override
	public void onFail(IabResult mIabResult) {
		// A null buyer callback makes a failure silent here, while the two success paths call it
		// without a check.
		if (skuDetailsPurchaseCallback.callback != null) {
			skuDetailsPurchaseCallback.callback.onFail(mIabResult);
		}
	}

	@Override
	public void onPreExecute() {
	}
}
