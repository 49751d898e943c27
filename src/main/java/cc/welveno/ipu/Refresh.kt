package cc.welveno.ipu

import android.content.Context

/** One blocking fetch + swap. */
object Refresh {
    /**
     * Blocking network I/O; true only after a parsed body is saved and the widgets are
     * republished.
     */
    fun run(c: Context): Boolean {
        val base = System.getProperty("ipu.base", "https://widget.example")
        // Coordinates are added only when both are stored.
        val url = Store.loc(c)?.let { (la, lo) -> "$base/api/all?lat=$la&lon=$lo" }
            ?: "$base/api/all"
        return try {
            val body = Net.get(url)
            parseSnap(body) ?: return false   // reject payloads that don't parse
            Store.saveData(c, body)           // single write, then republish
            IpuWidget.updateAll(c)
            true
        } catch (e: Exception) {
            // network/timeout/decode failure: stored data and fetch time stay untouched.
            false
        }
    }
}
