/*
 * Client for a remote service. Each request method sends a payload through the shared
 * RequestExecutor with a base URL and a remote method name, and most of them wrap the returned
 * JSON text in a matching parse object. All calls use getBaseUrl except uploadCarPosition, which
 * uses its own upload URL. getOrderMainByHardwareKey and getRoadAssistance turn any exception into
 * null; the other methods let exceptions from the executor or parsers reach the caller.
 * checkPrivacyAndTerms continues into agreePrivacyAndTerms when the check succeeds.
 */
package telematics;

import android.content.Context;

import app.crypto.CryptoUtil;

import app.util.AccountSync;
import app.util.DeviceUtils;
import app.util.LocationService;

import app.model.webdata.ListWebResult;

import app.text.DeviceInfo2.AppVersionInfo;

import tracking.CarPositionPost;

import com.tortafen.localking.store.model.RequestExecutor;
import com.tortafen.model.AutokingTracking;
import com.tortafen.model.KwPosition;
import com.tortafen.model.UserOwnCarsInfo;
import com.tortafen.model.accountinfo.BaseWebRespParse;
import com.tortafen.model.accountinfo.DeviceInfoPost;
import com.tortafen.model.network.WebPostImpl;
import com.tortafen.model.parse.CheckHardwareBindingParse;
import com.tortafen.model.parse.GetCarBrandModelParse;
import com.tortafen.model.parse.GetCarInformationParse;
import com.tortafen.model.parse.PrivacyAndTermsCheckParse;
import com.tortafen.model.parse.UpdateUserCarInformationParse;
import com.tortafen.model.post.CarBrandModelPost;
import com.tortafen.model.post.CarStartPushPost;
import com.tortafen.model.post.CheckHardwareBindingPost;
import com.tortafen.model.post.GetCarInformationPost;
import com.tortafen.model.post.PrivacyAndTermsAgreePost;
import com.tortafen.model.post.PrivacyAndTermsCheckPost;
import com.tortafen.model.post.UpdateUserCarInformationPost;
import com.tortafen.model.weather.WeatherRequestCityId;
import com.tortafen.model.weather.WeatherRequestLatLon;
import com.tortafen.model.weather.WeatherResult;
import com.tortafen.utility.device.DeviceUtility;
import com.tortafen.web.WebApi;

import network.HardwareKeyPost;

import network.post.CarBrandWebPost;

import order.OrderMainParse;

import roadassist.RoadAssistanceParse;

import storebasic.CarRegisterRequest;

public class TelematicsApi {

    /**
     * Shared by every request method, each of which passes it the context, a URL, a payload and a
     * method name.
     */
    private RequestExecutor requestExecutor;

    public static String getBaseUrl() {
        return "https://api-main.example/api/";
    }

    public TelematicsApi(RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    public GetCarBrandModelParse getCarBrandModels(Context context) {
        CarBrandModelPost post = new CarBrandModelPost(context);
        // The last argument is the remote method name. The same call shape recurs in every request
        // below, differing only in payload and name.
        String json = requestExecutor.executeRequest(context, getBaseUrl(), post, "CarBrandModelList");
        return new GetCarBrandModelParse(json);
    }

    public WeatherResult getWeather(Context context, String mCityId) {
        // A non-empty city id is used directly. A null or empty id falls back to the latitude and
        // longitude from LocationService.loadStoredPosition.
        if (mCityId != null && !mCityId.isEmpty())
            return fetchWeatherByCityId(context, new WeatherRequestCityId(mCityId));

        LocationService locationService = LocationService.getInstance(context);
        KwPosition kwPosition;
        kwPosition = locationService.loadStoredPosition(context);
        return fetchWeatherByLatLng(context, new WeatherRequestLatLon(kwPosition.getLat(), kwPosition.getLon()));
    }

    /**
     * Ignores both the city id and the stored position and queries the given coordinates.
     */
    public WeatherResult getWeatherAt(Context context, double lat, double lon) {
        return fetchWeatherByLatLng(context, new WeatherRequestLatLon(lat, lon));
    }

    /**
     * Both weather helpers differ only in payload type and remote method name; the JSON is parsed
     * with no status check here.
     */
    private WeatherResult fetchWeatherByCityId(Context context, WeatherRequestCityId payload) {

        String json = requestExecutor.executeRequest(context, getBaseUrl(), payload, "getweatherbycityid");
        WeatherResult result = new WeatherResult(json);
        return result;
    }

    private WeatherResult fetchWeatherByLatLng(Context context, WeatherRequestLatLon payload) {
        String json = requestExecutor.executeRequest(context, getBaseUrl(), payload, "getweatherbylatlng");
        WeatherResult result = new WeatherResult(json);
        return result;
    }

    public CheckHardwareBindingParse checkHardwareBinding(Context context, String hardwareKey) {
        CheckHardwareBindingPost post = new CheckHardwareBindingPost(context, hardwareKey);
        String json = requestExecutor.executeRequest(context, getBaseUrl(), post, "CheckHardwareBinding");
        return new CheckHardwareBindingParse(json);
    }

    public BaseWebRespParse carStartPush(Context context, String hardwareKey) {
        // Without a hardware key no request is sent, and the caller gets a BaseWebRespParse built
        // from an empty string instead.
        if (hardwareKey == null || hardwareKey.isEmpty()) {
            return new BaseWebRespParse("");
        }

        CarStartPushPost post = new CarStartPushPost(context, hardwareKey);
        String json = requestExecutor.executeRequest(context, getBaseUrl(), post, "CarStartPush");
        return new BaseWebRespParse(json);
    }

    /**
     * The server's reply is discarded. Registration and login flags plus checkClientUpdate's
     * result are folded into one text field, and tracking times are folded into another.
     */
    public void uploadDeviceInformation(Context context, String hardwareKey, AutokingTracking tracking) {
        boolean isRegister = CryptoUtil.isLicenseValid(context);
        boolean isLogin = AccountSync.isLoggedIn(context);

        // 2 and true are passed as given; the returned int is used only as the token value in the
        // text below.
        int checkClientUpdate = WebApi.TrafficInfoApi.checkClientUpdate(context, 2, true);
        DeviceInfoPost deviceInfoPost = new DeviceInfoPost(context, "");
        // The hardware key is sent in the imsi field.
        deviceInfoPost.imsi = hardwareKey;
        deviceInfoPost.cid = DeviceUtility.Companion.getIdProvider().getCid(context);
        // Yields text such as "isRegister:true, isLogin:false, token:3,date:" followed by
        // getCurrentDate's result; note that there is no space before date.
        deviceInfoPost.autoking = "isRegister:" + isRegister + ", isLogin:" + isLogin + ", token:" + checkClientUpdate + ",date:" + DeviceUtils.INSTANCE.getCurrentDate();
        // Three timestamps go through formatTime, and the tracking count is joined to the last one
        // with a hyphen, e.g. ", Car Tracking:5-" followed by the formatted time.
        deviceInfoPost.launcher = "Start:" + DeviceUtils.INSTANCE.formatTime(tracking.getStartTime()) + ", CarPush:" + DeviceUtils.INSTANCE.formatTime(tracking.getCarPushTimestamp())
                + ", Car Tracking:" + tracking.getCarTrackingCount() + "-" + DeviceUtils.INSTANCE.formatTime(tracking.getCarTrackingTimestamp());

        requestExecutor.executeRequest(context, getBaseUrl(), deviceInfoPost, "UploadDeviceInformation");
    }

    public void checkPrivacyAndTerms(Context context, String devId, String account) {
        // 9 is the same value agreePrivacyAndTerms sends as its version; devId becomes the pass
        // code.
        WebPostImpl post = new PrivacyAndTermsCheckPost(9, account);
        post.setPassCode(devId);

        String json = requestExecutor.executeRequest(context, getBaseUrl(), post, "PrivacyAndTermsCheck");
        PrivacyAndTermsCheckParse parse = new PrivacyAndTermsCheckParse(json);
        // Only a successful check leads to the agree request. Otherwise nothing further is sent
        // and the method returns nothing either way.
        if (parse.isSuccess()) {
            agreePrivacyAndTerms(context, account, parse.getPrivacyAndTermsCheck().getVersion());
        }
    }


    /**
     * Sends the fixed version 9 and agreement flag "1" with the caller's values, and ignores the
     * reply.
     */
    public void agreePrivacyAndTerms(Context context, String devId, String account) {
        String appVersion = AppVersionInfo.getPackageName(context);
        int version = 9;
        String isAgree = "1";
        PrivacyAndTermsAgreePost post = new PrivacyAndTermsAgreePost(version, devId, appVersion, account, isAgree);
        requestExecutor.executeRequest(context, getBaseUrl(), post, "PrivacyAndTermsAgree");
    }

    /*
    上傳車輛定位資訊
     */
    public void uploadCarPosition(Context context, CarPositionPost post) {
        // Posts to its own upload host rather than getBaseUrl, so changing getBaseUrl does not
        // redirect position uploads.
        String baseUrl = "https://api-upload.example/api/";
        requestExecutor.executeRequest(context, baseUrl, post, "UploadCarPosition");
    }
    public OrderMainParse getOrderMainByHardwareKey(Context context, HardwareKeyPost request) {
        // Any exception from the request or the parse is printed and turned into null, so callers
        // must null-check; getRoadAssistance below behaves the same way.
        try {
            String jsonStr = requestExecutor.executeRequest(context, getBaseUrl(), request, "GetOrderMainByHardwarekey");
            return new OrderMainParse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public RoadAssistanceParse getRoadAssistance(Context context, CarBrandWebPost request) {
        try {
            String jsonStr = requestExecutor.executeRequest(context, getBaseUrl(), request, "GetRoadAssistance");
            return new RoadAssistanceParse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the two methods above, failures here reach the caller.
     */
    public ListWebResult getPlusStoreBasic(Context context, CarRegisterRequest request) {
        String jsonStr = requestExecutor.executeRequest(context, getBaseUrl(), request, "GetPlusStoreBasicService");
        return new ListWebResult(jsonStr);
    }

    public GetCarInformationParse getCarInformation(Context context, String devId) {
        GetCarInformationPost post = new GetCarInformationPost(context);
        // devId is set on the post after it has been built from context.
        post.setDevId(devId);
        String json = requestExecutor.executeRequest(context, getBaseUrl(), post, "GetCarInformation");
        return new GetCarInformationParse(json);
    }

    /*
    Update user car information api
     */
    public UpdateUserCarInformationParse updateUserCarInformation(Context context, UserOwnCarsInfo userOwnCarsInfo) {
        // The reply is parsed and returned without checking success, so callers must inspect the
        // parse.
        UpdateUserCarInformationPost post = new UpdateUserCarInformationPost(context, userOwnCarsInfo);
        String json = requestExecutor.executeRequest(context, getBaseUrl(), post, "UpdateUserCarInformation");
        return new UpdateUserCarInformationParse(json);
    }


}
