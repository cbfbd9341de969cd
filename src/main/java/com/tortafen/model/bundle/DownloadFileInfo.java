/*
 * Describes one file to download: where it comes from, where it is staged, stored and unpacked,
 * its category, version, size and intro text, and which of two URLs applies. It is Serializable,
 * so the whole record can be passed or stored as one object.
 */
package com.tortafen.model.bundle;

import java.io.Serializable;

public class DownloadFileInfo implements Serializable {

	public String mWebsite;
	public String mTempPath;
	public String mDestFolderPath;
	public String mUnzipDBFolderPath;
	public int mCategory;
	public String mVersion;
	public long mSize;
	public String mIntro;
	public String mHighSpeedUrl;
	public String mLowSpeedUrl;
	
	// use this flag to indicate it should be high speed type
	// 使用這個flag來判別，要使用高或低速模式
	public boolean mIsHighSpeedUrlType;
	
	/**
	 * Every String starts as an empty string rather than null, so any field of a default record
	 * can have methods called on it without a null check.
	 */
	public DownloadFileInfo() {
		mWebsite = "";
		mTempPath = "";
		mDestFolderPath = "";
		mUnzipDBFolderPath = "";
		mCategory = 0;
		mVersion = "";
		mSize = 0;
		mIntro = "";
		mHighSpeedUrl = "";
		mLowSpeedUrl = "";
		mIsHighSpeedUrlType = false;
	}

	public DownloadFileInfo(String mWebsite, String mTempPath,
			String mDestFolderPath, String mUnzipDBFolderPath, int mCategory,
			String mVersion, long mSize, String mIntro, String mHighSpeedUrl, String mLowSpeedUrl, boolean mIsHighSpeedUrlType) {
		super();
		this.mWebsite = mWebsite;
		this.mTempPath = mTempPath;
		this.mDestFolderPath = mDestFolderPath;
		this.mUnzipDBFolderPath = mUnzipDBFolderPath;
		this.mCategory = mCategory;
		this.mVersion = mVersion;
		this.mSize = mSize;
		this.mIntro = mIntro;
		this.mHighSpeedUrl = mHighSpeedUrl;
		this.mLowSpeedUrl = mLowSpeedUrl;
		this.mIsHighSpeedUrlType = mIsHighSpeedUrlType;
	}

}
