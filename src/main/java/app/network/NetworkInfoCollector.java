/*
 * Gathers cellular and connectivity details from Android system services and packages them as
 * CollectionNetworkInfo records. collectCellNetworks drives the work: after a phone-and-location
 * permission check, it asks TelephonyManager for all cell info and keeps only registered cells.
 * For each of those it calls the per-technology extractors (getMcc, getMnc, getCellId,
 * getLocationAreaCode, getLteSignalStrength) plus device-wide lookups for operator name, network
 * type, active connection type and a hashed device identifier. Each extractor branches on the
 * concrete CellInfo subclass, catches any exception, and falls back to a default of 0, an empty
 * string or an empty signal-strength object. No state is kept between calls; every method fetches
 * its system service afresh from the given Context.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.tortafen.sdk.networkInfoCollection.table.CollectionNetworkInfo;
import com.tortafen.sdk.networkInfoCollection.table.HideCellLteSignalStrength;
import com.tortafen.sdk.networkInfoCollection.utils.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import app.util.TextHasher;

/**
 * Holds only static helpers and is declared abstract, so it cannot be instantiated directly and
 * callers use the methods through the class name.
 */
public abstract class NetworkInfoCollector {

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when there is no
     * active network or it is not connected; collectCellNetworks stores this as the activeNetwork
     * field.
     */
    public static int getActiveNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return (info != null && info.isConnected()) ? info.getType() : -1;
    }

    /*Collects one entry per registered cell; the given imeiIn is used when not empty, otherwise the device IMEI*/
    public static ArrayList<CollectionNetworkInfo> collectCellNetworks(Context context,String imeiIn) {
        // The list is created first so every early return hands back an empty list rather than
        // null.
        ArrayList<CollectionNetworkInfo> networkList = new ArrayList<CollectionNetworkInfo>();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The permission check comes before getAllCellInfo, which needs location access; without
        // it the caller receives an empty list.
        if(!PermissionManager.hasPhoneAndLocationPermission(context))
        {
            return networkList;
        }

        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

        // A null or empty cell list also yields an empty result.
        if(cellInfoList == null || cellInfoList.size() ==0)
        {
            return networkList;
        }
        else
        {
            for(CellInfo cellInfo : cellInfoList)
            {
                // Only cells the device is registered on become entries; all other reported cells
                // are skipped.
                if(cellInfo.isRegistered())
                {
                    // The PLMN id is the MCC string followed by the MNC number, e.g. MCC "466" and
                    // MNC 92 give "46692"; an unrecognised cell type gives "" + 0 = "0".
                    String plmnId = getMcc(cellInfo) + getMnc(cellInfo);
                    // Operator name, network type, active network and the identifier are
                    // device-wide, so every entry from one call carries the same values for them.
                    String operatorName = getOperatorName(context);
                    int networkType = getNetworkType(context);
                    // Cell and area ids become strings; a failed lookup or unknown cell type shows
                    // up as "0".
                    String cellid = ""+getCellId(cellInfo);
                    String locationId = ""+getLocationAreaCode(cellInfo);
                    // Inside this branch the cell is registered, so activeNetwork is the
                    // getActiveNetworkType result.
                    int activeNetwork = cellInfo.isRegistered() ? getActiveNetworkType(context) : -1;
                    String imei;

                    // A null or zero-length imeiIn falls back to the device identifier;
                    // "".equalsIgnoreCase(null) is false, so the null test that follows still
                    // catches a null input before length() is reached.
                    if("".equalsIgnoreCase(imeiIn) || null == imeiIn || 0 == imeiIn.length())
                    {
                        imei = getImei(context);
                    }
                    else
                    {
                        imei = imeiIn;
                    }

                    // Only LTE cells get parsed signal values; other types get an object whose
                    // fields are 0.
                    HideCellLteSignalStrength signalStrength = getLteSignalStrength(cellInfo);

                    networkList.add(new CollectionNetworkInfo(
                            plmnId,
                            operatorName,
                            networkType,
                            cellid,
                            locationId,
                            activeNetwork,
                            signalStrength,
                            imei));
                }
            }
        }
        return networkList;
    }

    /**
     * Returns the identifier passed through TextHasher.hash, or "" when the platform returns null.
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei;
        /*防止IMEI為null時的意外狀況：null轉為空字串*/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above getImei is used; if it throws SecurityException, the method
            // substitutes the ANDROID_ID setting, so the result is then the hash of that id.
            try {
                imei = telephonyManager.getImei();
            } catch (SecurityException e){
                e.printStackTrace();
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        else{
            // Older releases use getDeviceId, which is not inside a try, so a SecurityException
            // here reaches the caller.
            imei = telephonyManager.getDeviceId();
        }
        // check imei null
        return  imei==null? "":TextHasher.hash(imei);
    }

    /**
     * Returns the operator display name reported by TelephonyManager; collectCellNetworks stores
     * it unchanged in each entry.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Null when ConnectivityManager is unavailable or no network is active; both callers in this
     * class check for null before use.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return null;
        }
        return connMgr.getActiveNetworkInfo();
    }

    /**
     * Returns a TelephonyManager network-type constant for the radio technology currently used for
     * data.
     */
    public static int getNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkType();
    }

    /**
     * True only when a network is active, connected and of TYPE_MOBILE; any other connection type
     * or no connection gives false.
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Picks the identity field per technology: CID for GSM, WCDMA and TD-SCDMA, CI for LTE, base
     * station id for CDMA. Returns 0 for unknown types or when any call throws.
     */
    public static int getCellId(CellInfo cellInfo){
        int cellId = 0;

        try
        {
            int version = Build.VERSION.SDK_INT;

            if (cellInfo instanceof CellInfoGsm ){
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                cellId = cellInfoGsm.getCellIdentity().getCid();
            }
            else if(cellInfo instanceof CellInfoLte ) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                cellId = cellInfoLte.getCellIdentity().getCi();
            }
            else if(cellInfo instanceof CellInfoWcdma ) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                cellId = cellInfoWcdma.getCellIdentity().getCid();
            }
            else if(cellInfo instanceof CellInfoCdma)
            {
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                cellId = cellInfoCdma.getCellIdentity().getBasestationId();
            }
            else if(version >= Build.VERSION_CODES.Q) {
                if (cellInfo instanceof CellInfoTdscdma) {
                    CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
                    cellId = cellInfoTdscdma.getCellIdentity().getCid();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return cellId;
    }

    /**
     * Area code per technology: LAC for GSM, WCDMA and TD-SCDMA, TAC for LTE, network id for CDMA;
     * defaults to 0 on unknown types or exceptions.
     */
    public static int getLocationAreaCode(CellInfo cellInfo){
        int lac = 0;

        try
        {
            int version = Build.VERSION.SDK_INT;
            if (cellInfo instanceof CellInfoGsm ){
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                lac = cellInfoGsm.getCellIdentity().getLac();
            }
            else if(cellInfo instanceof CellInfoLte ) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                lac = cellInfoLte.getCellIdentity().getTac();
            }
            else if(cellInfo instanceof CellInfoWcdma ) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                lac = cellInfoWcdma.getCellIdentity().getLac();
            }
            else if(cellInfo instanceof CellInfoCdma)
            {
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                lac = cellInfoCdma.getCellIdentity().getNetworkId();
            }
            else if(version >= Build.VERSION_CODES.Q) {
                if (cellInfo instanceof CellInfoTdscdma) {
                    CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
                    lac = cellInfoTdscdma.getCellIdentity().getLac();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return lac;
    }

    /**
     * Returns the country code as a string; GSM, LTE and WCDMA convert the integer getter, CDMA
     * uses the system id, and TD-SCDMA uses the string getter directly. Stays "" when no branch
     * matches or a call throws.
     */
    public static String getMcc(CellInfo cellInfo){
        String mcc = "";

        try
        {
            int version = Build.VERSION.SDK_INT;

            if (cellInfo instanceof CellInfoGsm){
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                mcc = ""+cellInfoGsm.getCellIdentity().getMcc();
            }
            else if(cellInfo instanceof CellInfoLte ) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                mcc = ""+cellInfoLte.getCellIdentity().getMcc();
            }
            else if(cellInfo instanceof CellInfoWcdma ) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                mcc = ""+cellInfoWcdma.getCellIdentity().getMcc();
            }
            else if(cellInfo instanceof CellInfoCdma)
            {
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                mcc = ""+cellInfoCdma.getCellIdentity().getSystemId();
            }
            else if(version >= Build.VERSION_CODES.Q) {
                if (cellInfo instanceof CellInfoTdscdma) {
                    CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
                    mcc = cellInfoTdscdma.getCellIdentity().getMccString();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return mcc;
    }


    /**
     * Network code as an int; CDMA reuses the network id, so for CDMA cells it equals the
     * getLocationAreaCode result.
     */
    public static int getMnc(CellInfo cellInfo){
        int mnc = 0;
        try
        {
            int version = Build.VERSION.SDK_INT;

            if (cellInfo instanceof CellInfoGsm){
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                mnc = cellInfoGsm.getCellIdentity().getMnc();
            }
            else if(cellInfo instanceof CellInfoLte ) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                mnc = cellInfoLte.getCellIdentity().getMnc();
            }
            else if(cellInfo instanceof CellInfoWcdma ) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                mnc = cellInfoWcdma.getCellIdentity().getMnc();
            }
            else if(cellInfo instanceof CellInfoCdma)
            {
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                mnc = cellInfoCdma.getCellIdentity().getNetworkId();
            }
            else if(version >= Build.VERSION_CODES.Q) {
                if (cellInfo instanceof CellInfoTdscdma) {
                    CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
                    // If the MNC string is null or not numeric, parseInt throws, the catch logs it
                    // and 0 is returned.
                    mnc = Integer.parseInt(cellInfoTdscdma.getCellIdentity().getMncString());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return mnc;
    }

    /*only Applies to LTE*/
    public static HideCellLteSignalStrength getLteSignalStrength(CellInfo inCellInfo) {
        // Starts from an empty object so the method returns a non-null value even for unknown
        // types or when parsing throws.
        HideCellLteSignalStrength.CREATOR creator = HideCellLteSignalStrength.CREATOR.INSTANCE;
        HideCellLteSignalStrength signalStrength = creator.createEmpty();

        try {
            int version = Build.VERSION.SDK_INT;

            if (inCellInfo instanceof CellInfoGsm){
                CellInfoGsm cellInfoGsm = (CellInfoGsm) inCellInfo;
                // Non-LTE technologies get all six fields explicitly set to 0 on the empty object.
                signalStrength.setCqi(0);
                signalStrength.setRsrp(0);
                signalStrength.setRsrq(0);
                signalStrength.setRssnr(0);
                signalStrength.setSignalStrength(0);
                signalStrength.setTimingAdvance(0);
            }
            else if(inCellInfo instanceof CellInfoLte ) {
                CellInfoLte cellInfoLte = (CellInfoLte) inCellInfo;
                // LTE values come from parsing the toString text of the LTE signal strength,
                // replacing the empty object; if create throws, the earlier empty object is
                // returned.
                String signalStrengthStr = cellInfoLte.getCellSignalStrength().toString();
                signalStrength = creator.create(signalStrengthStr);
            }
            else if(inCellInfo instanceof CellInfoWcdma ) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) inCellInfo;
                signalStrength.setCqi(0);
                signalStrength.setRsrp(0);
                signalStrength.setRsrq(0);
                signalStrength.setRssnr(0);
                signalStrength.setSignalStrength(0);
                signalStrength.setTimingAdvance(0);
            }
            else if(inCellInfo instanceof CellInfoCdma)
            {
                CellInfoCdma cellInfoCdma = (CellInfoCdma) inCellInfo;
                signalStrength.setCqi(0);
                signalStrength.setRsrp(0);
                signalStrength.setRsrq(0);
                signalStrength.setRssnr(0);
                signalStrength.setSignalStrength(0);
                signalStrength.setTimingAdvance(0);
            }
            else if(version >= Build.VERSION_CODES.Q) {
                if (inCellInfo instanceof CellInfoTdscdma) {
                    CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) inCellInfo;
                    signalStrength.setCqi(0);
                    signalStrength.setRsrp(0);
                    signalStrength.setRsrq(0);
                    signalStrength.setRssnr(0);
                    signalStrength.setSignalStrength(0);
                    signalStrength.setTimingAdvance(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signalStrength;
    }
}
