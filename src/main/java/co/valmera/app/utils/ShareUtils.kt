package co.valmera.app.utils

/** The kinds of videos the resource lists play, and their lengths as shown. */
class ShareUtils private constructor() {

    /** A video's kind as the server names it. */
    enum class VideoType(val type: String) {
        YOUTUBE("YOUTUBE"),
        YOUTUBE_HTML("YOUTUBE_HTML"),
        YOUTUBE_LIVE("YOUTUBE_LIVE"),
        EXO_HOSTED("EXO_HOSTED")
    }

    /** A length in the server's ISO form ("PT1H2M3S") as "01:02:03"; anything else as it is. */
    fun convertDuration(duration: String): String {
        val match = Regex("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matchEntire(duration) ?: return duration
        return match.groupValues.drop(1).joinToString(":") { it.ifEmpty { "0" }.padStart(2, '0') }
    }

    companion object {
        private val instance = ShareUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
