package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** What is left of the route: distance in metres, time in minutes, arrival clock as HHMMSS. */
@Keep
public class RG_REMAIN_INFO {
    public int dist;
    public int time;
    public int etaTime;
}
