package cc.welveno.ipu

/**
 * Both parts are nullable; readers must handle each one missing independently.
 */
data class Snap(val ipu: Ipu?, val rates: Rates?)
