/*
 * Holds a guidance record of a remaining distance, an end point, a type, an ID and an expiration,
 * and copies it through a Parcel. The no-argument constructor fills defaults through init, while
 * the Parcel constructor reads every field in the same order writeToParcel writes them. getID and
 * getType return the public fields directly.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ROADKILL_GUIDEINFO implements Parcelable {

    public double remain_dist;
    public double end_x;
    public double end_y;
    public int type;
    public int ID;
    public double expiration;

    public int getID() { return ID; }

    public int getType()
    {
        return type;
    }

    public ROADKILL_GUIDEINFO()
    {
        init();
    }

    void init()
    {
        remain_dist = -1;
        end_y = 0;
        end_x = 0;
        type = -1;
        ID = -1;
        expiration = 0;
    }


    /**
     * The order is three doubles, two ints, then a double; any mismatch with writeToParcel would
     * read the bytes of one field as another.
     */
    protected ROADKILL_GUIDEINFO(Parcel in) {
        remain_dist = in.readDouble();
        end_x = in.readDouble();
        end_y = in.readDouble();
        type = in.readInt();
        ID = in.readInt();
        expiration = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(remain_dist);
        dest.writeDouble(end_x);
        dest.writeDouble(end_y);
        dest.writeInt(type);
        dest.writeInt(ID);
        dest.writeDouble(expiration);

    }
    public static final Creator<ROADKILL_GUIDEINFO> CREATOR = new Creator<ROADKILL_GUIDEINFO>() {
        @Override
        public ROADKILL_GUIDEINFO createFromParcel(Parcel in) {
            return new ROADKILL_GUIDEINFO(in);
        }

        @Override
        public ROADKILL_GUIDEINFO[] newArray(int size) {
            return new ROADKILL_GUIDEINFO[size];
        }
    };

}
