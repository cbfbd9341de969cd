/*
 * Console test of RecorderSDK. A static block prints the library path and loads the main recorder
 * library. Then main calls init, start, stop and uninit in that order, printing each result, and
 * calls uninit early when start fails. The class itself is the RecorderCallback, so each voice
 * buffer is printed.
 */
package com.velvalia.recordersdk.api;

public class RecorderTest implements RecorderCallback {
	static {
		System.out.println(System.getProperty("java.library.path"));
		try {
			System.loadLibrary(RecorderLibrary.LibraryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		RecorderSDK r = new RecorderSDK();
		System.out.println(":: test start ");
		boolean ret = r.init(6, 2, 16, 48000);
		if (!ret) {
			System.out.println(":: init failed " + ret);
			return;
		}

		int phoneId = 0;
		ret = r.start(phoneId, new RecorderTest());
		if (!ret) {
			System.out.println(":: start failed," + ret);
			ret = r.uninit();
			if (!ret) {
				System.out.println(":: uninit failed," + ret);
			}
			return;
		}

		ret = r.stop();
		if (!ret) {
			System.out.println(":: stop failed," + ret);
		} else {
			System.out.println(":: stop success.");
		}

		ret = r.uninit();
		if (!ret) {
			System.out.println(":: uninit failed," + ret);
		} else {
			System.out.println(":: uninit success.");
		}

		System.out.println(":: done with success.");
		return;
	}

	@Override
	public void OnVoiceReady(byte[] data_mic, byte[] data_ref, int nSize) {

		// Concatenating a byte array prints its type and identity hash, not its contents.
		System.out.println(":: [CALLBACK] get mic data " + data_mic + ", ref data" + data_ref + ", size " + nSize);
		// Indexes 0 and 2 require the mic array to hold at least one byte and the ref array at
		// least three.
		System.out.println(":: mic data " + data_mic[0] + ", ref data" + data_ref[2]);
	}

}
