/*
 * Describes a vehicle by an id string and its height, length, weight and width, and sends the four
 * sizes through a Parcel, with -1 marking a size that was never set. The Parcel constructor first
 * resets every field to the no-arg defaults and then lets readFromParcel fill the floats, so on
 * that path carId is left as an empty string.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class VehicleInfo implements Parcelable
{
    public VehicleInfo()
	{
		carId = "";
        height = -1f;
        length = -1f;
        weight = -1f;
        width = -1f;
	}

	/**
	 * length is not a parameter, so it keeps the unset value -1.
	 */
	public VehicleInfo(String carId, float height, float width, float weight)
    {
        length = -1f;
		this.carId = carId;
        this.height = height;
        this.width = width;
        this.weight = weight;
	}

    /**
     * Like the two getters below, scales by 1000 and truncates toward zero: 3.5 gives 3500, and
     * the unset value -1 gives -1000.
     */
    public int getHeightMM()
    {
        return (int) (height*1000);
    }

    public int getWeightKG()
    {
        return (int) (weight*1000);
    }

    public int getWidthMM()
    {
        return (int) (width*1000);
    }

    public String carId;
    public float height;
    public float length;
    public float weight;
    public float width;

	public int describeContents() { return(0); }
	
	public void readFromParcel(Parcel p)
	{
        height = p.readFloat();
        length = p.readFloat();
        weight = p.readFloat();
        width = p.readFloat();
	}

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeFloat(height);
        dest.writeFloat(length);
        dest.writeFloat(weight);
        dest.writeFloat(width);

    }

    protected VehicleInfo(Parcel p)
    {
        carId = "";
        height = -1f;
        length = -1f;
        weight = -1f;
        width = -1f;
        readFromParcel(p);
    }

    public static final Creator<VehicleInfo> CREATOR = new Creator<VehicleInfo>() {
        @Override
        public VehicleInfo createFromParcel(Parcel in) {
            return new VehicleInfo(in);
        }

        @Override
        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };
}
