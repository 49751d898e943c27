package cc.welveno.ipu

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews

/** Home-screen widget. */
class IpuWidget : AppWidgetProvider() {
    override fun onUpdate(c: Context, m: AppWidgetManager, ids: IntArray) {
        updateAll(c)
        RefreshWorker.schedule(c)
    }

    companion object {
        /** Publishes every placed widget. */
        fun updateAll(c: Context) {
            val m = AppWidgetManager.getInstance(c)
            m.updateAppWidget(m.getAppWidgetIds(ComponentName(c, IpuWidget::class.java)), RemoteViews(c.packageName, R.layout.widget))
        }
    }
}
