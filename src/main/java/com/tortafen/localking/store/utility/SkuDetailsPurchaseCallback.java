/*
 * Receives the sku lookup started by LocalkingHelper.getBuyIntent and drives the purchase flow
 * forward. A non-empty result gets the details of the requested sku picked out, and a card-user
 * lookup with a progress dialog is started for the device. Its CardUserCheckCallback later calls
 * back into showPurchaseDialog, either directly or after the card-entry dialog. The final fields
 * hold everything the later steps need, and CardUserCheckCallback and CreditCardDialogCallbackImpl
 * read them directly instead of getting them as arguments. Failures from any step reach the
 * buyer's GetBuyIntentCallback, with a null IabResult replaced by the wrong-format error.
 */
package com.tortafen.localking.store.utility;

import android.content.Context;

import com.tortafen.localking.store.dialog.PurchaseDialog;
import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.SkuDetails;
import com.tortafen.localking.store.model.web.callback.GetBuyIntentCallback;
import com.tortafen.localking.store.model.web.callback.GetSkuDetailsCallback;
import com.tortafen.localking.store.model.web.response.GetBuyIntentResult;
import com.tortafen.localking.store.model.web.response.GetSkuDetailsResult;
import com.tortafen.localking.store.repo.OnEnterListening;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.web.WebErrorCode;

class SkuDetailsPurchaseCallback implements GetSkuDetailsCallback {

    final Context context;
    final String appId;
	/**
	 * Holds the hardware key given to getBuyIntent; it is the key for the card-user lookup and is
	 * also passed to the dialogs.
	 */
	final String deviceId;
	final String packageName;
	final String PublicKey;
	final GetBuyIntentCallback callback;
	/**
	 * The caller's card user is only handed to the card-entry dialog; the purchase dialog gets the
	 * card user returned by the lookup or the dialog instead.
	 */
	final CardUser cardUser;
	final OnInvoiceListening invoiceListening;
	final OnEnterListening enterListening;
	/**
	 * The sku the buyer asked for, used to pick its details out of the lookup's sku map.
	 */
	final String sku;
	SkuDetailsPurchaseCallback(
			Context context,
			String appId,
			String deviceId,
			String packageName,
			String PublicKey,
			GetBuyIntentCallback callback,
			CardUser cardUser,
			OnInvoiceListening invoiceListening,
			OnEnterListening enterListening,
			String sku) {
		this.context = context;
		this.appId = appId;
        this.deviceId = deviceId;
		this.packageName = packageName;
		this.PublicKey = PublicKey;
		this.callback = callback;
		this.cardUser = cardUser;
		this.invoiceListening = invoiceListening;
		this.enterListening = enterListening;
		this.sku = sku;
    }
	/**
	 * 查詢用戶信用卡資料 回傳結果
	 * @param skuDetails
	 */
	private void verifyCardUser(
			SkuDetails skuDetails) {
		// showDialog is true here, so the lookup shows and dismisses its progress dialog around
		// the request.
		LocalkingHelper
				.isExistCardUserTask(
						context,
						appId,
						deviceId,
						true,
						new CardUserCheckCallback(
								this,
								skuDetails));
	}

	/**
	 * 顯示購買視窗
	 *
	 * @param cardUserDecrypt
	 * @param details
	 *
	 */
	public void showPurchaseDialog(
								   final Context context,
								   final int type,
								   final CardUser cardUserDecrypt,
								   final String deviceId,
								   final SkuDetails details,
								   final GetBuyIntentCallback callback) {
		// appId comes from the field, while context, deviceId and callback come from the
		// parameters; the callers shown pass in this object's own field values.
		PurchaseDialog
				.show(
						context,
						appId,
						type,
						cardUserDecrypt,
						deviceId,
						details,
						new PurchaseDialog.DialogCallback() {

							@Override
							public void onSuccess(
									GetBuyIntentResult mGetBuyIntentResult) {
								// A null purchase result is reported as the wrong-format error
								// instead of reaching onSuccess.
								if (mGetBuyIntentResult == null) {
									callback.onFail(WebErrorCode
											.getIabWrongFormat());
								} else {
									callback.onSuccess(mGetBuyIntentResult);
								}
							}

							@Override
							public void onFail(
									IabResult mIabResult) {
								if (mIabResult == null) {
									callback.onFail(WebErrorCode
											.getIabWrongFormat());
								} else {
									callback.onFail(mIabResult);
								}
							}

							@Override
							public void onForgetPwd() {
								// Only the forgot-password path checks the callback for null; the
								// success and failure paths call it directly.
								if (callback != null) {
									callback.onForgetPwd();
								}
							}

							@Override
							public void onPreExecute() {

							}
						},
						invoiceListening,
						enterListening);
	}

	@Override
	public void onFail(
			IabResult mIabResult) {
		// Null is replaced with the wrong-format error, so the buyer callback never receives a
		// null IabResult from this path.
		if (mIabResult == null) {
			callback.onFail(WebErrorCode.getIabWrongFormat());
		} else {
			callback.onFail(mIabResult);
		}
	}
	/**
	 * 商品查詢 回傳結果
	 * @param skuDetailResult
	 */
	@Override
	public void onSuccess(
			GetSkuDetailsResult skuDetailResult) {
		// Repeats the checks getSkuDetailsTask already makes; if the map has other skus but not
		// this one, get returns null and null details are passed to the card-user step.
		if(skuDetailResult.isSuccess()
				&& skuDetailResult.getSkuMap() != null
				&& !skuDetailResult.getSkuMap().isEmpty() ) {
			verifyCardUser(
					skuDetailResult.getSkuMap().get(sku));
		}else{
			callback.onFail(
					WebErrorCode.getIabWrongFormat());
		}
	}

	@Override
	public void onPreExecute() {

	}
}
