/*
 * Builds an update-check request body from device and app details. getClientUpdateInfo gathers
 * model, licence key, local IP, MCC, MNC, app version name, data date and available storage
 * through helper classes. It fills the bus, routing and VR versions with "0" and the SPOI version
 * with "", then passes everything to the constructor. setIsTestVersion may be called afterwards,
 * and getJSONResult then writes three top-level fields plus one NaviKingUpdate entry holding the
 * stored values.
 */
package com.tortafen.model.post;

import android.content.Context;

import app.crypto.CryptoUtil;

import app.text.DeviceInfo2;

import app.util.AppUtils;

import com.tortafen.model.network.WebPostImpl;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONStringer;

public class SpeedCamUpdateInfo extends WebPostImpl {

    private static final String TAG = "ClientUpdateInfo";

    /**
     * A constant empty string, so the MSIN key is always sent as "".
     */
    private static final String IMSI = "";

    /**
     * getClientUpdateInfo passes this as the bus, routing and VR versions.
     */
    private static final String BUS_NO_NEED_TO_UPDATE = "0";

    private static final String SPIO_EMPTY = "";

    /**
     * With SPIO_EMPTY, these are the defaults getClientUpdateInfo passes for SPOI_New and
     * SPOI_Ver.
     */
    private static final int SPIO_NEW_NO_NEED_TO_UPDATE = 0;

    private static final int OS_TYPE_ANDROID = 1;

    /**
     * Written twice: as top-level OSType and as OS_Type inside the NaviKingUpdate entry.
     */
    private static final int OS_TYPE = OS_TYPE_ANDROID;

    /**
     * Starts false and changes only through setIsTestVersion; it is sent as IsTestVersion.
     */
    private boolean isTestVersion = false;

    private int mDownloadType;

    private String mMobileBrandName;

    private String mHardwareID;

    private String mIP;

    private String mMCC;

    private String mMNC;

    private String mProgramVersion;

    private String mMapVersion;

    private String mBusVersion;

    private String mRoutingVersion;

    private String mVRVer;

    private String mSPOI_Ver;

    private int mSPOI_New;

    private String mCheckNewCpInfoUpdateTime;

    private boolean isManualUpdate;

    /**
     * getClientUpdateInfo fills this from AppUtils.getAvailableStorage(context), and it is sent as
     * CameraDailyUpdateVersion.
     */
    private long mCameraDailyUpdateVersion;

    @NotNull
    public static SpeedCamUpdateInfo getClientUpdateInfo(Context context,
                                                         int downloadType,
                                                         String checkNewCpInfoUpdateTime,
                                                         boolean isManualUpdate) {

        String brandName = DeviceInfo2.getModel();
        String hardwareId = CryptoUtil.getLicenseKey(context);
        String ip = DeviceInfo2.getLocalIpAddress();
        // MCC and MNC go through String.valueOf because the constructor takes them as strings.
        String mccString = String.valueOf(DeviceInfo2.getMcc(context));
        String mncString = String.valueOf(DeviceInfo2.getMnc(context));

        String programVersion = DeviceInfo2.AppVersionInfo.getVersionName(context);
        String mapInfoVersion = AppUtils.getDataDate(context);
        long cameraDailyUpdateVersion = AppUtils.getAvailableStorage(context);

        // Argument order matters: the three "0" values go to busVersion, routingVersion and vrVer,
        // then "" to spoiVer. The caller's time string goes to checkNewCpInfoUpdateTime and 0 to
        // spoiNew, because checkNewCpInfoUpdateTime comes before spoiNew in this signature.
        return new SpeedCamUpdateInfo(downloadType,
                brandName,
                hardwareId,
                ip,
                mccString,
                mncString,
                programVersion,
                mapInfoVersion,
                BUS_NO_NEED_TO_UPDATE,
                BUS_NO_NEED_TO_UPDATE,
                BUS_NO_NEED_TO_UPDATE,
                SPIO_EMPTY,
                checkNewCpInfoUpdateTime,
                SPIO_NEW_NO_NEED_TO_UPDATE,
                cameraDailyUpdateVersion,
                isManualUpdate);

    }

    /**
     * Stores each argument as given. The parameter order puts checkNewCpInfoUpdateTime before
     * spoiNew and ends with cameraDailyUpdateVersion and isManualUpdate, unlike the field order.
     */
    public SpeedCamUpdateInfo(int downloadType,
                              String mobileBrandName,
                              String hardwareID,
                              String ip,
                              String mcc,
                              String mnc,
                              String programVersion,
                              String mapVersion,
                              String busVersion,
                              String routingVersion,
                              String vrVer,

                              String spoiVer,
                              String checkNewCpInfoUpdateTime,
                              int spoiNew,
                              long cameraDailyUpdateVersion,
                              boolean isManualUpdate) {

        this.mDownloadType = downloadType;
        this.mMobileBrandName = mobileBrandName;
        this.mHardwareID = hardwareID;
        this.mIP = ip;
        this.mMCC = mcc;
        this.mMNC = mnc;
        this.mProgramVersion = programVersion;
        this.mMapVersion = mapVersion;
        this.mBusVersion = busVersion;
        this.mRoutingVersion = routingVersion;

        this.mVRVer = vrVer;
        this.mSPOI_Ver = spoiVer;
        this.mCheckNewCpInfoUpdateTime = checkNewCpInfoUpdateTime;
        this.mSPOI_New = spoiNew;
        this.isManualUpdate = isManualUpdate;
        this.mCameraDailyUpdateVersion = cameraDailyUpdateVersion;
    }

    public void setIsTestVersion(boolean isTestVersion) {
        this.isTestVersion = isTestVersion;
    }

    @Override
    public String getJSONResult() {
        // Unlike the other posts here, success returns from inside the try, and a JSONException
        // falls through to return null, so callers must handle null.
        String jsonResult = "";
        try {
            JSONStringer json = new JSONStringer();

            json.object();

            // The top-level keys IsTestVersion, OSType and CheckNewCPInfo come first, followed by
            // the NaviKingUpdate array with exactly one object.
            json.key("IsTestVersion").value(this.isTestVersion);

            json.key("OSType").value(OS_TYPE);

            json.key("CheckNewCPInfo").value(mCheckNewCpInfoUpdateTime);

            json.key("NaviKingUpdate");
            json.array();

            json.object();


            json.key("OS_Type").value(OS_TYPE);
            json.key("Mobile").value(this.mMobileBrandName);
            json.key("HardwareID").value(this.mHardwareID);
            json.key("IP").value(this.mIP);
            json.key("MCC").value(this.mMCC);
            json.key("MNC").value(this.mMNC);
            json.key("MSIN").value(IMSI);
            json.key("ProgramVersion").value(this.mProgramVersion);
            json.key("MapVersion").value(this.mMapVersion);

            json.key("BusVersion").value(this.mBusVersion);

            json.key("RoutingVersion").value(this.mRoutingVersion);

            // VR_Ver is only sent when set
            if (AppUtils.isValidText(mVRVer)) {
                json.key("VR_Ver").value(this.mVRVer);
            }

            json.key("SPOI_Ver").value(this.mSPOI_Ver);
            json.key("SPOI_New").value(this.mSPOI_New);
            json.key("ManualUpdate").value(this.isManualUpdate);


            // Written as a long, so the full storage figure is kept.
            json.key("CameraDailyUpdateVersion").value(this.mCameraDailyUpdateVersion);

            json.endObject();
            json.endArray();
            json.endObject();

            jsonResult = json.toString();

            return jsonResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
