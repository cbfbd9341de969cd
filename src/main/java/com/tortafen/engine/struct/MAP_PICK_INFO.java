package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** What lies under a point picked on the map: a POI, a road or a bare position. */
@Keep
public class MAP_PICK_INFO {
    public int info_type;
    public int map_x;
    public int map_y;
    public int map_idx;
    public int link_idx;
    public double lat;
    public double lon;
    public int poi_idx;
    public String name = "";

    public void init() {
        info_type = 0;
        map_x = 0;
        map_y = 0;
        map_idx = 0;
        link_idx = 0;
        lat = 0;
        lon = 0;
        poi_idx = 0;
        name = "";
    }
}
