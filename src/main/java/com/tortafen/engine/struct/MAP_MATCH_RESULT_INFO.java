package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Where the car was matched on the road net: the matched and raw GPS positions, heading, speed,
 * whether it matched a road, and that road's id and name. It travels over the engine AIDL.
 */
@Keep
public class MAP_MATCH_RESULT_INFO implements Parcelable {
    public int x;
    public int y;
    public int gps_x;
    public int gps_y;
    public int angle;
    public int speed;
    public int is_match;
    public int kwt_roadId;
    public String roadName = "";

    public MAP_MATCH_RESULT_INFO() {
    }

    protected MAP_MATCH_RESULT_INFO(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        gps_x = in.readInt();
        gps_y = in.readInt();
        angle = in.readInt();
        speed = in.readInt();
        is_match = in.readInt();
        kwt_roadId = in.readInt();
        roadName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(gps_x);
        dest.writeInt(gps_y);
        dest.writeInt(angle);
        dest.writeInt(speed);
        dest.writeInt(is_match);
        dest.writeInt(kwt_roadId);
        dest.writeString(roadName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MAP_MATCH_RESULT_INFO> CREATOR = new Creator<MAP_MATCH_RESULT_INFO>() {
        @Override
        public MAP_MATCH_RESULT_INFO createFromParcel(Parcel in) {
            return new MAP_MATCH_RESULT_INFO(in);
        }

        @Override
        public MAP_MATCH_RESULT_INFO[] newArray(int size) {
            return new MAP_MATCH_RESULT_INFO[size];
        }
    };
}
