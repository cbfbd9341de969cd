/*
 * Uploads locally cached trip-arrival records to the server in the background. enqueueUpload
 * schedules one run of the worker that waits for a network connection. doWork takes each path from
 * the ESG cache listing, parses the file as TripArriveData and posts it through uploadTrip. A file
 * is deleted only after a successful upload, so files that fail to parse or upload stay on disk
 * for a later run.
 */
package com.tortafen.worker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tortafen.model.collect.TripArriveData
import com.tortafen.model.json.InsertNaviLog
import com.tortafen.web.NaviKingApi
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.MapPathManager

class EsgUploadWorker(
        private val context: Context,
        workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {

        /**
         * Returns null without scheduling anything when stability is disabled; otherwise the
         * returned LiveData tracks the enqueued request by its id.
         */
        fun enqueueUpload(application: Context, isStabilityEnabled: Boolean): LiveData<WorkInfo>? {
            if(!isStabilityEnabled) {
                return null
            }

            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val workRequest = OneTimeWorkRequestBuilder<EsgUploadWorker>()
                    .setConstraints(constraints)
                    .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            10,
                            TimeUnit.SECONDS
                    )
                    .build()

            val wm = WorkManager.getInstance(application).apply {
                enqueue(workRequest)
            }

            return wm.getWorkInfoByIdLiveData(workRequest.id)
        }

    }

    /**
     * Re-read on every access; a null listing becomes an empty list and non-String entries are
     * dropped.
     */
    private val pendingTrips: List<String>
        get() = MapPathManager.EsgCache.listEsgFiles(context)?.filterIsInstance<String>() ?: listOf()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

        pendingTrips.forEach {
            importFile(context, it)
        }

        // Success is returned whatever happened to individual files, so doWork never asks for a
        // retry and the backoff criteria are not reached.
        Result.success()
    }

    private suspend fun importFile(context: Context, path: String) {
        val file = File(path)
        if(!file.exists()) {
            return
        }

        val json = file.readText(Charsets.UTF_8)

        try {
            val tripArrive = Gson().fromJson(json, TripArriveData::class.java)
            val isUploaded = uploadTrip(context, tripArrive)
            // A false result keeps the file, so it is attempted again the next time the worker is
            // enqueued and runs.
            if(isUploaded) file.delete()
        }catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }catch (e: SecurityException) {
            e.printStackTrace()
        }

    }

    suspend fun uploadTrip(context: Context, tripArrive: TripArriveData, dispatcher: CoroutineDispatcher = Dispatchers.IO): Boolean {
        return withContext(dispatcher) {
            NaviKingApi.NaviLogApi.insertNaviLog(context, InsertNaviLog(tripArrive))
        }
    }

}
