/*
 * Plain holder of route point fields with no Parcel support; init gives -1 for part_idx and
 * image_id, empty strings for both names, and 0 for the rest.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class ROUTE_ITEM {
    public int idx;
    public int part_idx;
    public int xpos;
    public int ypos;
    public int dist_from_start;
    public String next_road_name;
    public String next_exit_num;
    public int image_id;
    public int road_id;
    public int group_count;

    public ROUTE_ITEM(){
        init();
    }

    void init()
    {
        part_idx=-1;
        ypos=0;
        xpos=0;
        dist_from_start=0;
        next_road_name="";
        next_exit_num="";
        image_id=-1;
        road_id=0;
        group_count=0;
        idx=0;
    }
}
