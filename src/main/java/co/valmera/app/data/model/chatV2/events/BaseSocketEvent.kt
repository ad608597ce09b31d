package co.valmera.app.data.model.chatV2.events

/** An event the app's socket announces to the screens that listen. */
open class BaseSocketEvent

/** A content's download finished; [id] is the content's id. */
class DownloadSocketEvent(val id: String?) : BaseSocketEvent()

/** A content's download changed; [isDeleted] when it was removed. */
class DownloadUpdateSocketEvent(val id: String?, val isDeleted: Boolean) : BaseSocketEvent()
