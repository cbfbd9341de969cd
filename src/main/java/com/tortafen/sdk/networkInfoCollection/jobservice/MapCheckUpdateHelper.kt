package com.tortafen.sdk.networkInfoCollection.jobservice

import android.content.Context
import app.network.NetworkCollector
import com.tortafen.sdk.networkInfoCollection.room.AppDatabase
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Runs the network information collection of the app: the cell scan (when enabled), the periodic
 * upload of what was collected, and the upload of records stored while offline. Uploads happen
 * only while isOnline says the network is up.
 */
class MapCheckUpdateHelper(
    context: Context,
    private val isOnline: (Context) -> Boolean
) {
    private val context: Context = context.applicationContext
    private var scanEnabled = true
    private var started = false

    /** Map data version the collected records belong to. */
    var mapVersion: String = ""
        private set

    fun setMapVersion(version: String?) {
        mapVersion = version ?: ""
    }

    fun setScanEnabled(enabled: Boolean) {
        scanEnabled = enabled
    }

    /** Starts the periodic upload and, when scanning is enabled, the periodic cell scan; once only. */
    fun startUpdates() {
        if (started) return
        started = true
        if (scanEnabled) {
            NetworkCollector.CollectionScheduler.startWithDefaultInterval(context, DoneObserver())
        }
        NetworkCollector.PeriodicTask.schedulePeriodic(context)
    }

    /** Uploads the records kept in the collection database, when online. */
    fun uploadIfNeeded() {
        if (!isOnline(context)) return
        NetworkCollector.StoredModelUploader.uploadStoredModels(context, DoneObserver())
    }

    /** Opens the collection database, so its schema is created or migrated before the first record. */
    fun syncDatabase(context: Context) {
        AppDatabase.getInstance(context)
    }

    private class DoneObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: Any) {}
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
        override fun onComplete() {}
    }
}
