/*
 * Lists the vehicle types a route can be planned for, each with an integer code from 0 to 10, and
 * fromInt maps a code back to its constant.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
enum class RoutePlanVehicle(val value: Int) {
    /**
     * 路徑車種：小客車
     */
    RP_VEHICLE_CAR(0),
    /**
     * 路徑車種：自行車
     */
    RP_VEHICLE_BICYCLE(1),
    /**
     * 路徑車種：機車
     */
    RP_VEHICLE_MOTOR(2),
    /**
     * 路徑車種：重型機車
     */
    RP_VEHICLE_HEAVY_MOTOR(3),
    /**
     * 路徑車種：貨車
     */
    RP_VEHICLE_TRUCK(4),
    /**
     * 路徑車種：重型貨車
     */
    RP_VEHICLE_HEAVY_TRUCK(5),
    /**
     * 路徑車種：行人
     */
    RP_VEHICLE_PEDESTRIAN(6),
    /**
     * 路徑車種：巴士甲型
     */
    RP_VEHICLE_BUS_JIA(7),
    /**
     * 路徑車種：巴士乙型
     */
    RP_VEHICLE_BUS_YI(8),
    /**
     * 路徑車種：巴士丙型
     */
    RP_VEHICLE_BUS_BING(9),
    /**
     * 路徑車種：巴士丁型
     */
    RP_VEHICLE_BUS_DING(10),
    ;

    companion object {
        /**
         * Searches the constants one by one; a code outside 0 to 10, such as -1 or 11, yields
         * RP_VEHICLE_CAR.
         */
        @Keep
        fun fromInt(value: Int) = RoutePlanVehicle.values().firstOrNull { it.value == value }
                ?: RP_VEHICLE_CAR
    }

}
