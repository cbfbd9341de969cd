/*
 * Wraps one int in a mutable holder with a public value field and copies it through a Parcel as a
 * single int. The no-arg constructor starts at 0, and the Parcel constructor used by CREATOR reads
 * through readFromParcel.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapInt implements Parcelable
{
	public int value;
	
	public WrapInt()
	{
		value = 0;
	}
	
	public WrapInt(int value)
	{
		this.value = value;
	}
	
	public WrapInt(Parcel p)
	{
		readFromParcel(p);
	}
	
	public int describeContents() { return(0); }
	
	public void readFromParcel(Parcel p)
	{
		value = p.readInt();
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(value);
	}
	
	public static final Creator<WrapInt> CREATOR = new Creator<WrapInt>() {
		@Override
		public WrapInt createFromParcel(Parcel in) {
			return new WrapInt(in);
		}
		
		@Override
		public WrapInt[] newArray(int size) {
			return new WrapInt[size];
		}
	};
	
}
