package cc.welveno.ipu

/** IPU part of the /api/all payload; [hours] oldest first, [nearby] nearest first. */
data class Ipu(
    val station: String,
    val api: Int,
    val time: String,
    val hours: List<Int>,
    val nearby: List<Pair<String, Int>>
) {
    /** Malaysia's band: up to 50, 100, 200, 300, then above. */
    val band get() = Band.entries[listOf(50, 100, 200, 300).count { api > it }]
}

/** An IPU band: name, colour, and the text colour that reads on it. */
enum class Band(val label: String, val color: Int, val on: Int) {
    GOOD("Good", 0xFF1565C0.toInt(), R.color.on_dark),
    MODERATE("Moderate", 0xFF2E7D32.toInt(), R.color.on_dark),
    UNHEALTHY("Unhealthy", 0xFFFDD835.toInt(), R.color.on_light),
    VERY_UNHEALTHY("Very unhealthy", 0xFFF57C00.toInt(), R.color.on_light),
    HAZARDOUS("Hazardous", 0xFFC62828.toInt(), R.color.on_dark)
}
