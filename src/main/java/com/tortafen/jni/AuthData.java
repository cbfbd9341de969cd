/*
 * Loads a device key and three stored codes into static fields once, and each no-argument instance
 * copies them. initValue must run before any instance is built, or the copied fields are null.
 */
package com.tortafen.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.text.DeviceInfo2;

public class AuthData {

    public String HWKey;
    public String ActiveCode;
    public String VRActiveCode;
    public String VRAuthCode;
    
    public static String mHWKey;
    public static String mActiveCode;
    public static String mVRActiveCode;
    public static String mVRAuthCode;

    int HashKeyValue;

    /**
     * Keys absent from the RegistrationData preferences come back as empty strings rather than
     * null.
     */
    public static void initValue(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "RegistrationData", Context.MODE_PRIVATE);

        mHWKey = DeviceInfo2.getDeviceIdOrFallback(context);
        mActiveCode = sp.getString("strAuthNumber", "");
		mVRActiveCode = sp.getString("strVRActiveCode", "");
		mVRAuthCode = sp.getString("strVRAuthCode", "");
    }

    /**
     * Takes a snapshot of the static values, so a later initValue call does not change instances
     * already built.
     */
    public AuthData() {
        this.HWKey = mHWKey;
        this.ActiveCode = mActiveCode;
        this.VRActiveCode = mVRActiveCode;   
        this.VRAuthCode = mVRAuthCode;
    }

    /**
     * Only logs the code, and all four fields stay null.
     */
    public AuthData(int ErrorCode) {
        Log.e("AuthData", "ErrorCode:" + ErrorCode);

    }
}
