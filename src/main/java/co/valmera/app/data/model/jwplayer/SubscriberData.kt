package co.valmera.app.data.model.jwplayer

/** A viewer's activity on a piece of content, kept until it is sent to the server. */
class SubscriberData {
    var courseId: Int? = null
    var contentId: Int? = null
    var contentType: Int? = null
    var activityType: String? = null
    var sourceType: Int? = null
    var duration: Long? = null
    var lastSeek: Long? = null
}
