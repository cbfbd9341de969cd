/*
 * Wraps a web response whose payload is a JSON array of coupon objects. The constructor keeps the
 * raw text for getRawData. parsingData turns each array element into a CouponData, copying only
 * the keys that checkObjNotEmpty accepts, so absent fields keep Java defaults (0 or null).
 * CouponData is Parcelable so parsed coupons can travel through a Parcel, and its writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.model.network.WebResultAbstract;

import java.util.ArrayList;

import org.json.JSONArray;

public class CouponListResult extends WebResultAbstract
{
    protected static String TAG = "CouponListResult";

    /**
     * Stays null until parsingData receives a non-empty array.
     */
    ArrayList<CouponData> couponDataList;

    /**
     * Unmodified response text, returned as is by getRawData whatever parsing later does.
     */
    String mRawJsonData;

    public CouponListResult(String jsonText)
    {
        super(jsonText);
        mRawJsonData = jsonText;
    }

    @Override
    public String getRawData()
    {
        return mRawJsonData;
    }

    @Override
    public void parsingData(JSONArray inputJObject)
    {
        try
        {
            // Null or zero-length input skips list creation entirely, leaving couponDataList as it
            // was (null for a fresh object) rather than an empty list.
            if(inputJObject != null && inputJObject.length() > 0)
            {
                // Each non-empty call replaces any earlier list, so parsing twice does not append
                // duplicates.
                couponDataList = new ArrayList<CouponListResult.CouponData>();
                for(int i = 0 ; i < inputJObject.length() ; i++)
                {
                    CouponData couponData = new CouponData();
                    // Each field is read only when checkObjNotEmpty accepts that key on element i,
                    // and otherwise keeps its default. For example, an entry without "price"
                    // yields price 0, and one without "title" yields a null title.
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_CPID))
                        couponData.cpid = inputJObject.getJSONObject(i).getInt(CouponData.KEY_CPID);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_STARTDT))
                        couponData.startdt = inputJObject.getJSONObject(i).getString(CouponData.KEY_STARTDT);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_ENDDT))
                        couponData.enddt = inputJObject.getJSONObject(i).getString(CouponData.KEY_ENDDT);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_TITLE))
                        couponData.title = inputJObject.getJSONObject(i).getString(CouponData.KEY_TITLE);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_MARKETING_TITLE))
                        couponData.marketingTitle = inputJObject.getJSONObject(i).getString(CouponData.KEY_MARKETING_TITLE);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_PICURL))
                        couponData.picurl = inputJObject.getJSONObject(i).getString(CouponData.KEY_PICURL);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_CPTYPE))
                        couponData.cptype = inputJObject.getJSONObject(i).getInt(CouponData.KEY_CPTYPE);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_LIMIT_DAY))
                        couponData.limitdays = inputJObject.getJSONObject(i).getInt(CouponData.KEY_LIMIT_DAY);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_NAME))
                        couponData.name = inputJObject.getJSONObject(i).getString(CouponData.KEY_NAME);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_RECEIVENUM))
                        couponData.receivenum = inputJObject.getJSONObject(i).getInt(CouponData.KEY_RECEIVENUM);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_LEFTNUM))
                        couponData.leftnum = inputJObject.getJSONObject(i).getInt(CouponData.KEY_LEFTNUM);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_PRICE_MSG))
                        couponData.price_msg = inputJObject.getJSONObject(i).getString(CouponData.KEY_PRICE_MSG);
                    if(checkObjNotEmpty(inputJObject.getJSONObject(i), CouponData.KEY_PRICE))
                        couponData.price = inputJObject.getJSONObject(i).getInt(CouponData.KEY_PRICE);
                    couponDataList.add(couponData);
                }

            }
        }
        catch (Exception e)
        {
            // Errors are only printed, so parsingData never reports failure to its caller and the
            // list may be partial.
            e.printStackTrace();
        }
    }
    /**
     * One coupon entry, filled field by field from JSON or through the full constructor when
     * rebuilt from a Parcel.
     */
    public static class CouponData implements Parcelable
    {
        private static final String TAG = "CouponData";

        public static final String KEY_CPID = "cpid";
        public static final String KEY_STARTDT = "startdt";
        public static final String KEY_ENDDT = "enddt";
        public static final String KEY_TITLE = "title";
        /**
         * The JSON key is all lowercase, "marketingtitle", while the field it fills is
         * marketingTitle.
         */
        public static final String KEY_MARKETING_TITLE = "marketingtitle";
        public static final String KEY_PICURL = "picurl";
        public static final String KEY_CPTYPE = "cptype";
        public static final String KEY_LIMIT_DAY = "limitdays";
        public static final String KEY_NAME = "name";
        public static final String KEY_RECEIVENUM = "receivenum";
        public static final String KEY_LEFTNUM = "leftnum";
        public static final String KEY_PRICE_MSG = "price_msg";
        public static final String KEY_PRICE = "price";

        public static final int ORDINARY = 0;//一般券
        public static final int CLOSED = -1;//已關閉
        public static final int COUPON_LK = 1;
        public static final int COUPON_SHOP = 2;//店家券
        public static final int COUPON_VIP = 3; //會員專屬券
        public static final int COUPON_PAY = 4; //付費券
        public static final int COUPON_LUCKY_DRAW = 5;  //抽獎券

        public int cpid;
        public String startdt;
        public String enddt;
        public String title;
        public String marketingTitle;
        public String picurl;
        public int cptype;
        public int limitdays;
        public String name;
        public int receivenum;
        public int leftnum;
        public String price_msg;
        public int price;

        /**
         * Argument order matches the write order in writeToParcel, which createFromParcel relies
         * on.
         */
        public CouponData(
                int cpid, String startdt, String enddt, String title,
                String marketingtitle, String picurl, int cptype, int limitdays,
                String name, int receivenum, int leftnum, String price_msg, int price)
        {
            this.cpid = cpid;
            this.startdt = startdt;
            this.enddt = enddt;
            this.title = title;
            this.marketingTitle = marketingtitle;
            this.picurl = picurl;
            this.cptype = cptype;
            this.limitdays = limitdays;
            this.name = name;
            this.receivenum = receivenum;
            this.leftnum = leftnum;
            this.price_msg = price_msg;
            this.price = price;
        }

        public CouponData()
        {
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // This sequence is the parcel layout: cpid, four strings, picurl, cptype, limitdays,
            // name, receivenum, leftnum, price_msg, price. A new field must be added here and in
            // createFromParcel at the same position, or every later value shifts.
            dest.writeInt(cpid);
            dest.writeString(startdt);
            dest.writeString(enddt);
            dest.writeString(title);
            dest.writeString(marketingTitle);
            dest.writeString(picurl);
            dest.writeInt(cptype);
            dest.writeInt(limitdays);
            dest.writeString(name);
            dest.writeInt(receivenum);
            dest.writeInt(leftnum);
            dest.writeString(price_msg);
            dest.writeInt(price);
        }

        public static final Creator<CouponData> CREATOR = new Creator<CouponData>()
        {
            @Override
            public CouponData createFromParcel(Parcel source)
            {
                // Java evaluates arguments left to right, so these reads consume the parcel in
                // exactly the order writeToParcel wrote it, and each value lands in the matching
                // constructor parameter.
                return new CouponData(
                        source.readInt(), source.readString(), source.readString(), source.readString(),
                        source.readString(), source.readString(), source.readInt(), source.readInt(),
                        source.readString(), source.readInt(), source.readInt(), source.readString(), source.readInt());
            }

            @Override
            public CouponData[] newArray(int size)
            {
                return new CouponData[size];
            }
        };
    }
}
