/*
 * Describes one highway item (two texts, index and kind values, a group count, integer x/y,
 * distance from start and three status characters) and sends it through an Android Parcel. The
 * constructor sets the three characters to '0' and the numbers to zero. writeToParcel and the
 * Parcel constructor share one field order: two strings, then eight ints, with the chars widened
 * to int. getIsOnRoute interprets the on-route character.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class HiwayInfo implements Parcelable {

    public String szText = null;
    public String szForwardRName = null;
    public int partIdx = 0;
    public int kind = 0;
    public int group_count;
    public int x;
    public int y;
    public int distFromStart;
    public char sign;
    public char state;
    public char isOnRoute;

    public HiwayInfo() {
        x = y = 0;
        distFromStart = 0;
        // 0x30 is the character '0', not the numeric value zero.
        sign = 0x30;
        state = 0x30;
        isOnRoute = 0x30;
    }

    /**
     * True only when the char holds the raw value 1; the constructor's default '0' (0x30) and the
     * character '1' (0x31) both give false.
     */
    public boolean getIsOnRoute() {
        return isOnRoute == 0x1;
    }

    public static final Creator<HiwayInfo> CREATOR = new Creator<HiwayInfo>() {
        @Override
        public HiwayInfo createFromParcel(Parcel in) {
            return new HiwayInfo(in);
        }

        @Override
        public HiwayInfo[] newArray(int size) {
            return new HiwayInfo[size];
        }
    };

    /* Parcelable Part */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel.writeString accepts null, and readString then returns null, so unset texts
        // survive the round trip.
        out.writeString(szText);
        out.writeString(szForwardRName);
        out.writeInt(partIdx);
        out.writeInt(kind);
        out.writeInt(group_count);
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(distFromStart);
        // Each char is widened to int on write and cast back on read; chars fit in an int, so
        // values are kept exactly.
        out.writeInt(sign);
        out.writeInt(state);
        out.writeInt(isOnRoute);
    }


    /**
     * Reads in the same order writeToParcel writes; any mismatch shifts every later field.
     */
    protected HiwayInfo(Parcel in) {
        szText = in.readString();
        szForwardRName = in.readString();
        partIdx = in.readInt();
        kind = in.readInt();
        group_count = in.readInt();
        x = in.readInt();
        y = in.readInt();
        distFromStart = in.readInt();
        sign = (char) in.readInt();
        state = (char) in.readInt();
        isOnRoute = (char) in.readInt();
    }

/* Parcelable Part t0-end*/
}
