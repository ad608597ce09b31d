package app.calendar

/** Will be the calendar helper; for now an injection target of AppComponent. */
class CalendarHelper
