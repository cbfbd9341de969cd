/*
 * Collects diagnostic events (download failures, unusable external storage, address and VR
 * results, route points and routing failures) and sends each to a server as an option string plus
 * a JSON argument. The ReportUploadAgent methods gather values from the context, the device and
 * the navigation state, and pass them to ReportJsonBuilder for serialization. They then call
 * postReport, which posts off the main thread and, on a success code, clears matching local
 * settings. RouteTargetProvider reads the origin, the first via point and the destination from
 * whichever route target set is active, filling in blanks for missing points. Static flags and a
 * list of sent response codes in the outer class suppress repeated download-failure reports while
 * they stay set.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import app.mg.client.TripApi;
import app.res.ResourceIds4;
import app.text.DeviceInfo2;

import com.tortafen.engine.navi.RoutingPlanCode;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.model.InsertNaviKingTrackingResult;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.TargetTrackingInfo;
import com.tortafen.model.json.InsertNavikingTrackingInfo;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.NaviRouteHelper;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.RoutePointManager;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.web.AccessTokenManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONStringer;

public abstract class AnalysisLogger
{
    /**
     * Log tag shared by every report method and builder. It is public and not final, so any code
     * can change it for all later messages.
     */
    public static String TAG = "NavikingTracking";
    /**
     * The value is copied once when the class initializes, so later changes to
     * DebugLogFlags.logEnabled are not seen here.
     */
    public static boolean DEBUG = DebugLogFlags.logEnabled ;

    /**
     * Each flag records that a download failure containing the matching exception name has already
     * been reported. reportDownloadMapFail checks and sets them, and while one is true, later
     * errors with that name are dropped. They are static, so they hold for the whole process
     * unless reset through the setters.
     */
    private static boolean fileNotFoundErrorSent = false;
    private static boolean connNullErrorSent = false;
    private static boolean ioErrorSent = false;
    private static boolean timeoutErrorSent = false;
    private static boolean wrongSizeErrorSent = false;

    /**
     * Raw list of the HTTP response codes already reported by reportResponseCode, stored as boxed
     * Integer values. reportResponseCode only adds to it, so each distinct code is sent once.
     */
    private static ArrayList sentResponseCodes = new ArrayList();

    static boolean isFileNotFoundErrorSent() {
        return fileNotFoundErrorSent;
    }

    static boolean isConnNullErrorSent() {
        return connNullErrorSent;
    }

    static boolean isIoErrorSent() {
        return ioErrorSent;
    }

    static boolean isTimeoutErrorSent() {
        return timeoutErrorSent;
    }

    static boolean isWrongSizeErrorSent() {
        return wrongSizeErrorSent;
    }

    static ArrayList getSentResponseCodes() {
        return sentResponseCodes;
    }

    static void setFileNotFoundErrorSent(boolean value) {
        fileNotFoundErrorSent = value;
    }

    static void setConnNullErrorSent(boolean value) {
        connNullErrorSent = value;
    }

    static void setIoErrorSent(boolean value) {
        ioErrorSent = value;
    }

    static void setTimeoutErrorSent(boolean value) {
        timeoutErrorSent = value;
    }

    static void setWrongSizeErrorSent(boolean value) {
        wrongSizeErrorSent = value;
    }

    /**
     * Package-level access to findLocalIpAddress; reportDownloadMapFail puts its result into the
     * error JSON under the key ip.
     */
    static String getLocalIpAddress() {
        return findLocalIpAddress();
    }

    // First non-loopback address: a non-link-local IPv6 one, or an IPv4 one outside 192.168.x.x
    private static String findLocalIpAddress() {

        // Interfaces and their addresses are checked in the order the platform enumerates them,
        // and the first one that qualifies wins. If none qualifies, or enumeration throws
        // SocketException, the empty string is returned.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    String ip = inetAddress.getHostAddress();

                    if (!inetAddress.isLoopbackAddress()) {

                        if (inetAddress instanceof Inet6Address && !inetAddress.isLinkLocalAddress())
                            return ip;
                        if (inetAddress instanceof Inet4Address && !ip.startsWith("192.168."))
                            return ip;
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "";
    }

    /**
     * Entry points that assemble a report and send it. Each public method picks an option label
     * from string resources and builds its JSON argument before calling postReport.
     */
    public abstract static class ReportUploadAgent {

        public static void reportExternalSdCardUnusable(Context context) {
            Log.i(TAG, "externalSdCardCanNotUseWhenDownloadMap()");

            // The JSON combines the IMEI, the app version, the fallback root path, the engine
            // path, the internal and detected external storage paths, and the device brand and
            // model from Build.
            String json = ReportJsonBuilder.buildDeviceInfoJson(DeviceInfo2.getImei(context), DeviceInfo2.AppVersionInfo.getVersionName(context), MapPathManager.MapFolderPaths.fallbackRootPath, MapPathManager.getNaviEnginePath(context), MapPathManager.getMntSdcardPath(context), MapPathManager.findExternalSdCardPath(context), android.os.Build.BRAND, android.os.Build.MODEL);
            postReport(context, context.getString(ResourceIds4.tracking_option_external_sdcard), json);
        }

        /**
         * Sends one report asynchronously: the network call runs on a worker thread and the result
         * is handled on the main thread. Each call creates a new cached thread pool to run its
         * task, and the context stays referenced by the task until it finishes.
         */
        static void postReport(final Context context, final String option, final String arg) {
            new AsyncTask<Void, Void, InsertNaviKingTrackingResult>() {
                @Override
                protected InsertNaviKingTrackingResult doInBackground(Void... params) {
                    InsertNavikingTrackingInfo sender = new InsertNavikingTrackingInfo(option, arg);
                    TripApi api = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                    // The result may be null; onPostExecute checks for that before reading the
                    // error code.
                    return api.insertNaviKingTracking(context, sender);
                }

                @Override
                protected void onPostExecute(InsertNaviKingTrackingResult result) {

                    if (result != null)
                    {
                        // Error code 1 is treated as success. Only then are the follow-up settings
                        // cleared, so a failed or null response leaves them unchanged.
                        if (result.getErrorCode() == 1)
                        {
                            // Options are matched against the same resource strings the callers
                            // used. A successful crack-check report turns off the one-time check
                            // for the current local user id. A successful download-map-time report
                            // resets the stored elapsed time and reconnect count to 0.
                            if (option.equals(context.getString(ResourceIds4.tracking_option_crack_check)))
                            {
                                String localUserId = AccountSync.getLocalUserIdOrEmpty(context);
                                AppSettings.CrackCheckFlag.setNeedCheckCrackOnce(context, false, localUserId);
                            }
                            else if (option.equals(context.getString(ResourceIds4.tracking_option_download_map_time)))
                            {
                                AppSettings.DownloadTimer.setDownloadMapElapsedTime(context, 0);
                                AppSettings.DownloadTimer.setReconnectCount(context, 0);
                            }
                        }
                    }

                    // Logged through DebugLogFlags.logIf with DEBUG as the switch, whatever the
                    // result was.
                    DebugLogFlags.logIf(DEBUG, TAG, "option:" + option + "\narg:" + arg);
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());
        }

        /**
         * Reports an HTTP response code as a download-map failure the first time that code is
         * seen. For example, a first 404 is added to the list and sent with the error text
         * getResponseCode:404, while a second 404 is only logged. That text then passes through
         * reportDownloadMapFail, where it matches none of the exception names.
         */
        public static void reportResponseCode(Context context, int responseCode, String url) {
            String error = ("getResponseCode:" + responseCode);

            boolean hasRepeated = false;
            // The raw list is cast to hold Integer, and each element is unboxed for the comparison
            // with responseCode.
            for (Integer code : (ArrayList<Integer>) AnalysisLogger.getSentResponseCodes()) {
                if (responseCode == code) {
                    hasRepeated = true;
                    break;
                }
            }

            if (hasRepeated) {
                Log.i(TAG, "has send the same error(" + responseCode + "), return");
                return;
            }

            // The code is recorded before sending, so it is not sent again even if this upload
            // fails.
            AnalysisLogger.getSentResponseCodes().add(responseCode);
            reportDownloadMapFail(context, error, url);
        }

        /**
         * Sends a download-map failure unless the error text names one of five exceptions that has
         * already been reported. Matching is by substring, so text such as
         * java.io.FileNotFoundException: /x hits the FileNotFoundException check. Text that
         * matches none of the names is always sent.
         */
        public static void reportDownloadMapFail(Context context, String error, String url) {
            Log.i(TAG, "uploadDownloadMapFail()");

            // Each check sets its flag before the report is built, so the first error with a given
            // name is sent and later ones return here.
            if (error.contains("HttpURLConnectionIsNull")) {
                if (AnalysisLogger.isConnNullErrorSent()) {
                    Log.i(TAG, "has send the same error(HttpURLConnectionIsNull), return");
                    return;
                }
                AnalysisLogger.setConnNullErrorSent(true);
            }
            if (error.contains("WrongSizeException")) {
                if (AnalysisLogger.isWrongSizeErrorSent()) {
                    Log.i(TAG, "has send the same error(WrongSizeException), return");
                    return;
                }
                AnalysisLogger.setWrongSizeErrorSent(true);
            }
            if (error.contains("FileNotFoundException")) {
                if (AnalysisLogger.isFileNotFoundErrorSent()) {
                    Log.i(TAG, "has send the same error(FileNotFoundException), return");
                    return;
                }
                AnalysisLogger.setFileNotFoundErrorSent(true);
            }
            if (error.contains("SocketTimeoutException")) {
                if (AnalysisLogger.isTimeoutErrorSent()) {
                    Log.i(TAG, "has send the same error(SocketTimeoutException), return");
                    return;
                }
                AnalysisLogger.setTimeoutErrorSent(true);
            }
            // SocketTimeoutException and FileNotFoundException do not contain IOException as a
            // substring, so those errors are governed only by their own flags.
            if (error.contains("IOException")) {
                if (AnalysisLogger.isIoErrorSent()) {
                    Log.i(TAG, "has send the same error(IOException), return");
                    return;
                }
                AnalysisLogger.setIoErrorSent(true);
            }

            String option = context.getString(ResourceIds4.tracking_option_download_map_fail) ;
            String imei = DeviceInfo2.getImei(context);
            String ip = getLocalIpAddress();
            // The access token is read from the pass-code result and sent under the key passCode.
            String token = SecureSettingManager.Companion.getInstance(context).getPassCodeResult2(context).accessToken;
            String json = ReportJsonBuilder.buildErrorJson(token, imei, ip, error, url);
            postReport(context, option, json);
        }

        /**
         * Sends a searched address with the app version, the map version and whether the match was
         * fuzzy.
         */
        public static void reportAddress(Context context, String address, boolean isFuzzyResult) {
            Log.i(TAG, "uploadAddrToServerAgent()");

            String json = ReportJsonBuilder.buildAddressJson(address, DeviceInfo2.AppVersionInfo.getVersionName(context), MapVersionGuard.getMapVersion(context), isFuzzyResult);
            postReport(context, context.getString(ResourceIds4.tracking_option_address), json);
        }

        /**
         * Sends a VR result, the found response items and any error text, together with the app
         * and map versions.
         */
        public static void reportVrResult(Context context, String vrResult, String findResponseItems, String error) {

            DebugLog.logIfEnabled(TAG, "uploadVRResultToServerAgent(),findResponseItems=" + findResponseItems);

            String json = ReportJsonBuilder.buildVrResultJson(vrResult, findResponseItems, error, DeviceInfo2.AppVersionInfo.getVersionName(context), MapVersionGuard.getMapVersion(context));
            postReport(context, context.getString(ResourceIds4.tracking_option_vr_result), json);
        }

        /**
         * Sends the current origin, first via point and destination without an error code.
         */
        public static void reportStartAndDest(Context context, int vehicleType) {
            Log.i(TAG, "uploadStartAndDest()");

            String option = context.getString(ResourceIds4.tracking_option_start_and_dest);
            String json = ReportJsonBuilder.buildRouteJsonFromContext(context, false, 0, vehicleType);
            postReport(context, option, json);
        }

        /**
         * Same payload as reportStartAndDest plus route_error_code, taken from
         * routingPlanCode.getErrorCode(), so routingPlanCode must not be null.
         */
        public static void reportStartAndDestRouteFail(Context context, RoutingPlanCode routingPlanCode, int vehicleType) {
            Log.i(TAG, "uploadStartAndDestRouteFail()");

            String option = context.getString(ResourceIds4.tracking_option_route_fail);
            String json = ReportJsonBuilder.buildRouteJsonFromContext(context, true, routingPlanCode.getErrorCode(), vehicleType);
            postReport(context, option, json);
        }
    }

    /**
     * Serializes report payloads with JSONStringer. Each builder returns the JSON text, or null if
     * JSONStringer throws JSONException, which is printed and not rethrown. Key names are sent
     * exactly as spelled, including CreatFileFailPath and mapVerion.
     */
    public abstract static class ReportJsonBuilder {
        /**
         * Produces an object with the keys passCode, imei, ip, errorMsg and url, in that order.
         * The text is also logged when DebugLog is enabled.
         */
        public static String buildErrorJson(String token, String imei, String ip, String errorMsg, String url) {
            String nativejson = null;
            try {
                JSONStringer jstringer = new JSONStringer();
                jstringer.object();
                jstringer.key("passCode");
                jstringer.value(token);
                jstringer.key("imei");
                jstringer.value(imei);
                jstringer.key("ip");
                jstringer.value(ip);
                jstringer.key("errorMsg");
                jstringer.value(errorMsg);
                jstringer.key("url");
                jstringer.value(url);

                jstringer.endObject();

                nativejson = jstringer.toString();

                DebugLog.logIfEnabled(TAG, nativejson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return nativejson;
        }

        public static String buildDeviceInfoJson(String IMEI, String appVersionName, String creatFileFailPath, String engineDBPath, String InternalSdCard, String ExternalSdCard, String brand, String model) {
            String nativejson = null;
            try {
                JSONStringer jstringer = new JSONStringer();
                jstringer.object();

                jstringer.key("IMEI");
                jstringer.value(IMEI);

                jstringer.key("Brand");
                jstringer.value(brand);
                jstringer.key("Model");
                jstringer.value(model);

                jstringer.key("AppVersionName");
                jstringer.value(appVersionName);

                jstringer.key("CreatFileFailPath");
                jstringer.value(creatFileFailPath);

                jstringer.key("EngineDBPath");
                jstringer.value(engineDBPath);

                jstringer.key("InternalSdCard");
                jstringer.value(InternalSdCard);

                jstringer.key("ExternalSdCard");
                jstringer.value(ExternalSdCard);

                jstringer.endObject();

                nativejson = jstringer.toString();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return nativejson;
        }

        /**
         * The routingMode parameter carries the routing error code and is written as
         * route_error_code. via1 must be non-null, which RouteTargetProvider ensures by returning
         * an empty TargetTrackingInfo when there is no via point.
         */
        public static String buildRouteErrorJson(int routingMode,
                                                 TargetTrackingInfo start,
                                                 TargetTrackingInfo via1,
                                                 TargetTrackingInfo goal,
                                                 int vehicleType,
                                                 int routeType,
                                                 String appVersion,
                                                 String mapVer,
                                                 String engineVer) {

            boolean isRouteError = true;
            String json = buildRouteJsonInternal(isRouteError, routingMode, start, via1, goal, vehicleType, routeType, appVersion, mapVer, engineVer);

            return json;
        }

        public static String buildRouteJson(TargetTrackingInfo start,
                                            TargetTrackingInfo via1,
                                            TargetTrackingInfo goal,
                                            int vehicleType,
                                            int routeType,
                                            String appVersion,
                                            String mapVer,
                                            String engineVer) {
            boolean isRouteError = false;
            // routingMode is only written when isRouteError is true, so this 0 never reaches the
            // JSON.
            int routingMode = 0;
            String json = buildRouteJsonInternal(isRouteError, routingMode, start, via1, goal, vehicleType, routeType, appVersion, mapVer, engineVer);

            return json;
        }

        /**
         * Writes start, via1 and goal in that order, each as city, town, lon, lat, name, catg and
         * ukcode. Then come the route and vehicle types, the optional error code and the three
         * version strings. All three points are dereferenced, so a null point raises
         * NullPointerException, which the JSONException handler does not catch.
         */
        private static String buildRouteJsonInternal(boolean isRouteError,
                                                     int routingMode,
                                                     TargetTrackingInfo start,
                                                     TargetTrackingInfo via1,
                                                     TargetTrackingInfo goal,
                                                     int vehicleType,
                                                     int routeType,
                                                     String appVersion,
                                                     String mapVer,
                                                     String engineVer) {
            String nativejson = null;
            try {
                JSONStringer jstringer = new JSONStringer();
                jstringer.object();

                jstringer.key("start_city");
                jstringer.value(start.getCity());

                jstringer.key("start_town");
                jstringer.value(start.getTown());

                jstringer.key("start_lon");
                jstringer.value(start.getLon());

                jstringer.key("start_lat");
                jstringer.value(start.getLat());

                jstringer.key("start_name");
                jstringer.value(start.getName());

                jstringer.key("start_catg");
                jstringer.value(start.getCatg());

                jstringer.key("start_ukcode");
                jstringer.value(start.getUkCode());

                jstringer.key("via1_city");
                jstringer.value(via1.getCity());

                jstringer.key("via1_town");
                jstringer.value(via1.getTown());

                jstringer.key("via1_lon");
                jstringer.value(via1.getLon());

                jstringer.key("via1_lat");
                jstringer.value(via1.getLat());

                jstringer.key("via1_name");
                jstringer.value(via1.getName());

                jstringer.key("via1_catg");
                jstringer.value(via1.getCatg());

                jstringer.key("via1_ukcode");
                jstringer.value(via1.getUkCode());

                jstringer.key("goal_city");
                jstringer.value(goal.getCity());

                jstringer.key("goal_town");
                jstringer.value(goal.getTown());

                jstringer.key("goal_lon");
                jstringer.value(goal.getLon());

                jstringer.key("goal_lat");
                jstringer.value(goal.getLat());

                jstringer.key("goal_name");
                jstringer.value(goal.getName());

                jstringer.key("goal_catg");
                jstringer.value(goal.getCatg());

                jstringer.key("goal_ukcode");
                jstringer.value(goal.getUkCode());

                jstringer.key("route_type");
                jstringer.value(routeType);

                jstringer.key("vehicle_type");
                jstringer.value(vehicleType);

                if (isRouteError) {
                    jstringer.key("route_error_code");
                    jstringer.value(routingMode);
                }

                jstringer.key("sw_ver");
                jstringer.value(appVersion);

                jstringer.key("map_ver");
                jstringer.value(mapVer);

                jstringer.key("engine_ver");
                jstringer.value(engineVer);

                jstringer.endObject();

                nativejson = jstringer.toString();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return nativejson;
        }

        /**
         * Builds route JSON from live navigation state. The points come from RouteTargetProvider,
         * and the vehicle type and route type that are written are values NaviPrefs derives from
         * vehicleType, not vehicleType itself. For example, reportStartAndDestRouteFail passes
         * true and its error code, which gives JSON with route_error_code, while
         * reportStartAndDest passes false and 0.
         */
        static String buildRouteJsonFromContext(Context context, boolean isRouteError, int code, int vehicleType) {

            TargetTrackingInfo start = RouteTargetProvider.getStartPoint(context);
            TargetTrackingInfo via = RouteTargetProvider.getViaPoint();
            TargetTrackingInfo goal = RouteTargetProvider.getDestination();
            int vehicleTypeValue = NaviPrefs.RoutingSettings.getEngineRoutingMode(context, vehicleType);
            int routeType = NaviPrefs.RoutingSettings.getRoutingModeValue(context, vehicleType);

            String swVer = DeviceInfo2.AppVersionInfo.getVersionName(context);
            String mapVer = MapVersionGuard.getMapVersion(context);
            String engineVer = NaviPrefs.getEngineVersion();

            if (isRouteError) {
                return buildRouteErrorJson(code, start, via, goal, vehicleTypeValue, routeType, swVer, mapVer, engineVer);
            }
            else {
                return buildRouteJson(start, via, goal, vehicleTypeValue, routeType, swVer, mapVer, engineVer);
            }
        }

        /**
         * isfuzzyResult is written as a JSON boolean; the other three values are strings.
         */
        public static String buildAddressJson(String address, String apkVersion, String mapVerion, boolean isfuzzyResult) {
            String nativejson = null;
            try {
                JSONStringer jstringer = new JSONStringer();
                jstringer.object();

                jstringer.key("address");
                jstringer.value(address);

                jstringer.key("apkVersion");
                jstringer.value(apkVersion);

                jstringer.key("mapVerion");
                jstringer.value(mapVerion);

                jstringer.key("isfuzzyResult");
                jstringer.value(isfuzzyResult);

                jstringer.endObject();

                nativejson = jstringer.toString();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return nativejson;
        }

        /**
         * Writes the VR result, analysis and error message followed by the app and map versions;
         * null strings are passed to JSONStringer as given.
         */
        public static String buildVrResultJson(String vrResult, String vrAnalysis, String vrErrorMsg, String apkVersion, String mapVerion) {
            String nativejson = null;
            try {
                JSONStringer jstringer = new JSONStringer();
                jstringer.object();

                jstringer.key("vrResult");
                jstringer.value(vrResult);

                jstringer.key("vrAnalysis");
                jstringer.value(vrAnalysis);

                jstringer.key("vrErrorMsg");
                jstringer.value(vrErrorMsg);

                jstringer.key("apkVersion");
                jstringer.value(apkVersion);

                jstringer.key("mapVerion");
                jstringer.value(mapVerion);

                jstringer.endObject();

                nativejson = jstringer.toString();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return nativejson;
        }
    }

    /**
     * Reads route points from the active RoutePointManager and returns TargetTrackingInfo values
     * for reports. Each method returns a non-null object. A missing point becomes one with empty
     * strings and zero coordinates and kind code, and the city, town and two other text fields are
     * always empty.
     */
    public abstract static class RouteTargetProvider {

        public static TargetTrackingInfo getDestination() {
            TargetTrackingInfo dest = new TargetTrackingInfo("", "", 0, 0, "", "", "", 0);

            RoutePointManager manager = getNaviInstance();
            TargetPoint destPoint = manager.getDestination();
            // A missing destination and a destination without a position both produce the empty
            // default. Otherwise the position is converted again for each coordinate.
            if (destPoint == null || destPoint.toKwPosition() == null) {
                DebugLogFlags.logIf(DEBUG, TAG, " getDestPosition is null");
            }
            else {

                String name = destPoint.getTargetName();
                if (name == null) {
                    name = "";
                }
                dest = new TargetTrackingInfo("", "", destPoint.toKwPosition().getLon(),
                        destPoint.toKwPosition().getLat(),
                        name, "", "",
                        destPoint.getKindCode());
            }

            return dest;
        }

        public static TargetTrackingInfo getViaPoint() {
            TargetTrackingInfo via = new TargetTrackingInfo("", "", 0, 0, "", "", "", 0);

            RoutePointManager manager = getNaviInstance();
            // Only the first via point is reported; any later via points are not included.
            TargetPoint viaPoint = manager.getFirstViaPoint();
            if (viaPoint != null) {
                via = new TargetTrackingInfo("", "", viaPoint.toKwPosition().getLon(),
                        viaPoint.toKwPosition().getLat(),
                        viaPoint.getTargetName(), "", "",
                        viaPoint.getKindCode());

            }

            return via;
        }

        public static TargetTrackingInfo getStartPoint(Context context) {

            TargetTrackingInfo start = new TargetTrackingInfo("", "", 0, 0, "", "", "", 0);
            RoutePointManager manager = getNaviInstance();
            TargetPoint startPoint = manager.getOrigin();

            if (startPoint != null) {
                // The origin is converted to WGS84 through the helper before its coordinates are
                // taken.
                KwPosition startLocation = NaviRouteHelper.TargetPointFactory.toWgs84Position(startPoint);
                String name = (startPoint.getTargetName() != null) ? startPoint.getTargetName() : "";

                start = new TargetTrackingInfo("", "", startLocation.getLon(), startLocation.getLat(), name, "", "", startPoint.getKindCode());
            } else {
                // With no origin set, the vehicle's current position is used instead, with an
                // empty name and kind code 0.
                KwPosition gpsLocation = getCarPosition();
                start = new TargetTrackingInfo("", "", gpsLocation.getLon(), gpsLocation.getLat(), "", "", "", 0);
            }

            return start;
        }

        /**
         * Asks the engine for the car position in map coordinates, then projects x and y to a
         * WGS84 KwPosition.
         */
        private static KwPosition getCarPosition() {
            IPOINT carMapPos = EngineApi.SYS_GetCarPos();
            KwPosition carPos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(carMapPos.x, carMapPos.y);
            return carPos;
        }

        /**
         * Demo mode reads the secondary target set and normal mode reads the primary one.
         */
        public static RoutePointManager getNaviInstance() {
            RoutePointManager navi = null;
            if (RouteGuideController.isDemoMode()) {
                navi = RouteGuideController.getSecondaryTargets();
            } else {
                navi = RouteGuideController.getPrimaryTargets();
            }
            return navi;
        }
    }
}
