/*
 * Plain holder for a name, a latitude and longitude, an arrival time, a remaining time and
 * distance, and a road id. Fields are set one at a time through setters, with no checks on the
 * values or on how they relate to each other.
 */
package com.tortafen.model.vr;

import n4.NullSafeStrings;

/**
 * String getters go through NullSafeStrings.orEmpty, but getLat and getLon return the raw Double,
 * which is null until set. Unboxing that null into a double throws NullPointerException.
 */
public class RemoteNaviInfo {
    /**
     * String fields may hold null. The substitution happens on each read in the getters, so the
     * stored value itself stays null.
     */
    private String mArrivalTime;
    private Double mLat;
    private Double mLon;
    private String mName;
    private String mRemainDistance;
    private String mRemainTime;
    /**
     * A primitive int, so it reads 0 until set and has no null case, unlike the coordinates.
     */
    private int mRoadId = 0;

    public String getName() {
        // Every string getter applies orEmpty afresh on each call, so setting a field back to null
        // is allowed and reads the same as never setting it.
        return NullSafeStrings.orEmpty(this.mName);
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Double getLat() {
        return this.mLat;
    }

    public void setLat(Double lat) {
        // Accepts null, which puts the latitude back into the unset state.
        this.mLat = lat;
    }

    public Double getLon() {
        return this.mLon;
    }

    public void setLon(Double lon) {
        // No range check is made, so any value, including NaN, is stored as given.
        this.mLon = lon;
    }

    public String getArrivalTime() {
        return NullSafeStrings.orEmpty(this.mArrivalTime);
    }

    public void setArrivalTime(String arrivalTime) {
        this.mArrivalTime = arrivalTime;
    }

    public String getRemainTime() {
        return NullSafeStrings.orEmpty(this.mRemainTime);
    }

    public void setRemainTime(String remainTime) {
        this.mRemainTime = remainTime;
    }

    public String getRemainDistance() {
        return NullSafeStrings.orEmpty(this.mRemainDistance);
    }

    public void setRemainDistance(String remainDistance) {
        this.mRemainDistance = remainDistance;
    }

    public int getRoadId() {
        return this.mRoadId;
    }

    public void setRoadId(int roadId) {
        // Any int is accepted, including negative values. Nothing here checks it.
        this.mRoadId = roadId;
    }
}
