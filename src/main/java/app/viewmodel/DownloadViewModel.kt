/*
 * Tracks download ids handed to the platform DownloadManager and deletes the ones that failed for
 * lack of storage space. removeFailedDownloads queries DownloadManager for each id in pendingIds,
 * and isPending reports whether an id is in that set. Both share the set, so removeFailedDownloads
 * is @Synchronized. The view model also holds two shared flows: one of download ids and one of
 * nullable ClientUpdate values.
 */
package app.viewmodel

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tortafen.model.versionupdate.ClientUpdate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class DownloadViewModel(application: Application) : AndroidViewModel(application) {

    private val downloadManager =
        application
            .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * Ids read by removeFailedDownloads and isPending; because it is a set, a repeated id is
     * stored only once.
     */
    private val pendingIds = HashSet<Long>()
    val mutableEvents: MutableSharedFlow<Long> = MutableSharedFlow()
    private val events: SharedFlow<Long> = mutableEvents.asSharedFlow()
    private val mutableCompletions = MutableSharedFlow<ClientUpdate?>()
    val completions: SharedFlow<ClientUpdate?> = mutableCompletions.asSharedFlow()

    // Removes pending downloads that failed because of insufficient storage space
    @Synchronized
    fun removeFailedDownloads() {
        // One query object is reused; each setFilterById call replaces the previous filter, so
        // every pass of the loop looks at exactly one id.
        val query = DownloadManager.Query()
        for (id in pendingIds) {
            query.setFilterById(id)
            var cursor: Cursor? = null
            try {
                cursor = downloadManager.query(query)
                val statusCol = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // moveToFirst is false when DownloadManager has no row for the id, and then
                // nothing is removed. The status and the reason must both match, so downloads that
                // failed for any other reason are kept.
                if (cursor.moveToFirst() &&
                    cursor.getInt(statusCol) == DownloadManager.STATUS_FAILED &&
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)) ==
                    DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                    downloadManager.remove(id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the cursor even when the query or a column lookup
                // throws.
                cursor?.close()
            }
        }
    }

    fun isPending(id: Long) = id in pendingIds

    /**
     * Ignores modelClass and always builds a DownloadViewModel; the cast is unchecked.
     */
    class DownloadViewModelFactory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DownloadViewModel(application) as T
    }
}
