/*
 * Declares static native checks and an auth-key lookup, and binds them by loading the native
 * library when the class initializes.
 */
package com.tortafen.jni;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class HashKey {

	public static native boolean CheckVRActiveCode(String HWKey);
	public static native String GetAuthKey(String HWKey, String ActiveCode);
	public static native boolean AuthenticationVR(String VRActiveCode, String VRAuthCode);
	
    static {
        // A load failure is only logged, so the first native call then throws
        // UnsatisfiedLinkError.
        try {
            Log.i("JNI", "loading NaviKingJNI");
            System.loadLibrary("NaviKingJNI");
        } catch (UnsatisfiedLinkError e) {
            Log.e("JNI", "Error: can't load libNaviKingJNI.so");
        }
    }

};
