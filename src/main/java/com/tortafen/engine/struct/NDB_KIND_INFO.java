package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/** A POI category of the search database, up to three levels deep. */
@Keep
public class NDB_KIND_INFO implements Parcelable {
    public String kind1_name = "";
    public String kind2_name = "";
    public String kind3_name = "";
    public int kind_idx;
    public int kind1_idx;
    public int kind2_idx;
    public int kind3_idx;
    public int kind_code;
    public int depth;
    public int child_num;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind1_name);
        dest.writeString(kind2_name);
        dest.writeString(kind3_name);
        dest.writeInt(kind_idx);
        dest.writeInt(kind1_idx);
        dest.writeInt(kind2_idx);
        dest.writeInt(kind3_idx);
        dest.writeInt(kind_code);
        dest.writeInt(depth);
        dest.writeInt(child_num);
    }
}
