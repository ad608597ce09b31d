package events

/** The analytics events the app sends, each under its id. */
enum class AnalyticsEvent(private val eventId: String) {
    APP_LAUNCH("app_launch");

    fun getEventId(): String = eventId
}
