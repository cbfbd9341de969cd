/*
 * Carries one guide entry (two integer IDs, a start and an end coordinate pair, four integer
 * measures and a boolean) and moves it through an Android Parcel. writeToParcel emits the eleven
 * fields in a fixed order, and readFromParcel consumes them in exactly that order. CREATOR builds
 * instances through the Parcel constructor, which just delegates to readFromParcel. Adding,
 * removing or reordering a field therefore means changing both methods together.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class HSR_GUIDEINFO implements Parcelable {

	public int uid;
	public int type;
	public double startX;
	public double startY;
	public double endX;
	public double endY;
	public int limit;
	public int length;
	public int distanceToStart;
	public int distanceToEnd;
	public boolean shouldReturnToMainRoad;

	public HSR_GUIDEINFO() {
		init();
	}

    /**
     * Empty, so a freshly built object keeps Java defaults: zero for numbers and false for the
     * flag.
     */
    void init() {}

    /* Parcelable Part */
    public static final Creator<HSR_GUIDEINFO> CREATOR = new Creator<HSR_GUIDEINFO>() {
		public HSR_GUIDEINFO createFromParcel(Parcel in) {
            return new HSR_GUIDEINFO(in);
        }
        public HSR_GUIDEINFO[] newArray(int size) {
            return new HSR_GUIDEINFO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public, so an existing object can be refilled from a Parcel; the read sequence must mirror
     * writeToParcel field for field.
     */
    public void readFromParcel(Parcel in) {
		uid = in.readInt();
		type = in.readInt();
		startX = in.readDouble();
        startY = in.readDouble();
        endX = in.readDouble();
        endY = in.readDouble();
        limit = in.readInt();
        length = in.readInt();
        distanceToStart = in.readInt();
        distanceToEnd = in.readInt();
        // The flag travels as an int; only the value 1 reads back as true, and any other value
        // gives false.
        shouldReturnToMainRoad = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(uid);
        dest.writeInt(type);
        dest.writeDouble(startX);
        dest.writeDouble(startY);
        dest.writeDouble(endX);
        dest.writeDouble(endY);
        dest.writeInt(limit);
        dest.writeInt(length);
        dest.writeInt(distanceToStart);
        dest.writeInt(distanceToEnd);
        dest.writeInt(shouldReturnToMainRoad ? 1 : 0);
    }

    /**
     * Used by CREATOR; all field values come from readFromParcel.
     */
    public HSR_GUIDEINFO(Parcel in) {
        readFromParcel(in);
    }

	/* Parcelable Part t0-end*/
}
