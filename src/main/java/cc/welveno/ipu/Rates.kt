package cc.welveno.ipu

/** Rates part of the /api/all payload. */

data class Rates(
    val usd: Double,
    val cny: Double,
    val btc: Double,
    val goldG: Double, // per gram of gold
    val fxDate: String
)
