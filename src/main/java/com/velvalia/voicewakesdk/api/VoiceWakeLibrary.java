package com.velvalia.voicewakesdk.api;

/**
 * VoiceWake相关引擎库信息
 */
public class VoiceWakeLibrary {
	/**
	 * libstlport_shared.so
	 */
	public static String LibraryName_STL = "stlport_shared";
	
	/**
	 * libhci_curl.so
	 */
	public static String LibraryName_CURL = "hci_curl";
	
	/**
	 * libhci_sys.so
	 */
	public static String LibraryName_SYS = "hci_sys";
	
	/**
	 * libiSpeakWakeDNNLite.so
	 */
	public static String LibraryName_WAKE = "iSpeakWakeDNNLite";
	
	/**
	 * libhci_voicewake.so
	 */
	public static String LibraryName_SDK = "hci_voicewake";
	
	/**
	 * libhci_sys_jni.so
	 */
	public static String LibraryName_SYSJNI = "hci_sys_jni";
	
	/**
	 * libhci_voicewake_jni.so
	 */
	public static String LibraryName_SDKJNI = "hci_voicewake_jni";
	
	/**
	 * 加载VoiceWake引擎库
	 */
	public static void init(){
		// 加载依赖库libstlport_shared.so
		System.loadLibrary(LibraryName_STL);
		// 加载依赖库libhci_curl.so
		System.loadLibrary(LibraryName_CURL);
		// 加载依赖库libhci_sys.so
		System.loadLibrary(LibraryName_SYS);
		// 加载VoiceWake引擎库libiSpeakWakeDNNLite.so
		System.loadLibrary(LibraryName_WAKE);
		// 加载VoiceWake引擎库libhci_voicewake.so
		System.loadLibrary(LibraryName_SDK);
		// 加载VoiceWake引擎库libhci_sys_jni.so
		System.loadLibrary(LibraryName_SYSJNI);
		// 加载VoiceWake引擎库libhci_voicewake_jni.so
		System.loadLibrary(LibraryName_SDKJNI);
	}


	/**
	 * 卸载VoiceWake引擎库
	 */
	public static void uninit(){
	}
}
