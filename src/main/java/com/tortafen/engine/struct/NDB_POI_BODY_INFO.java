package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** The detail record of a POI in the search database. */
@Keep
public class NDB_POI_BODY_INFO {
    public String name1 = "";
    public String name2 = "";
    public String address = "";
    public String tel = "";
    public String ubcode;
    public int kind_idx;
    public int brd_idx;
    public int admin_idx;
    public int roadid_and_se;
    public int x;
    public int y;
}
