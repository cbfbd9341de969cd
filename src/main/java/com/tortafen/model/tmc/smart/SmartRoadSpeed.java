/*
 * Describes one road of a route as sent in a speed request: its index, its road id and a
 * cumulative value, which SmartRoadSpeedRequest fills from the road's arrival time. Only the road
 * id has a getter; Gson reads the other two fields directly.
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.annotations.SerializedName;

public class SmartRoadSpeed {
    @SerializedName("idx")
    private  int idx;
    @SerializedName("roadid")
    private  int roadId;
    @SerializedName("culmulativeSum")
    private  int culmulativeSum;

    public SmartRoadSpeed(int idx, int roadId, int culmulativeSum) {
        this.idx = idx;
        this.roadId = roadId;
        this.culmulativeSum = culmulativeSum;
    }

    public int getRoadId() {
        return roadId;
    }
}
