/*
 * Robolectric tests drive the real refresh against a local HTTP server whose reply can be swapped
 * mid-test, and read results back from both MainActivity and a widget. The ipu.base property
 * points the refresh at that server; host places the widget and opens the activity at a granted
 * fake location.
 */
package cc.welveno.ipu

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.appwidget.AppWidgetManager
import android.location.*
import android.view.View
import android.widget.TextView
import androidx.work.*
import androidx.work.testing.*
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val c = RuntimeEnvironment.getApplication()
    private val ipu = """"ipu":{"station":"Cheras","api":57,"time":"","hours":[],"nearby":[{"station":"Kg","api":61}]}"""
    private val rates = """"rates":{"usd":4.47,"cny":0.6,"btc":4e5,"gold_g":398,"fx_date":""}"""

    @Test
    fun refreshAsksForTheStoredLocationAndKeepsDataWhenItFails() {
        val asked = mutableListOf<String>()
        var reply = 200 to "{$ipu,$rates}"
        // Port 0 takes any free port; every request path is recorded in asked.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            asked += "${it.requestURI}"
            it.sendResponseHeaders(reply.first, 0)
            it.responseBody.use { o -> o.write(reply.second.toByteArray()) }
        }
        server.start()
        System.setProperty("ipu.base", "http://127.0.0.1:${server.address.port}")
        // Run before host stores a location, so this request carries no coordinates.
        assertTrue(Refresh.run(c))
        val (w, a) = host(3.1, 101.7)
        a.findViewById<View>(R.id.tab_rate)!!.performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.sec_ipu)!!.visibility)
        // Swaps the reply, refreshes, then reads each id from the activity, falling back to the
        // widget for the w_ ids.
        fun texts(json: String): String {
            reply = 200 to json
            assertTrue(Refresh.run(c))
            return listOf(R.id.t_station, R.id.t_band, R.id.w_place, R.id.w_api, R.id.w_band, R.id.w_l1, R.id.w_usd)
                .joinToString { (a.findViewById(it) ?: w.findViewById<TextView>(it)!!).text }
        }
        // api 57 exceeds only the 50 threshold, so Moderate; the reply had no rates, so the rates
        // zone says No data.
        assertEquals("Cheras, Moderate, Cheras, 57, Moderate, Kg 61, No data", texts("{$ipu}"))
        // A reply with only rates drops the earlier IPU part, so that zone falls back to No data.
        assertEquals("No data, , No data, , , , USD 4.47", texts("{$rates}"))
        // distinct folds repeated requests; after locating, the coordinates are added as a query.
        assertEquals(listOf("/api/all", "/api/all?lat=3.1&lon=101.7"), asked.distinct())
        val at = Store.fetchedAt(c)
        reply = 500 to "{$ipu}"
        assertFalse(Refresh.run(c))
        reply = 200 to "<html>"
        // A non-JSON body makes the worker ask for a retry.
        assertEquals(ListenableWorker.Result.retry(), TestListenableWorkerBuilder.from(c, RefreshWorker::class.java).build().doWork())
        // Neither failed run replaced the last good snapshot or its fetch time.
        assertEquals(listOf(parseSnap("{$rates}"), at), listOf(Store.snap(c), Store.fetchedAt(c)))
        server.stop(0)
        System.clearProperty("ipu.base")
    }

    @Test
    fun bandsFollowTheIndex() {
        // Each boundary value stays in the lower band and one above moves up, since count uses
        // strictly greater.
        val bands = listOf(50, 51, 100, 101, 200, 201, 300, 301).map { Ipu("", it, "", listOf(), listOf()).band.ordinal }
        assertEquals(listOf(0, 1, 1, 2, 2, 3, 3, 4), bands)
    }
}

/** The host's part: a widget, and MainActivity opened at a granted place. */
fun host(lat: Double, lon: Double): Pair<View, MainActivity> {
    val c = RuntimeEnvironment.getApplication()
    // MainActivity schedules work on create, so WorkManager must exist first.
    WorkManagerTestInitHelper.initializeTestWorkManager(c)
    val m = shadowOf(AppWidgetManager.getInstance(c))
    val w = m.getViewFor(m.createWidget(IpuWidget::class.java, R.layout.widget))
    shadowOf(c).grantPermissions(ACCESS_COARSE_LOCATION)
    shadowOf(c.getSystemService(LocationManager::class.java))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location("").apply { latitude = lat; longitude = lon })
    return w to Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** The README's start, not a test. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        // Both ipu.lat and ipu.lon must be set; a missing one throws before anything starts.
        val (_, a) = host(System.getProperty("ipu.lat").toDouble(), System.getProperty("ipu.lon").toDouble())
        // Marks constraints met for the work tagged with RefreshWorker's class name, so it can
        // run.
        for (w in WorkManager.getInstance(a).getWorkInfosByTag(RefreshWorker::class.java.name).get())
            WorkManagerTestInitHelper.getTestDriver(a)!!.setAllConstraintsMet(w.id)
        println(IpuWidget.lines(a))
    }
}
