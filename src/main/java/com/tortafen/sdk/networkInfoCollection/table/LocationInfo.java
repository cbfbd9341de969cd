package com.tortafen.sdk.networkInfoCollection.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class LocationInfo {
    @PrimaryKey
    public int id = 0;
    @ColumnInfo
    public double lat;
    @ColumnInfo
    public double lon;
    @ColumnInfo
    public float accuracy;
    @ColumnInfo
    public float speed;
    @ColumnInfo
    public float bearing;

    public LocationInfo(double lat, double lon, float accuracy, float speed, float bearing) {
        this.lat = lat;
        this.lon = lon;
        this.accuracy = accuracy;
        this.speed = speed;
        this.bearing = bearing;
    }

    /**
     * Sets every measured field to -1 instead of Java's default 0.
     */
    public LocationInfo() {
        this.lat = -1;
        this.lon = -1;
        this.accuracy = -1;
        this.speed = -1;
        this.bearing = -1;
    }
}
