/*
 * Parses one JSON object into public fields and formats them into display strings, and can also be
 * passed through an Android Parcel. parsingData reads only the first array element, mapping JSON
 * nulls or missing keys to 0 or null. writeToParcel and the Parcel constructor must stay in the
 * same field order, which differs from the parse order for mName. The display helpers turn
 * "yyyy-MM-dd HH:mm:ss" timestamps into "yyyy/MM/dd" and fill resource format strings, falling
 * back to an expiry text when a count is negative.
 */
package com.tortafen.model.webdata;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.res.ResourceIds4;
import app.text.DeviceInfo2;

import com.tortafen.model.network.WebResultAbstract;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiCpInfoResult extends WebResultAbstract implements Parcelable{

    public int mCpid;
    public String mStartdt;
    public String mEnddt;
    public String mTitle;
    public String mMarketingTitle;
    public String mPicurl;
    public int mCptype;
    public int mLimitdays;
    public int mReceivenum;
    public int mLeftnum;
    public int mPrice;
    public String mPrice_msg;
    public String mLimitdays_msg;
    public String mReceivenum_msg;
    public String mName;


    public PoiCpInfoResult(JSONObject data) {
        super(data);
    }

    @Override
    public void parsingData(JSONArray data) {
        try{
            // An empty array leaves every field at its Java default: 0 for ints and null for
            // strings.
            if(data.length() == 0)
                return;
            JSONObject jsonObj = data.getJSONObject(0);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // yields the default instead of throwing.
            mCpid = jsonObj.isNull("cpid") ? 0 : jsonObj.getInt("cpid");
            mName = jsonObj.isNull("name") ? null : jsonObj.getString("name");
            mStartdt = jsonObj.isNull("startdt") ? null : jsonObj.getString("startdt");
            mEnddt = jsonObj.isNull("enddt") ? null : jsonObj.getString("enddt");
            mTitle = jsonObj.isNull("title") ? null : jsonObj.getString("title");
            mMarketingTitle = jsonObj.isNull("marketingtitle") ? null : jsonObj.getString("marketingtitle");
            mPicurl = jsonObj.isNull("picurl") ? null : jsonObj.getString("picurl");
            mCptype = jsonObj.isNull("cptype") ? 0 : jsonObj.getInt("cptype");
            mLimitdays = jsonObj.isNull("limitdays") ? 0 : jsonObj.getInt("limitdays");
            mReceivenum = jsonObj.isNull("receivenum") ? 0 : jsonObj.getInt("receivenum");
            mLeftnum = jsonObj.isNull("leftnum") ? 0 : jsonObj.getInt("leftnum");
            mPrice = jsonObj.isNull("price") ? 0 : jsonObj.getInt("price");
            mPrice_msg = jsonObj.isNull("price_msg") ? null : jsonObj.getString("price_msg");
            mLimitdays_msg = jsonObj.isNull("limitdays_msg") ? null : jsonObj.getString("limitdays_msg");
            mReceivenum_msg = jsonObj.isNull("receivenum_msg") ? null : jsonObj.getString("receivenum_msg");


        }catch (JSONException e){
            // A JSONException, such as a non-numeric value under an int key, stops parsing at that
            // field. Fields assigned before it keep their values and later fields keep their
            // defaults.
            e.printStackTrace();
        }

    }

    /**
     * Android calls this to rebuild instances from a Parcel, using the Parcel constructor below.
     */
    public static final Creator<PoiCpInfoResult> CREATOR = new Creator<PoiCpInfoResult>() {
        @Override
        public PoiCpInfoResult createFromParcel(Parcel in) {
            return new PoiCpInfoResult(in);
        }

        @Override
        public PoiCpInfoResult[] newArray(int size) {
            return new PoiCpInfoResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. mName comes
        // last here even though it is parsed second.
        dest.writeInt(mCpid);
        dest.writeString(mStartdt);
        dest.writeString(mEnddt);
        dest.writeString(mTitle);
        dest.writeString(mMarketingTitle);
        dest.writeString(mPicurl);
        dest.writeInt(mCptype);
        dest.writeInt(mLimitdays);
        dest.writeInt(mReceivenum);
        dest.writeInt(mLeftnum);
        dest.writeInt(mPrice);
        dest.writeString(mPrice_msg);
        dest.writeString(mLimitdays_msg);
        dest.writeString(mReceivenum_msg);
        dest.writeString(mName);

    }

    public PoiCpInfoResult(Parcel in) {
        super("");
        // Restoring from a Parcel skips JSON entirely; every value is read back in the sequence
        // writeToParcel wrote it.
        mCpid = in.readInt();
        mStartdt = in.readString();
        mEnddt = in.readString();
        mTitle = in.readString();
        mMarketingTitle = in.readString();
        mPicurl = in.readString();
        mCptype = in.readInt();
        mLimitdays = in.readInt();
        mReceivenum = in.readInt();
        mLeftnum = in.readInt();
        mPrice = in.readInt();
        mPrice_msg = in.readString();
        mLimitdays_msg = in.readString();
        mReceivenum_msg = in.readString();
        mName = in.readString();
    }


    /**
     * Any exception is swallowed and the input is returned unchanged, including an unparseable
     * string or null. For example, "yyyy-MM-dd HH:mm:ss" text comes back as "yyyy/MM/dd" with the
     * time dropped.
     */
    public static String replaceDateFormat(String dateString) {
        try{
            DateFormat formatSC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat formatTW = new SimpleDateFormat("yyyy/MM/dd");
            java.util.Date date = formatSC.parse(dateString);
            String dateStringTW = formatTW.format(date);
            dateStringTW = formatTW.format(date).toString();
            dateString = dateStringTW;
        }catch(Exception e){

        }
        return dateString;
    }


    /**
     * Parsing leaves mStartdt and mEnddt null when absent. If either is null or empty, the result
     * is "".
     */
    public String getStartdtAndEnddt() {
        if(mStartdt != null && mEnddt != null && !mStartdt.isEmpty() && !mEnddt.isEmpty())
            return replaceDateFormat(mStartdt) + " ~ " + replaceDateFormat(mEnddt);
        else
            return "";

    }

    public String getName() {
        return mName;
    }
    public String getTitle() {
        return mTitle;
    }

    public String getMarketingTitle() {
        return DeviceInfo2.validOrEmpty(mMarketingTitle);
    }

    public String getPicUrl() {return mPicurl;}

    public int getLimitDays() {return mLimitdays;}
    public String getLimitDaysText(Context context){
        // A non-negative day count is inserted as text, so 3 becomes "3". A negative value
        // switches to the expiry message built from the reformatted mEnddt.
        if(getLimitDays() >= 0)
            return String.format(context.getString(ResourceIds4.limitDaysText),""+mLimitdays);
        else
            return String.format(context.getString(ResourceIds4.expiredText),replaceDateFormat(mEnddt));
    }

    public String getPriceMsg(){return mPrice_msg;}

    public String getReceivenumAndLeftnumText(Context context){
        // Both counts must be non-negative to show them, for example 5 and 2 become "5" and "2".
        // If either is negative, the expiry message with the reformatted end date is used instead.
        if(mReceivenum >= 0 && mLeftnum >= 0)
            return String.format(context.getString(ResourceIds4.receiveLeftText),""+mReceivenum,""+mLeftnum);
        else
            return String.format(context.getString(ResourceIds4.expiredText),replaceDateFormat(mEnddt));
    }

}
