/*
 * Pairs a road id with a speed, built either from two ints or from a JSONObject. Only the speed
 * can change afterwards.
 */
package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRoadSpeed {
    int mRoadId;
    int mSpeed;

    public ViewRoadSpeed(int roadId, int speed) {
        mRoadId = roadId;
        mSpeed = speed;
    }

    public int getRoadId() {
        return mRoadId;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void updateSpeed(int speed) {
        mSpeed = speed;
    }

    /**
     * Reads the keys "RoadID" and "Speed". getInt throws JSONException if either is missing or not
     * numeric.
     */
    public ViewRoadSpeed(JSONObject in) throws JSONException {
        mRoadId = 0;
        mSpeed = 0;
        mRoadId = in.getInt("RoadID");
        mSpeed = in.getInt("Speed");
    }
}
