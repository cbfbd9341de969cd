/*
 * Derives the AuthKey string sent with a traffic upload. It joins the device id and the byte and
 * time figures into one string, XORs those bytes with a key built from the backup time, and
 * Base64-encodes the result.
 */
package com.tortafen.model.traffic;

import android.util.Base64;

public class TrafficEncoder {

	
	public static String getEncoder(String deviceId, long backupTimeMillis, long totalNonMarketBytes,
			long totalBytes, long eachResetTimeMillis) {
		// A null device id, or any figure equal to -1, is rejected before encoding.
		if (isNotAvailable(deviceId, backupTimeMillis, totalNonMarketBytes, totalBytes, eachResetTimeMillis)) {
			throw new IllegalArgumentException();
		}
		
		String input = deviceId + "ker" + totalNonMarketBytes + "ll" + totalBytes + eachResetTimeMillis;
		String key = "sji" + backupTimeMillis;
		
		byte[] xoredBytes = xorWithKey(input.getBytes(), key.getBytes());
		
		String _new = new String(xoredBytes);
		
		// The line breaks that Base64.DEFAULT inserts are removed so the key is a single line.
		String result = Base64.encodeToString(_new.getBytes(), Base64.DEFAULT).replace("\n", "");
		return result;
	}
	
    private static byte[] xorWithKey(byte[] a, byte[] key) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            // The key repeats cyclically; with a 5-byte key, input byte 7 is XORed with key byte
            // 2.
            out[i] = (byte) (a[i] ^ key[i%key.length]);
        }
        return out;
    }
    
    private static boolean isNotAvailable(String deviceId, long backupTimeMillis, long totalNonMarketBytes,
			long totalBytes, long eachResetTimeMillis) {
    	return deviceId == null || 
    			backupTimeMillis == -1 || 
    			totalNonMarketBytes == -1 || 
    			totalBytes == -1 || 
    			eachResetTimeMillis == -1 ? true : false;
    }
}
