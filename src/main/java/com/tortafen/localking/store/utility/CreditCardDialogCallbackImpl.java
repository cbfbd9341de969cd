/*
 * Handles the outcome of the credit-card entry dialog opened when a buyer has no card on file. A
 * card entered successfully gets the package name and public key attached and is sent to the same
 * purchase dialog that a found card user would reach. It gets those settings, the product details
 * and the buyer callback through the CardUserCheckCallback it was built with. Removing the card
 * only writes a log line, and closing the dialog does nothing.
 */
package com.tortafen.localking.store.utility;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.web.callback.EnterCreditCardDialogCallback;

/**
 * 信用卡輸入視窗的回呼，成功後開啟購買視窗
 */
class CreditCardDialogCallbackImpl implements EnterCreditCardDialogCallback {
	final CardUserCheckCallback cardUserCheckCallback;
	CreditCardDialogCallbackImpl(CardUserCheckCallback cardUserCheckCallback) {
        this.cardUserCheckCallback = cardUserCheckCallback;
    }
	@Override
	public void onSuccess(CardUser cardUserDecrypt) {
		// Mirrors CardUserCheckCallback.onSuccess, using the card returned by the dialog instead
		// of the lookup result.
		cardUserDecrypt
				.setPackageNameAndBase64PublicKey(
						cardUserCheckCallback.skuDetailsPurchaseCallback.packageName,
						cardUserCheckCallback.skuDetailsPurchaseCallback.PublicKey);
		cardUserCheckCallback.skuDetailsPurchaseCallback
				.showPurchaseDialog(
						cardUserCheckCallback.skuDetailsPurchaseCallback.context,
						1,
						cardUserDecrypt,
						cardUserCheckCallback.skuDetailsPurchaseCallback.deviceId,
						cardUserCheckCallback.details,
						cardUserCheckCallback.skuDetailsPurchaseCallback.callback);
	}

	@Override
	public void onFail(
			IabResult mIabResult) {
		// Unlike CardUserCheckCallback.onFail there is no null check, so the buyer callback must
		// be set when the dialog fails.
		cardUserCheckCallback.skuDetailsPurchaseCallback
				.callback
				.onFail(mIabResult);
	}

	@Override
	public void onRemoveCreditCard() {
		//用戶按了 "刪除此信用卡" 按鈕
		LogUtils.log(LocalkingHelper.TAG, "onRemoveCreditCard 222");
	}

	@Override
	public void onDismiss() {
		//用戶關閉了介面
	}
}
