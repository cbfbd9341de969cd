/*
 * Keeps a car tracking count with the wall-clock time of its latest increment, and a push-complete
 * flag with the time it was set.
 */
package com.tortafen.model

class AutokingTracking {
    var startTime: Long = 0

    var carTrackingCount = 0
    var carTrackingTimestamp: Long = 0
    var carPushComplete = false
    var carPushTimestamp: Long = 0

    fun countCarTracking() {
        // Stops at Int.MAX_VALUE so the count never wraps negative.
        if (this.carTrackingCount != Int.MAX_VALUE)
            this.carTrackingCount++

        this.carTrackingTimestamp = System.currentTimeMillis()
    }

    fun setCarPushComplete() {
        this.carPushComplete = true
        this.carPushTimestamp = System.currentTimeMillis()
    }
}
