package app.schedule

/** Will be the presenter of the timetable callbacks; for now an injection target of AppComponent. */
class TimeTableCallbackPresenter
