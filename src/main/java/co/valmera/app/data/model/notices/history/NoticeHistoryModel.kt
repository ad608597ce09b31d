package co.valmera.app.data.model.notices.history

/** Server response model. */
class NoticeHistoryModel
