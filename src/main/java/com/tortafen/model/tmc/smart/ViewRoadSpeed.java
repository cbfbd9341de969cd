/*
 * One road's result in a speed reply, decoded by Gson: index, road id, speed and travel time. The
 * road id is a boxed Long, so getRoadid returns null when its key is absent, while the ints
 * default to 0.
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.annotations.SerializedName;

public class ViewRoadSpeed {
    @SerializedName("idx")
    private int mIdx;

    @SerializedName("roadid")
    private Long mRoadid;

    @SerializedName("speed")
    private int mSpeed;

    @SerializedName("travelTime")
    private int mTravelTime;

    public int getIdx() {
        return mIdx;
    }

    public Long getRoadid() {
        return mRoadid;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public int getTravelTime() {
        return mTravelTime;
    }

}
