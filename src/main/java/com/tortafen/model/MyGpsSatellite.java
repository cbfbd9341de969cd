/*
 * Keeps a plain copy of one GPS satellite's PRN, signal-to-noise ratio, elevation, azimuth and fix
 * usage. The values come either from separate arguments or from an Android GpsSatellite at
 * construction. They are read only once, so later changes on the source satellite do not show
 * here. After construction, only the PRN and the fix usage can be changed.
 */
package com.tortafen.model;

import android.location.GpsSatellite;

public class MyGpsSatellite {
    private int mPrn;
    private float mSnr;
    private float mElevation;
    private float mAzimuth;
    private boolean mUsedInFix;

    public MyGpsSatellite(
            int prn,
            float snr,
            float elevation,
            float azimuth,
            boolean usedInFix
    ) {
        mPrn = prn;
        mSnr = snr;
        mElevation = elevation;
        mAzimuth = azimuth;
        mUsedInFix = usedInFix;
    }

    public MyGpsSatellite(GpsSatellite satellite) {
        mPrn = satellite.getPrn();
        mSnr = satellite.getSnr();
        mElevation = satellite.getElevation();
        mAzimuth = satellite.getAzimuth();
        mUsedInFix = satellite.usedInFix();
    }

    public int getPrn() {
        return mPrn;
    }

    public float getSnr() {
        return mSnr;
    }

    public float getElevation() {
        return mElevation;
    }

    public float getAzimuth() {
        return mAzimuth;
    }

    public boolean usedInFix() {
        return mUsedInFix;
    }

    /**
     * Same effect as setUsedInFix; both write mUsedInFix.
     */
    public void resetUsedInFix(boolean usedInFix) {
        mUsedInFix = usedInFix;
    }

    public void setUsedInFix(boolean mUsedInFix) {
        this.mUsedInFix = mUsedInFix;
    }

    /**
     * Produces a comma-joined line such as
     * "mPrn:5,mSnr:30.0,mElevation:45.0,mAzimuth:120.0,mUsedInFix:true".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("mPrn:")
                .append(mPrn)
                .append(",").append("mSnr:")
                .append(mSnr)
                .append(",").append("mElevation:")
                .append(mElevation)
                .append(",").append("mAzimuth:")
                .append(mAzimuth)
                .append(",").append("mUsedInFix:")
                .append(mUsedInFix);
        return sb.toString();
    }

    public void resetPrn(int prn) {
        this.mPrn = prn;
    }
}
