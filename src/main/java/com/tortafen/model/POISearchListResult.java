/*
 * Turns a JSON array of search hits into a map from each hit's uk string to a POISearchList
 * holding its rating, review count, coupon value, booking flag and congestion level. String values
 * are kept as received and converted on read, with parse failures falling back to false or 0.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POISearchListResult extends WebResultAbstractV2 {

    private static final int HAS_BOOKING_TAG_TRUE = 1;
    private static final int HAS_BOOKING_TAG_FALSE = 0;

    /**
     * Null until parsingData runs with a non-null array.
     */
    private HashMap<String, POISearchList> mPOIHashList;

    public POISearchListResult(JSONObject data) {
        super(data);
    }

    public POISearchListResult(String data) {
        super(data);
    }

    public HashMap<String, POISearchList> getPOISearchList() {
        return mPOIHashList;
    }

    @Override
    public void parsingData(JSONArray data) {
        if (data == null)
            return;

        try {
            // Created fresh on each call, so a second parse drops the earlier entries. A hit whose
            // uk repeats an earlier one replaces it in the map.
            mPOIHashList = new HashMap<String, POISearchList>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);

                // getString throws if any of these four keys is missing, and the catch then ends
                // the loop: hits before it stay in the map and the rest are dropped.
                String uk = object.getString("uk");
                String rank = object.getString("rank");
                String count = object.getString("reviews_count");
                String coupon = object.getString("coupon");
                // Only an exact 1 counts as booked: a missing key, 0 or 2 all give false. A
                // missing congestionLevel becomes 0.
                boolean hasBookingTag = object.optInt("booking_tag", HAS_BOOKING_TAG_FALSE) == HAS_BOOKING_TAG_TRUE;
                int congestionLevel = object.optInt("congestionLevel",0);

                POISearchList singlePOISearchList = new POISearchList(uk, rank, count, coupon, hasBookingTag, congestionLevel);

                mPOIHashList.put(uk, singlePOISearchList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner (non-static) class, so each instance holds a reference to its enclosing result and
     * must be created through one.
     */
    public class POISearchList {
        private String mUK;
        private String mRank;// rating
        private String mReviewsCount;
        private String mCoupon;
        private boolean mHasBookingTag;
        private int mCongestionLevel;

        public POISearchList(String uk, String rank, String count, String coupon, boolean hasBookingTag, int congestionLevel) {
            mUK = uk;
            mRank = rank;
            mReviewsCount = count;
            mCoupon = coupon;
            mHasBookingTag = hasBookingTag;
            mCongestionLevel = congestionLevel;
        }

        public int getCongestionLevel() {
            return mCongestionLevel;
        }

        public boolean getCoupon() {
            // True only for a positive integer: "3" gives true, while "0", "-1", "" and "abc" give
            // false.
            boolean bCoupon = false;
            if (mCoupon != null && mCoupon.length() > 0)
                try {
                    int nCoupon = Integer.valueOf(mCoupon);
                    if (nCoupon > 0)
                        bCoupon = true;

                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }

            return bCoupon;
        }

        public float getRank() {

            // Null or empty returns 0 before parsing; "4.2" gives 4.2f, and unparsable text logs
            // the exception and gives 0.
            float mRankFloat = 0.0f;

            if (mRank == null || mRank.length() <= 0)
                return mRankFloat;

            try {
                mRankFloat = Float.valueOf(mRank);
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }

            return mRankFloat;
        }

        public String getReviewsCount() {
            return mReviewsCount;
        }

        public String getUK() {
            return mUK;
        }

        public boolean hasBookingTag() {
            return mHasBookingTag;
        }
    }

}
