/*
 * Declares native calls. NewWAVEngine returns a handle used by GetWAVResult1 and DestroyWAVEngine,
 * while GetWAVResult2 and GetVALResult take an int position instead.
 */
package com.tortafen.jni;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class WavNtvEngine {
	// Wave Engine
	public static native long NewWAVEngine(String dbPath);
	public static native int DestroyWAVEngine(long objWaveEngine);	
	public static native short[] GetWAVResult1(long objWaveEngine, char szFindString[]);
	public static native WAVInfo GetWAVResult2(int nPos, char szCmd[]);
	public static native byte[] GetWAVDataBaseVer(String dbPath);
	
	// ValueSearchEngine
	public static native VALInfo GetVALResult(int nPos);
	
    static {
        // If loading fails it is only logged, and later native calls throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("NaviKingJNI");
        } catch (UnsatisfiedLinkError e) {
            Log.e("JNI", "Error: can't load libNaviKingJNI.so");
        }
    }
};
