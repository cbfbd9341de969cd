package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** The search position the engine keeps (SYS_SetSearchPos). */
@Keep
public class POI_INFO {
    public int x;
    public int y;
    public int road_id;
    public String name = "";
    public String address = "";
}
