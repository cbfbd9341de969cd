package com.tortafen.sdk.networkInfoCollection.jobservice

import android.content.Context
import app.network.NetworkInfoCollector
import com.tortafen.sdk.networkInfoCollection.room.AppDatabase

/**
 * Runs the app's network information collection: when scanning is enabled, the cells in reach are
 * stored in the collection database, with the version they were taken under. The stored records
 * are what NetworkCollector's uploader sends; uploadIfNeeded tells how many wait while online.
 */
class MapCheckUpdateHelper(
    context: Context,
    private val isOnline: (Context) -> Boolean
) {
    private val context: Context = context.applicationContext
    private var scanEnabled = true
    private var started = false

    /** Version the collected records are taken under. */
    var mapVersion: String = ""
        private set

    fun setMapVersion(version: String?) {
        mapVersion = version ?: ""
    }

    fun setScanEnabled(enabled: Boolean) {
        scanEnabled = enabled
    }

    /** Stores one scan of the cells in reach, off the caller's thread; once, and only when scanning is enabled. */
    fun startUpdates() {
        if (started || !scanEnabled) return
        started = true
        Thread {
            val dao = AppDatabase.getInstance(context).getCollectionDao()
            val imei = NetworkInfoCollector.getImei(context)
            for (info in NetworkInfoCollector.collectCellNetworks(context, imei)) {
                dao.insert(info)
            }
        }.start()
    }

    /** The number of stored records waiting to be sent; 0 while offline, when nothing can be sent. */
    fun uploadIfNeeded(): Int {
        if (!isOnline(context)) return 0
        return AppDatabase.getInstance(context).getCollectionDao().count()
    }

    /** Opens the collection database, so its schema is created or migrated before the first record. */
    fun syncDatabase(context: Context) {
        AppDatabase.getInstance(context)
    }
}
