/*
 * Static entry points that wrap CardApi web calls in Android AsyncTasks and report results through
 * callback interfaces. Each method first checks its preconditions, always network availability and
 * in some cases a non-empty hardware key. If a check fails, it reports the failure at once and
 * starts no task. Otherwise the call runs in doInBackground, and onPostExecute turns a null,
 * unsuccessful or successful result into the matching callback method on the UI thread. The
 * purchase path goes from getBuyIntent to getSkuDetailsTask to isExistCardUserTask and then to the
 * purchase or card-entry dialogs. Some methods run their task themselves, while getBuyIntentTask,
 * isExistInvoiceTask, verifyCreditTask and verifyBuyerSettingTask return it unstarted, and static
 * fields keep the last task of some kinds for all callers.
 */
package com.tortafen.localking.store.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.tortafen.localking.store.dialog.ProgressDialog;
import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.IabResult;
import com.tortafen.localking.store.model.Invoicedata;
import com.tortafen.localking.store.model.Order;
import com.tortafen.localking.store.model.Orderitem;
import com.tortafen.localking.store.model.web.callback.ConsumePurchaseCallback;
import com.tortafen.localking.store.model.web.callback.EnterCreditCardDialogCallback;
import com.tortafen.localking.store.model.web.callback.GetBuyIntentCallback;
import com.tortafen.localking.store.model.web.callback.GetSkuDetailsCallback;
import com.tortafen.localking.store.model.web.callback.IsBillingSupportedCallback;
import com.tortafen.localking.store.model.web.callback.IsExistCardUserCallback;
import com.tortafen.localking.store.model.web.callback.IsExistInvoiceCallback;
import com.tortafen.localking.store.model.web.callback.IsExistInvoiceDialogCallback;
import com.tortafen.localking.store.model.web.callback.PlusOrderAutoRenewOffCallback;
import com.tortafen.localking.store.model.web.callback.VerifyBuyerSettingCallback;
import com.tortafen.localking.store.model.web.response.ConsumePurchaseResult;
import com.tortafen.localking.store.model.web.response.GetBuyIntentResult;
import com.tortafen.localking.store.model.web.response.GetSkuDetailsResult;
import com.tortafen.localking.store.model.web.response.IsBillingSupportedResult;
import com.tortafen.localking.store.model.web.response.IsExistCardUserResult;
import com.tortafen.localking.store.model.web.response.IsExistInvoiceResult;
import com.tortafen.localking.store.model.web.response.PlusOrderAutoRenewOffResult;
import com.tortafen.localking.store.model.web.response.VerifyBuyerSettingResult;
import com.tortafen.localking.store.model.web.response.VerifyCreditResult;
import com.tortafen.localking.store.repo.OnEnterListening;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.web.WebErrorCode;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import security.KeyUtils;
import storedialog.CreditCardDialog;
import storedialog.InvoiceDialog;
import webapi.CardApi;

public class LocalkingHelper {

	/**
	 * Shared log tag, also used by CreditCardDialogCallbackImpl.
	 */
	static String TAG = "LocalkingHelper";

	public static final String ITEM_TYPE_SUBS = "subs";

	/**
	 * Sent to the server as the version argument through getVersion by consumePurchaseTask,
	 * isBillingSupportedTask and plusOrderAutoRenewOffTask.
	 */
	public static final String SDK_VERSION = "1";

	/**
	 * Public and mutable; every CreditCardDialog opened by this class or by CardUserCheckCallback
	 * reads it at show time.
	 */
	public static String qrCodeUrl = "https://www.app.example/StoreApp.html";

	/**
	 * Overwritten by each getBuyIntentTask call, so it only ever refers to the most recent task
	 * from any caller.
	 */
	static AsyncTask<Object, Object, GetBuyIntentResult> mGetBuyIntentAsyncTask;

	public static String getVersion() {
		return SDK_VERSION;
	}

	public static boolean checkStringNotEmpty(String str){
		return StoreUtils.isNotEmpty(str);
	}

	/**
	 * 檢查購買token是否已經被消耗
	 */
	public static void consumePurchaseTask(
			Context context,
			String appId,
			String token,
			String hardwareKey,
			final ConsumePurchaseCallback callback) {
		// Fills in the package name from the given Context, so the call always concerns the
		// calling app itself.
		consumePurchaseTask(
				context,
				appId,
				context.getPackageName(),
				token,
				hardwareKey,
				callback);
	}

	/**
	 * 檢查購買token是否已經被消耗
	 */
	public static void consumePurchaseTask(Context context,
										   final String appId,
										   final String packageName,
										   final String purchaseToken,
										   final String hardwareKey,
										   final ConsumePurchaseCallback callback) {
		// When offline the failure is reported synchronously, and callback.onPreExecute is never
		// called.
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
		} else {
			// Each call creates its own cached thread pool (see executeOnExecutor below) instead
			// of using AsyncTask's shared executor.
			new AsyncTask<Object, Object, ConsumePurchaseResult>() {
				@Override
				protected ConsumePurchaseResult doInBackground(
						Object... params) {
					return CardApi.consumePurchase(
							context, appId, getVersion(), packageName,
							purchaseToken,hardwareKey);
				}

				@Override
				protected void onPostExecute(ConsumePurchaseResult result) {
					super.onPostExecute(result);
					if (result == null) {
						callback.onFail(WebErrorCode
								.getIabWrongFormat());
					} else {
						// Both flags must be true; a successful response whose token is not marked
						// consumed is reported with the same wrong-format error as a null
						// response.
						if (result.isSuccess()
								&& result.isConsumePurchase()) {
							callback.onSuccess(result);
						} else {
							callback.onFail(WebErrorCode.getIabWrongFormat());
						}
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
				}
			}.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	/**
	 * APP購買流程
	 */
	public static void getBuyIntent(
									final Context context,
									final String appId,
									final CardUser cardUser,
									final String packageName,
									final String hardwareKey,
									final String PublicKey,
									final String sku,
									final String devPayload,
									final Boolean isSubsRenew,
									final GetBuyIntentCallback callback,
									final OnInvoiceListening invoiceListening,
									final OnEnterListening enterListening) {
		// Both checks run before any background work, and an empty sku fails with the wrong-format
		// error.
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
			return;
		}
		if(!StoreUtils.isNotEmpty(sku)){
			callback.onFail(WebErrorCode.getIabWrongFormat());
			return;
		}
		// A single sku is wrapped in a one-element list so the general sku lookup can be reused,
		// with its progress dialog turned on.
		ArrayList<String> skus = new ArrayList<>();
		skus.add(sku);
		getSkuDetailsTask(
				context,
				appId,
				packageName,
				hardwareKey,
				skus,
				true,
				new SkuDetailsPurchaseCallback(
						context,
						appId,
						hardwareKey,
						packageName,
						PublicKey,
						callback,
						cardUser,
						invoiceListening,
						enterListening,
						sku));
	}

	/**
	 * APP購買流程
	 */
	public static AsyncTask<Object, Object, GetBuyIntentResult> getBuyIntentTask(
			final Context context,
			final String appId,
			final CardUser cardUser,
			final Order order,
			final ArrayList<Orderitem> orderitems,
			final Invoicedata invoicedata,
			final GetBuyIntentCallback callback) {
		// Returns null after reporting the failure, so callers must check for null before
		// executing.
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
			return null;
		}else{
			// The task is built but not started; the caller must execute it, or no callback fires
			// at all.
			mGetBuyIntentAsyncTask =
					new AsyncTask<Object, Object, GetBuyIntentResult>() {

				@Override
				protected GetBuyIntentResult doInBackground(Object... params) {
					return CardApi.getBuyIntent(
							context,
							appId,
							cardUser,
							order);
				}

				@Override
				protected void onPostExecute(GetBuyIntentResult result) {
					super.onPostExecute(result);
					if (result == null) {
						callback.onFail(WebErrorCode.getIabWrongFormat());
					} else {
						// An unsuccessful response passes on the server's own IabResult, while a
						// missing response uses the generic wrong-format error.
						if (!result.isSuccess()) {
							callback.onFail(result.getIabResult());
						} else {
							callback.onSuccess(result);
						}
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
				}
			};
			return  mGetBuyIntentAsyncTask;
		}
	}

	/**
	 * 開啟信用卡輸入視窗
	 */
	public static void enterCreditCardDialog(
			final Context context,
			final String appId,
			final CardUser cardUser,
			final String packageName,
			final String hardwareKey,
			final String PublicKey,
			final EnterCreditCardDialogCallback callback,
			final OnInvoiceListening invoiceListening,
			final OnEnterListening enterListening) {
		// Shows the dialog directly, with no network check, and passes the caller's callback on
		// unchanged.
		CreditCardDialog dialog = new CreditCardDialog(context,true);
		dialog.setQrCodeUrl(qrCodeUrl);
		dialog.show(
				appId,
				cardUser,
				PublicKey,
				packageName,
				hardwareKey,
				callback,
				invoiceListening,
				enterListening);
	}

	/**
	 * 檢查設備是否有購買與支付的能力
	 */
	public static void isBillingSupportedTask(
											  final Context context,
											  final String appId,
											  final String hardwareKey,
											  final String packageName,
											  final IsBillingSupportedCallback callback) {
		// The hardware key is checked before the network, so an empty key reports the device-id
		// error even when offline.
		if (!StoreUtils.isNotEmpty(hardwareKey)) {
			callback.onFail(WebErrorCode.getDeviceIdException());
		}else if(!StoreUtils.isNetworkAvailable(context)){
			callback.onFail(WebErrorCode.getIabNetworkException());
		} else {
			new AsyncTask<Object, Object, IsBillingSupportedResult>() {

				@Override
				protected IsBillingSupportedResult doInBackground(
						Object... params) {
					return CardApi.isBillingSupported(
							context,packageName,getVersion(),appId);
				}
				@Override
				protected void onPostExecute(IsBillingSupportedResult result) {
					super.onPostExecute(result);
					if (result == null) {
						callback.onFail(WebErrorCode.getIabWrongFormat());
					} else {
						if (!result.isSuccess()) {
							callback.onFail(result.getIabResult());
						} else {
							callback.onSuccess(result);
						}
					}
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
				}
			}.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	/**
	 * 查詢SKU清單與商品資訊
	 */
	public static void getSkuDetailsTask(
			final Context context,
			final String appId,
			final String packageName,
			final String hardwareKey,
			final ArrayList<String> skuList,
			final boolean showDialog,
			final GetSkuDetailsCallback callback) {
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
		} else {
			// ProgressDialog.show is called whatever showDialog says. Closing the dialog cancels
			// the lookup started by this call.
			final AtomicReference<AsyncTask<Object, Object, GetSkuDetailsResult>> skuTask = new AtomicReference<>();
			// The dialog callback is created before the task exists, so it reads the task through
			// skuTask, which is filled just before execution; if the dialog closes before that,
			// nothing is cancelled.
			final AlertDialog progressDialog = ProgressDialog.show(
					context,
					new ProgressDialog.AlertDialogCallback() {
						@Override
						public void onClose() {
							AsyncTask<Object, Object, GetSkuDetailsResult> task = skuTask.get();
							if(task != null && task.getStatus() != AsyncTask.Status.FINISHED ){
								// A cancelled AsyncTask skips onPostExecute, so after a close the
								// callback gets neither onSuccess nor onFail.
								task.cancel(true);
							}
						}
					});
			// The static field is replaced by each later call, which is why onClose uses the local
			// reference rather than this field.
			mGetSkuDetailsAsyncTask = new AsyncTask<Object, Object, GetSkuDetailsResult>() {
				@Override
				protected GetSkuDetailsResult doInBackground(Object... params) {
					return CardApi.getSkuDetails(
							context,appId,packageName,hardwareKey, skuList);
				}
				@Override
				protected void onPostExecute(GetSkuDetailsResult result) {
					super.onPostExecute(result);
					if(showDialog){
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					if (result == null) {
						callback.onFail(WebErrorCode.getIabWrongFormat());
					} else {
						// A missing or empty sku map counts as failure even when isSuccess is
						// true, and the server's IabResult is passed on.
						if (!result.isSuccess()
								|| result.getSkuMap()== null
								|| result.getSkuMap().isEmpty()) {
							callback.onFail(result.getIabResult());
						} else {
							callback.onSuccess(result);
						}
					}
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
					if(showDialog){
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.show();
						}
					}
				}
			};
			skuTask.set(mGetSkuDetailsAsyncTask);
			mGetSkuDetailsAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	/**
	 * Latest sku lookup.
	 */
	static AsyncTask<Object, Object,GetSkuDetailsResult>
			mGetSkuDetailsAsyncTask;

	/**
	 * 使用裝置編號查詢是否已有信用卡帳戶
	 */
	public static void isExistCardUserTask(
			final Context context,
			final String appId,
			final String hardwareKey,
			final IsExistCardUserCallback callback) {
		// The short form runs the lookup with showDialog set to false.
		isExistCardUserTask(
				context,
				appId,
				hardwareKey,
				false,
				callback);
	}

	/**
	 * 使用裝置編號查詢是否已有信用卡帳戶
	 */
	public static void isExistCardUserTask(
			final Context context,
			final String appId,
			final String hardwareKey,
			final boolean showDialog,
			final IsExistCardUserCallback callback) {
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
		} else {
			final AtomicReference<AsyncTask<Object, Object, IsExistCardUserResult>> cardUserTask = new AtomicReference<>();
			final AlertDialog progressDialog = ProgressDialog.show(
					context,
					new ProgressDialog.AlertDialogCallback() {
						@Override
						public void onClose() {
							// Only the lookup started by this call is cancelled, and only if it
							// has not finished.
							AsyncTask<Object, Object, IsExistCardUserResult> task = cardUserTask.get();
							if(task != null
									&& task.getStatus() != AsyncTask.Status.FINISHED){
								task.cancel(true);
							}
						}
					});
			// The progress dialog was already shown at creation; onPreExecute and onPostExecute
			// only show or dismiss it again when showDialog is true.
			mIsExistCardUserAsyncTask = new AsyncTask<Object, Object,IsExistCardUserResult>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
					if (progressDialog != null && showDialog) {
						progressDialog.show();
					}
				}

				@Override
				protected IsExistCardUserResult doInBackground(
						Object... params) {
					return CardApi.isExistCardUser(
							context, appId,hardwareKey);
				}
				@Override
				protected void onPostExecute(IsExistCardUserResult result) {
					super.onPostExecute(result);
					if (progressDialog != null && showDialog) {
						progressDialog.dismiss();
					}

					// Result codes map as follows: null gives the wrong-format error, 1 gives
					// onSuccess, and -2 or -9 give onNoCreditCardInfo, which in the purchase flow
					// opens the card-entry dialog. For example, a result code of 5 shows the
					// server's message as a toast-style message and then calls onFail.
					if(result == null){
						callback.onFail(WebErrorCode.getIabWrongFormat());
					}else if(result.getResultCode() == 1){
						callback.onSuccess(result);
					}else{
						if(result.getResultCode() == -2 || result.getResultCode() == -9){
							callback.onNoCreditCardInfo(result);
						}else{
							StoreUtils.showMessage(context,result.getResultMessage());
							callback.onFail(result.getIabResult());
						}
					}
				}
			};
			cardUserTask.set(mIsExistCardUserAsyncTask);
			mIsExistCardUserAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	/**
	 * Latest card-user lookup.
	 */
	static AsyncTask<Object, Object, IsExistCardUserResult>
			mIsExistCardUserAsyncTask;

	/**
	 * 檢查開立發票狀態
	 */
	public static AsyncTask<Object, Object, IsExistInvoiceResult>
			isExistInvoiceTask(
			final Context context,
			final String appId,
			final String merchantTransactionId,
			final IsExistInvoiceCallback callback) {
		// Returns null when offline; otherwise the returned task is unstarted and must be executed
		// by the caller.
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
			return null;
		} else {
			AsyncTask<Object, Object, IsExistInvoiceResult> asyncTask = new AsyncTask<Object, Object, IsExistInvoiceResult>() {
				@Override
				protected IsExistInvoiceResult doInBackground(
						Object... params) {
					return CardApi.isExistInvoice(
							context, appId,merchantTransactionId);
				}
				@Override
				protected void onPostExecute(IsExistInvoiceResult result) {
					super.onPostExecute(result);
					if(result == null){
						// A missing response is turned into an IabResult with code -2, not the
						// wrong-format error used elsewhere.
						callback.onFail(new IabResult(-2,"無資料"));
					}else{
						if(result.isSuccess() ){
							callback.onSuccess(result);
						}else{
							// Like the card-user lookup, codes -2 and -9 go to a dedicated
							// callback rather than onFail.
							if(result.getResultCode() == -2
									|| result.getResultCode() == -9){
								callback.onNotExistInvoice(result);
							}else {
								callback.onFail(result.getIabResult());
							}
						}
					}
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
				}
			};
			return asyncTask;
		}
	}

	/**
	 * 檢查開立發票狀態
	 */
	public static void isExistInvoice(
			final Context context,
			final String appId,
			final CardUser cardUser,
			final String merchantTransactionId,
			final IsExistInvoiceDialogCallback isExistInvoiceCallback,
			final OnInvoiceListening invoiceListening) {
		// Only the network is checked here; InvoiceDialog gets the callback and does the lookup
		// itself.
		if (!StoreUtils.isNetworkAvailable(context)) {
			isExistInvoiceCallback.onFail(WebErrorCode.getIabNetworkException());
		} else {
			InvoiceDialog dialog = new InvoiceDialog();
			dialog.show(
					context,
					appId,
					cardUser,
					merchantTransactionId,
					isExistInvoiceCallback,
					invoiceListening);
		}
	}

	public static void plusOrderAutoRenewOffTask(
			final Context context,
			final String appId,
			final String orderId,
			final String hardwareKey,
			final String itemKey,
			final boolean isAutoRenewOff,
			final PlusOrderAutoRenewOffCallback callback) {
		// A single item key is wrapped in a one-element list and handed to the list form.
		ArrayList<String> itemKeys = new ArrayList<>();
		itemKeys.add(itemKey);
		plusOrderAutoRenewOffTask(context,appId,orderId,hardwareKey,itemKeys,isAutoRenewOff,callback);
	}

	public static void plusOrderAutoRenewOffTask(
			final Context context,
			final String appId,
			final String orderId,
			final String hardwareKey,
			final ArrayList<String> itemKeys,
			final boolean isAutoRenewOff,
			final PlusOrderAutoRenewOffCallback callback) {
		// Same order as isBillingSupportedTask: an empty hardware key is reported before the
		// network state is checked.
		if(!StoreUtils.isNotEmpty(hardwareKey)){
			callback.onFail(
					WebErrorCode.getDeviceIdException());
		} else if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(
					WebErrorCode.getIabNetworkException());
		} else {
			new AsyncTask<Object, Object, PlusOrderAutoRenewOffResult>() {
				@Override
				protected PlusOrderAutoRenewOffResult doInBackground(
						Object... params) {

					return CardApi.plusOrderAutoRenewOff(
							context, appId,
							getVersion(), orderId,
							hardwareKey,
							itemKeys,
							isAutoRenewOff);
				}
				@Override
				protected void onPostExecute(PlusOrderAutoRenewOffResult result) {
					super.onPostExecute(result);
					if (result == null) {
						callback.onFail(WebErrorCode.getIabWrongFormat());
					}else{
						// Code -7 is tested before isSuccess, so it always goes to
						// notExistUserdata; onSuccess receives only the IabResult, not the whole
						// response.
						if(result.getResultCode() == -7){
							callback.notExistUserdata(result.getIabResult());
						}else if(!result.isSuccess()) {
							callback.onFail(result.getIabResult());
						} else {
							callback.onSuccess(result.getIabResult());
						}
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
				}
			}.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	/**
	 * Holds the last task built by verifyCreditTask, shared by all callers.
	 */
	static AsyncTask<Object, Object,VerifyCreditResult>
			mVerifyCreditAsyncTask;

	public static AsyncTask<Object, Object, VerifyCreditResult>
			verifyCreditTask(
			final Context context,
			final String skuId,
			final CardUser cardUserDecrypt,
			final String hardwareKey,
			final VerifyCreditResult.WebTaskCallback callback) {
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
			return null;
		}else{
			// Returned unstarted, like getBuyIntentTask, so the caller decides when it runs.
			mVerifyCreditAsyncTask = new AsyncTask<Object, Object, VerifyCreditResult>() {
				@Override
				protected void onPostExecute(VerifyCreditResult result) {
					super.onPostExecute(result);
					if (result == null) {
						// A missing response becomes an IabResult with code -2; success also
						// passes only the IabResult.
						callback.onFail(new IabResult(-2,"no result"));
					} else {
						if (!result.isSuccess()) {
							callback.onFail(result.getIabResult());
						} else {
							callback.onSuccess(result.getIabResult());
						}
					}
				}
				@Override
				protected VerifyCreditResult doInBackground(Object... params) {
					return CardApi.verifyCredit(
							context,
							skuId,
							cardUserDecrypt,
							hardwareKey);
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
				}
			};
			return  mVerifyCreditAsyncTask;
		}
	}

	/**
	 * Holds the last task built by verifyBuyerSettingTask, shared by all callers.
	 */
	static AsyncTask<Object, Object,VerifyBuyerSettingResult>
			mVerifyBuyerSettingAsyncTask;
	public static AsyncTask<Object, Object,VerifyBuyerSettingResult>
			verifyBuyerSettingTask(
			final Context context,
			final String appId,
			final CardUser cardUser,
			final String hardwareKey,
			final VerifyBuyerSettingCallback callback) {
		if (!StoreUtils.isNetworkAvailable(context)) {
			callback.onFail(WebErrorCode.getIabNetworkException());
			return null;
		}else{
			mVerifyBuyerSettingAsyncTask = new AsyncTask<Object, Object, VerifyBuyerSettingResult>() {
				@Override
				protected void onPostExecute(VerifyBuyerSettingResult result) {
					super.onPostExecute(result);
					if (result == null) {
						// Success here is decided by result code 1 alone, not by isSuccess as in
						// most other tasks.
						callback.onFail(WebErrorCode.getIabWrongFormat());
					} else if (result.getResultCode() != 1) {
						//認證失敗
						callback.onFail(result.getIabResult());
					} else {
						callback.onSuccess(result);
					}
				}
				@Override
				protected VerifyBuyerSettingResult doInBackground(Object... params) {
					return CardApi.verifyBuyerSetting(
							context,
							appId,
							cardUser,
							hardwareKey);
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.onPreExecute();
				}
			};
			return  mVerifyBuyerSettingAsyncTask;
		}
	}

	/**
	 * Delegates to KeyUtils and adds no logic of its own.
	 */
	public static String getBase64PublicKey(String skuId,String PublicKey){
		return KeyUtils.getBase64PublicKey(skuId,PublicKey);
	}

}
