/*
 * Wraps one String, which may be null, in a mutable holder with a public value field and copies it
 * through a Parcel; the no-arg constructor leaves it null.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapString implements Parcelable
{
	public String value = null;
	
	public WrapString()
	{
		this.value = null;
	}
	
	public WrapString(String value)
	{
		this.value = value;
	}
	
	public WrapString(Parcel p)
	{
		readFromParcel(p);
	}
	
	public int describeContents() { return(0); }
	
	/**
	 * Parcel.readString returns null when writeString was given null, so a null value survives the
	 * round trip.
	 */
	public void readFromParcel(Parcel p)
	{
		value = p.readString();
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(value);
	}
	
	public static final Creator<WrapString> CREATOR = new Creator<WrapString>() {
		@Override
		public WrapString createFromParcel(Parcel in) {
			return new WrapString(in);
		}
		
		@Override
		public WrapString[] newArray(int size) {
			return new WrapString[size];
		}
	};
	
}
