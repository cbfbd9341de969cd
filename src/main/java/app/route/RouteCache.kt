package app.route

import android.app.Application
import com.tortafen.core.data.repository.location.MyLocationDataSource

/**
 * The map's pending return to the car position, kept by the location source: pending while the
 * source reports it ready to recenter, cleared by setting the source up again.
 */
class RouteCache(private val dataSource: MyLocationDataSource) {
    fun hasPendingLocation(application: Application): Boolean = dataSource.isReady(application)

    fun clearPendingLocation(application: Application) = dataSource.initialize(application)
}
