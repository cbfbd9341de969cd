/*
 * Carries a purchased traffic allowance read from a JSON object.
 * createTrafficLimitWithoutOutputHeader builds an empty instance and fills its limit and epoch
 * fields from the object's keys. Callers then read those fields through the getters and
 * hasBuyAnyNetworkBytes.
 */
package com.tortafen.model.traffic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: The traffic limit information obtained from the traffic status request
 * of
 * the networking service.
 * <p similar.to="TrafficStatusRequest"/>
 *
 */
public class NetworkTrafficLimit {

    private long mDeadLineEpoch;
    private long mLimitByte;
    private long mStartEpoch;
    private long mServerTimeEpoch;

    private String mJsonRawString;

    public static NetworkTrafficLimit createTrafficLimitWithoutOutputHeader(JSONObject jsonObject) {
        NetworkTrafficLimit limit = new NetworkTrafficLimit();
        try {
            // A null object raises IllegalArgumentException here, which the JSONException handler
            // does not catch, so it reaches the caller.
            limit.parsingWithoutOutputHeader(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return limit;
    }

    private void parsingWithoutOutputHeader(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new IllegalArgumentException();
        }

        // optLong yields 0 for a missing key, so an absent limit reads as zero bytes bought.
        mLimitByte = jsonObject.optLong("Limitbyte");
        mStartEpoch = jsonObject.optLong("StartEpoch");
        mDeadLineEpoch = jsonObject.optLong("DeadLineEpoch");
        mServerTimeEpoch = jsonObject.optLong("ServerTimeEpoch");
    }

    public long getDeadLineEpoch() {
        return mDeadLineEpoch;
    }

    public String getJsonRawData() {
        return mJsonRawString;
    }

    public long getLimitBytes() {
        return mLimitByte;
    }

    public long getServerTimeEpoch() {
        return mServerTimeEpoch;
    }

    public long getStartEpoch() {
        return mStartEpoch;
    }

    /**
     * False when the limit is 0 bytes or the deadline is -1; e.g. Limitbyte 1000 with
     * DeadLineEpoch -1 gives false.
     */
    public boolean hasBuyAnyNetworkBytes() {
        return !(mLimitByte == 0 || mDeadLineEpoch == -1);
    }
}
