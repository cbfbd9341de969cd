/*
 * Builds the server's SmartRoadSpeed list from raw engine guide entries, one per entry and in the
 * same order.
 */
package com.tortafen.navi;

import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.tmc.smart.SmartRoadSpeed;

import java.util.ArrayList;

/**
 * 將內部的 EX_RG_GUIDE_INFO 清單轉換為伺服器需求的 SmartRoadSpeed 清單
 */
public abstract class SmartRoadSpeedConverter {
    /**
     * 將 RawRouteList 轉換為伺服器 API 所需的 SmartRoadSpeedList
     */
    public static ArrayList<SmartRoadSpeed> toSmartRoadSpeeds(
            ArrayList<EX_RG_GUIDE_INFO> rawRouteList) {
        ArrayList<SmartRoadSpeed> retList = new ArrayList<SmartRoadSpeed>();
        for (int j = 0; j < rawRouteList.size(); j++) {
            // sectionNo counts down to 0 for the last entry: four entries, j = 0..3, give 3, 2, 1,
            // 0. arrivalTime is sent as the assumed speed. Unlike
            // DetourTrafficPredictor.toSmartRoadSpeeds, no exception is caught here.
            int sectionNo = rawRouteList.size() - 1 - j;
            int roadID = rawRouteList.get(j).kwt_RoadId;
            int speedAssumed = rawRouteList.get(j).arrivalTime;
            retList.add(new SmartRoadSpeed(sectionNo, roadID, speedAssumed));
        }
        return retList;
    }

}
