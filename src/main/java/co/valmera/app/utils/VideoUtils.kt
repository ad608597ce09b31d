package co.valmera.app.utils

/** The kinds of video the app plays, as the server names them. */
object VideoUtils {
    enum class VideoType(val type: String) {
        YOUTUBE("YOUTUBE"),
        EXO_HOSTED("EXO_HOSTED")
    }
}
