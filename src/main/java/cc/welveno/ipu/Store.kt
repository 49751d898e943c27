package cc.welveno.ipu

import android.content.Context
import android.content.SharedPreferences

/** SharedPreferences storage for the last payload and the location. */
object Store {
    private const val PREFS = "ipu"
    private const val K_JSON = "json"
    private const val K_AT = "fetched_at"
    private const val K_LAT = "lat"
    private const val K_LON = "lon"

    fun p(c: Context): SharedPreferences = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Persist the raw /api/all body plus its fetch time in one edit. */
    fun saveData(c: Context, json: String) {
        // One edit keeps payload and timestamp together; apply() writes to disk asynchronously.
        p(c).edit().putString(K_JSON, json).putLong(K_AT, System.currentTimeMillis()).apply()
    }

    fun snap(c: Context): Snap? = parseSnap(p(c).getString(K_JSON, null))

    /** Wall-clock ms of the last successful refresh; 0 = never. */
    fun fetchedAt(c: Context): Long = p(c).getLong(K_AT, 0L)

    fun saveLoc(c: Context, lat: Double, lon: Double) {
        p(c).edit().putString(K_LAT, lat.toString()).putString(K_LON, lon.toString()).apply()
    }

    fun loc(c: Context): Pair<Double, Double>? {
        // A missing or unparsable coordinate makes the whole location null, never half of one.
        val la = p(c).getString(K_LAT, null)?.toDoubleOrNull() ?: return null
        val lo = p(c).getString(K_LON, null)?.toDoubleOrNull() ?: return null
        return la to lo
    }
}
