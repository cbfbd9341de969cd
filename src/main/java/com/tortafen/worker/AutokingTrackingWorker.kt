/*
 * Uploads the tracking data held on the application object as a one-time background job that runs
 * only while a network connection is available. enqueue builds and submits the request and returns
 * LiveData for watching its state. doWork then reads the tracking from MyApplication on the IO
 * dispatcher, resolves a user id and hands both to CarRepository.
 */
package com.tortafen.worker

import activation.CarRepository
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.crypto.CryptoUtil
import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.AutokingTracking
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutokingTrackingWorker(
    context: Context, workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {

        fun enqueue(application: Application): LiveData<WorkInfo> {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val tracking = OneTimeWorkRequest.Builder(AutokingTrackingWorker::class.java)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build()

            return WorkManager.getInstance(application).run {
                enqueue(tracking)
                // The LiveData is looked up by this request's own id, so observers see only this
                // submission's state changes.
                getWorkInfoByIdLiveData(tracking.id)
            }
        }
    }

    private val uploader = CarRepository()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Give up after the second attempt
        if (runAttemptCount >= 2) return@withContext Result.failure()

        // The cast requires the app's Application class to be MyApplication, otherwise it throws
        // ClassCastException.
        val application = applicationContext as MyApplication
        val content = application.autokingTracking
        uploadTracking(content)

        return@withContext Result.success()
    }

    private suspend fun uploadTracking(tracking: AutokingTracking) {
        // Fall back to the shortened hardware id when no bind id is stored
        val currentUserId = A6HardwareDataSource.getBindId(applicationContext).run {
            // The device id is used only when the stored bind id is an empty string.
            this.ifEmpty {
                CryptoUtil.getDeviceId(applicationContext)
            }
        }

        // The worker reports success once this call returns.
        uploader.submitTracking(applicationContext, currentUserId, tracking)
    }
}
