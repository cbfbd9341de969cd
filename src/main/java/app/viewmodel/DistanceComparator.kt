/*
 * Sorts analytics results by distance, smallest first, delegating to compareValues.
 */
package app.viewmodel

import com.tortafen.model.webdata.response.AnalyticsResult

class DistanceComparator : Comparator<AnalyticsResult> {
    override fun compare(o1: AnalyticsResult, o2: AnalyticsResult): Int {
        return compareValues(o1.distance, o2.distance)
    }
}
