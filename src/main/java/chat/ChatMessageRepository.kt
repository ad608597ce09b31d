package chat

/** The live class's chat as the tutor's settings see it: whether messages may be sent. */
object ChatMessageRepository {
    fun setChatEnabled(enabled: Boolean) = LiveSessionManager.getInstance().setChatEnabled(enabled)
}
