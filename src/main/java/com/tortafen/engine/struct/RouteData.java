/*
 * Carries a crossing distance and two strings through a Parcel. The fields already have
 * initializers, and init sets the same values again when the no-argument constructor runs.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteData implements Parcelable {

    public int nearCrossDist = 0;
    public String turnResName = "";
    public String next_road_name = "";

    public RouteData() {
        init();
    }

    void init() {
        nearCrossDist = 0;
        turnResName = "";
        next_road_name = "";
    }

    /**
     * Reads int, string, string, matching writeToParcel; if a null string was written, readString
     * gives null back rather than the empty default.
     */
    protected RouteData(Parcel in) {
        nearCrossDist = in.readInt();
        turnResName = in.readString();
        next_road_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nearCrossDist);
        dest.writeString(turnResName);
        dest.writeString(next_road_name);
    }

    public static final Creator<RouteData> CREATOR = new Creator<RouteData>() {
        @Override
        public RouteData createFromParcel(Parcel in) {
            return new RouteData(in);
        }

        @Override
        public RouteData[] newArray(int size) {
            return new RouteData[size];
        }
    };

}
