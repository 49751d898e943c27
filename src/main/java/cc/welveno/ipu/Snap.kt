package cc.welveno.ipu

import org.json.JSONException
import org.json.JSONObject

/**
 * Both parts are nullable; readers must handle each one missing independently.
 */
data class Snap(val ipu: Ipu?, val rates: Rates?)

/** The /api/all body as a [Snap]; null for null or a body that is not the payload object. */
fun parseSnap(json: String?): Snap? = try {
    val o = JSONObject(json ?: return null)
    val i = o.optJSONObject("ipu")?.run {
        val h = getJSONArray("hours")
        val n = getJSONArray("nearby")
        Ipu(getString("station"), getInt("api"), getString("time"), List(h.length()) { h.getInt(it) },
            List(n.length()) { n.getJSONObject(it).run { getString("station") to getInt("api") } })
    }
    val r = o.optJSONObject("rates")?.run {
        Rates(getDouble("usd"), getDouble("cny"), getDouble("btc"), getDouble("gold_g"), getString("fx_date"))
    }
    if (i == null && r == null) null else Snap(i, r)
} catch (e: JSONException) {
    null
}
