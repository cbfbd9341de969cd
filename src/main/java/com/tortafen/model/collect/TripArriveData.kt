package com.tortafen.model.collect

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Collect arrival data while navigation had been fired up.
 */
data class TripArriveData(

        // Departure data.
        @Expose @SerializedName("id")
        val id: String,

        @Expose @SerializedName("start_lat")
        val startLat: Double,

        @Expose @SerializedName("start_lon")
        val startLon: Double,

        @Expose @SerializedName("mid_lat")
        val midLat: Double,

        @Expose @SerializedName("mid_lon")
        val minLon: Double,

        @Expose @SerializedName("goal_lat")
        val goalLat: Double,

        @Expose @SerializedName("goal_lon")
        val goalLon: Double,

        @Expose @SerializedName("estimated_distance")
        val estimatedArrivedDistance: Long,

        @Expose @SerializedName("estimated_time_sec")
        val estimatedArrivalCostTimeSec: Long,

        // 出發累計距離
        val departureAccumulationDistance: Long,

        // 出發的時間
        @Expose
        @SerializedName("departure_epoch_time")
        val departureEpochTime: Long,

        // 接收 userID
        @Expose
        @SerializedName("uid")
        val uid: String
) {

    // Actual arrival data.
    // 開啟導航開始到終點的時間
    @SerializedName(value = "arrival_time_sec")
    @Expose
    var actualArrivalCostTimeSecond: Long = 0

    // 實際到達距離
    @SerializedName(value = "arrival_distance")
    @Expose
    var actualArrivalDistance: Long = 0

    // 車型.
    @Expose
    @SerializedName("vehicle_type")
    var vehicleType: Int = 0 // default 是 0

    // 判斷是否是 Esgo User
    @Expose
    @SerializedName("isEsgUserUpload")
    var isEsgUserUpload: Boolean = true
}
