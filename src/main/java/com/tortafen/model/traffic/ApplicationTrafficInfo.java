/*
 * Holds one app's name, package, uid, white-list flag and cumulative byte count, and measures
 * traffic since a baseline. updateRxTx or setTotalBytes replaces the running total,
 * updateLastOffsetInBytes stores the current total as the baseline, and getMobileTrafficInBytes
 * returns the difference between the two.
 */
package com.tortafen.model.traffic;

/**
 * Desc: Application Traffic object, which including app name, uid, package
 * Name and total bytes.
 */
public class ApplicationTrafficInfo {

	private String mApplicationName;
	private String mPackageName;
	private long mTotalBytes;
	private int mUid;
	private boolean isWhiteList;

	/**
	 * Baseline total; e.g. a total of 500, then updateLastOffsetInBytes, then updateRxTx(800)
	 * makes getMobileTrafficInBytes return 300.
	 */
	private long mLastOffsetInBytes;

	public ApplicationTrafficInfo(String applicationName, String packageName, long totalBytes, int uid) {
		mApplicationName = applicationName;
		mPackageName = packageName;
		mTotalBytes = totalBytes;
		mUid = uid;
	}

	private void resetOffsetBytes() {
		mLastOffsetInBytes = 0;
	}

	public String getAppName() {
		return mApplicationName;
	}

	public boolean getIsWhiteList() {
		return isWhiteList;
	}

	public long getMobileTrafficInBytes() {
		return mTotalBytes - mLastOffsetInBytes;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public long getTotalBytes() {
		return mTotalBytes;
	}

	public int getUid() {
		return mUid;
	}

	public void setIsWhiteList(boolean isWhiteList) {
		this.isWhiteList = isWhiteList;
	}

	public void setTotalBytes(long totalBytes) {
		mTotalBytes = totalBytes;
	}

	public void setUid(int uid) {
		mUid = uid;
	}

	@Override
	public String toString() {
		return "Name:" + mApplicationName + ",package:" + mPackageName + ",totalBytes:" + mTotalBytes;
	}

	public void updateLastOffsetInBytes() {
		mLastOffsetInBytes = mTotalBytes;
	}

	public void updateRxTx(long totalBytes) {
		mTotalBytes = totalBytes;
	}

	/**
	 * Copies only name, package and uid; the byte total starts at 0 and the white-list flag at
	 * false.
	 */
	public ApplicationTrafficInfo(ApplicationTrafficInfo another) {
		this(another.getAppName(), another.getPackageName(), 0, another.getUid());
	}
}
