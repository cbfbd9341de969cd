package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * A search answer handed over the engine's AIDL: the results and, for tag searches, the
 * matching favourites.
 */
@Keep
public class NDB_RESULT_LIST implements Parcelable {
    private ArrayList<NDB_RESULT> arrayList = new ArrayList<>();
    private ArrayList<NDB_RESULT> favList = new ArrayList<>();

    public NDB_RESULT_LIST() {
    }

    protected NDB_RESULT_LIST(Parcel in) {
        arrayList = in.createTypedArrayList(NDB_RESULT.CREATOR);
        favList = in.createTypedArrayList(NDB_RESULT.CREATOR);
    }

    public ArrayList<NDB_RESULT> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<NDB_RESULT> list) {
        arrayList = list;
    }

    public ArrayList<NDB_RESULT> getFavList() {
        return favList;
    }

    public void setFavList(ArrayList<NDB_RESULT> list) {
        favList = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(arrayList);
        dest.writeTypedList(favList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NDB_RESULT_LIST> CREATOR = new Creator<NDB_RESULT_LIST>() {
        @Override
        public NDB_RESULT_LIST createFromParcel(Parcel in) {
            return new NDB_RESULT_LIST(in);
        }

        @Override
        public NDB_RESULT_LIST[] newArray(int size) {
            return new NDB_RESULT_LIST[size];
        }
    };
}
