/*
 * Holds four native library names and loads all of them in init; uninit has an empty body.
 */
package com.velvalia.recordersdk.api;

/**
 * 录音 SDK 加载库
 */
public class RecorderLibrary {
	public static String LibraryName = "hci_recorder";

	public static String LibraryNamePort = "stlport_shared";

	public static String LibraryNameResample = "speexresampler";

	public static String LibraryNameTinyalsa = "tinyalsa";
	
	
	/**
	 * 加载录音库
	 */
	public static void init() {
		// Libraries load in the order written; System.loadLibrary throws UnsatisfiedLinkError when
		// a name cannot be found on the library path.
		System.loadLibrary(LibraryName);
		System.loadLibrary(LibraryNameResample);
		System.loadLibrary(LibraryNamePort);
		System.loadLibrary(LibraryNameTinyalsa);
	}

	public static void uninit() {
	}
}
