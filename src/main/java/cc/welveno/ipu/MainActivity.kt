/*
 * Shows the IPU or rates section from the same lines the widget uses, and redraws whenever the
 * stored preferences change. Once coarse location is granted, the last network location is saved
 * and a one-off refresh is started.
 */
package cc.welveno.ipu

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

/** Launcher screen; opens on the tab that the widget asks for. */
class MainActivity : Activity(), SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_main)
        // The widget's zones pass 0 or 1; a plain launch has no extra and opens IPU.
        show(intent.getIntExtra(TAB, 0))
        listOf(R.id.tab_ipu, R.id.tab_rate).forEachIndexed { k, id -> v<View>(id).setOnClickListener { show(k) } }
        v<View>(R.id.btn_refresh).setOnClickListener {
            RefreshWorker.once(this)
            v<TextView>(R.id.t_status).setText(R.string.loading)
        }
        RefreshWorker.schedule(this)
        // Any change to these preferences calls draw, so stored changes redraw the screen.
        Store.p(this).registerOnSharedPreferenceChangeListener(this)
        if (checkSelfPermission(ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) locate()
        else requestPermissions(arrayOf(ACCESS_COARSE_LOCATION), 0)
        draw()
    }

    override fun onRequestPermissionsResult(r: Int, p: Array<String>, g: IntArray) {
        // Any granted entry in the result is enough to locate.
        if (PERMISSION_GRANTED in g) locate()
    }

    override fun onSharedPreferenceChanged(p: SharedPreferences?, k: String?) = draw()

    private fun locate() {
        // No provider or no cached fix returns silently, leaving the need-location status shown.
        val l = getSystemService(LocationManager::class.java)?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return
        Store.saveLoc(this, l.latitude, l.longitude)
        RefreshWorker.once(this)
    }

    private fun show(tab: Int) = listOf(R.id.sec_ipu, R.id.sec_rate).forEachIndexed { k, id ->
        v<View>(id).visibility = if (k == tab) View.VISIBLE else View.GONE
    }

    private fun draw() {
        val s = Store.snap(this)
        val (ipu, rates) = IpuWidget.lines(this, s)
        val color = s?.ipu?.band?.color ?: getColor(R.color.divider)
        listOf(R.id.t_station, R.id.t_api, R.id.t_band, R.id.t_meta)
            .forEachIndexed { k, id -> v<TextView>(id).text = ipu.getOrNull(k) ?: "" }
        // With a stored location takeIf yields null, which clears the status, including the
        // loading text set by the refresh button.
        v<TextView>(R.id.t_status).text = getString(R.string.need_location).takeIf { Store.loc(this) == null }
        // mutate keeps the tint off any drawable shared with other views.
        v<View>(R.id.t_api).background.mutate().setTint(color)
        v<Sparkline>(R.id.spark).setData(s?.ipu?.hours ?: listOf(), color)
        // Entries after the first four are the nearby lines; the single placeholder line leaves
        // this list empty.
        v<TextView>(R.id.nearby_list).text = ipu.drop(4).joinToString("\n")
        val fx = listOfNotNull(s?.rates?.let { getString(R.string.rates_title) + " " + it.fxDate })
        v<TextView>(R.id.rate_list).text = (rates + fx).joinToString("\n")
    }

    private fun <T : View> v(id: Int) = findViewById<T>(id)!!

    companion object {
        /** Intent extra: the tab to open, 0 for IPU or 1 for rates. */
        const val TAB = "tab"
    }
}
