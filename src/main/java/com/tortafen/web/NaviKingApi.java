/*
 * Static client for a navigation service's web API. Most public methods take or build a request
 * object, send it under a named route and wrap the raw JSON reply in a model class. The bulk of
 * calls go through executeRequest, which hands the request and the shared singleton to the token
 * fetcher. The GET, POST, PUT, PATCH and DELETE helpers instead go through
 * RequestHelper.doRequest, which names the method, base URL and timeout. The nested abstract
 * classes group routes by area. Network exceptions are mostly caught and logged, so callers
 * usually get null, or a result built from null, rather than an exception.
 */
package com.tortafen.web;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.mg.client.AccessTokenLoginResult;
import app.mg.client.ApiClient;
import app.mg.client.RequestEncoder;
import app.net.ApiRequest;
import app.net.ApiRequest.HttpMethod;
import app.util.AppSettings;
import app.util.DebugLog;
import app.util.DeviceUtils;

import com.tortafen.model.AccountResult;
import com.tortafen.model.BackupHomeAndOfficeResult;
import com.tortafen.model.BackupSettingValueResult;
import com.tortafen.model.BackupUserOptionsValueResult;
import com.tortafen.model.CameraPlusJSONResult;
import com.tortafen.model.ClientUpdateResult;
import com.tortafen.model.GasStationsByUKsResult;
import com.tortafen.model.GetOilPriceResult;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.MemberCarsResult;
import com.tortafen.model.MessageService;
import com.tortafen.model.NaviKingFavoritesSyncResult;
import com.tortafen.model.POIPhotoResult;
import com.tortafen.model.POIRichResult;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.ParkingByUKsResult;
import com.tortafen.model.PassCodeResultV2;
import com.tortafen.model.ReviewInfoResult;
import com.tortafen.model.SourceId;
import com.tortafen.model.json.AccountChangePwRequest;
import com.tortafen.model.json.AccountRequest;
import com.tortafen.model.json.CameraId;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.model.json.GetRoadInfo;
import com.tortafen.model.json.InsertNaviLog;
import com.tortafen.model.json.NaviKingFavoritesSyncInfo;
import com.tortafen.model.json.OptionHomeCompanyUploadInfo;
import com.tortafen.model.json.ParkingUKArrayInfo;
import com.tortafen.model.json.PhoneAccountCreateRequest;
import com.tortafen.model.json.RegisterPhoneNumberRequest;
import com.tortafen.model.json.SecurityCodeVerifyInfo;
import com.tortafen.model.json.SendRegisterCptchaRequest;
import com.tortafen.model.json.SettingUploadIRequest;
import com.tortafen.model.json.TmcSpeedUploadInfo;
import com.tortafen.model.json.UKArrayInfo;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.model.network.EmptyRequest;
import com.tortafen.model.network.WebPostImpl;
import com.tortafen.model.parse.CarNaviActivateResp;
import com.tortafen.model.parse.HardwareBindingResult;
import com.tortafen.model.parse.SimInfoResult;
import com.tortafen.model.parse.VinHashInfo;
import com.tortafen.model.post.CarNaviActivatePost;
import com.tortafen.model.post.HardwareBindingPost;
import com.tortafen.model.post.SimInfoPost;
import com.tortafen.model.post.SpeedCamUpdateInfo;
import com.tortafen.model.reservednavi.ReservationCarNavi;
import com.tortafen.model.subscription.EmptyResult;
import com.tortafen.model.tmc.CMS;
import com.tortafen.model.tmc.smart.SmartRoadSpeedRequest;
import com.tortafen.model.tmc.smart.SmartRoadSpeedResponse;
import com.tortafen.model.tts.PrivilegeApiName;
import com.tortafen.model.webdata.request.AccountRequestV2;
import com.tortafen.model.webdata.request.AnalyticsDataRequest;
import com.tortafen.model.webdata.request.BinDataRequest;
import com.tortafen.model.webdata.request.CarInfoRequest;
import com.tortafen.model.webdata.request.KmptCctvByNode;
import com.tortafen.model.webdata.request.KmptRoadId;
import com.tortafen.model.webdata.request.ServiceAreaParkingRequest;
import com.tortafen.model.webdata.request.VdFusionRequest;
import com.tortafen.model.webdata.response.AnalyticsDataResponse;
import com.tortafen.model.webdata.response.EngineLicenseResponse;
import com.tortafen.model.webdata.response.RoadClosedEventResponse;
import com.tortafen.model.webdata.response.ServiceAreaParkingResponse;
import com.tortafen.model.webdata.response.VdSpeedFusionResponse;
import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptCctvInfoAndCctvUrlByNodeIdResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoadByRoudIdMainResult;

import http.HttpHeader;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members, grouped into nested abstract classes that are never instantiated; the one
 * instance exists to be passed to the token manager.
 */
public class NaviKingApi
{
	/**
	 * Created eagerly at class load; it carries no fields, so it serves only as the owner argument
	 * in every AccessTokenManager call made below.
	 */
	private static final NaviKingApi instance = new NaviKingApi();
	static NaviKingApi getInstance() {
		return instance;
	}

	/**
	 * Returns a raw ArrayList holding exactly one Authorization header, so callers receive an
	 * unchecked list; for token "abc" the header value is "bearer abc".
	 */
	public static ArrayList authHeaders(final String token) {
		final ArrayList<HttpHeader> headers = new ArrayList<>();
		headers.add(new HttpHeader("Authorization", bearerToken(token)));
		return headers;
	}

	/**
	 * The locale does not change the output here, because %s inserts both strings unchanged; the
	 * scheme word is always lowercase "bearer" followed by one space.
	 */
	private static String bearerToken(@NonNull final String token) {
		return String.format(Locale.TAIWAN, "%s %s", "bearer", token);
	}

	/**
	 * The context is not read; every call returns the same fixed address.
	 */
	public static String getShareUrl(Context context)
	{
		return "https://share.example/share/App.html";
	}

	/**
	 * Returns null when the request yields no body, so callers must null-check; several sibling
	 * methods instead pass null straight into the result constructor.
	 */
	public static GasStationsByUKsResult getGasStationsByUKs(Context context, GasStationsUKArrayInfo info){
		String json_data = executeRequest(context, info, "GetGasStationsByUKs");
		if(json_data!=null){
			return new GasStationsByUKsResult(json_data);
		}
		return null;
	}

	/**
	 * Builds an ApiRequest for the MessageService route on the default base URL and attaches the
	 * bearer header as its params. It passes the string from RequestEncoder.encode to
	 * MessageService, so this path never touches the token fetcher used by the other calls.
	 */
	public static MessageService getMessageService(Context context, final String token) {
		final ApiRequest apiRequest = new ApiRequest(
				"MessageService",
				ApiClient.baseUrl);
		apiRequest.setParams(authHeaders(token));
		String json_data = RequestEncoder.instance.encode(apiRequest);
		return new MessageService(json_data);
	}

	public static GetOilPriceResult getOilPrice(Context context){
		String json_data = executeRequest(context, new EmptyRequest(), "GetOilPrice");
		if(json_data!=null){
			return new GetOilPriceResult(json_data);
		}
		return null;
	}

	/**
	 * Returns -1 for null or empty input, for text that is not a JSON object, and when output_code
	 * is missing or not an integer (getInt throws JSONException). For example {"output_code":1}
	 * gives 1, while "{}" gives -1, so -1 cannot be told apart from a server that itself sends -1.
	 */
	public static int parseOutputCode(String jsonStr) {
		if (jsonStr == null || jsonStr.isEmpty()) {
			return -1;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			return jsonObj.getInt("output_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static POIRichResult getPoiRichContent(Context context, UKExtraInfo info){
		String json_data = executeRequest(context, info, "GetPOIRichContent");
		if (json_data != null) {
			return POIRichResult.create(json_data);
		}
		return null;
	}

	/**
	 * No null check: when the request fails, POISearchListResult receives null and must handle it
	 * itself.
	 */
	public static POISearchListResult getPoiSearchList(Context context, UKArrayInfo info) {
		String json_data = executeRequest(context, info, "GetPOISearchList");
		return new POISearchListResult(json_data);
	}

	/**
	 * Logs in through the token manager using the phone number and country code as credentials and
	 * returns the server's output code. It returns -2 when the login result is null or when any
	 * exception is thrown, which keeps it apart from parseOutputCode's -1.
	 */
	public static int getPassTypeByPhone(Context context, String phone, String countryCode) {
		try {
			AccessTokenLoginResult loginResult = AccessTokenManager.Companion.loginWithCredentials(context, NaviKingApi.getInstance(), SourceId.PHONE, phone, countryCode);
			if (loginResult != null) {
				return loginResult.getOutputCode();
			}
		} catch(Exception e){
			e.printStackTrace();
			DebugLog.logDebug(context, "[req]getPassTypePhone[InterruptedIOException]" + e.getMessage());
		}
		return -2;
	}

	/**
	 * Like getPoiSearchList, a failed request reaches the POIPhotoResult constructor as null.
	 */
	public static POIPhotoResult getPoiPhotos(Context context, UKExtraInfo info) {
		String json_data = executeRequest(context, info, "GetPhotos");
		return new POIPhotoResult(json_data);
	}

	/**
	 * The factory method, not this one, decides what a null response becomes.
	 */
	public static ReviewInfoResult getReviews(Context context, UKExtraInfo info) {
		return ReviewInfoResult.createByResponse(executeRequest(context, info, "GetReviews"));
	}

	/**
	 * Success means the code is exactly 1; null, unparsable or any other code yields false,
	 * because parseOutputCode maps all of those to -1 or their own value.
	 */
	public static boolean isOutputSuccess(String json){
		int code = parseOutputCode(json);
		return (code == 1);
	}

	/**
	 * Shared path for most routes. The route name and request body go to the token fetcher's
	 * requestRaw together with the singleton, and its string result, possibly null, is returned
	 * unchanged.
	 */
	private static String executeRequest(Context context, WebPostImpl info, String api) {
		return AccessTokenManager.TokenFetcher.INSTANCE.requestRaw(context, getInstance(), info, api);
	}

	/**
	 * Sends a GET with no body to the default base URL with the default timeout, and passes
	 * insertKey through. Any of the listed throwables, OutOfMemoryError included, is printed,
	 * logged with the route name and turned into null; anything else propagates.
	 */
	private static String executeGet(Context context, String api, boolean insertKey) {
		try {
			return RequestHelper.executeWithMethod(
					context,
					null,
					api,
					HttpMethod.GET,
					ApiClient.baseUrl,
					ApiClient.connectTimeout,
					insertKey);
		} catch (InterruptedIOException | IllegalArgumentException |
				SSLHandshakeException | UnknownHostException | OutOfMemoryError |
				SocketException e) {
			e.printStackTrace();
			DebugLog.logDebug(context, "[req]" + api + "[Exception]" + e.getMessage());
		}
		return null;
	}

	/**
	 * The caller picks the base URL and timeout, and insertKey is always true. The listed
	 * throwables are caught here, logged and turned into null, so a failed POST looks the same as
	 * an empty reply to callers.
	 */
	private static String executePost(Context context, WebPostImpl info, String api, String baseUrl, long connectTimeout)
			throws InterruptedIOException, SSLHandshakeException, UnknownHostException {
		try {
			return RequestHelper.executeWithMethod(context, info, api, HttpMethod.POST, baseUrl, connectTimeout, true);
		} catch (InterruptedIOException | IllegalArgumentException |
				SSLHandshakeException | UnknownHostException | OutOfMemoryError |
				SocketException e) {
			e.printStackTrace();
			DebugLog.logDebug(context, "[req]" + api + "[Exception]" + e.getMessage());
		}
		return null;
	}

	/**
	 * Always targets the default base URL with insertKey true; only the timeout is chosen by the
	 * caller, and failures become null after logging.
	 */
	private static String executePut(Context context, WebPostImpl info, String api, long connectTimeout) {
		try {
			return RequestHelper.executeWithMethod(context, info, api, HttpMethod.PUT, ApiClient.baseUrl, connectTimeout, true);
		} catch (InterruptedIOException | IllegalArgumentException |
				SSLHandshakeException | UnknownHostException | OutOfMemoryError |
				SocketException e) {
			e.printStackTrace();
			DebugLog.logDebug(context, "[req]" + api + "[Exception]" + e.getMessage());
		}
		return null;
	}

	/**
	 * Funnel for explicit-method requests. executeWithMethod lets checked network exceptions
	 * escape to its callers, while deleteRequest and patchRequest catch them and return null.
	 */
	abstract static class RequestHelper {
		static String executeWithMethod(final Context context,
										final WebPostImpl info,
										final String api,
										final HttpMethod method,
										final String baseUrl,
										final long connectTimeout,
										final boolean insertKey)
				throws InterruptedIOException, SSLHandshakeException, UnknownHostException, SocketException {
			return RequestHelper.doRequest(
					context,
					info,
					api,
					method,
					baseUrl,
					connectTimeout,
					insertKey
			);
		}

		/**
		 * DELETE is the only method here sent with insertKey false; PATCH, PUT and POST all pass
		 * true.
		 */
		static String deleteRequest(Context context, WebPostImpl info, String api) {
			return RequestHelper.doDelete(context, info, api);
		}

		static String patchRequest(Context context, WebPostImpl info, String api) {
			return RequestHelper.doPatch(context, info, api);
		}

		/**
		 * Uses the default base URL and timeout; on a caught throwable it logs the route and
		 * returns null.
		 */
		private static String doDelete(Context context, WebPostImpl info, String api) {
			try {
				return RequestHelper.doRequest(
						context,
						info,
						api,
						HttpMethod.DELETE,
						ApiClient.baseUrl,
						ApiClient.connectTimeout,
						false
				);
			} catch (InterruptedIOException | IllegalArgumentException |
					SSLHandshakeException | UnknownHostException | OutOfMemoryError |
					SocketException e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]" + api + "[Exception]" + e.getMessage());
			}
			return null;
		}

		/**
		 * Same handling as doDelete except the method is PATCH and insertKey is true.
		 */
		private static String doPatch(Context context, WebPostImpl info, String api) {
			try {
				return RequestHelper.doRequest(
						context,
						info,
						api,
						HttpMethod.PATCH,
						ApiClient.baseUrl,
						ApiClient.connectTimeout,
						true
				);
			} catch (InterruptedIOException | IllegalArgumentException |
					SSLHandshakeException | UnknownHostException | OutOfMemoryError |
					SocketException e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]" + api + "[Exception]" + e.getMessage());
			}
			return null;
		}


		/**
		 * Marked for worker threads, so it must not be called on the main thread. Every
		 * explicit-method call ends here and runs once through executeWithoutRetry, with the last
		 * two arguments always null.
		 */
		@WorkerThread
		private static String doRequest(Context context,
										WebPostImpl info,
										String api,
										HttpMethod method,
										String baseUrl,
										long connectTimeout,
										boolean insertKey)
				throws InterruptedIOException, SSLHandshakeException, UnknownHostException, SocketException {
			return AccessTokenManager.TokenFetcher.INSTANCE.executeWithoutRetry(
					context,
					NaviKingApi.getInstance(),
					info,
					api,
					method,
					baseUrl,
					connectTimeout,
					insertKey,
					null,
					null
			);
		}
	}

	/**
	 * Each _City method sends the same request type as its plain twin and differs only in the
	 * route name, so both parse into the same result class.
	 */
	public abstract static class CctvRoadApi {
		public static KmptRoadByRoudIdMainResult getKmptNodeByRoadId(Context context, KmptRoadId json) {
			// A failed request passes null to the result constructor rather than returning null.
			String jsonData = executeRequest(context, json, "GetKMPTNodeByRoadID");
			return new KmptRoadByRoudIdMainResult(jsonData);
		}

		public static KmptRoadByRoudIdMainResult getKmptNodeByRoadIdCity(Context context, KmptRoadId json){
			String jsonData = executeRequest(context, json, "GetKMPTNodeByRoadID_City");
			return new KmptRoadByRoudIdMainResult(jsonData);
		}

		public static KmptCctvInfoAndCctvUrlByNodeIdResult getKmptCctvByNode(Context context, KmptCctvByNode json){
			String jsonData = executeRequest(context, json, "GetKMPTCCTVByNode");
			return new KmptCctvInfoAndCctvUrlByNodeIdResult(jsonData);
		}

		public static KmptCctvInfoAndCctvUrlByNodeIdResult getKmptCctvByNodeCity(Context context, KmptCctvByNode json){
			String jsonData = executeRequest(context, json, "GetKMPTCCTVByNode_City");
			return new KmptCctvInfoAndCctvUrlByNodeIdResult(jsonData);
		}

		/**
		 * The road list needs no parameters, so an EmptyRequest is sent as the body.
		 */
		public static GetKmptRoadResult getKmptRoad(Context context){
			String jsonData = executeRequest(context, new EmptyRequest(), "GetKMPTRoad");
			return new GetKmptRoadResult(jsonData);
		}

		public static GetKmptRoadResult getKmptRoadCity(Context context){
			String jsonData = executeRequest(context, new EmptyRequest(), "GetKMPTRoad_City");
			return new GetKmptRoadResult(jsonData);
		}

		/**
		 * Posts to the separate roadInfoUrl host rather than the default base URL. A null or empty
		 * reply leaves the result null. Any exception, including one thrown while CMS parses the
		 * text, is logged and also yields null.
		 */
		public static CMS getRoadInfo(Context context, GetRoadInfo info){
			CMS rlt = null;
			try {
				String json_data = executePost(context, info, "GetRoadInfo", ApiClient.roadInfoUrl, ApiClient.connectTimeout);
				if(json_data!=null && !json_data.isEmpty()){
					rlt = new CMS(json_data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]GetRoadInfo[Exception]" + e.getMessage());
			}
			return rlt;
		}

		/**
		 * The raw response, null on failure, goes to createByResponse, which decides what a
		 * missing body becomes.
		 */
		public static CameraPlusJSONResult getCameraPlusJson(final Context context, final CameraId info) {
			final String response = executeRequest(context, info, "GetCameraPlusJSON");

			return CameraPlusJSONResult.createByResponse(response);
		}
	}

	public abstract static class FavoritesSyncApi {
		/**
		 * The result class receives null on failure, so callers must check it rather than the
		 * return value.
		 */
		public static NaviKingFavoritesSyncResult syncFavorites(Context context, NaviKingFavoritesSyncInfo info) {
			String json_data = executeRequest(context, info, "NaviKingFavoritesSync");
			return new NaviKingFavoritesSyncResult(json_data);
		}
	}

	/**
	 * Every account call goes through executeRequest and wraps its reply, even null, in a result
	 * object; none returns null itself.
	 */
	public abstract static class AccountApi {
		public static BackupHomeAndOfficeResult uploadHomeAndOffice(Context context, OptionHomeCompanyUploadInfo info) {
			String jsonData = executeRequest(context, info, "NaviKingOption_HAC_Upload");
			return new BackupHomeAndOfficeResult(jsonData);
		}

		public static BackupSettingValueResult uploadSettings(Context context, SettingUploadIRequest request) {
			final String response = executeRequest(context, request, "NaviKingOption_Upload");
			return new BackupSettingValueResult(response);
		}

		public static LoginCodeResult createPhoneAccount(Context context, PhoneAccountCreateRequest request) {
			String response = executeRequest(context, request, "CreatePhoneAccount");
			return new LoginCodeResult(response);
		}

		/**
		 * Reads the stored options back with an empty body; it mirrors uploadSettings and
		 * uploadHomeAndOffice above.
		 */
		public static BackupUserOptionsValueResult getUserOptions(Context context){
			String json_data = executeRequest(context, new EmptyRequest(), "GetUserOptionInfo");
			return new BackupUserOptionsValueResult(json_data);
		}

		/**
		 * The reply is parsed as LoginCodeResult, the same type used by every captcha and
		 * registration step below.
		 */
		public static LoginCodeResult changeNewPassword(Context                context,
		                                                AccountChangePwRequest info) {
			final String response = executeRequest(context, info, "ChangeNewPassword");
			return new LoginCodeResult(response);
		}

		public static LoginCodeResult registerPhoneNumber(Context context, RegisterPhoneNumberRequest info) {
			final String response = executeRequest(context, info, "RegisterPhoneNumber");
			return new LoginCodeResult(response);
		}

		public static LoginCodeResult sendRegisterCaptcha(Context context, SendRegisterCptchaRequest info) {
			final String response = executeRequest(context, info, "SendRegisterCaptcha");
			return new LoginCodeResult(response);
		}

		public static LoginCodeResult checkRegisterCaptcha(Context context, SecurityCodeVerifyInfo info) {
			final String response = executeRequest(context, info, "CheckRegisterCaptcha");
			return new LoginCodeResult(response);
		}

		public static LoginCodeResult sendForgetPasswordCaptcha(Context context, AccountRequest info) {
			final String response = executeRequest(context, info, "SendForgetPasswordCaptcha");
			return new LoginCodeResult(response);
		}

		public static LoginCodeResult checkForgetPasswordCaptcha(Context context, SecurityCodeVerifyInfo info) {
			final String response = executeRequest(context, info, "CheckForgetPasswordCaptcha");
			return new LoginCodeResult(response);
		}
	}

	abstract public static class EngineLicenseApi {
		/**
		 * The route name is kept encoded and decoded once, when the nested class is initialised;
		 * every license request then reuses that string.
		 */
		private static final String licenseRoute =
			DeviceUtils.INSTANCE.decodeBase64("==QY0FGRulmQ");

		/**
		 * Unlike most calls, this returns null when no response arrives instead of building an
		 * empty result.
		 */
		public static EngineLicenseResponse getEngineLicense(Context context, String CID) {
			String response = executeRequest(
					context,
					new BinDataRequest("", CID),
					licenseRoute
			);
			if (response == null) return null;

			return new EngineLicenseResponse(response);
		}
	}

	public abstract static class TmcUploadApi {
		/**
		 * The result is discarded and this method returns nothing, so a failed upload is only
		 * visible in the log. The target host is fixed here rather than taken from ApiClient.
		 */
		public static void uploadTmcArray(Context context, TmcSpeedUploadInfo info){
			try {
				executePost(context, info, "Update_staticEpoch_TMCArray", "https://tmc-upload.example/api/", ApiClient.connectTimeout);
			} catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]Update_staticEpoch_TMCArray[Exception]" + e.getMessage());
			}
		}

		/**
		 * Same as uploadTmcArray except for the route; both post the same TmcSpeedUploadInfo type.
		 */
		public static void uploadTmcRoadArray(Context context, TmcSpeedUploadInfo info){
			try {
				executePost(context, info, "Update_staticEpoch_TMCRoadArray", "https://tmc-upload.example/api/", ApiClient.connectTimeout);
			} catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]Update_staticEpoch_TMCRoadArray[Exception]" + e.getMessage());
			}
		}
	}

	public abstract static class NaviLogApi {
		/**
		 * Public and mutable: assigning it changes the route insertNaviLog posts to and the name
		 * written in its log lines.
		 */
		public static String endpoint = "InsertNaviLog";

		/**
		 * Returns true only when executePost produced a non-null body; a caught exception, whether
		 * here or inside executePost, gives false.
		 */
		public static boolean insertNaviLog(Context context, InsertNaviLog info) {
			String response;
			try {
				response = executePost(context, info, endpoint, "https://data-upload.example/api/",
					ApiClient.connectTimeout);
			} catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException |
					UnknownHostException e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]" + endpoint + "[Exception]" + e.getMessage());
				return false;
			}

			return response != null;
		}
	}

	public abstract static class MemberApi {
		/**
		 * Member routes use plain paths on the default base URL; reads are GETs with insertKey
		 * true.
		 */
		public static AccountResult getMemberAccount(Context context) {
			final String response = NaviKingApi.executeGet(context, "Member/Account", true);
			return new AccountResult(response);
		}

		public static MemberCarsResult getMemberGarage(Context context) {
			final String response = NaviKingApi.executeGet(context, "Member/Garage", true);
			return new MemberCarsResult(response);
		}

		/**
		 * Updates use PATCH through RequestHelper, so network failures come back as null wrapped
		 * in EmptyResult rather than as exceptions.
		 */
		public static EmptyResult updateMemberAccount(Context context, AccountRequestV2 info) {
			final String response = RequestHelper.patchRequest(context, info, "Member/Account");
			return new EmptyResult(response);
		}

		/**
		 * Adding a car goes through executeRequest, while updating one uses PATCH on the car's own
		 * path; for carId "42" the update route is "Member/Garage/42".
		 */
		public static MemberCarsResult addMemberCar(Context context, CarInfoRequest info) {
			final String response = NaviKingApi.executeRequest(context, info, "Member/Garage");
			return new MemberCarsResult(response);
		}

		public static EmptyResult updateMemberCar(Context context, CarInfoRequest info, final String carId) {
			final String response = RequestHelper.patchRequest(context, info, "Member/Garage/" + carId);
			return new EmptyResult(response);
		}

		/**
		 * The route keeps a leading slash and appends the privilege's API name, so a name X gives
		 * "/TTS/X". The reply is only wrapped as an EmptyResult.
		 */
		public static EmptyResult getTtsPrivilege(Context context, PrivilegeApiName privilege) {
			final String response = executeRequest(context, new EmptyRequest(), "/TTS/" + privilege.getApiName());
			return new EmptyResult(response);
		}
	}

	public abstract static class TrafficInfoApi {
		/**
		 * Builds the update request from the client type, the stored coupon check time and the
		 * debug flag, then forces the test-version flag to false. It returns the server's output
		 * code, or -1 when the request fails or the reply cannot be parsed.
		 */
		public static int checkClientUpdate(Context context, int clientType, boolean debugMode){
			SpeedCamUpdateInfo info = SpeedCamUpdateInfo.getClientUpdateInfo(
					context,
					clientType,
					AppSettings.getCheckCouponTime(context),
					debugMode
			);

			info.setIsTestVersion(false);
			String json_data = executeRequest(context, info, "ClientUpdate");
			return parseOutputCode(json_data);
		}

		/**
		 * Sends the same request as checkClientUpdate but returns the parsed result. Any exception
		 * while building, sending or parsing is logged and leaves the result null.
		 */
		public static ClientUpdateResult getClientUpdate(final Context context,
														 final int clientType,
														 final boolean debugMode) {
			ClientUpdateResult rlt = null;

			try {
				SpeedCamUpdateInfo info = SpeedCamUpdateInfo.getClientUpdateInfo(
						context,
						clientType,
						AppSettings.getCheckCouponTime(context),
						debugMode
				);

				info.setIsTestVersion(false);

				final String response = executeRequest(context, info, "ClientUpdate");
				rlt = new ClientUpdateResult(response);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]ClientUpdate[Exception]" + e.getMessage());
			}

			return rlt;
		}

		/**
		 * A null hwKey returns null before any request is sent. Otherwise the key is appended as a
		 * query parameter as given, so hwKey "k1" gives "RoadSpeedTime?hwkey=k1". Caught network
		 * errors leave json null, and that null is still passed to create.
		 */
		public static SmartRoadSpeedResponse getSmartRoadSpeed(Context context,
															   SmartRoadSpeedRequest request,
															   String hwKey) {
			String json = null;
			if (hwKey == null) return null;

			String api = "RoadSpeedTime?hwkey=" + hwKey;
			try {
				json = executePost(context, request, api, ApiClient.roadInfoUrl, ApiClient.connectTimeout);
			} catch (InterruptedIOException | SSLHandshakeException | UnknownHostException e) {
				e.printStackTrace();
			}

			return SmartRoadSpeedResponse.create(json);
		}

		/**
		 * A result is built only when the output code is exactly 1; any other reply, including
		 * null, gives null.
		 */
		public static ServiceAreaParkingResponse getServiceAreaParking(Context context, ServiceAreaParkingRequest request) {
			String response = executeRequest(context, request, "GetServiceAreaParkingInfo");
			if (isOutputSuccess(response)) {
				return new ServiceAreaParkingResponse(response);
			} else return null;
		}

		/**
		 * Uses a 30 second timeout (30 * 1000 ms) instead of the shared default, on the road-info
		 * host. A failed post still reaches the response constructor as null.
		 */
		public static VdSpeedFusionResponse getSpeedFusion(Context context, VdFusionRequest request)
				throws InterruptedIOException, SSLHandshakeException, UnknownHostException {
			String response = executePost(context, request, "SpeedFusionAllNaviTime", ApiClient.roadInfoUrl, 30 * 1000);
			return new VdSpeedFusionResponse(response);
		}

		/**
		 * The raw list of UKs is wrapped in a ParkingUKArrayInfo. The result stays null unless the
		 * output code is 1 or if any exception occurs, and such an exception is logged.
		 */
		public static ParkingByUKsResult getParkingByUKs(Context context, ArrayList UKs) {
			ParkingByUKsResult rlt = null;
			try {
				ParkingUKArrayInfo info = new ParkingUKArrayInfo(UKs);
				String json_data = executeRequest(context, info, "GetParkingByUKs");
				if (isOutputSuccess(json_data)) {
					rlt = new ParkingByUKsResult(json_data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]GetParkingByUKs[Exception]" + e.getMessage());
			}
			return rlt;
		}
	}

	public abstract static class RoadClosedApi {
		/**
		 * A plain GET with no parameters; failure hands null to the response constructor.
		 */
		public static RoadClosedEventResponse getRoadClosedEvents(Context context) {
			String response = executeGet(context, "EventClosed", true);
			return new RoadClosedEventResponse(response);
		}
	}

	public abstract static class AnalyticsApi {

		public static AnalyticsDataResponse getAnalyticsData(Context context, String code, double longitude, double latitude) {
			// The code and coordinates travel in the request body, not the route.
			String response = executeRequest(context, new AnalyticsDataRequest(code, longitude, latitude), "Analytics");
			return new AnalyticsDataResponse(response);
		}
	}

	public abstract static class CarNaviApi {

        /**
         * Both activate methods send the same four-field payload and differ only in route; this
         * one targets "CarNavi/Activate".
         */
        public static CarNaviActivateResp activateCarNavi(final Context context, @NonNull final String authCode, @NonNull final String deviceId, @NonNull final String deviceModel, final int appId) {
            final String response = NaviKingApi.executeRequest(
                    context,
                    new CarNaviActivatePost(authCode, deviceId, deviceModel, appId),
                    "CarNavi/Activate");
            return new CarNaviActivateResp(response);
        }

        public static CarNaviActivateResp activateCarNaviDevice(final Context context, @NonNull final String authCode, @NonNull final String deviceId, @NonNull final String deviceModel, final int appId) {
            final String response = NaviKingApi.executeRequest(
                    context,
                    new CarNaviActivatePost(authCode, deviceId, deviceModel, appId),
                    "CarNavi/Activate/Device");
            return new CarNaviActivateResp(response);
        }

		/**
		 * Uses the two-argument post constructor, so no auth code or model is sent, but it hits
		 * the same device route as activateCarNaviDevice.
		 */
		public static CarNaviActivateResp activateCarNaviDeviceSimple(final Context context, @NonNull final String deviceId, final int appId) {
			final String response = NaviKingApi.executeRequest(
				context,
				new CarNaviActivatePost(deviceId, appId),
				"CarNavi/Activate/Device");
			return new CarNaviActivateResp(response);
		}

		/** True when the server knows this device as bound: its auto-login answers with a pass code. */
		public static boolean isDeviceActivated(Context context) {
			// Runs a full network GET on every call; nothing is cached.
			return getPassCodeAutoLogin(context).isSuccess();
		}

		/**
		 * The route carries a leading slash, and a failed GET still yields a PassCodeResultV2
		 * built from null.
		 */
		public static PassCodeResultV2 getPassCodeAutoLogin(Context context) {
			final String response = NaviKingApi.executeGet(context, "/CarNavi/BindingAutoLogin", true);
            return new PassCodeResultV2(response);
        }

        /**
         * Sends DELETE to the same route that getPassCodeAutoLogin reads. It returns true for any
         * non-null reply, whatever its content, and false after a logged exception.
         */
        public static boolean bindingAutoLogin(Context context) {
			try {
				final String response = RequestHelper.deleteRequest(
					context,
					new EmptyRequest(),
					"/CarNavi/BindingAutoLogin");
				return response != null;
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logDebug(context, "[req]BindingAutoLogin[Exception]" + e.getMessage());
			}

			return false;
		}

        /**
         * The SIM id is sent in the post body, and the reply is wrapped even when null.
         */
        public static SimInfoResult getSimInfo(final Context context, @NonNull final String simId) {
            final String response = NaviKingApi.executeRequest(
                    context,
                    new SimInfoPost(simId),
                    "CarNavi/SimInfo");
            return new SimInfoResult(response);
        }

		/**
		 * A parameterless GET; the VinHashInfo constructor receives null on failure.
		 */
		public static VinHashInfo getVinHashInfo(final Context context) {
			final String response = NaviKingApi.executeGet(
				context,
				"CarNavi/VinHashInfo",
				true);
			return new VinHashInfo(response);
		}

		/**
		 * Sends the same four values as activateCarNavi, but in a HardwareBindingPost to the
		 * binding route.
		 */
		public static HardwareBindingResult bindHardware(final Context context, @NonNull final String authCode, @NonNull final String deviceId, @NonNull final String deviceModel, final int appId) {
			final String response = NaviKingApi.executeRequest(
				context,
				new HardwareBindingPost(authCode, deviceId, deviceModel, appId),
				"CarNavi/HardwareBinding");
			return new HardwareBindingResult(response);
		}
    }

	public abstract static class ReservationApi {

		/**
		 * The device id is appended as a query parameter as given, so "d1" gives
		 * "ReservationCarNavi?deviceId=d1".
		 */
		public static ReservationCarNavi getReservationCarNavi(final Context context, @NonNull final String deviceId) {
			final String response = NaviKingApi.executeGet(
				context,
				"ReservationCarNavi?deviceId=" + deviceId,
				true);
			return new ReservationCarNavi(response);
		}

		/**
		 * Despite reading by id, this sends a PUT with an empty body to "ReservationCarNavi/" plus
		 * the id, with the default timeout. Failures become null inside executePut.
		 */
		public static ReservationCarNavi getReservationCarNaviById(final Context context, @NonNull final String id) {
			final String response = NaviKingApi.executePut(context, new EmptyRequest(), "ReservationCarNavi/" + id,
				ApiClient.connectTimeout);
			return new ReservationCarNavi(response);
		}
	}
}
