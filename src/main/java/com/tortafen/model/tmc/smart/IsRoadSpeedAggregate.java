/*
 * Wraps one route's road speed list so that Gson writes it as an object under the key
 * "lsRoadSpeedAggregate".
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IsRoadSpeedAggregate {

    @SerializedName("lsRoadSpeedAggregate")
    ArrayList<SmartRoadSpeed> mSmartRoadSpeed;

    public IsRoadSpeedAggregate(ArrayList<SmartRoadSpeed> smartRoadSpeeds) {
        mSmartRoadSpeed = smartRoadSpeeds;
    }

}
