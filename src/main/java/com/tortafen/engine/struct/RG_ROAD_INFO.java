package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One road of a planned route as the engine gives it: its index in the route, the road ID and
 * the time to arrive at it from the start (cumulative, in seconds).
 */
@Keep
public class RG_ROAD_INFO implements Parcelable {

    private int idx;
    private int roadId;
    private int arrivalTime;

    public RG_ROAD_INFO(int idx, int roadId, int arrivalTime) {
        this.idx = idx;
        this.roadId = roadId;
        this.arrivalTime = arrivalTime;
    }

    protected RG_ROAD_INFO(Parcel in) {
        idx = in.readInt();
        roadId = in.readInt();
        arrivalTime = in.readInt();
    }

    public int getIdx() {
        return idx;
    }

    public int getRoadId() {
        return roadId;
    }

    public int getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeInt(roadId);
        dest.writeInt(arrivalTime);
    }

    public static final Creator<RG_ROAD_INFO> CREATOR = new Creator<RG_ROAD_INFO>() {
        @Override
        public RG_ROAD_INFO createFromParcel(Parcel in) {
            return new RG_ROAD_INFO(in);
        }

        @Override
        public RG_ROAD_INFO[] newArray(int size) {
            return new RG_ROAD_INFO[size];
        }
    };
}
