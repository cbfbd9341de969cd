/*
 * Drives a native engine through a long handle. NewVRMTOEngine opens it from a database path,
 * GetVRMTOResult queries it with a char array, and DestroyVRMTOEngine releases it.
 */
package com.tortafen.jni;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class VRMTONtvEngine {
	public static native long NewVRMTOEngine(String dbPath);
	public static native int DestroyVRMTOEngine(long objVRMTOEngine);
	public static native VRMTOInfo GetVRMTOResult(long objVRMTOEngine, char szFindString[]);
	public static native byte[] GetVRMTODataBaseVer(String dbPath);
	
	static {
        try {
            System.loadLibrary("NaviKingJNI");
        } catch (UnsatisfiedLinkError e) {
            Log.e("JNI", "Error: can't load libGeoBotNtvEngine.so");
        }

    }
}
