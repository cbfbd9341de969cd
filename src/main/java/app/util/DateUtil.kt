package app.util

import java.util.Calendar

/** Dates as the yyyyMMdd integers that the licence and subscription expiries are stored in. */
object DateUtil {
    @JvmStatic
    fun getTodayDateInt(): Int {
        val now = Calendar.getInstance()
        return now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)
    }
}
