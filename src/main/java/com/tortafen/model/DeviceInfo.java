/*
 * Plain holder for a device's user id, its register and expiry times in milliseconds, and an
 * expiry flag, with getters and setters and no logic of its own.
 */
package com.tortafen.model;

/**
 * Device Information.
 */
public class DeviceInfo
{
    int mUserId;
    long mRegisterTimeMillis;
    long mExpiryTimeMillis;
    /**
     * Stored separately from mExpiryTimeMillis and never derived from it, so nothing in this class
     * keeps the two consistent.
     */
    boolean mIsExpired;

    public DeviceInfo()
    {
    }
    
	public DeviceInfo(int userId, long registerTimeMillis,
			long expiryTimeMillis, boolean isExpired)
	{
		mUserId = userId;
		mRegisterTimeMillis = registerTimeMillis;
		mExpiryTimeMillis = expiryTimeMillis;
		mIsExpired = isExpired;
	}

	public long getExpiryTimeMillis()
    {
        return mExpiryTimeMillis;
    }

    public long getRegisterTimeMillis()
    {
        return mRegisterTimeMillis;
    }

    public int getUserId()
    {
        return mUserId;
    }

    public boolean isExpired()
    {
        return mIsExpired;
    }

    public void setExpiryTimeMillis(long expiryTimeMillis)
    {
        this.mExpiryTimeMillis = expiryTimeMillis;
    }
    public void setIsExpired(boolean isExpired)
    {
        mIsExpired = isExpired;
    }
    public void setRegisterTimeMillis(long registerTimeMillis)
    {
        this.mRegisterTimeMillis = registerTimeMillis;
    }
    public void setUserId(int userId)
    {
        this.mUserId = userId;
    }    
}
