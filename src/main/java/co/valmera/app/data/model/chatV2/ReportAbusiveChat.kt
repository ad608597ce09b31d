package co.valmera.app.data.model.chatV2

/** Request body model sent to the server. */
class ReportAbusiveChat
