package co.valmera.app.data.model.chatV2

/** Server response model: a page of a conversation's participants. */
class ParticipantsResponseModel(val participantsResponse: ParticipantsResponse?) {
    class ParticipantsResponse(val participantList: List<ChatUser>?)
}
