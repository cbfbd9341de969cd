package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Where the car was matched on the road net: the matched and raw GPS positions, road and speed. */
@Keep
public class MAP_MATCH_RESULT_INFO {
    public int x;
    public int y;
    public int gps_x;
    public int gps_y;
    public int angle;
    public int speed;
    public int is_match;
    public int kwt_roadId;
    public String roadName = "";
}
