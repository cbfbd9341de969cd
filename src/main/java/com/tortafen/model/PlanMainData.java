package com.tortafen.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trip plan's summary as the plan list keeps it: ids, name, days, cover image, times and the
 * plan's detail (stops by day) as the JSON text that PlanDetails reads and writes.
 */
public class PlanMainData {
	public String mPlanId;
	public String mMemberId;
	public String mPlanName;
	public String mUpdateTime;
	public int mDaysOfPlan;
	public String mImageUrl = "";
	public boolean mIsCoupon;
	public int mPlanType;
	public String mDetailInfo;
	public int mUpdateTimeUtc;
	public int mCopyCount;
	public String mLocalkingUrl;
	public String mReplacePlanid;
	public long mClientUpdateTime;

	public PlanMainData() {
	}

	/**
	 * Reads one entry of the server's plan list; absent keys keep their defaults. The entry itself
	 * is kept as the detail, so getDetailInfo() gives its stops.
	 */
	public PlanMainData(JSONObject planObject) throws JSONException {
		if (!planObject.isNull("planid"))
			mPlanId = planObject.getString("planid");
		if (!planObject.isNull("name"))
			mPlanName = planObject.getString("name");
		if (!planObject.isNull("updatetime"))
			mUpdateTime = planObject.getString("updatetime");
		if (!planObject.isNull("days"))
			mDaysOfPlan = planObject.getInt("days");
		if (!planObject.isNull("image"))
			mImageUrl = planObject.getString("image");
		if (!planObject.isNull("coupon"))
			mIsCoupon = planObject.getInt("coupon") == 1;
		if (!planObject.isNull("type"))
			mPlanType = planObject.getInt("type");
		if (!planObject.isNull("updatetime_utc"))
			mUpdateTimeUtc = planObject.getInt("updatetime_utc");
		if (!planObject.isNull("copdies"))
			mCopyCount = planObject.getInt("copdies");
		if (!planObject.isNull("planshare"))
			mLocalkingUrl = planObject.getString("planshare");
		mDetailInfo = planObject.toString();
	}

	/**
	 * The detail parsed from mDetailInfo, or null when there is none or it is no JSON object.
	 */
	public PlanDetails getDetailInfo() {
		if (mDetailInfo == null || mDetailInfo.length() == 0) {
			return null;
		}
		try {
			return new PlanDetails(new JSONObject(mDetailInfo));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
