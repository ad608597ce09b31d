package co.valmera.app.utils

/**
 * The app's own APK updates. For now only the version check the splash makes.
 */
object ApkInstaller {

    /**
     * Compares two dotted version names part by part as numbers ("1.10" is after "1.9"); a missing
     * or non-numeric part counts as 0. Positive when [first] is the later one, negative when
     * [second] is, 0 when they are the same.
     */
    fun compareVersion(first: String?, second: String?): Int {
        val a = parts(first)
        val b = parts(second)
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    private fun parts(version: String?): List<Int> =
        version?.trim()?.split('.')?.map { it.trim().toIntOrNull() ?: 0 } ?: emptyList()
}
