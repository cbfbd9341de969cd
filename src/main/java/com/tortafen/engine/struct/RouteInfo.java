/*
 * Pairs an index with a list of RG_ROAD_INFO objects and sends both through a Parcel. The
 * constructor stores the caller's list reference and getRoadInfos hands that same reference out,
 * so edits to the list through either side show up in this object.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RouteInfo implements Parcelable {

    private int idx;
    private ArrayList<RG_ROAD_INFO> rgRoadInfos;

    public RouteInfo(int _idx, ArrayList<RG_ROAD_INFO> _rgRoadInfos) {
        idx = _idx;
        rgRoadInfos = _rgRoadInfos;
    }

    public int getIdx(){
        return idx;
    }

    public ArrayList<RG_ROAD_INFO> getRoadInfos(){
        return rgRoadInfos;
    }

    protected RouteInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public so an existing object can be refilled; readArrayList uses the RG_ROAD_INFO class
     * loader to rebuild the elements that writeList wrote after idx.
     */
    public void readFromParcel(Parcel in){
        idx = in.readInt();
        rgRoadInfos = in.readArrayList(RG_ROAD_INFO.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeList(rgRoadInfos);
    }



    public static final Creator<RouteInfo> CREATOR = new Creator<RouteInfo>() {
        @Override
        public RouteInfo createFromParcel(Parcel in) {
            return new RouteInfo(in);
        }

        @Override
        public RouteInfo[] newArray(int size) {
            return new RouteInfo[size];
        }
    };
}
