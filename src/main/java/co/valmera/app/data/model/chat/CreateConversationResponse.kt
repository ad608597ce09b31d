package co.valmera.app.data.model.chat

/** Server response model: the conversation a create call made. */
class CreateConversationResponse(val conversationDetail: ConversationDetail) {
    class ConversationDetail(val conversationId: String)
}
