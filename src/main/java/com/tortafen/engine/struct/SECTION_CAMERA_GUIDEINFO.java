/*
 * Holds a section-camera record of start and end points, type, limit, distances, timings and
 * speeds, plus two flags, and copies it through a Parcel. The Parcel constructor, and so CREATOR,
 * goes through readFromParcel, which is public so an existing object can be refilled. The parcel
 * order groups values by type rather than following declaration order.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SECTION_CAMERA_GUIDEINFO implements Parcelable {

    public int start_x;
    public int start_y;
    public int end_x;
    public int end_y;
    public int type;
    public int limit;
    public int minTravelTime;
    public int legalTravelTime;
    public int travelTime;
    public int averageSpeed;
    public int advisorySpeed;
    public double remainDistanceToStart;
    public double remainDistanceToEnd;
    public double sectionDistance;
    public double enteringTime;
    public boolean isTunnelMode;
    public boolean isSpeeding;

    public SECTION_CAMERA_GUIDEINFO()
    {
        init();
    }

    /**
     * Empty, so a new object keeps Java defaults: 0 for every number and false for both flags.
     */
    void init()
    {

    }


    public SECTION_CAMERA_GUIDEINFO(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Order must match writeToParcel: six ints, four doubles, five ints, then the two flags as
     * ints. Each flag reads true only for 1, so any other int read there gives false.
     */
    public void readFromParcel(Parcel in){
        start_x = in.readInt();
        start_y = in.readInt();
        end_x = in.readInt();
        end_y = in.readInt();
        type = in.readInt();
        limit = in.readInt();
        remainDistanceToStart = in.readDouble();
        remainDistanceToEnd = in.readDouble();
        sectionDistance = in.readDouble();
        enteringTime = in.readDouble();
        minTravelTime = in.readInt();
        legalTravelTime = in.readInt();
        travelTime = in.readInt();
        averageSpeed = in.readInt();
        advisorySpeed = in.readInt();
        isTunnelMode = in.readInt() == 1;
        isSpeeding = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // Booleans are written as 1 or 0 ints, which readFromParcel turns back into booleans by
        // comparing with 1.
        dest.writeInt(isTunnelMode ? 1 : 0);
        dest.writeInt(isSpeeding ? 1 : 0);
    }

    public static final Creator<SECTION_CAMERA_GUIDEINFO> CREATOR = new Creator<SECTION_CAMERA_GUIDEINFO>() {
        @Override
        public SECTION_CAMERA_GUIDEINFO createFromParcel(Parcel in) {
            return new SECTION_CAMERA_GUIDEINFO(in);
        }

        @Override
        public SECTION_CAMERA_GUIDEINFO[] newArray(int size) {
            return new SECTION_CAMERA_GUIDEINFO[size];
        }
    };
}
