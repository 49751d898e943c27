package cc.welveno.ipu

import android.app.Activity
import android.os.Bundle
import android.view.View

/** Launcher screen; opens on the tab that the widget asks for. */
class MainActivity : Activity() {
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_main)
        val tab = intent.getIntExtra(TAB, 0)
        findViewById<View>(R.id.sec_ipu)!!.visibility = if (tab == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.sec_rate)!!.visibility = if (tab == 1) View.VISIBLE else View.GONE
        RefreshWorker.schedule(this)
    }

    companion object {
        /** Intent extra: the tab to open, 0 for IPU or 1 for rates. */
        const val TAB = "tab"
    }
}
