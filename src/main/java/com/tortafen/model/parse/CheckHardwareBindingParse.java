/*
 * Reads a hardware binding check result from the first object of the response data. parsingData
 * stores the owner, active and status values and builds a DeviceInfo from the user id, register
 * time, expiry time and expired flag. The getters return these values afterwards.
 */
package com.tortafen.model.parse;

import com.tortafen.model.DeviceInfo;
import com.tortafen.model.network.WebResultAbstract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHardwareBindingParse extends WebResultAbstract {

    public static final String JSON_KEY_USER_ID = "UserId";
    public static final String JSON_KEY_EXPIRY_TIME_MILLS = "expiryTimeMillis";
    public static final String JSON_KEY_REGISTER_TIME_MILLS = "registerTimeMillis";
    public static final String JSON_KEY_IS_EXPIRED = "isExpired";
    public static final String JSON_KEY_IS_OWNER = "isOwner";
    public static final String JSON_KEY_IS_ACTIVE = "isActive";
    public static final String JSON_KEY_STATUS = "status";

    DeviceInfo mDeviceInfo;
    boolean mIsOwner;
    boolean mIsActive;
    int mStatus;

    /**
     * Status codes to compare with getStatus. STATUS_UNREGISTERED has no initializer, so it is 0,
     * the same value mStatus gets when the status key is missing.
     */
    public static int STATUS_REGISTERED = 1;
    public static int STATUS_UNREGISTERED_FROM_SERVER = 2;
    public static int STATUS_UNREGISTERED;

    public CheckHardwareBindingParse(String result) {
        super(result);
    }

    public CheckHardwareBindingParse(JSONObject object) {
        super(object);
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isOwner() {
        return mIsOwner;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public void parsingData(JSONArray data) {

        if(data == null || data.length() == 0) return;

        try {

            // Only this call can throw in this block. If the first element is not an object, the
            // exception is caught before any field is set, so the flags stay false, the status
            // stays 0 and getDeviceInfo returns null.
            JSONObject jsonObject = data.getJSONObject(0);

            // Missing keys give 0 or false through the opt methods instead of throwing.
            int userId = jsonObject.optInt(JSON_KEY_USER_ID);
            long registerTime = jsonObject.optLong(JSON_KEY_REGISTER_TIME_MILLS);
            long expireTime = jsonObject.optLong(JSON_KEY_EXPIRY_TIME_MILLS);
            boolean isExpired = jsonObject.optBoolean(JSON_KEY_IS_EXPIRED);
            mIsOwner = jsonObject.optBoolean(JSON_KEY_IS_OWNER);
            mIsActive = jsonObject.optBoolean(JSON_KEY_IS_ACTIVE);
            mStatus = jsonObject.optInt(JSON_KEY_STATUS);

            mDeviceInfo = new DeviceInfo(userId, registerTime, expireTime, isExpired);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
