/*
 * Holds one speed-test sample: progress, measured speed and whether it came from a download.
 */
package com.tortafen.sdk.networkInfoCollection.table;

public class SpeedInfo {
    public int progress;
    public int speed;
    public boolean isDownload;

    public SpeedInfo(int progress, int speed, boolean isDownload){
        this.progress = progress;
        this.speed = speed;
        this.isDownload = isDownload;
    }
}
