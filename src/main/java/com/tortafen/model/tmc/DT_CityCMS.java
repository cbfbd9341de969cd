/*
 * Represents one city CMS entry: ID, location, content, update time, city, raw x/y position and
 * road ID. It is built from a JSON object in a CMS response or rebuilt from a Parcel, and
 * CMS.updating keys these entries by getRoadId.
 */
package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DT_CityCMS extends BaseEvent implements Parcelable
{

	String mDC_CMSID = "";
	String mLocation = "";
	String mContent = "";
	String mDC_UpdateTime = CMS.DEFAULT_TIME;
	int m_CityID = 0;
	long mDC_px = 0, mDC_py = 0;
	int mDC_RoadID = 0;

	/**
	 * Every key is read with a throwing getter, so a missing or wrongly typed field raises
	 * JSONException, which ends CMS.updating for the whole response. Every constructor overwrites
	 * the field initialisers.
	 */
	public DT_CityCMS(JSONObject json) throws JSONException
	{

		mDC_CMSID = json.getString("DC_CMSID");
		mLocation = json.getString("DC_Location");
		mContent = json.getString("DC_Content");
		mDC_UpdateTime = json.getString("DC_UpdateTime");
		m_CityID = json.getInt("DC_CityID");
		mDC_px = json.getLong("DC_px");
		mDC_py = json.getLong("DC_py");
		mDC_RoadID = json.getInt("DC_RoadID");
	}

	/**
	 * Get the City ID
	 */
	public int getCityId()
	{
		return m_CityID;
	}

	public String getContent()
	{
		return this.mContent;
	}

	public String getLocation()
	{
		return this.mLocation;
	}

	public int getRoadId()
	{
		return this.mDC_RoadID;
	}

	/**
	 * Returns the raw position value as received, with no scaling, unlike DT_Class.getLon, which
	 * divides by one million.
	 */
	public long getX()
	{
		return mDC_px;
	}

	public long getY()
	{
		return mDC_py;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mDC_CMSID);
		dest.writeString(mLocation);
		dest.writeString(mContent);
		dest.writeString(mDC_UpdateTime);
		dest.writeInt(m_CityID);
		dest.writeLong(mDC_px);
		dest.writeLong(mDC_py);
		dest.writeInt(mDC_RoadID);
	}

	public static final Creator<DT_CityCMS> CREATOR = new Creator<DT_CityCMS>()
	{

		@Override
		public DT_CityCMS createFromParcel(Parcel source)
		{
			return new DT_CityCMS(source);
		}

		@Override
		public DT_CityCMS[] newArray(int size)
		{
			return new DT_CityCMS[size];
		}
	};

	public DT_CityCMS(String mDC_CMSID, String mLocation, String mContent,
			String mDC_UpdateTime, int m_CityID, long mDC_px, long mDC_py,
			int mDC_RoadID)
	{
		super();
		this.mDC_CMSID = mDC_CMSID;
		this.mLocation = mLocation;
		this.mContent = mContent;
		this.mDC_UpdateTime = mDC_UpdateTime;
		this.m_CityID = m_CityID;
		this.mDC_px = mDC_px;
		this.mDC_py = mDC_py;
		this.mDC_RoadID = mDC_RoadID;
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so changing one without the other shifts
	 * every later field.
	 */
	public DT_CityCMS(Parcel source)
	{
		mDC_CMSID = source.readString();
		mLocation = source.readString();
		mContent = source.readString();
		mDC_UpdateTime = source.readString();
		m_CityID = source.readInt();
		mDC_px = source.readLong();
		mDC_py = source.readLong();
		mDC_RoadID = source.readInt();
	}
}
