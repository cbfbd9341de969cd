/*
 * Lazily created singleton that holds the developer key, app key and cloud URL taken from the
 * stored HCI license. getInstance loads them once, on the first call. The values live in static
 * fields, so any later loadAccountInfo call replaces them for every caller.
 */
package com.tortafen.model.vr;

import android.content.Context;

import app.util.AppSettings;

public class AccountInfo {
    private static String mDeveloperKey = "";
    private static String mAppKey = "";
    private static String mUrl = "";
    private static AccountInfo mInstance;
    public static final String HCI_URL = "http://voice.navi-service.example";

    private AccountInfo() {
    }

    /**
     * Only the first call's Context is used for loading. Later calls ignore their argument.
     */
    public static AccountInfo getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountInfo();
            mInstance.loadAccountInfo(context);
        }
        return mInstance;
    }

    public String getDeveloperKey() {
        return mDeveloperKey;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getCloudUrl() {
        return mUrl;
    }

    public void loadAccountInfo(Context context) {
        String[] license = getHCILicense(context);
        // A missing license, or one with fewer than two entries, leaves all three values as they
        // were, which is "" if nothing has loaded yet.
        if (license != null && license.length >= 2) {
            mDeveloperKey = license[0];
            mAppKey = license[1];
            mUrl = HCI_URL;
        }
    }

    /**
     * Checks only that a license array exists, not its length, so this can be true while
     * loadAccountInfo loads nothing.
     */
    public boolean hasLicense(Context context) {
        return getHCILicense(context) != null;
    }

    private String[] getHCILicense(Context context) {
        return AppSettings.RegistrationStore.getHciLicense(context);
    }
}
