/*
 * Reads an update-check response into a list of DownloadInfo rows, an optional CameraDailyUpdate
 * mapped with Gson, and a new-coupon flag. parsingData fills these from the first output object,
 * and the category getters then filter the stored list through getCategory by a fixed category
 * number. The raw JSON from the constructor is kept so isRawDataEmpty can report whether any was
 * given.
 */
package com.tortafen.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import app.download.DownloadInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientUpdateResult extends WebResultAbstractV2 {

    static final int HAS_NEW_COUPON = 1;
    static final int HAS_NO_COUPON = 0;

    ArrayList<DownloadInfo> mNaviKingUpdates;

    int mCheckHasNewCpInfo;

    @Nullable
    public CameraDailyUpdate cameraDailyUpdate;

    String mRawJsonData;

    public ClientUpdateResult(String rawJsonData) {
        super(rawJsonData);
        mRawJsonData = rawJsonData;
    }

    /**
     * Returns null both before any parse and when the parsed list is empty, never an empty list.
     */
    public ArrayList<DownloadInfo> getAllNaviKingUpdates() {
        return mNaviKingUpdates != null && mNaviKingUpdates.size() > 0 ? mNaviKingUpdates : null;
    }

    public ArrayList<DownloadInfo> getAppUpdateResult() {
        return getCategory(mNaviKingUpdates, 1);
    }

    /**
     * Returns null only for a null input; otherwise a new list in input order, skipping null
     * entries, which may be empty. For entries with categories 0, 1, null and 1, category 1 gives
     * the two matching entries.
     */
    ArrayList<DownloadInfo> getCategory(final ArrayList<DownloadInfo> downloadInfos, int category) {
        if(downloadInfos == null)
            return null;

        ArrayList<DownloadInfo> temp = new ArrayList<DownloadInfo>();

        for (DownloadInfo downloadInfo : downloadInfos) {

            if (downloadInfo == null) {
                continue;
            }

            if (downloadInfo.getCategory() == category) {
                temp.add(downloadInfo);
            }
        }

        return temp;
    }

    public ArrayList<DownloadInfo> getMapUpdateResult() {

        return getCategory(mNaviKingUpdates, 0);
    }

    public ArrayList<DownloadInfo> getVRUpdateResult() {
        return getCategory(mNaviKingUpdates, 7);
    }

    public boolean hasNewCoupon() {
        return mCheckHasNewCpInfo == 1;
    }

    /**
     * Only null counts as empty; an empty string does not.
     */
    public boolean isRawDataEmpty() {
        return mRawJsonData == null;
    }

    @Override
    public void parsingData(JSONArray array) {
        // A null or empty array leaves every field as it was.
        if (array != null && array.length() > 0) {
            try {
                JSONObject output_data = array.getJSONObject(0);

                // Falls back to the output data itself when there is no "ClientUpdate" entry
                JSONObject clientUpdate = output_data.isNull("ClientUpdate") ? output_data : output_data.getJSONArray("ClientUpdate").getJSONObject(0);

                JSONObject jsonCamera = output_data.optJSONObject("CameraDailyUpdate");   // Camera plus daily update info
                if (jsonCamera != null) {
                    cameraDailyUpdate = new Gson().fromJson(jsonCamera.toString(), CameraDailyUpdate.class);
                } else {
                    cameraDailyUpdate = null;
                }

                // A new list is made on each parse so rows from an earlier parse do not pile up;
                // if an exception comes later in the loop, the rows added so far stay.
                mNaviKingUpdates = new ArrayList<DownloadInfo>();

                if (!clientUpdate.isNull("NaviKingUpdate")) {
                    JSONArray rows = clientUpdate.getJSONArray("NaviKingUpdate");
                    for (int i = 0; i < rows.length(); i++) {
                        // Rows that are empty JSON objects are skipped.
                        if (((JSONObject) rows.get(i)).length() != 0) {
                            mNaviKingUpdates.add(new DownloadInfo((JSONObject) rows.get(i)));
                        }
                    }
                }

                // A missing key gives HAS_NO_COUPON, and hasNewCoupon treats any value other than
                // 1 as no coupon.
                mCheckHasNewCpInfo = output_data.optInt("CheckNewCPInfo", HAS_NO_COUPON);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class CameraDailyUpdate {
        @SerializedName("url")
        String url;

        @SerializedName("version")
        long version;

        public String getUrl() {
            return url;
        }

        public long getVersion() {
            return version;
        }

    }

}
