/*
 * Builds the widget from the stored snapshot: lines turns it into an IPU list and a rates list,
 * which MainActivity also draws, and updateAll writes them by position into fixed view ids and
 * pushes one RemoteViews to all placed widgets.
 */
package cc.welveno.ipu

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import java.util.Locale

/** Home-screen widget: the nearest station's IPU and the MYR rates; a tap opens the matching tab. */
class IpuWidget : AppWidgetProvider() {
    override fun onUpdate(c: Context, m: AppWidgetManager, ids: IntArray) {
        updateAll(c)
        RefreshWorker.schedule(c)
    }

    companion object {
        /** The IPU zone's lines and the rate lines, for both screens. */
        fun lines(c: Context, s: Snap? = Store.snap(c)): Pair<List<String>, List<String>> {
            // A zero fetch time gives the loading text, any other the no-data text.
            val none = listOf(c.getString(if (Store.fetchedAt(c) == 0L) R.string.loading else R.string.no_data))
            val i = s?.ipu
            // Over 3 hours since the last fetch, the stale text replaces the reading time.
            val stale = System.currentTimeMillis() - Store.fetchedAt(c) > 3 * 3600_000L
            val ipu = if (i == null) none else listOf(i.station, "${i.api}", i.band.label,
                if (stale) c.getString(R.string.stale) else i.time) + i.nearby.map { (n, a) -> "$n $a" }
            // Six decimals in Locale.ROOT keep a dot separator, then trailing zeros and the dot
            // are cut: 4.47 gives 4.470000, then 4.47; 398 gives 398.
            val rates = s?.rates?.run { listOf("USD" to usd, "CNY" to cny, "BTC" to btc, "Gold/g" to goldG) }
                ?.map { (n, x) -> "$n " + "%.6f".format(Locale.ROOT, x).trimEnd('0').trimEnd('.') } ?: none
            return ipu to rates
        }

        /** Publishes every placed widget from the stored payload; a missing part says so in its zone. */
        fun updateAll(c: Context) {
            val v = RemoteViews(c.packageName, R.layout.widget)
            val s = Store.snap(c)
            val (ipu, rates) = lines(c, s)
            val i = s?.ipu
            // Entry k goes to the k-th id, so nearby lines fill w_l1 to w_l4, any beyond are
            // dropped and gaps become blank.
            listOf(R.id.w_place, R.id.w_api, R.id.w_band, R.id.w_meta, R.id.w_l1, R.id.w_l2, R.id.w_l3, R.id.w_l4)
                .forEachIndexed { k, id -> v.setTextViewText(id, ipu.getOrNull(k) ?: "") }
            listOf(R.id.w_usd, R.id.w_cny, R.id.w_btc, R.id.w_gold)
                .forEachIndexed { k, id -> v.setTextViewText(id, rates.getOrNull(k) ?: "") }
            v.setInt(R.id.badge, "setColorFilter", i?.band?.color ?: c.getColor(R.color.divider))
            if (i != null) v.setTextColor(R.id.w_api, c.getColor(i.band.on))
            listOf(R.id.w_zone_ipu, R.id.w_zone_rates).forEachIndexed { k, id ->
                val open = Intent(c, MainActivity::class.java).putExtra(MainActivity.TAB, k)
                // Request code k keeps the two PendingIntents apart, since intents differing only
                // in extras would match.
                v.setOnClickPendingIntent(id, PendingIntent.getActivity(c, k, open, PendingIntent.FLAG_IMMUTABLE))
            }
            val m = AppWidgetManager.getInstance(c)
            m.updateAppWidget(m.getAppWidgetIds(ComponentName(c, IpuWidget::class.java)), v)
        }
    }
}
