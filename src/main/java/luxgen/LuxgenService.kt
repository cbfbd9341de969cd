package luxgen

import android.content.Context
import app.util.ConstantValues
import app.util.NaviBroadcaster

/**
 * Tells the Luxgen head unit about the navigation state through the app's navigation-state
 * broadcast (nothing is sent until NaviBroadcaster is enabled).
 */
object LuxgenService {
    /** Guidance was stopped from the navigation menu. */
    @JvmStatic
    fun notifyNaviStopped(context: Context) {
        NaviBroadcaster.sendStateBroadcast(context, ConstantValues.codeB)
    }
}
