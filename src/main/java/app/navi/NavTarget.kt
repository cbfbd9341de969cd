package app.navi

import android.content.Context
import android.content.Intent
import app.model.GeoPoint
import app.navi.ui2.GeoSchemeDecoder
import com.tortafen.ui.navi.UINaviMenuA5i

/**
 * The navigation target that another app handed in (a shared place, a geo: link or the app's own
 * navigation scheme). GeoSchemeDecoder fills it; the route menu screen routes to it.
 */
object NavTarget {
    var targetPoint: GeoPoint? = null
    var fromScheme: Boolean = false
    var schemeData: String? = null

    fun clearTarget() {
        targetPoint = null
        fromScheme = false
        schemeData = null
    }

    fun hasTarget(): Boolean = targetPoint != null || !GeoSchemeDecoder.INSTANCE.isEmpty()

    /**
     * The intent that opens the route menu for the handed-in target, or null when nothing usable
     * was handed in. newTask starts it outside the caller's task.
     */
    fun buildIntent(context: Context, newTask: Boolean): Intent? {
        if (!hasTarget()) return null
        val intent = Intent(context, UINaviMenuA5i::class.java)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
