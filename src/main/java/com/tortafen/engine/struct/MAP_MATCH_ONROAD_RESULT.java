/*
 * Result of matching a position onto a road: x/y as doubles, an integer angle and a double
 * distance. It passes through an Android Parcel as double, double, int, double, and readFromParcel
 * and writeToParcel must keep that sequence in step. CREATOR and the Parcel constructor both go
 * through readFromParcel.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class MAP_MATCH_ONROAD_RESULT implements Parcelable {
	public double x;
	public double y;
	public int angle;
	public double distance;

	public MAP_MATCH_ONROAD_RESULT(){
		init();
	}
	void init(){
		x = 0.0;
		y = 0.0;
		angle = 0;
		distance = 0.0;
	}

	/* Parcelable Part */
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MAP_MATCH_ONROAD_RESULT> CREATOR = new Creator<MAP_MATCH_ONROAD_RESULT>() {

		@Override
		public MAP_MATCH_ONROAD_RESULT createFromParcel(Parcel source) {
			return new MAP_MATCH_ONROAD_RESULT(source);
		}

		@Override
		public MAP_MATCH_ONROAD_RESULT[] newArray(int size) {
			return new MAP_MATCH_ONROAD_RESULT[size];
		}
	};

	/**
	 * Public, so a caller can refill an existing instance; reading in any other order than
	 * writeToParcel would misread the int and doubles.
	 */
	public void readFromParcel(Parcel in){
		x = in.readDouble();
		y = in.readDouble();
		angle = in.readInt();
		distance = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(x);
		dest.writeDouble(y);
		dest.writeInt(angle);
		dest.writeDouble(distance);
	}

	public MAP_MATCH_ONROAD_RESULT(Parcel in){
		readFromParcel(in);
	}
	/* Parcelable Part ed*/
}
