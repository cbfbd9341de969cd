/*
 * Parses a JSON array of parking lots into ParkingData objects keyed by their ukcode, and offers
 * the result both as that map and as a list. Most keys are read with opt calls, so absent values
 * become empty strings or NaN; only parking_promotion is required.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingByUKsResult extends WebResultAbstractV2 {

    /**
     * Although named a list, this is a map keyed by ukcode; it is null until parsingData first
     * runs.
     */
    private HashMap<String, ParkingData> mParkingDataList;

    public ParkingByUKsResult(JSONObject data) {
        super(data);
    }

    public ParkingByUKsResult(String data) {
        super(data);
    }

    public ArrayList<ParkingData> getParkingDataList() {
        // Returns a new list on each call, empty when nothing was parsed. Its order follows
        // HashMap iteration, not the order of the input array.
        ArrayList<ParkingData> resultList = new ArrayList<ParkingData>();

        if (mParkingDataList != null && mParkingDataList.size() > 0)
            for (Map.Entry<String, ParkingData> entry : mParkingDataList.entrySet())
                resultList.add(entry.getValue());

        return resultList;
    }

    public HashMap<String, ParkingData> getParkingDataMap() {
        return mParkingDataList;
    }

    @Override
    public void parsingData(JSONArray data) {
        try {
            // Built before the null check, so after parsingData(null) the map is empty rather than
            // null.
            mParkingDataList = new HashMap<String, ParkingData>();

            if (data == null)
                return;

            for (int i = 0; i < data.length(); i++) {

                JSONObject object = data.getJSONObject(i);

                String name = object.optString("name");
                String address = object.optString("address");
                String tel = object.optString("tel");
                String ukCode = object.optString("ukcode");
                String flagRealtime = object.optString("flag_realtime");
                String eStall = object.optString("e_stall");
                String tStall = object.optString("t_stall");
                String opTime = object.optString("op_time");
                String fee = object.optString("fee");
                String note = object.optString("note");
                // optDouble gives NaN for a missing or non-numeric coordinate.
                double lat = object.optDouble("lat");
                double lon = object.optDouble("lon");
                String rate = object.optString("rate");
                String ratePreTime = object.optString("rate_onetime");
                String message = object.optString("message2");
                // getString throws if parking_promotion is missing, ending the loop; lots parsed
                // earlier stay in the map.
                String parkingPromotion = object.getString("parking_promotion");

                ParkingData parkingData = new ParkingData(name, address, tel, ukCode, flagRealtime,
                        eStall, tStall, opTime, fee, note, lat, lon, rate, ratePreTime, message, parkingPromotion);

                // Lots without a ukcode all share the empty-string key, so only the last of them
                // survives; a repeated ukcode also keeps the later lot.
                mParkingDataList.put(ukCode, parkingData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
