/*
 * Holds one activation record that Gson fills by its SerializedName keys and that can be passed
 * between Android components as a Parcelable. Fields start at -1, 0 or "", so keys missing from
 * the JSON keep those values rather than becoming null.
 */
package com.tortafen.model.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarNaviActive implements Parcelable {

    @SerializedName("status")
    public int status = -1;

    @SerializedName("active")
    public String active = "";

    @SerializedName("limitDate")
    public String limitDate = "";

    @SerializedName("snCarNavi")
    public String snCarNavi = "";

    @SerializedName("softVer")
    public int softVer = 0;

    @SerializedName("data2")
    public String data2 = "";

    @SerializedName("validDeviceId")
    public String validDeviceId = "";

    @SerializedName("msg")
    public String msg = "";

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, going through the protected
     * constructor below.
     */
    public static final Creator<CarNaviActive> CREATOR = new Creator<CarNaviActive>() {
        @Override
        public CarNaviActive createFromParcel(Parcel in) {
            return new CarNaviActive(in);
        }

        @Override
        public CarNaviActive[] newArray(int size) {
            return new CarNaviActive[size];
        }
    };

    public CarNaviActive() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in a fixed order that the Parcel constructor reads back one for one,
     * so adding, removing or reordering a field must change both methods together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(status);
        parcel.writeString(active);
        parcel.writeString(limitDate);
        parcel.writeString(snCarNavi);
        parcel.writeInt(softVer);
        parcel.writeString(data2);
        parcel.writeString(validDeviceId);
        parcel.writeString(msg);
    }

    protected CarNaviActive(Parcel in) {
        status = in.readInt();
        active = in.readString();
        limitDate = in.readString();
        snCarNavi = in.readString();
        softVer = in.readInt();
        data2 = in.readString();
        validDeviceId = in.readString();
        msg = in.readString();
    }
}
