/*
 * Keeps the engine license current through a WorkManager job that downloads a license through
 * NaviKingApi, stores and verifies it with EngineLicenseRepo, and sets the application's
 * license-verified flag when verification returns AUTHORIZED. Callers start with refreshLicense,
 * which reads the stored license status, may set the flag at once from a local check, and
 * schedules a unique "FetchWorker" request carrying a FetchMode. doWork reads that mode back.
 * AUTH_ONLY only fetches and verifies, while FULL branches on the stored status and turns the
 * verification result into success, retry or failure. The stored license and the application flag
 * are the state the two sides share.
 */
package com.tortafen.worker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.util.DebugLog
import app.work.ExpeditedWork
import com.tortafen.MyApplication
import com.tortafen.engine.auth.EngineLicenseRepo
import com.tortafen.model.auth.AuthorizationState
import com.tortafen.model.webdata.response.EngineLicenseResponse
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EngineLicenseFetchWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Runs the network call on the IO dispatcher and returns whatever the API gives back, which
     * may be null.
     */
    private suspend fun fetchLicense(context: Context, key: String) = withContext(Dispatchers.IO) {
        NaviKingApi.EngineLicenseApi.getEngineLicense(context, key)
    }

    /**
     * Adapts fetchLicense to the single-argument suspend shape that
     * EngineLicenseRepo.fetchThenSave takes. The repository supplies the String argument.
     */
    private val fetchAction : suspend (String) -> EngineLicenseResponse? = {
        fetchLicense(context, it)
    }

    /**
     * Requires the application object to be MyApplication, because the cast throws otherwise.
     */
    private fun isNetworkAvailable() = (applicationContext as MyApplication).isNetworkAvailable()

    /**
     * Used only by AUTH_ONLY runs. It never clears the license and never returns a result, so any
     * failure shows only in the debug log.
     */
    private suspend fun fetchThenVerify() {
        if(isNetworkAvailable()) {
            DebugLog.logDebug(applicationContext, "[doWork fetchThenSave]")

            // Verification runs only after the repository reports that a fetched license was
            // saved.
            if(EngineLicenseRepo.fetchThenSave(context = applicationContext, action = fetchAction)) {
                val res = EngineLicenseRepo.verify(context = applicationContext)
                DebugLog.logDebug(applicationContext, "[doWork fetchThenSave res]" + res)

                if(res == AuthorizationState.AUTHORIZED) {
                    (applicationContext.applicationContext as MyApplication).setLicenseVerified(true)
                }
            } else {
                DebugLog.logDebug(applicationContext, "[doWork fetchThenSave failure]")
            }
        } else {
            DebugLog.logDebug(applicationContext, "[doWork !hasNetwork]")
        }
    }

    /**
     * Everything after the AUTH_ONLY branch is FULL mode, and the value of the final when is the
     * Result that WorkManager receives.
     */
    override suspend fun doWork() = withContext(Dispatchers.IO) {
        // Requests carry the FetchMode ordinal, and a missing key is read as FULL. Reordering the
        // enum constants would change how requests already in the queue are read.
        if(inputData.getInt("key", FetchMode.FULL.ordinal) == FetchMode.AUTH_ONLY.ordinal) {
            fetchThenVerify()

            // AUTH_ONLY always reports failure to WorkManager, whatever happened. Its outcome
            // reaches callers only through setLicenseVerified inside fetchThenVerify.
            return@withContext Result.failure()
        }

        // runAttemptCount starts at 0, so attempts 0 and 1 run normally and the third attempt,
        // count 2, gives up with failure.
        if(runAttemptCount >= 2) {
            return@withContext Result.failure()
        }

        DebugLog.logDebug(applicationContext, "[doWork]")

        // Stays NONE when the status matches no branch, which leads to failure below.
        var res = AuthorizationState.NONE

        // With no license or an expired one, a fetch is required, and a missing network asks
        // WorkManager to retry later.
        when (EngineLicenseRepo.getStatus(context = applicationContext)) {
            EngineLicenseRepo.LicenseStatus.NO_LICENSE,
            EngineLicenseRepo.LicenseStatus.LICENSE_EXPIRED -> {
                if (isNetworkAvailable()) {
                    DebugLog.logDebug(applicationContext, "[doWork fetchThenSave]")

                    val f = EngineLicenseRepo.fetchThenSave(context = applicationContext, action = fetchAction)

                    if (f) {
                        res = EngineLicenseRepo.verify(context = applicationContext)
                    } else {
                        DebugLog.logDebug(applicationContext, "[doWork fetchThenSave failure]")

                        return@withContext Result.failure()
                    }
                } else {
                    DebugLog.logDebug(applicationContext, "[doWork !hasNetwork]")

                    return@withContext Result.retry()
                }
            }

            EngineLicenseRepo.LicenseStatus.LICENSE_WILL_EXPIRE -> {
                DebugLog.logDebug(applicationContext, "[doWork LICENSE_WILL_EXPIRE]")

                // Verifies the license that is still valid first, so a fetch that fails or finds
                // no network still leaves a usable result.
                res = EngineLicenseRepo.verify(context = applicationContext)
                if (isNetworkAvailable()) {
                    DebugLog.logDebug(applicationContext, "[doWork hasNetwork]")

                    val f = EngineLicenseRepo.fetchThenSave(context = applicationContext, action = fetchAction)
                    DebugLog.logDebug(applicationContext, "[doWork fetchThenSave]" + f)

                    // Re-verifies only when a new license was saved, and otherwise keeps the
                    // earlier result.
                    if (f) {
                        DebugLog.logDebug(applicationContext, "[doWork LICENSE_WILL_EXPIRE fetchThenSave]")

                        res = EngineLicenseRepo.verify(context = applicationContext)
                    }
                } else {
                    DebugLog.logDebug(applicationContext, "[doWork LICENSE_WILL_EXPIRE, !hasNetwork]")
                }
            }

            EngineLicenseRepo.LicenseStatus.LICENSE_PASS -> {
                res = EngineLicenseRepo.verify(context = applicationContext)
            }

            else -> {}
        }

        DebugLog.logDebug(applicationContext, "[doWork verify]" + res)

        // EXPIRED or FAILED clears the stored license before retrying. On the next attempt
        // getStatus should then lead to a fresh fetch, within the two-attempt limit above.
        when (res) {
            AuthorizationState.AUTHORIZED -> {
                (applicationContext.applicationContext as MyApplication).setLicenseVerified(true)

                Result.success()
            }

            AuthorizationState.EXPIRED, AuthorizationState.FAILED -> {
                EngineLicenseRepo.clearLicense(context = applicationContext)

                Result.retry()
            }

            AuthorizationState.NONE -> Result.failure()
        }
    }

    /**
     * Only the ordinal travels in the input Data, under "key".
     */
    enum class FetchMode{
        FULL,
        AUTH_ONLY;
    }

    companion object {
        /**
         * Performs a local verification of the stored license, and only AUTHORIZED counts as true.
         */
        private fun isAuthorized(context: MyApplication) = when (EngineLicenseRepo.verify(context)) {
            AuthorizationState.NONE, AuthorizationState.FAILED, AuthorizationState.EXPIRED -> false
            AuthorizationState.AUTHORIZED -> true
        }

        /**
         * Checks the value the LiveData holds at the moment of the call. It sets the flag only
         * when that value already shows SUCCEEDED.
         */
        private fun applySuccess(context: MyApplication, workInfo: LiveData<WorkInfo>) {
            if (workInfo.value?.state == WorkInfo.State.SUCCEEDED) {
                context.setLicenseVerified(true)
            }
        }

        /**
         * The default mode is FULL. The returned LiveData tracks this request's id.
         */
        private fun enqueueWork(context: MyApplication, mode: FetchMode = FetchMode.FULL): LiveData<WorkInfo> {
            val inputData = Data.Builder()
                .putInt("key", mode.ordinal)
                .build()

            // With RUN_AS_NON_EXPEDITED_WORK_REQUEST, WorkManager runs the request as ordinary
            // work when no expedited quota is left.
            val work = ExpeditedWork.applyExpedited(
                OneTimeWorkRequest.Builder(EngineLicenseFetchWorker::class.java)
                    .addTag("FetchWorker")
                    .setInputData(inputData),
                OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()

            // KEEP means that while a "FetchWorker" request is still pending or running, the new
            // request is dropped and the existing one carries on.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "FetchWorker",
                ExistingWorkPolicy.KEEP,
                work
            )

            return WorkManager.getInstance(context)
                .getWorkInfoByIdLiveData(work.id)
        }

        /**
         * Refreshes the engine license.
         *
         * This function checks the current state of the engine license and, if necessary,
         * enqueues a work to fetch and verify the license. If the license is updated directly,
         * the work fetches and verifies the license without checking its current status first.
         *
         * @param context The context of the application.
         * @param isUpdateDirectly If true, the license status check is skipped and the work runs in AUTH_ONLY mode.
         */
        fun refreshLicense(context: MyApplication, isUpdateDirectly: Boolean) {
            // A direct update skips the status check and schedules an AUTH_ONLY run.
            if(isUpdateDirectly) {
                DebugLog.logDebug(context, "[DirectlyUpdate]")

                enqueueWork(context, FetchMode.AUTH_ONLY).apply {
                    applySuccess(context, this)
                }

                return
            }

            when (EngineLicenseRepo.getStatus(context = context)) {
                EngineLicenseRepo.LicenseStatus.NO_LICENSE,
                EngineLicenseRepo.LicenseStatus.LICENSE_EXPIRED -> {
                    DebugLog.logDebug(context, "[NO_LICENSE, LICENSE_EXPIRED]")

                    enqueueWork(context).apply {
                        applySuccess(context, this)
                    }
                }

                EngineLicenseRepo.LicenseStatus.LICENSE_WILL_EXPIRE -> {
                    // A license that is about to expire is still checked locally so the flag
                    // reflects it now, and a FULL run is scheduled as well to renew it.
                    val verifyForAuthorizedSuccess = isAuthorized(context)

                    DebugLog.logDebug(
                        context,
                        "[LICENSE_WILL_EXPIRE verifyForAuthorizedSuccess]$verifyForAuthorizedSuccess"
                    )

                    // May set the flag to false, unlike the other paths, which only ever set it to
                    // true.
                    context.setLicenseVerified(verifyForAuthorizedSuccess)

                    enqueueWork(context).apply {
                        applySuccess(context, this)
                    }
                }

                EngineLicenseRepo.LicenseStatus.LICENSE_PASS -> {
                    val verifyForAuthorizedSuccess = isAuthorized(context)

                    DebugLog.logDebug(
                        context,
                        "[LICENSE_PASS verifyForAuthorizedSuccess]$verifyForAuthorizedSuccess"
                    )

                    // A passing status schedules work only when local verification fails.
                    // Otherwise the flag is set directly and no request is made.
                    if(verifyForAuthorizedSuccess.not()) {
                        enqueueWork(context).apply {
                            applySuccess(context, this)
                        }
                    } else {
                        context.setLicenseVerified(true)
                    }
                }

                else -> {
                }
            }
        }
    }
}
