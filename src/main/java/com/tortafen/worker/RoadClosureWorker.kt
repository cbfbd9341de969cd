/*
 * Keeps the route planning engine's road-closure list current and cached on disk. enqueueRefresh
 * first pushes the last cached closures into the engine, then schedules a worker that waits for a
 * network connection. doWork fetches fresh closures, applies a non-empty result to the engine and
 * overwrites the cache with it. A successful response without data removes the cache instead. The
 * text written by saveToCache is what readCache and restoreCachedClosures parse back on the next
 * enqueue.
 */
package com.tortafen.worker

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.tortafen.MyApplication
import com.tortafen.web.NaviKingApi
import java.io.BufferedReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import app.res.ResDrawable
import app.util.MapPathManager

class RoadClosureWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {

        /**
         * Callers may pass their own Options to control decoding; a fresh default instance is used
         * otherwise.
         */
        fun decodeRoadIcon(application: Application, opts: BitmapFactory.Options = BitmapFactory.Options()): Bitmap {
            return BitmapFactory.decodeResource(application.resources, ResDrawable.road_closure_icon, opts)
        }

        fun enqueueRefresh(application: Application, isStabilityEnabled: Boolean): LiveData<WorkInfo>? {
            // When disabled, nothing happens, and that includes the restore of cached closures.
            if (!isStabilityEnabled) return null

            // Apply the cached road closures before fetching fresh ones
            restoreCachedClosures(application)

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<RoadClosureWorker>()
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

        private fun restoreCachedClosures(application: Application) {
            val cachedData = readCache(application)
            // A missing, unreadable or blank cache leaves the engine untouched.
            if (cachedData.isNullOrBlank()) return
            // Returns early when the application is not MyApplication or its engine is not yet
            // available.
            val engine = (application as? MyApplication)?.engineService?.engine ?: return
            try {
                engine.routePlanEngine.setRoadClosure(JSONArray(cachedData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        private fun readCache(application: Application): String? {
            try {
                val file = MapPathManager.RoadClosedFile.getRoadClosedFile(application)
                // Any failure, including one from opening the file, is logged and reported as
                // null, so restoring is simply skipped.
                return if (file.exists()) file.bufferedReader().use(BufferedReader::readText) else null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    private fun deleteCacheFile(context: Context) {
        val cacheFile = MapPathManager.RoadClosedFile.getRoadClosedFile(context)
        if (cacheFile.exists()) {
            try {
                cacheFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun saveToCache(json: JSONArray) {
        MapPathManager.RoadClosedFile.writeRoadClosedFile(context, json.toString())
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {

            // runAttemptCount starts at 0, so the API is called at most twice. Attempts 0 and 1
            // may return retry, spaced by the linear backoff, and the third run (count 2) fails
            // without calling the API.
            if (this@RoadClosureWorker.runAttemptCount >= 2) {
                return@withContext Result.failure()
            }

            val result = NaviKingApi.RoadClosedApi.getRoadClosedEvents(context)
            if (!result.isSuccess) return@withContext Result.retry()
            val jsonArray = result.data
            // A successful call with no data removes the stale cache so it is not restored on a
            // later enqueue, and the run fails.
            if (jsonArray == null) {
                deleteCacheFile(this@RoadClosureWorker.applicationContext)
                return@withContext Result.failure()
            }

            val application = this@RoadClosureWorker.applicationContext.applicationContext

            if (application is MyApplication) {
                val engine = application.engineService?.engine

                // An empty array or a missing engine leaves both the engine and the cache
                // unchanged, while the run still succeeds.
                if (engine != null && jsonArray.length() > 0) {
                    engine.routePlanEngine.setRoadClosure(jsonArray)
                    saveToCache(jsonArray)
                }
            }

            return@withContext Result.success()
        }
    }
}
