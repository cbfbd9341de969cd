package app.download2

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Hands the id of each download that the system's download manager finished on to events, where
 * the screen's download view model picks it up.
 */
class DownloadCompleteReceiver(private val events: MutableSharedFlow<Long>) : BroadcastReceiver() {

    fun createFilter(): IntentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (id == -1L) return
        // emit waits for the collectors, so it runs outside onReceive, which must return quickly.
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                events.emit(id)
            } finally {
                pending.finish()
            }
        }
    }
}
