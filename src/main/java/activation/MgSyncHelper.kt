/*
 * Gathers favorites-related helpers: GPS logging toggles, last-sync text, a POI search flow, and a
 * bridge from AccountSync callbacks to SyncState. The search runs as a single-item flow on
 * Dispatchers.IO. The sync reports each callback event through the caller's lambda.
 */
package activation

import android.content.Context
import app.navi.ui2.GpsLogHelper
import app.res.ResourceIds4
import app.util.AccountSync
import app.util.FavoriteHelper
import app.util.FormatUtils
import app.util.MapPathManager
import com.tortafen.model.json.UKArrayInfo
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.web.NaviKingApi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MgSyncHelper {

    /**
     * If GPS logging is enabled this calls stopService, whose body starts GPS logging. Otherwise
     * it calls startService, whose body stops it.
     */
    fun refreshFavorites(context: Context) {
        if (GpsLogHelper.isGpsLogEnabled(context)) {
            stopService(context)
        } else {
            startService(context)
        }
    }

    fun getFavoriteTimeText(context: Context): String {
        var lastSyncTime =
            FavoriteHelper.SyncTimeStore.getLastSyncTime()
        val localUpdateTime =
            FavoriteHelper.SyncTimeStore.getLocalUpdateTime()
        // Only when both stored times are zero does the file's modification time stand in. The
        // file name is appended to the user data path with no separator added.
        if (lastSyncTime == 0L && localUpdateTime == 0L) {
            val f = File(
                MapPathManager.getUserDataPath(context)
                        + "favorites.db"
            )
            if (f.exists()) {
                // File.lastModified is in milliseconds, so dividing gives seconds; for example,
                // 1_700_000_123_456 becomes 1_700_000_123. If the file is missing, zero is
                // formatted as is.
                lastSyncTime = f.lastModified() / 1000
            }
        }
        // Only lastSyncTime is shown; localUpdateTime is used just for the zero check above.
        val strTwTime = FormatUtils
            .formatDateTimeTaipei(lastSyncTime)
        return context.getString(
            ResourceIds4.favorite_time, strTwTime
        )
    }

    fun getProductName(ctx: Context): String {
        return ctx.getString(
            ResourceIds4.product_name
        )
    }

    /**
     * ========================================================================
     * Search POI API
     * Searches POI data using WebApi.
     * 以 WebApi 查詢 POI 資料。
     * ========================================================================
     *
     * @param context Context
     * @param list ArrayList<String> — items wrapped into UKArrayInfo for the search.
     * @return Flow<Result<Any?>> — POI search results.
     *         回傳 POI 搜尋結果
     */
    fun searchPoiFlow(
        context: Context,
        list: ArrayList<com.tortafen.model.json.UKInfo>
    ): Flow<Result<Any?>> = flow {

        // Exceptions thrown by the API call propagate to the collector instead of becoming a
        // failure item.
        val info = UKArrayInfo(list)
        val result = NaviKingApi.getPoiSearchList(context, info)

        // Exactly one item is emitted. A failure uses the API's output message, or the generic
        // network error string when that message is null.
        when {
            result.isSuccess -> {
                emit(Result.success(result.poiSearchList))
            }
            else -> {
                emit(
                    Result.failure(
                        Exception(
                            result.getOutputMessage()
                                ?: context.getString(ResourceIds4.network_connect_error)
                        )
                    )
                )
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The body stops GPS logging, despite the method's name.
     */
    fun startService(context: Context) {
        GpsLogHelper.stopGpsLog(context)
    }

    /**
     * The body starts GPS logging, despite the method's name.
     */
    fun stopService(context: Context) {
        GpsLogHelper.startGpsLog(context)
    }

    /**
     * ========================================================================
     * AccountSync.syncFavoritesWithCallback → SyncState
     * Syncs favorites and reports the callback events to onResult as SyncState.
     * 同步收藏資料，並透過回呼將事件轉換為 SyncState
     * ========================================================================
     *
     * @param context
     * @param onResult receives each SyncState
     */
    fun syncFavoritesWithCallback(
        context: Context,
        onResult: (SyncState) -> Unit
    ) {
        // Each callback event becomes a new SyncState passed to onResult. A sync start maps to
        // Idle, not a dedicated started state.
        val callback = object : SyncFavCallback {
            override fun onSyncStart() {
                onResult(SyncState.Idle())
            }

            override fun onSyncFinish() {
                onResult(SyncState.Done())
            }

            // The time and count values are passed through unchanged.
            override fun onSyncProgress(time: Long, count: Int) {
                onResult(SyncState.Progress(time, count))
            }

            override fun onSyncError(msg: String) {
                onResult(SyncState.Error(msg))
            }

        }

        AccountSync.syncFavoritesWithCallback(context, callback)
    }
}
