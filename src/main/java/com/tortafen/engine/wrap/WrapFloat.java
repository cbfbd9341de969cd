/*
 * Wraps one float in a mutable holder with a public value field and copies it through a Parcel as
 * a single float; the no-arg constructor starts at 0.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapFloat implements Parcelable
{
	public float value;
	
	public WrapFloat()
	{
		value = 0;
	}
	
	public WrapFloat(float value)
	{
		this.value = value;
	}
	
	public int describeContents() { return(0); }
	
	public void readFromParcel(Parcel p)
	{
		value = p.readFloat();
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeFloat(value);
	}
	
	/**
	 * Reads the float directly, which gives the same result as readFromParcel.
	 */
	protected WrapFloat(Parcel p)
	{
		value = p.readFloat();
	}
	
	public static final Creator<WrapFloat> CREATOR = new Creator<WrapFloat>() {
		@Override
		public WrapFloat createFromParcel(Parcel in) {
			return new WrapFloat(in);
		}
		
		@Override
		public WrapFloat[] newArray(int size) {
			return new WrapFloat[size];
		}
	};
	
}
