/*
 * Holds one section-camera record as public fields: start and end coordinates, type, limit,
 * distances, timing, speeds and two flags. It copies the record through a Parcel. writeToParcel
 * and readFromParcel walk the fields in the same fixed order, and the Parcel constructor used by
 * CREATOR just calls readFromParcel, so adding or reordering a field means changing both methods
 * together. @Keep stops code shrinking from removing or renaming the class.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SectionCameraInfo implements Parcelable
{
	void init()
    {

    }
	
	/**
	 * Leaves every field at its Java default, zero or false, because init does nothing.
	 */
	public SectionCameraInfo(){init();};		// constructor
	
	public int start_x;
	public int start_y;
	public int end_x;
	public int end_y;
	public int type;
	public int limit;					// speed limit
	public double remainDistanceToStart;
	public double remainDistanceToEnd;	// distance to end of the section
    public double sectionDistance;
	public double enteringTime;	        // the time entering this route
	public int    minTravelTime;        // 最短需要時間
	public int    legalTravelTime;      // 法定速限所需的時間
    public int    travelTime;           // 目前行車時間
    public int    averageSpeed;         // 目前平均速度
    public int    advisorySpeed;        // 建議行車速度
	public boolean isTunnelMode;        // 是否在隧道中
    public boolean isSpeeding;          // 是否超速   

	public int describeContents() { return(0); }

	/**
	 * Reads in exactly the order writeToParcel writes: six ints, four doubles, five ints, then the
	 * two flags. A mismatch shifts every later value.
	 */
	public void readFromParcel(Parcel p)
	{
		start_x = p.readInt();
		start_y = p.readInt();
		end_x   = p.readInt();
		end_y   = p.readInt();
		type    = p.readInt();
		limit   = p.readInt();
		remainDistanceToStart = p.readDouble();
		remainDistanceToEnd   = p.readDouble();
        sectionDistance       = p.readDouble();
		enteringTime          = p.readDouble();
        minTravelTime         = p.readInt();
        legalTravelTime       = p.readInt();
        travelTime            = p.readInt();
        averageSpeed          = p.readInt();
        advisorySpeed         = p.readInt();
		// Flags arrive as ints, and only 1 gives true, so 0 or any other value reads as false.
		isTunnelMode          = p.readInt() == 1;
        isSpeeding            = p.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(start_x);
		dest.writeInt(start_y);
		dest.writeInt(end_x);
		dest.writeInt(end_y);
		dest.writeInt(type);
		dest.writeInt(limit);
		dest.writeDouble(remainDistanceToStart);
		dest.writeDouble(remainDistanceToEnd);
        dest.writeDouble(sectionDistance);
		dest.writeDouble(enteringTime);
        dest.writeInt(minTravelTime);
        dest.writeInt(legalTravelTime);
        dest.writeInt(travelTime);
        dest.writeInt(averageSpeed);
        dest.writeInt(advisorySpeed);
		dest.writeInt(isTunnelMode ? 1 : 0);
        dest.writeInt(isSpeeding ? 1 : 0);

	}

    public SectionCameraInfo(Parcel p){readFromParcel(p);}

	public static final Creator<SectionCameraInfo> CREATOR = new Creator<SectionCameraInfo>() {
		@Override
		public SectionCameraInfo createFromParcel(Parcel in) {
			return new SectionCameraInfo(in);
		}

		@Override
		public SectionCameraInfo[] newArray(int size) {
			return new SectionCameraInfo[size];
		}
	};
}
