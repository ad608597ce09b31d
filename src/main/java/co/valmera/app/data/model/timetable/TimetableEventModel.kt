package co.valmera.app.data.model.timetable

/** A page of one date's timetable events (v2/events). */
class TimetableEventModel {
    val events: Events? = null

    class Events {
        val timetableEvents: ArrayList<TimetableEvent>? = null
    }
}
