package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** A candidate road near the car that the driver may switch the match to. */
@Keep
public class MM_IPC_CAND_INFO {
    public int road_id;
    public int is_curr;
    public String roadname = "";

    public void init() {
        road_id = 0;
        is_curr = 0;
        roadname = "";
    }
}
