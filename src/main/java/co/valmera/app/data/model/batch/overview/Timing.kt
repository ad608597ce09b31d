package co.valmera.app.data.model.batch.overview

/** A one-time class: its date (yyyy-MM-dd) and weekday (0 is Sunday), name, and times (HH:mm:ss). */
class Timing {
    var isOneTimeClass: Int? = null
    var date: String? = null
    var day: Int? = null
    var className: String? = null
    var start: String? = null
    var end: String? = null
}
