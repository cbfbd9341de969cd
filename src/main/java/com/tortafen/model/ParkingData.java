/*
 * Holds one parking lot's fields as received text plus its coordinates, and turns them into
 * display strings for stall counts, rate and fee, each using a format resource from ResourceIds4.
 * Numeric strings are parsed on demand, with -1 standing for text that DeviceInfo2.isValid rejects
 * or that is not an integer, and the info methods pick a format or a fallback from that. As a
 * Parcelable it is written and read in one fixed order that mixes strings and doubles.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.text.DeviceInfo2;

import app.res.ResourceIds4;

public class ParkingData implements Parcelable {
    public static final String TAG = "ParkingData";

    public static final int DISPLAY_TYPE_PARKING_LOT = 0;
    public static final int DISPLAY_TYPE_PARKING_PRE_HOUR = 1;
    public static final int DISPLAY_TYPE_PARKING_PRE_TIME = 2;
    public static final int DISPLAY_TYPE_PARKING_DEDICATED = 3;
    public static final int DISPLAY_TYPE_PARKING_DEDICATED_PRE_HOUR = 4;
    public static final int DISPLAY_TYPE_PARKING_DEDICATED_PRE_TIME = 5;
    public static final int DISPLAY_TYPE_PARKING_REGULAR = 6;
    public static final int DISPLAY_TYPE_PARKING_REGULAR_PRE_HOUR = 7;
    public static final int DISPLAY_TYPE_PARKING_REGULAR_PRE_TIME = 8;

    private static final boolean USE_NEW_DISPLAY_FORMAT = true;

    static final int PARKING_CURRENTLY_CLOSED = -3;
    static final int PARKING_BUS_STOP_LIMIT = -6;

    /**
     * Package-private, so other classes in this package can read and set these fields directly.
     */
    String mName;
    String mAddress;
    String mTel;
    String mUkCode;
    String mFlagRealtime;
    String mE_Stall;
    String mT_Stall;
    String mOp_Time;
    String mFee;
    String mNote;
    double mLat;
    double mLon;
    String mRate;
    String mRatePreTime;
    String mMessage;
    String mParkingPromotion;

    /**
     * The ratePreHour argument is stored in mRatePreTime, which getRatePreTimeInt and getRateInfo
     * read; ParkingByUKsResult passes the rate_onetime value here.
     */
    public ParkingData(String name, String address, String tel, String ukCode,
                       String flagRarltime, String eStall, String tStall, String opTime,
                       String fee, String note, double lat, double lon, String rate,
                       String ratePreHour, String message, String parkingPromotion) {
        mName = name;
        mAddress = address;
        mTel = tel;
        mUkCode = ukCode;
        mFlagRealtime = flagRarltime;
        mE_Stall = eStall;
        mT_Stall = tStall;
        mOp_Time = opTime;
        mFee = fee;
        mNote = note;
        mLat = lat;
        mLon = lon;
        mRate = rate;
        mRatePreTime = ratePreHour;
        mMessage = message;
        mParkingPromotion = parkingPromotion;
    }

    public boolean checkRealtime() {
        // Only the exact string "1" counts as realtime; null, "0" or "true" give false.
        return mFlagRealtime != null && mFlagRealtime.equals("1");
    }

    public String getAddress() {
        return mAddress;
    }

    public String getE_Stall() {
        return mE_Stall;
    }

    public int getE_StallInt() {

        // Returns -1 both when DeviceInfo2.isValid rejects the text and when it does not parse as
        // an int, so callers cannot tell the two apart; "25" gives 25 and "abc" gives -1.
        if (!DeviceInfo2.isValid(mE_Stall))
            return -1;

        int eStallInt = -1;
        try {
            eStallInt = Integer.parseInt(mE_Stall);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        return eStallInt;
    }

    public String getFareInfo(Context context) {

        String fareInfo = "";

        // An invalid fee gives an empty string; otherwise the raw fee text is inserted into the
        // FARE_INFO_FORMAT resource.
        if (!DeviceInfo2.isValid(mFee))
            return fareInfo;
        else
            fareInfo = String.format(context.getString(ResourceIds4.FARE_INFO_FORMAT), mFee);

        return fareInfo;
    }

    public String getFlagRealtime() {
        return mFlagRealtime;
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }

    public String getName() {
        return mName;
    }

    public String getNote() {
        return mNote;
    }

    public String getOp_Time() {
        return mOp_Time;
    }

    public String getParkingPromotion() {
        return mParkingPromotion;
    }

    public String getRate() {
        return mRate;
    }

    public String getRateInfo(Context context) {
        String rateInfo = "";

        // Prefers mRate: any value of 0 or more is used even when a per-time rate also exists.
        // Only a -1 rate falls back to mRatePreTime, and if both are -1 the result is empty. For
        // example, rate "30" with per-time "100" formats 30 with RATE_FORMAT.
        if (getRateInt() >= 0)
            rateInfo = String.format(context.getString(ResourceIds4.RATE_FORMAT), "" + getRateInt());
        else if (getRatePreTimeInt() >= 0)
            rateInfo = String.format(context.getString(ResourceIds4.RATE_PRE_TIME_FORMAT), "" + getRatePreTimeInt());

        return rateInfo;
    }

    public int getRateInt() {
        // Same -1 rule as getE_StallInt, so a real rate of -1 cannot be told apart from a missing
        // one.
        if (!DeviceInfo2.isValid(mRate))
            return -1;

        int rateInt = -1;
        try {
            rateInt = Integer.valueOf(mRate);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        return rateInt;
    }

    public int getRatePreTimeInt() {
        if (!DeviceInfo2.isValid(mRatePreTime))
            return -1;

        int ratePreTime = -1;
        try {
            ratePreTime = Integer.valueOf(mRatePreTime);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        return ratePreTime;
    }

    public String getStallInfo(Context context) {
        String stallInfo = "";

        // With no usable first stall count, mMessage is returned as is and may be null. With both
        // counts at 0 or more, the raw strings fill STALL_FORMAT. A valid first count with an
        // unusable second one gives an empty string. For example, "12" and "50" format both
        // numbers.
        if (getE_StallInt() < 0)
            stallInfo = mMessage;
        else if (getE_StallInt() >= 0 && getT_StallInt() >= 0)
            stallInfo = String.format(context.getString(ResourceIds4.STALL_FORMAT), getE_Stall
                    (), getT_Stall());

        return stallInfo;
    }

    public String getT_Stall() {
        return mT_Stall;
    }

    public int getT_StallInt() {

        if (!DeviceInfo2.isValid(mT_Stall))
            return -1;

        int tStallInt = -1;
        try {
            tStallInt = Integer.parseInt(mT_Stall);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        return tStallInt;
    }

    public String getUkCode() {
        return mUkCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The order must match the Parcel constructor exactly. The two doubles sit between mNote
        // and mRate, so moving a string on one side only would misread both coordinates.
        out.writeString(mName);
        out.writeString(mAddress);
        out.writeString(mTel);
        out.writeString(mUkCode);
        out.writeString(mFlagRealtime);
        out.writeString(mE_Stall);
        out.writeString(mT_Stall);
        out.writeString(mOp_Time);
        out.writeString(mFee);
        out.writeString(mNote);
        out.writeDouble(mLat);
        out.writeDouble(mLon);
        out.writeString(mRate);
        out.writeString(mRatePreTime);
        out.writeString(mMessage);
        out.writeString(mParkingPromotion);
    }

    public ParkingData(Parcel in) {
        mName = in.readString();
        mAddress = in.readString();
        mTel = in.readString();
        mUkCode = in.readString();
        mFlagRealtime = in.readString();
        mE_Stall = in.readString();
        mT_Stall = in.readString();
        mOp_Time = in.readString();
        mFee = in.readString();
        mNote = in.readString();
        mLat = in.readDouble();
        mLon = in.readDouble();
        mRate = in.readString();
        mRatePreTime = in.readString();
        mMessage = in.readString();
        mParkingPromotion = in.readString();
    }

    /**
     * Leaves every string null and both coordinates at 0.0.
     */
    public ParkingData() {
    }

    public static final Creator<ParkingData> CREATOR = new Creator<ParkingData>() {

        @Override
        public ParkingData createFromParcel(Parcel source) {
            return new ParkingData(source);
        }

        @Override
        public ParkingData[] newArray(int size) {
            return new ParkingData[size];
        }
    };
}
