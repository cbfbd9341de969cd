/*
 * Holds one reserved navigation record (row, user, hardware key, POI and favorite IDs,
 * coordinates, read flag, creation time and address parts) and passes it between Android
 * components as a Parcelable. Values are set once, either by the field constructor or from a
 * Parcel, and are only read after that. Each string getter passes its value through
 * DeviceInfo2.validOrEmpty instead of returning the raw field. writeToParcel and the Parcel
 * constructor must list the fields in the same order and with the same read and write kinds, or
 * every later field is read from the wrong position.
 */
package com.tortafen.model.reservednavi;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.DeviceInfo2;

/**
 * 預約導航物件.
 */
public class ReservedNavi implements Parcelable
{
	private int mRowId;
	private int mUserId;
	private	   String mHardwareKey;
	private int mPoiId;
	private int mFavoriteId;
	/**
	 * Stored boxed, and the constructor autoboxes its double arguments. The Parcel round trip uses
	 * writeValue and readValue, which write a type tag ahead of the value and can also carry null.
	 */
	private Double mLat;
	private Double mLon;
	private int mIsRead;
	private String mCreatedTime;
	private String mName;
	private String mCity;
	private String mTown;
	private String mAddress;
	private String mUbcode;
	private int mFavType;
	
	public ReservedNavi( int rid, int u, String hardwareKey, int pid, int fid, double lat, double lon, 
			int i, String c, String n, String city, String town, String address,
			String ubcode, int favType)
	{
		mRowId = rid;
		mUserId = u;
		mHardwareKey = hardwareKey;
		mPoiId = pid;
		mFavoriteId = fid;
		mLat = lat;
		mLon = lon;
		mIsRead = i;
		mCreatedTime = c;
		mName = n;
		mCity = city;
		mTown = town;
		mAddress = address;
		mUbcode = ubcode;
		mFavType = favType;
	}
	
	public String getAddress()
	{
		return DeviceInfo2.validOrEmpty(mAddress);
	}
	
	public String getCity()
	{
		return DeviceInfo2.validOrEmpty(mCity);
	}
	
	public String getCreatedTime()
	{
		return DeviceInfo2.validOrEmpty(mCreatedTime);
	}
	
	public int getFavType()
	{
		return mFavType;
	}
	
	public int getFavoriteId()
	{
		return mFavoriteId;
	}
	
	public String getHardwareKey()
	{
		return DeviceInfo2.validOrEmpty(mHardwareKey);
	}

	public Double getLat()
	{
		return mLat;
	}

	public Double getLon()
	{
		return mLon;
	}
	
	public String getName()
	{
		return DeviceInfo2.validOrEmpty(mName);
	}
	
	public int getPoiId()
	{
		return mPoiId;
	}
	
	public int getRowId()
	{
		return mRowId;
	}
	
	public String getTown()
	{
		return DeviceInfo2.validOrEmpty(mTown);
	}
	
	public String getUbcode()
	{
		return DeviceInfo2.validOrEmpty(mUbcode);
	}
	
	public int getUserId()
	{
		return mUserId;
	}
	
	/**
	 * Only a stored value of exactly 1 counts as read, so 0, 2 or -1 all give false.
	 */
	public boolean isRead()
	{
		return mIsRead == 1;
	}

	
	@Override
	public int describeContents()
	{
		return 0;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt( mRowId );
        dest.writeInt( mUserId );
        dest.writeString( mHardwareKey );
        dest.writeInt( mPoiId );
        dest.writeInt( mFavoriteId );
        dest.writeValue( mLat );
        dest.writeValue( mLon );
        dest.writeInt(mIsRead);
        dest.writeString( mCreatedTime );
        dest.writeString( mName );
        dest.writeString( mCity );
        dest.writeString( mTown );
        dest.writeString( mAddress );
        dest.writeString( mUbcode );
        dest.writeInt( mFavType );
	}
	
	
	public static final Creator<ReservedNavi> CREATOR = new Creator<ReservedNavi>()
	{
		
		@Override
		public ReservedNavi createFromParcel(Parcel source)
		{
			return new ReservedNavi( source );
		}
		
		
		@Override
		public ReservedNavi[] newArray(int size)
		{
			return new ReservedNavi[ size ];
		}
	};

	
	/**
	 * Mirror of writeToParcel: a new field must be added at the same position in both methods.
	 */
	protected ReservedNavi(Parcel in)
	{
		mRowId = in.readInt();
		mUserId = in.readInt();
		mHardwareKey = in.readString();
		mPoiId = in.readInt();
		mFavoriteId = in.readInt();
		mLat = (Double) in.readValue( Double.class.getClassLoader() );
		mLon = (Double) in.readValue( Double.class.getClassLoader() );
		mIsRead = in.readInt();
		mCreatedTime = in.readString();
		mName = in.readString();
		mCity = in.readString();
		mTown = in.readString();
		mAddress = in.readString();
		mUbcode = in.readString();
		mFavType = in.readInt();
	}

}
