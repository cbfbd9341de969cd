package activation

import android.content.Context
import com.tortafen.model.reservednavi.ReservationCarNavi
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The car-navigation reservations of this device on the web service: fetching the list, and
 * reporting one as taken. Both run on the IO dispatcher, off the caller's thread.
 */
class AppInfo(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun fetch(context: Context, deviceId: String): ReservationCarNavi = withContext(ioDispatcher) {
        NaviKingApi.ReservationApi.getReservationCarNavi(context, deviceId)
    }

    suspend fun report(context: Context, id: String): ReservationCarNavi = withContext(ioDispatcher) {
        NaviKingApi.ReservationApi.getReservationCarNaviById(context, id)
    }
}
