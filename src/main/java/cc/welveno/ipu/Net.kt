/*
 * Performs a blocking GET asking for JSON and returns the full body as text, with one timeout for
 * both connect and read.
 */
package cc.welveno.ipu

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Minimal GET via HttpURLConnection. */
object Net {
    @Throws(IOException::class)
    fun get(url: String, timeoutMs: Int = 15000): String {
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = timeoutMs
            readTimeout = timeoutMs
            requestMethod = "GET"
            setRequestProperty("Accept", "application/json")
        }
        try {
            // A non-2xx status throws IllegalStateException via error, which callers must catch as
            // well as IOException.
            if (conn.responseCode !in 200..299) error("HTTP ${conn.responseCode}")
            return conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }
}
