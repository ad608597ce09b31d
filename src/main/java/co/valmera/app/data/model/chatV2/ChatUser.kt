package co.valmera.app.data.model.chatV2

/** A participant of a conversation; canReply 0 means replies are off for them. */
class ChatUser(val id: Int, val name: String?, val canReply: Int)
