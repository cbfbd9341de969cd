/*
 * Extends the engine's map pick structure with named integer codes for what a map click returned.
 */
package com.tortafen.model.navi;

import com.tortafen.engine.struct.MAP_PICK_INFO;

public class EX_MAP_PICK_INFO extends MAP_PICK_INFO {
    public static final int MAP_CLICK_RETURN_TYPE_POI = 0;
    public static final int MAP_CLICK_RETURN_TYPE_ROAD = 1;
    public static final int MAP_CLICK_RETURN_TYPE_COODRINATION = 2;
}
