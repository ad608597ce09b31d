package co.valmera.app.data.model.chatV2

/** Server response model. */
class ReportConversationModel
