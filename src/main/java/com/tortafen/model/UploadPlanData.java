package com.tortafen.model;

/**
 * One stop of a trip plan as it is uploaded: name, position in micro-degrees (10^-6), telephone,
 * address, the day of the plan it falls on, its order within that day, a memo and its POI code.
 */
public class UploadPlanData {
	public String mName;
	public int mLat;
	public int mLon;
	public String mTelephone;
	public String mAddr;
	public int mDaysOfPlan;
	public int mOrderInSequence;
	public String mMemoDescribe;
	public String mUKCode;

	public UploadPlanData(String name, int lat, int lon, String telephone, String addr,
			int daysOfPlan, int orderInSequence, String memoDescribe, String ukCode) {
		mName = name;
		mLat = lat;
		mLon = lon;
		mTelephone = telephone;
		mAddr = addr;
		mDaysOfPlan = daysOfPlan;
		mOrderInSequence = orderInSequence;
		mMemoDescribe = memoDescribe;
		mUKCode = ukCode;
	}
}
