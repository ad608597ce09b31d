package app.timetable

/** Will be the timetable helper; for now an injection target of AppComponent. */
class TimetableHelper
