/*
 * Carries a pair of ints, pidx and tf_speed, between Android components as a Parcelable; both
 * fields are set only through a constructor and have no getters here.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class RG_PREDICT_TRAFFIC_INFO implements Parcelable {

    private int pidx;
    private int tf_speed;

    public RG_PREDICT_TRAFFIC_INFO(int _pidx, int _tf_speed)
    {
        pidx = _pidx;
        tf_speed = _tf_speed;

    }

    /**
     * Reads the two ints in the same order writeToParcel writes them, pidx then tf_speed; changing
     * one side without the other would swap or misread the values.
     */
    protected RG_PREDICT_TRAFFIC_INFO(Parcel in) {
        pidx = in.readInt();
        tf_speed = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pidx);
        dest.writeInt(tf_speed);

    }
    public static final Creator<RG_PREDICT_TRAFFIC_INFO> CREATOR = new Creator<RG_PREDICT_TRAFFIC_INFO>() {
        @Override
        public RG_PREDICT_TRAFFIC_INFO createFromParcel(Parcel in) {
            return new RG_PREDICT_TRAFFIC_INFO(in);
        }

        @Override
        public RG_PREDICT_TRAFFIC_INFO[] newArray(int size) {
            return new RG_PREDICT_TRAFFIC_INFO[size];
        }
    };
}
