/*
 * Stand-in for androidx.work (not served here): the members RefreshWorker calls. Unique work runs on one
 * background thread; REPLACE drops a pending one-shot, KEEP leaves a periodic one, periodic work repeats,
 * retry() runs again after a doubling backoff, and work waits for a connected network.
 */
package androidx.work

import android.content.Context
import android.net.ConnectivityManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

enum class NetworkType { CONNECTED }
enum class ExistingWorkPolicy { REPLACE }
enum class ExistingPeriodicWorkPolicy { KEEP }
class WorkerParameters

class Constraints {
    class Builder {
        fun setRequiredNetworkType(t: NetworkType) = this
        fun build() = Constraints()
    }
}

/** A request is its own builder; its only constraint is a connected network. */
open class WorkRequest(val worker: Class<*>, val periodMs: Long) {
    var net = false
    fun setConstraints(c: Constraints) = apply { net = true }
    fun build() = this
}

object OneTimeWorkRequest {
    class Builder(w: Class<*>) : WorkRequest(w, 0)
}

object PeriodicWorkRequest {
    class Builder(w: Class<*>, n: Long, u: TimeUnit) : WorkRequest(w, u.toMillis(n))
}

abstract class ListenableWorker(c: Context) {
    val applicationContext: Context = c.applicationContext
    abstract fun doWork(): Result

    enum class Result { SUCCESS, RETRY; companion object { fun success() = SUCCESS; fun retry() = RETRY } }
}

abstract class Worker(c: Context, p: WorkerParameters) : ListenableWorker(c)

class WorkManager(private val c: Context) {
    private val pool = Executors.newSingleThreadScheduledExecutor()
    private val work = ConcurrentHashMap<String, Future<*>>()

    fun enqueueUniqueWork(n: String, p: ExistingWorkPolicy, r: WorkRequest) {
        work[n]?.cancel(false)
        plan(n, r, 0, 30_000)
    }

    fun enqueueUniquePeriodicWork(n: String, p: ExistingPeriodicWorkPolicy, r: WorkRequest) {
        if (work[n] == null) plan(n, r, 0, 30_000)
    }

    private fun plan(n: String, r: WorkRequest, delayMs: Long, backoffMs: Long) {
        work[n] = pool.schedule({
            val net = c.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo?.isConnected == true
            val w = r.worker.getConstructor(Context::class.java, WorkerParameters::class.java)
            when {
                r.net && !net -> plan(n, r, 10_000, backoffMs)
                (w.newInstance(c, WorkerParameters()) as Worker).doWork() == ListenableWorker.Result.RETRY ->
                    plan(n, r, backoffMs, backoffMs * 2)
                r.periodMs > 0 -> plan(n, r, r.periodMs, 30_000)
            }
        }, delayMs, TimeUnit.MILLISECONDS)
    }

    companion object {
        private var one: WorkManager? = null

        @Synchronized
        fun getInstance(c: Context) = one ?: WorkManager(c.applicationContext).also { one = it }
    }
}
