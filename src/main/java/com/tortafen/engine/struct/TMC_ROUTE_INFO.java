package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** Where a traffic event's road lies on the route. */
@Keep
public class TMC_ROUTE_INFO {
    public int road_id;
    public int dist_from_start;
}
