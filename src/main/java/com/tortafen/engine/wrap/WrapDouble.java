/*
 * Wraps one double in a mutable holder with a public value field and copies it through a Parcel as
 * a single double. The no-arg constructor starts at 0, and the Parcel constructor used by CREATOR
 * reads through readFromParcel.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapDouble implements Parcelable
{
	public double value;
	
	public WrapDouble()
	{
		value = 0;
	}
	
	public WrapDouble(double value)
	{
		this.value = value;
	}
	
	public WrapDouble(Parcel p)
	{
		readFromParcel(p);
	}
	
	public int describeContents() { return(0); }
	
	public void readFromParcel(Parcel p)
	{
		value = p.readDouble();
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeDouble(value);
	}
	
	public static final Creator<WrapDouble> CREATOR = new Creator<WrapDouble>() {
		@Override
		public WrapDouble createFromParcel(Parcel in) {
			return new WrapDouble(in);
		}
		
		@Override
		public WrapDouble[] newArray(int size) {
			return new WrapDouble[size];
		}
	};
	
}
