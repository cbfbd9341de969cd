package app.navi

import app.model.GeoPoint

/**
 * The place that an outside app handed over (a geo link, a shared text or the app's own scheme),
 * kept until the map takes it or it is cleared.
 */
object NavTarget {
    var targetPoint: GeoPoint? = null
    var isFromScheme: Boolean = false
    var schemeData: String? = null

    fun clearTarget() {
        targetPoint = null
        isFromScheme = false
        schemeData = null
    }
}
