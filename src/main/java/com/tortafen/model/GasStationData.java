/*
 * Parcelable holder of a gas station's brand, business, payment, service, type, self-service and
 * code strings. Its getters turn these into display text through string resources. Getters that
 * use AppUtils.isValidText return "" instead of rejected text. The Parcel constructor and
 * writeToParcel share one field order.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.res.ResourceIds4;
import app.util.AppUtils;

public class GasStationData implements Parcelable
{
	public static final String TAG = "GasStationsData";

	String mBrand;
    String mBusiness;    
    String mPayment;
    String mService;    
    String mType;
    String mSelf;
    String mUkCode;
    
    /**
     * The first parameter, branch, is stored as mBrand.
     */
    public GasStationData(String branch, String business, String payment, String service,
			String type, String self, String ukCode)
	{
		mBrand = branch;
		mBusiness = business;
		mPayment = payment;
		mService = service;
		mType = type;
		mSelf = self;
		mUkCode = ukCode;
	}

	public GasStationData()
	{
		
	}
    
    public String getBrand()
    {
    	return mBrand;
    }

    public String getBusiness()
    {
    	return mBusiness;
    }

    public String getBusinessInfo(Context context)
    {
    	// Formats the business text with the gas_station_business_format resource, or returns ""
    	// when isValidText rejects it.
    	return AppUtils.isValidText(mBusiness) ? String.format(context.getString(ResourceIds4.gas_station_business_format), getBusiness()) : "";
    }
    
    /* Joins business info and self-service info with a space when both exist */
    public String getBusinessInfoAndSelfInfo(Context context)
    {
    	String combinedString = "";
    	
    	boolean hasBusinessInfo = AppUtils.isValidText(getBusiness());
    	boolean hasSelfInfo = AppUtils.isValidText(getSelf());
    	
    	if (hasBusinessInfo && hasSelfInfo)
    	{
    		// Uses the raw business text rather than getBusinessInfo, plus the self-service
    		// resource label rather than mSelf itself. For example, business "24h" with any valid
    		// self value gives "24h " followed by that label.
    		combinedString = getBusiness() + " " + getSelfInfo(context);
    	}
    	else
    	{
    		if (hasBusinessInfo)
    		{
    			combinedString += getBusiness();
    		}
    		else if (hasSelfInfo)
    		{
    			combinedString += getSelfInfo(context);
    		}
    	}
    	
    	return combinedString;
    }
    
    public String getPayment()
    {
    	return mPayment;
    }

    public String getSelf()
    {
    	// Returns "" in place of any value isValidText rejects.
    	if (AppUtils.isValidText(mSelf))
    	{
    		return mSelf;
    	}
    	else
    	{
    		return "";
    	}
    }
    
    public String getSelfInfo(Context context)
    {
    	String selfInfo = "";
    	
    	if (AppUtils.isValidText(mSelf))
    	{
    		selfInfo = context.getString(ResourceIds4.gas_station_self_service);
    	}
    	else
    	{
    		selfInfo = "";
    	}
    	
    	return selfInfo;
    }
    
    public String getService()
    {
    	return mService;
    }

    public String getType()
    {
    	String afterReplace = "";
		
		/* Replace "," with "、" */

    	if (AppUtils.isValidText(mType))
    	{
    		// Every comma becomes the "、" separator, so "92,95" becomes "92、95".
    		afterReplace = mType.replaceAll(",", "、");
    	}
    	else
    	{
    		return "";
    	}

    	return afterReplace;
    }
    
	public String getUkCode()
    {
    	return mUkCode;
    }
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This write order must match the reads in GasStationData(Parcel), since parcel values
		// carry no names.
		dest.writeString(mBrand);
	    dest.writeString(mBusiness);    
	    dest.writeString(mPayment);
	    dest.writeString(mService);    
	    dest.writeString(mType);
	    dest.writeString(mSelf);
	    dest.writeString(mUkCode);
	}
	
	public GasStationData(Parcel in)
	{
		mBrand = in.readString();
		mBusiness = in.readString();
		mPayment = in.readString();
		mService = in.readString();
		mType = in.readString();
		mSelf = in.readString();
		mUkCode = in.readString();
	}
	
	public static final Parcelable.Creator<GasStationData> CREATOR = new Parcelable.Creator<GasStationData>()
	{
		@Override
		public GasStationData createFromParcel(Parcel source)
		{
			return new GasStationData(source);
		}

		@Override
		public GasStationData[] newArray(int size)
		{
			return new GasStationData[size];
		}
	};
}
