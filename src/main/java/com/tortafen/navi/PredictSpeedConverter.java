/*
 * Turns one server ViewRoadSpeed into the engine's RG_PREDICT_SPEED_TIME_INFO, keeping its index,
 * speed and travel time.
 */
package com.tortafen.navi;

import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO;
import com.tortafen.model.tmc.smart.ViewRoadSpeed;

/**
 * 將伺服器回傳的 ViewRoadSpeed 轉換為引擎使用的 RG_PREDICT_SPEED_TIME_INFO
 */
public abstract class PredictSpeedConverter {

    public static RG_PREDICT_SPEED_TIME_INFO convert(ViewRoadSpeed viewRoadSpeed) {
        return convertSpeed(viewRoadSpeed);
    }

    private static RG_PREDICT_SPEED_TIME_INFO convertSpeed(final ViewRoadSpeed viewRoadSpeed) {
        // Arguments go in the order index, speed, travel time; a null input throws
        // NullPointerException here.
        return new RG_PREDICT_SPEED_TIME_INFO(viewRoadSpeed.getIdx(),
                viewRoadSpeed.getSpeed(),
                viewRoadSpeed.getTravelTime());
    }
}
