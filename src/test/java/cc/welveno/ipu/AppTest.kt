package cc.welveno.ipu

import android.appwidget.AppWidgetManager
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val c = RuntimeEnvironment.getApplication().also { WorkManagerTestInitHelper.initializeTestWorkManager(it) }
    private val ipu = """"ipu":{"station":"Cheras","api":57,"time":"","hours":[],"nearby":[{"station":"Kg","api":61}]}"""
    private val rates = """"rates":{"usd":4.47,"cny":0.6,"btc":4e5,"gold_g":398,"fx_date":""}"""

    @Test
    fun refreshAsksForTheStoredLocationAndKeepsDataWhenItFails() {
        val asked = mutableListOf<String>()
        var reply = 200 to "{$ipu,$rates}"
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            asked += "${it.requestURI}"
            it.sendResponseHeaders(reply.first, 0)
            it.responseBody.use { o -> o.write(reply.second.toByteArray()) }
        }
        server.start()
        System.setProperty("ipu.base", "http://127.0.0.1:${server.address.port}")
        assertTrue(Refresh.run(c))
        Store.saveLoc(c, 3.1, 101.7)
        assertTrue(Refresh.run(c))
        assertEquals(listOf("/api/all", "/api/all?lat=3.1&lon=101.7"), asked)
        val at = Store.fetchedAt(c)
        reply = 500 to "{$ipu}"
        assertFalse(Refresh.run(c))
        reply = 200 to "<html>"
        assertEquals(ListenableWorker.Result.retry(), TestListenableWorkerBuilder.from(c, RefreshWorker::class.java).build().doWork())
        assertEquals(listOf(parseSnap("{$ipu,$rates}"), at), listOf(Store.snap(c), Store.fetchedAt(c)))
        server.stop(0)
        System.clearProperty("ipu.base")
    }

    @Test
    fun bandsFollowTheIndex() {
        val bands = listOf(50, 51, 100, 101, 200, 201, 300, 301).map { Ipu("", it, "", listOf(), listOf()).band.ordinal }
        assertEquals(listOf(0, 1, 1, 2, 2, 3, 3, 4), bands)
    }

    @Test
    fun parseKeepsEitherPartAlone() {
        assertEquals(listOf("Cheras", null), parseSnap("{$ipu}")!!.run { listOf(ipu!!.station, rates) })
        assertEquals(listOf(null, 4.47), parseSnap("{$rates}")!!.run { listOf(ipu, rates!!.usd) })
    }

    @Test
    fun widgetShowsEitherPartAlone() {
        val m = shadowOf(AppWidgetManager.getInstance(c))
        val id = m.createWidget(IpuWidget::class.java, R.layout.widget)
        fun texts(json: String): String {
            Store.saveData(c, json)
            IpuWidget.updateAll(c)
            return listOf(R.id.w_place, R.id.w_api, R.id.w_band, R.id.w_l1, R.id.w_usd)
                .joinToString { m.getViewFor(id).findViewById<TextView>(it)!!.text }
        }
        assertEquals("Cheras, 57, Moderate, Kg 61, USD 4.47", texts("{$ipu,$rates}"))
        assertEquals("Cheras, 57, Moderate, Kg 61, No data", texts("{$ipu}"))
        assertEquals("No data, , , , USD 4.47", texts("{$rates}"))
    }
}
