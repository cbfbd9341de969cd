package com.tortafen.model;

/**
 * Traffic on a highway stretch ahead: the road, its kind, the merged speed of its traffic
 * reports (-1 when too little of it is covered) and the next road's kind and average speed.
 */
public class HighwayTmcData {
    public String mRoadName = "";
    public int mRoadKind;
    public double mTopSpeed = -1;
    public int mNextRoadKind;
    public double mBottomSpeed = -1;

    public HighwayTmcData() {
    }

    public HighwayTmcData(String roadName, int roadKind, double topSpeed, int nextRoadKind, double bottomSpeed) {
        mRoadName = roadName;
        mRoadKind = roadKind;
        mTopSpeed = topSpeed;
        mNextRoadKind = nextRoadKind;
        mBottomSpeed = bottomSpeed;
    }
}
