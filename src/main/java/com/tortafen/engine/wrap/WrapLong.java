/*
 * Wraps one long in a mutable holder with a public value field and copies it through a Parcel as a
 * single long; the no-arg constructor starts at 0.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapLong implements Parcelable
{
	public long value;
	
	public WrapLong()
	{
		value = 0;
	}
	
	public WrapLong(long value)
	{
		this.value = value;
	}
	
	public int describeContents() { return(0); }
	
	public void readFromParcel(Parcel p)
	{
		value = p.readLong();
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(value);
	}
	
	/**
	 * Reads the long directly, which gives the same result as readFromParcel.
	 */
	protected WrapLong(Parcel p)
	{
		value = p.readLong();
	}
	
	public static final Creator<WrapLong> CREATOR = new Creator<WrapLong>() {
		@Override
		public WrapLong createFromParcel(Parcel in) {
			return new WrapLong(in);
		}
		
		@Override
		public WrapLong[] newArray(int size) {
			return new WrapLong[size];
		}
	};
	
}
