package co.valmera.app.data.model.chatV2

/** Server response model. */
class ConversationResponse {
    var data: ConversationData? = null
}

/** The data part of [ConversationResponse]. */
class ConversationData {
    var conversationId: String? = null
}
