package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stop of a trip plan as it is uploaded: name, position in micro-degrees (10^-6), telephone,
 * address, the day of the plan it falls on, its order within that day, a memo and its POI code.
 */
public class UploadPlanData implements Parcelable {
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

	protected UploadPlanData(Parcel in) {
		this(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(),
				in.readInt(), in.readInt(), in.readString(), in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeInt(mLat);
		dest.writeInt(mLon);
		dest.writeString(mTelephone);
		dest.writeString(mAddr);
		dest.writeInt(mDaysOfPlan);
		dest.writeInt(mOrderInSequence);
		dest.writeString(mMemoDescribe);
		dest.writeString(mUKCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UploadPlanData> CREATOR = new Creator<UploadPlanData>() {
		@Override
		public UploadPlanData createFromParcel(Parcel in) {
			return new UploadPlanData(in);
		}

		@Override
		public UploadPlanData[] newArray(int size) {
			return new UploadPlanData[size];
		}
	};
}
