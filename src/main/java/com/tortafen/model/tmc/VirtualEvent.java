/*
 * Describes a traffic event that Gson decodes from keys with the "DC_" prefix: priority, text,
 * road, type, city, coordinates and two time strings. Coordinates are stored as whole longs and
 * read out as degrees by dividing by one million. The two time strings keep a default value when
 * their key is absent.
 */
package com.tortafen.model.tmc;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VirtualEvent extends BaseEvent{

    @SerializedName("DC_Priorityid")
    private int mPriorityid;

    @SerializedName("DC_Content")
    private String mDC_Content;
    @SerializedName("DC_RoadID")
    private int mDC_RoadID;
    @SerializedName("DC_RoadName")
    private String mDC_RoadName;
    @SerializedName("DC_eType")
    private String mDC_eType;
    @SerializedName("DC_px")
    private long mDC_px;
    /**
     * Gson reads this field from the key "DC_CityID" and still accepts the literal key "mDC_CityID". It stays 0
     * for any other key.
     */
    @SerializedName(value = "DC_CityID", alternate = {"mDC_CityID"})
    private int mDC_CityID;
    @SerializedName("DC_py")
    private long mDC_py;
    /**
     * The default survives only when the key is missing; an explicit JSON null replaces it with
     * null.
     */
    @SerializedName("DC_HappenTime")
    private String mDC_HappenTime = "1999-01-01 01:01:01";

    @SerializedName("DC_UpdateTime")
    private String mDC_UpdateTime = "1999-01-01 01:01:01";

    /**
     * Gson builds the event from the string, and a null string gives null.
     */
    public static VirtualEvent create(String in) {
        return new Gson().fromJson(in, VirtualEvent.class);
    }

    public int getCityID() {
        return mDC_CityID;
    }

    public String getContent() {
        // Turns null text into an empty string, unlike getRoadName and getType, which can return
        // null.
        return mDC_Content == null ? "" : mDC_Content;
    }

    public String getDC_HappenTime() {
        return mDC_HappenTime;
    }

    public String getDC_UpdateTime() {
        return mDC_UpdateTime;
    }

    public double getLat() {
        // Divides the stored value by one million; for example, a DC_py of 37566000 gives 37.566.
        return mDC_py / 1e6;
    }

    public double getLon() {
        return mDC_px / 1e6;
    }

    public int getPriorityId() {
        return mPriorityid;
    }

    public int getRoadID() {
        return mDC_RoadID;
    }

    public String getRoadName() {
        return mDC_RoadName;
    }

    public String getType() {
        return mDC_eType;
    }

    public long getX() {
        return mDC_px;
    }

    public long getY() {
        return mDC_py;
    }

    /**
     * Only the x coordinate has a setter, and getLon follows the new value.
     */
    public void setDC_px(long value){
        mDC_px = value;
    }

    @Override
    public String toString() {

        // Prints the raw longs, and prints "null" for missing content or a missing road name.
        return "Name:"+mDC_Content+","+mDC_RoadName+",RoadId="+mDC_RoadID+",x="+mDC_px+",y="+mDC_py ;
    }

}
