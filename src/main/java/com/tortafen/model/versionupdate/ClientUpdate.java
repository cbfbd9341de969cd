/*
 * Holds one client update entry that ClientUpdateByVerParse fills through the setters and callers
 * read back through the getters. Name, package and website pass through StringUtil.validOrEmpty
 * when read, while the version string is returned as stored.
 */
package com.tortafen.model.versionupdate;

import util.StringUtil;

/**
 * Model bean for JSON result resolved by <link>ClientUpdateByVerParse</link> object
 * 
 * @see ClientUpdateByVerParse
 */
public class ClientUpdate {

    private String mAppName;
    private String mAppPackageName;
    /**
     * Starts as an empty string, so getVer does not return null unless setVer is given null.
     */
    private String mVer = "";
    /**
     * ClientUpdateByVerParse never sets this field, so parsed entries keep 0.
     */
    private int mVersionCode;
    private String mWebsite;
    private long mSize;

    public String getAppName() {
        return StringUtil.validOrEmpty(mAppName);
    }

    public String getAppPackageName() {
        return StringUtil.validOrEmpty(mAppPackageName);
    }

    public long getSize() {
        return mSize;
    }

    public String getVer() {
        return mVer;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getWebsite() {
        return StringUtil.validOrEmpty(mWebsite);
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setAppPackageName(String packageName) {
        mAppPackageName = packageName;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setVer(String ver) {
        mVer = ver;
    }

    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    public void setWebsite(String web) {
        mWebsite = web;
    }
}
