package common

import android.app.Service
import app.res.ResourceIds4
import app.util.NotificationHelper

/**
 * Keeps a background service running in the foreground with the app's status-bar notification.
 */
object ForegroundHelper {
    private const val NOTIFICATION_ID = 256

    fun start(service: Service) {
        val notification = NotificationHelper.createBackgroundNotification(
            service.applicationContext,
            ResourceIds4.notificationTitle,
            ResourceIds4.notificationText
        )
        service.startForeground(NOTIFICATION_ID, notification)
    }
}
