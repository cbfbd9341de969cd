package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** An administrative area (county/city, town, village) of the search database. */
@Keep
public class NDB_ADMIN_INFO {
    public int admin_idx;
    public int admin1_idx;
    public int admin2_idx;
    public int admin3_idx;
    public String admin1_name = "";
    public String admin2_name = "";
    public String admin3_name = "";
}
