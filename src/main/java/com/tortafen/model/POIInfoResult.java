/*
 * Holds one place's details as strings that Gson maps from the JSON keys named in @SerializedName,
 * and converts a few of them when read: rating to float, review count to int and the open-state
 * code to a display label. Instances move between Android components as a Parcelable, so the
 * Parcel constructor and writeToParcel must walk the same seventeen fields in the same order.
 * Numeric text is kept as received, so parse failures show up only in the two numeric getters,
 * which both fall back to zero.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;

public class POIInfoResult extends WebResultAbstractV2 implements Parcelable {

    /**
     * Open-state codes held in mOpenType. An int field that is never filled holds 0, so such an
     * object reads as OPEN_TYPE_NULL rather than as any real state.
     */
    public static final int OPEN_TYPE_CLOSE = -1;
    public static final int OPEN_TYPE_NULL = 0;
    public static final int OPEN_TYPE_OPEN = 1;
    public static final int OPEN_TYPE_REST = 2;
    public static final int OPEN_TYPE_STOP = 3;

    /**
     * Gson matches these key names exactly, so the capitalised keys Description and
     * LocalKingRegister must arrive with that casing to be filled.
     */
    @SerializedName("poiid")
    private String mPoiId;
    @SerializedName("name")
    private String mName;
    @SerializedName("mcn")
    private String mMCN;
    @SerializedName("cn")
    private String mCn;
    @SerializedName("rating")
    private String mRating;
    @SerializedName("reviews_count")
    private String mReviewsCount;
    @SerializedName("tel")
    private String mTel;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("lat")
    private String mLat;
    @SerializedName("lon")
    private String mLon;
    @SerializedName("cp_content")
    private String mCpContent;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("poi_no")
    private String mPoiNo;
    @SerializedName("brd_no")
    private String mBrdNo;
    @SerializedName("uk")
    private String mUk;
    @SerializedName("LocalKingRegister")
    private int mLocalKingRegister;
    @SerializedName("openType")
    int mOpenType;

    /**
     * Rebuilds an instance through the Parcel constructor; newArray only allocates a null-filled
     * array of the requested size.
     */
    public static final Parcelable.Creator<POIInfoResult> CREATOR = new Parcelable.Creator<POIInfoResult>() {

        @Override
        public POIInfoResult createFromParcel(Parcel source) {
            return new POIInfoResult(source);
        }

        @Override
        public POIInfoResult[] newArray(int size) {
            return new POIInfoResult[size];
        }
    };

    /**
     * The read order must match writeToParcel field for field, with mLocalKingRegister and then
     * mOpenType read last as ints. Reordering either side shifts every later value into the wrong field.
     */
    public POIInfoResult(Parcel in) {
        mPoiId = in.readString();
        mName = in.readString();
        mMCN = in.readString();
        mCn = in.readString();
        mRating = in.readString();
        mReviewsCount = in.readString();
        mTel = in.readString();
        mAddress = in.readString();
        mLat = in.readString();
        mLon = in.readString();
        mCpContent = in.readString();
        mDescription = in.readString();
        mPoiNo = in.readString();
        mBrdNo = in.readString();
        mUk = in.readString();
        mLocalKingRegister = in.readInt();
        mOpenType = in.readInt();
    }

    @Override
    public void parsingData(JSONArray data) {

    }

    /*
     * Convert rating score from string to float
     */
    public static float convertRatingToFloat(String rating) {

        // Starts at 0.0f and keeps it for null, empty or unparsable text. The length check keeps
        // null and empty strings away from Float.valueOf. For example "4.5" gives 4.5f, while
        // "n/a" logs the exception and gives 0.0f.
        float mRatingFloat = 0.0f;

        if (rating != null && rating.length() > 0)
            try {
                mRatingFloat = Float.valueOf(rating);
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }

        return mRatingFloat;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getBrdNo() {
        return mBrdNo;
    }

    public String getCn() {
        return mCn;
    }

    public String getCpContent() {
        return mCpContent;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLat() {
        return mLat;
    }

    public String getLon() {
        return mLon;
    }

    public String getMCN() {
        return mMCN;
    }

    public String getName() {
        return mName;
    }

    public int getOpenType() {
        return mOpenType;
    }

    public String getOpenTypeString() {
        String stype = "";
        // Any code outside the five constants falls to default and gets the same label as
        // OPEN_TYPE_NULL, so a code such as 7 reads like missing data; the method never returns
        // null.
        switch (mOpenType) {
            case OPEN_TYPE_NULL:
                stype = "無資料";
                break;
            case OPEN_TYPE_OPEN:
                stype = "營業中";
                break;
            case OPEN_TYPE_REST:
                stype = "休息中";
                break;
            case OPEN_TYPE_CLOSE:
                stype = "歇業中";
                break;
            case OPEN_TYPE_STOP:
                stype = "暫停營業";
                break;
            default:
                stype = "無資料";
                break;
        }
        return stype;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public String getPoiNo() {
        return mPoiNo;
    }

    public float getRating() {
        // Parses on every call with no caching, so a malformed rating is logged each time it is
        // read.
        return convertRatingToFloat(mRating);
    }

    public int getReviewsCount() {
        // Integer.valueOf throws NumberFormatException for null, empty or non-integer text, and
        // all of those return 0; "12" gives 12, but "12.0" gives 0.
        int count = 0;
        try {
            count = Integer.valueOf(mReviewsCount);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return count;
    }

    public String getTel() {
        // Returns an empty string instead of null so callers can use the result directly; use
        // hasTel to tell a missing number apart.
        return mTel != null ? mTel : "";
    }

    public String getUk() {
        return mUk;
    }

    public boolean hasOpenType() {
        // Also true for OPEN_TYPE_CLOSE (-1) and for unknown codes; only 0 counts as absent.
        return mOpenType != OPEN_TYPE_NULL;
    }

    public boolean hasTel() {
        return mTel != null && mTel.length() > 0;
    }

    @Override
    public String toString() {
        // Only the location fields appear here; the name and ids are left out.
        final StringBuilder builder = new StringBuilder();
        builder.append("Lon:").append(mLon);
        builder.append(",Lat:").append(mLat);
        builder.append(",Address:").append(mAddress);

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPoiId);
        dest.writeString(mName);
        dest.writeString(mMCN);
        dest.writeString(mCn);
        dest.writeString(mRating);
        dest.writeString(mReviewsCount);
        dest.writeString(mTel);
        dest.writeString(mAddress);
        dest.writeString(mLat);
        dest.writeString(mLon);
        dest.writeString(mCpContent);
        dest.writeString(mDescription);
        dest.writeString(mPoiNo);
        dest.writeString(mBrdNo);
        dest.writeString(mUk);
        dest.writeInt(mLocalKingRegister);
        // Written last as ints, matching the read order in the Parcel constructor.
        dest.writeInt(mOpenType);
    }

}
