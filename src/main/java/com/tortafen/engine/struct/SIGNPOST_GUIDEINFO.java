package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** A signpost ahead on the route: its text, turn type, whether it is active and the distance. */
@Keep
public class SIGNPOST_GUIDEINFO {
    public StringBuilder info = new StringBuilder();
    public int turn_type;
    public boolean is_active;
    public float remain_dist;
}
