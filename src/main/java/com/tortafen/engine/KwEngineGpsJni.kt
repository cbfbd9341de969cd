/*
 * Declares native calls to start, mark events in, end and query a GPS log.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
object KwEngineGpsJni {

    external fun GPS_LogStart(logPath: String, mode: Int)
    external fun GPS_LogEventNow(id: String)
    external fun GPS_LogEnd()
    external fun GPS_IsLogging(): Boolean

}
