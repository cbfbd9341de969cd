package com.tortafen.model.vr;

import n4.DeviceUtils;

/**
 * String getters go through DeviceUtils.orEmpty, but getLat and getLon return the raw Double,
 * which is null until set. Unboxing that null into a double throws NullPointerException.
 */
public class RemoteNaviInfo {
    private String mArrivalTime;
    private Double mLat;
    private Double mLon;
    private String mName;
    private String mRemainDistance;
    private String mRemainTime;
    /**
     * Primitive, so it reads 0 until set, unlike the coordinates.
     */
    private int mRoadId = 0;

    public String getName() {
        return DeviceUtils.orEmpty(this.mName);
    }

    public void setName(String str) {
        this.mName = str;
    }

    public Double getLat() {
        return this.mLat;
    }

    public void setLat(Double d) {
        this.mLat = d;
    }

    public Double getLon() {
        return this.mLon;
    }

    public void setLon(Double d) {
        this.mLon = d;
    }

    public String getArrivalTime() {
        return DeviceUtils.orEmpty(this.mArrivalTime);
    }

    public void setArrivalTime(String str) {
        this.mArrivalTime = str;
    }

    public String getRemainTime() {
        return DeviceUtils.orEmpty(this.mRemainTime);
    }

    public void setRemainTime(String str) {
        this.mRemainTime = str;
    }

    public String getRemainDistance() {
        return DeviceUtils.orEmpty(this.mRemainDistance);
    }

    public void setRemainDistance(String str) {
        this.mRemainDistance = str;
    }

    public int getRoadId() {
        return this.mRoadId;
    }

    public void setRoadId(int i) {
        this.mRoadId = i;
    }
}
