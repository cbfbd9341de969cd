/*
 * Holds one oil price snapshot and passes it between Android components as a Parcelable. The
 * snapshot has four grade prices, a change amount, a forecast flag, and a start and update time in
 * seconds, plus cache metadata. writeToParcel and the Parcel constructor must handle the same ten
 * fields in the same order. getOilPriceSimpleInfo builds one localized sentence from
 * getStartDate(false) and getChangeStr, and uses the forecast template when isForecast is true.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.res.ResourceIds4;

public class OilPriceData implements Parcelable {

    double oil98;
    double oil95;
    double oil92;
    double oildiesel;
    double change;
    int forecast;
    /**
     * Held in seconds, not milliseconds: getStartDate shifts it and then multiplies by 1000.
     */
    long startdate;
    /**
     * Also held in seconds; getUpdatetime returns it multiplied by 1000.
     */
    long updatetime;
    
    long mCacheUpdateTime;
    /**
     * Kept as an int so writeInt can write it; getIsCacheDate treats any nonzero value as true.
     */
    int mIsCacheDate;
    
    public long getCacheUpdateTime() {
		return mCacheUpdateTime;
	}

	public void setCacheUpdateTime(long mCacheUpdateTime) {
		this.mCacheUpdateTime = mCacheUpdateTime;
	}

	public boolean getIsCacheDate() {
		return mIsCacheDate == 0 ? false : true;
	}

	public void setIsCacheDate(int mIsCacheDate) {
		this.mIsCacheDate = mIsCacheDate;
	}
	
    /**
     * Leaves the cache time and the cache flag at 0, so a new object reads as not cached.
     */
    public OilPriceData(double oil98, double oil95, double oil92, double oildiesel, double change, int forecast, long startdate, long updatetime) {
    	
    	this.oil98 = oil98;
    	this.oil95 = oil95;
    	this.oil92 = oil92;
    	this.oildiesel = oildiesel;
    	this.change = change;
    	this.forecast = forecast;
    	this.startdate = startdate;
    	this.updatetime = updatetime;
    }
    
    public static final Parcelable.Creator<OilPriceData> CREATOR = new Parcelable.Creator<OilPriceData>() {

		@Override
		public OilPriceData createFromParcel(Parcel par) {
			return new OilPriceData(par);
		}

		@Override
		public OilPriceData[] newArray(int size) {
			return new OilPriceData[size];
		}
    };
    
	@Override
	public int describeContents() {
		return 0;
	}

	public double getOil98() {
		return oil98;
	}

	public double getOil95() {
		return oil95;
	}
	
	public double getOil92() {
		return oil92;
	}

	public double getOilDiesel() {
		return oildiesel;
	}
	
	public boolean isForecast() {

		// True only when forecast is 0, and any other value, such as 1, reads as not a forecast;
		// getForecast still returns the raw number.
		return (forecast == 0);
	}

	
	public double getChange() {
		return change;
	}
	
	public int getForecast() {
		return forecast;
	}

	public String getChangeStr(Context ctx)
	{
		// A positive change picks the rise text and a negative one the drop text, and both get the
		// absolute value, so -1.2 becomes "1.2" in the drop text. Zero and NaN fail both tests and
		// fall through to the unchanged text.
		if (this.change > 0)
			return ctx.getString(ResourceIds4.oil_price_rise, String.valueOf(Math.abs(change)));
		else if (this.change < 0)
			return ctx.getString(ResourceIds4.oil_price_drop, String.valueOf(Math.abs(change)));
		
		return  ctx.getString(ResourceIds4.oil_price_unchanged);
	}
	
	/**
	 * 取得回傳的指定長度的月日字串
	 * @param yyyyMMdd: Whether return yyyyMMdd 
	 */
	public String getStartDate(boolean yyyyMMdd) {
		// Adds eight hours before turning seconds into milliseconds, and the formatter below runs
		// in GMT, so the printed day is the UTC+8 day. For example, a start at 17:00 UTC shows as
		// the next day.
		long adjustTime = (startdate + 3600*8) * 1000;
		
    	String selectedDate = null;
    	String format = (yyyyMMdd) ? "yyyy/MM/dd" : "MM/dd";
		DateFormat df = new SimpleDateFormat(format);
    	df.setTimeZone(TimeZone.getTimeZone("GMT"));
    	Date date = new Date(adjustTime);
    	selectedDate = df.format(date);
    	
    	return selectedDate;    	
	}

	
	public long getUpdatetime() {
		
		// Converts the stored seconds to milliseconds.
		return updatetime * 1000;    	
	}
	
	public String getOilPriceSimpleInfo(Context parent)
	{
		if (isForecast()) {
        	return parent.getString(ResourceIds4.oil_price_forecast_info,
        			getStartDate(false),
        			getChangeStr(parent));
        	
        } else {
        	return parent.getString(ResourceIds4.oil_price_info, 
        			getStartDate(false),
        			getChangeStr(parent));
        }
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {

		// This order must match the Parcel constructor field for field, so a new field goes at the
		// same spot in both.
		dest.writeDouble(oil98);
		dest.writeDouble(oil95);
		dest.writeDouble(oil92);
		dest.writeDouble(oildiesel);
		dest.writeDouble(change);
		dest.writeInt(forecast);
		dest.writeLong(startdate);
		dest.writeLong(updatetime);
		dest.writeLong(mCacheUpdateTime);
		dest.writeInt(mIsCacheDate);
	}

	/**
	 * Also restores the two cache fields, which the eight-argument constructor does not take.
	 */
	public OilPriceData(Parcel parcel)
	{
		oil98 = parcel.readDouble();
		oil95 = parcel.readDouble();
		oil92 = parcel.readDouble();
		oildiesel = parcel.readDouble();
		change = parcel.readDouble();
		forecast = parcel.readInt();
		startdate = parcel.readLong();
		updatetime = parcel.readLong();
		mCacheUpdateTime = parcel.readLong();
		mIsCacheDate = parcel.readInt();
	}
	
	/**
	 * Every field stays 0, so isForecast returns true and getChangeStr gives the unchanged text.
	 */
	public OilPriceData()
	{
	}
    
}
