package app.analytics

/** The kind of player failure a live-class error report names. */
enum class ExoErrorType {
    EXO_ERR_TYPE_SOURCE,
    EXO_ERR_TYPE_RENDERER,
    EXO_ERR_TYPE_UNEXPECTED,
    EXO_ERR_TYPE_REMOTE,
    EXO_ERR_TYPE_AUDIO
}
