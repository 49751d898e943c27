/*
 * Runs the shared refresh inside a WorkManager worker under two unique work names: an hourly
 * periodic job and an on-demand one-shot, both held until a network connection exists. A failed
 * refresh returns retry, so WorkManager runs it again with backoff instead of marking it failed.
 */
package cc.welveno.ipu

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/** Coalesced periodic + one-shot refresh. */
class RefreshWorker(c: Context, p: WorkerParameters) : Worker(c, p) {
    /**
     * Refresh.run blocks on the network, which suits Worker because doWork runs off the main
     * thread.
     */
    override fun doWork(): Result =
        if (Refresh.run(applicationContext)) Result.success() else Result.retry()

    companion object {
        private const val PERIODIC = "ipu-refresh"
        private const val ONE_SHOT = "ipu-refresh-now"
        // Built once and shared by both request types.
        private val netRequired = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED).build()

        /** hourly, only with network; KEEP leaves an existing schedule in place. */
        fun schedule(c: Context) {
            // 60 minutes is above WorkManager's 15-minute minimum period.
            val req = PeriodicWorkRequest.Builder(RefreshWorker::class.java, 60, TimeUnit.MINUTES)
                .setConstraints(netRequired).build()
            WorkManager.getInstance(c)
                .enqueueUniquePeriodicWork(PERIODIC, ExistingPeriodicWorkPolicy.KEEP, req)
        }

        /** immediate fetch; REPLACE drops a still pending one. */
        fun once(c: Context) {
            val req = OneTimeWorkRequest.Builder(RefreshWorker::class.java)
                .setConstraints(netRequired).build()
            WorkManager.getInstance(c)
                .enqueueUniqueWork(ONE_SHOT, ExistingWorkPolicy.REPLACE, req)
        }
    }
}
