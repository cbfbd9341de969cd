/*
 * Converts traffic status between JSON and fields in both directions. The String and JSONObject
 * constructors run parsingJson, which reads output_code and, unless it marks an error, fills the
 * device, byte and time fields, a NetworkTrafficLimit and the app list from the first element of
 * output_data. The field constructor instead stores caller values. getJSONResult serializes those
 * values through toJsonText, which asks TrafficEncoder for an AuthKey and writes the request body
 * with the inherited mPassCode as input_code.
 */
package com.tortafen.model.traffic;

import com.tortafen.model.network.WebPostImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Desc: A parser class handling the returning json data from the networking
 * service.
 *
 */
public class TrafficStatusRequest extends WebPostImpl {

    /**
     * Output codes 0 and -3 count as errors and only 1 counts as success, so any other code is
     * neither.
     */
    private static int OUTPUT_CODE_ERROR = 0;
    private static int OUTPUT_CODE_ERROR_NO_DATA = -3;

    private String mDeviceId;
    private long mBackupTimeMillis;
    private long mTotalBytes;
    private long mTotalNonMarketBytes;
    private long mEachResetTimeMillis;


    // Application Traffic data
    private List<ApplicationTrafficInfo> mAppInfos = new ArrayList<ApplicationTrafficInfo>();

    /**
     * The JSON text this request was parsed from; it stays null for the field constructor.
     */
    private String mRawData;

    private int mOutputCode;

    private NetworkTrafficLimit mNetworkTrafficLimit;


    /**
     * Parses the JSON text returned by the networking service.
     *
     * @param validJsonText
     * @throws JSONException
     */
    public TrafficStatusRequest(String validJsonText) throws JSONException {
        if (validJsonText == null) {
            throw new IllegalArgumentException("Json text can not be null");
        }

        mRawData = validJsonText;

        JSONObject jsonObject = new JSONObject(mRawData);

        parsingJson(jsonObject);
    }

    public TrafficStatusRequest(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            mRawData = jsonObject.toString();
        }

        parsingJson(jsonObject);
    }

    /**
     * The parameter order puts totalBytes before totalNonMarketBytes. The list is copied into this
     * request's own list, but the ApplicationTrafficInfo objects in it are shared with the caller.
     */
    public TrafficStatusRequest(String deviceId, long backupTimeMillis, long totalBytes,
                                long totalNonMarketBytes, long eachResetTimeMillis,
                                List<ApplicationTrafficInfo> appInfos) {
        mDeviceId = deviceId;
        mBackupTimeMillis = backupTimeMillis;
        mTotalBytes = totalBytes;
        mTotalNonMarketBytes = totalNonMarketBytes;
        mEachResetTimeMillis = eachResetTimeMillis;
        mAppInfos.clear();
        mAppInfos.addAll(appInfos);

        // ... not using Raw Data by this constructor
    }

    /**
     * Builds one ApplicationTrafficInfo per array element; a null array gives an empty list.
     * Missing keys fall back to the opt defaults of empty string, 0 or false, and IsInMarketList
     * sets the white-list flag. getJSONObject throws JSONException if an element is not an object.
     */
    private List<ApplicationTrafficInfo> getApplicationInfo(JSONArray array) throws JSONException {
        List<ApplicationTrafficInfo> infoList = new ArrayList<ApplicationTrafficInfo>();

        if (array == null) return infoList;

        ApplicationTrafficInfo info;
        JSONObject jsonObject;

        int length = array.length();
        for (int i = 0; i < length; i++) {
            jsonObject = array.getJSONObject(i);

            String appNAme = jsonObject.optString("AppName");
            String appPackageName = jsonObject.optString("AppPackageName");
            long applicationBytes = jsonObject.optLong("TotalBytes");
            boolean isInWhiteList = jsonObject.optBoolean("IsInMarketList");
            int uid = jsonObject.optInt("Uid");

            info = new ApplicationTrafficInfo(appNAme, appPackageName, applicationBytes, uid);
            info.setIsWhiteList(isInWhiteList);
            infoList.add(info);
        }

        return infoList;
    }

    public List<ApplicationTrafficInfo> getApplicationInfos() {
        return mAppInfos;
    }

    public long getBackupTimeMillis() {
        return mBackupTimeMillis;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String getJSONResult() {
        return toJsonText(mPassCode);
    }

    public String getRawData() {
        return mRawData;
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }
    
    public long getTotalNonMarketBytes() {
    	return mTotalNonMarketBytes;
    }

    public NetworkTrafficLimit getTrafficLimitInfo() {
        return mNetworkTrafficLimit;
    }

    public boolean isOutputCodeError() {
        return (mOutputCode == OUTPUT_CODE_ERROR || mOutputCode == OUTPUT_CODE_ERROR_NO_DATA);
    }

    public boolean isSuccessful() {
        return (mOutputCode == 1);
    }

    private void parsingJson(JSONObject jsonObject) throws JSONException {
        // A missing output_code reads as 0, so the object is treated as an error and no other
        // field is parsed.
        mOutputCode = jsonObject.optInt("output_code");

        if (isOutputCodeError()) return;

        // output_data must be an array holding at least one object, or JSONException propagates;
        // elements after the first are ignored.
        JSONArray outputDataArray = jsonObject.getJSONArray("output_data");
        JSONObject outputDataInnerObject = outputDataArray.getJSONObject(0);


        mDeviceId = outputDataInnerObject.optString("DeviceId");
        mBackupTimeMillis = outputDataInnerObject.optLong("BackupTimeMillis");
        mTotalBytes = outputDataInnerObject.optLong("TotalBytes");
        mTotalNonMarketBytes = outputDataInnerObject.optLong("TotalNonMarketBytes");
        mEachResetTimeMillis = outputDataInnerObject.optLong("EachResetTimeMillis");

        // If NetworkTrafficLimitInfo is absent, optJSONObject gives null and the limit factory
        // throws IllegalArgumentException.
        mNetworkTrafficLimit = NetworkTrafficLimit
                .createTrafficLimitWithoutOutputHeader(outputDataInnerObject
                        .optJSONObject("NetworkTrafficLimitInfo"));

        // Parsing the Application Info.
        JSONArray applicatoinTrafficObjects = outputDataInnerObject.optJSONArray("AppData");
        
        mAppInfos.clear();
        mAppInfos.addAll(getApplicationInfo(applicatoinTrafficObjects));
    }


    private String toJsonText(String inputCode) {
        // Runs before any JSON is written, so a null device id or a -1 figure throws
        // IllegalArgumentException out of getJSONResult.
        String authCode = TrafficEncoder.getEncoder(mDeviceId, mBackupTimeMillis, mTotalNonMarketBytes,
        		mTotalBytes, mEachResetTimeMillis);

        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();
            stringer.key("input_code").value(inputCode);
            // Resulting shape: {input_code, input_datas:[{NetworkTraffic:{DeviceId,
            // BackupTimeMillis, TotalNonMarketBytes, EachResetTimeMillis, TotalBytes, AuthKey,
            // AppData:[...]}}]}.
            stringer.key("input_datas").array().object().key("NetworkTraffic")
                    .object().key("DeviceId").value(mDeviceId)
                    .key("BackupTimeMillis").value(mBackupTimeMillis)
                    .key("TotalNonMarketBytes").value(mTotalNonMarketBytes)
                    .key("EachResetTimeMillis").value(mEachResetTimeMillis)
                    .key("TotalBytes").value(mTotalBytes)
                    .key("AuthKey").value(authCode);
            stringer.key("AppData").array();

            for (ApplicationTrafficInfo obj : mAppInfos) {
                // A null entry aborts serialization with IllegalArgumentException, which the
                // JSONException handler below does not catch.
                if (obj == null)
                    throw new IllegalArgumentException(
                            "There are null object in the ApplicationTrafficInfo Array.");

                stringer.object();
                stringer.key("AppName").value(obj.getAppName());
                stringer.key("AppPackageName").value(obj.getPackageName());
                stringer.key("TotalBytes").value(obj.getTotalBytes());
                stringer.key("IsInMarketList").value(obj.getIsWhiteList());
                stringer.key("Uid").value(obj.getUid());
                stringer.endObject();
            }

            // The five closings mirror the opens in reverse order: the AppData array, the
            // NetworkTraffic object, the input_datas element, the input_datas array, and the root
            // object.
            stringer.endArray(); // ApplicationTrafficData Array
            stringer.endObject(); // NetworkTraffic JsonObject
            stringer.endObject();
            stringer.endArray();
            stringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stringer.toString();
    }
}
