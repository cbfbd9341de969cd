/*
 * Holds three public int traffic fields and moves them through a Parcel, reading them back in the
 * order r_idx, tf_speed, tf_combine_info that writeToParcel uses.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class RG_TRAFFIC_INFO implements Parcelable {

    public int r_idx;
    public int tf_speed;
    public int tf_combine_info;

    public RG_TRAFFIC_INFO()
    {
        init();
    }

    /**
     * Sets every field to -1 as the value for an object built without data; the Parcel constructor
     * skips this because it reads all three fields itself.
     */
    void init()
    {
        r_idx = -1;
        tf_speed = -1;
        tf_combine_info = -1;
    }


    protected RG_TRAFFIC_INFO(Parcel in) {
        r_idx = in.readInt();
        tf_speed = in.readInt();
        tf_combine_info = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(r_idx);
        dest.writeInt(tf_speed);
        dest.writeInt(tf_combine_info);
    }
    public static final Creator<RG_TRAFFIC_INFO> CREATOR = new Creator<RG_TRAFFIC_INFO>() {
        @Override
        public RG_TRAFFIC_INFO createFromParcel(Parcel in) {
            return new RG_TRAFFIC_INFO(in);
        }

        @Override
        public RG_TRAFFIC_INFO[] newArray(int size) {
            return new RG_TRAFFIC_INFO[size];
        }
    };

}
