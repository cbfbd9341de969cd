/*
 * Lazily created singleton that reads a stored license pair once and exposes the developer key,
 * the app key and the cloud URL.
 */
package com.tortafen.model;

import android.content.Context;

import androidx.annotation.Nullable;

import app.util.AppSettings;

public class HciLicenseInfo {

	/**
	 * All fields are static, so every caller shares one instance and one set of keys; until a
	 * license is loaded, the keys and URL keep their initial values.
	 */
	private static HciLicenseInfo mInstance = null;
	private static String mDeveloperKey = "";
	private static String mAppKey = "";
	private static String mUrl = "";

	public static final String HCI_URL = "http://voice.navi.example";

	private HciLicenseInfo(){}

	@Nullable
	private String[] getHCILicense(Context context) {
		return AppSettings.RegistrationStore.getHciLicense(context);
	}

	/**
	 * The instance is created and loaded only on the first call, and later calls ignore their
	 * Context. A license stored afterwards is picked up only by calling loadAccountInfo again.
	 */
	public static HciLicenseInfo getInstance(Context context){
	    if(mInstance == null){
	        mInstance = new HciLicenseInfo();
	        mInstance.loadAccountInfo(context);
        }
        
        return mInstance;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getCloudUrl() {
		return mUrl;
	}

	public String getDeveloperKey() {
		return mDeveloperKey;
	}

	/**
	 * Reads storage on every call, so it can report true even when the cached keys were loaded
	 * before the license existed.
	 */
	public boolean hasLicense(Context context){
		String[] license = getHCILicense(context);
		return license != null;
	}

	public void loadAccountInfo(Context context) {
		String[] licenseInfo = getHCILicense(context);
		// Fewer than two entries leave the previous values in place; index 0 is the developer key
		// and index 1 the app key.
		if(licenseInfo != null && licenseInfo.length >= 2) {
			mDeveloperKey = licenseInfo[0];
			mAppKey = licenseInfo[1];
			mUrl = HCI_URL;
		}
	}
}
