package playback

/** Whether the live class's stream may play (off while a demo is over or the app is in the background). */
object PlaybackController {
    var isEnabled = true
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
